/**
 * All parallel arrays have 45 slots; selected is not set by the constructor.
 */
final class ColorTable {
    int size;
    int[] skillIds;
    int[] maxLevels;
    int[] blues;
    int[] alphas;
    int selected;
    boolean sorted;
    int[] levels;

    public ColorTable() {
        skillIds = new int[45];
        maxLevels = new int[45];
        blues = new int[45];
        alphas = new int[45];
        levels = new int[45];
    }
}
