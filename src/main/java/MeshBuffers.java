/**
 * Plain holder with fixed capacities: 54 entries per coordinate array, 20 start/end pairs, 36
 * codes and lengths.
 */
final class MeshBuffers {
    byte[] bytes;
    int[] xs;
    int[] ys;
    int[] zs;
    int count;
    int width;
    int height;
    int depth;
    boolean dirty;
    int total;
    int[] starts;
    int[] ends;
    int[] codes;
    int[] lengths;
    int[] offsets;
    int[] weights;
    int[] biases;

    public MeshBuffers() {
        bytes = new byte[54];
        xs = new int[54];
        ys = new int[54];
        zs = new int[54];
        starts = new int[20];
        ends = new int[20];
        codes = new int[36];
        lengths = new int[36];
        offsets = new int[6];
        weights = new int[45];
        biases = new int[45];
    }
}
