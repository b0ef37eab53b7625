/**
 * An image id, x and y offsets, and attrs, all shorts.
 */
final class ShortRect {
    short imageId;
    short offsetX;
    short offsetY;
    short attrs;

    public ShortRect() {
    }
}
