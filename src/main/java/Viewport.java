/**
 * Bounds, offsets, scales and a state, all ints defaulting to zero.
 */
final class Viewport {
    int minX;
    int minY;
    int maxX;
    int maxY;
    int offsetX;
    int offsetY;
    int scaleX;
    int scaleY;
    int state;

    public Viewport() {
    }
}
