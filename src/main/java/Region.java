/**
 * Edges are stored as is; nothing checks that left does not exceed right.
 */
final class Region {
    int left;
    int top;
    int right;
    int bottom;

    public Region() {
    }
}
