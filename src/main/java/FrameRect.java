/**
 * A plain mutable record of x, y, w, h and an index.
 */
final class FrameRect {
    int x;
    int y;
    int w;
    int h;
    int index;

    public FrameRect() {
    }
}
