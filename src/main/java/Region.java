/**
 * Edges are stored as is; nothing checks that left does not exceed right.
 */
final class Region {
    int left;
    int top;
    int subState;
    int bottom;

    public Region() {
    }
}
