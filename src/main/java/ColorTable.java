/**
 * All parallel arrays have 45 slots; capacity is not set by the constructor.
 */
final class ColorTable {
    int size;
    int[] reds;
    int[] greens;
    int[] blues;
    int[] alphas;
    int capacity;
    boolean sorted;
    int[] indices;

    public ColorTable() {
        reds = new int[45];
        greens = new int[45];
        blues = new int[45];
        alphas = new int[45];
        indices = new int[45];
    }
}
