/**
 * Short-typed rectangle without an index field.
 */
final class ShortRect {
    short x;
    short y;
    short w;
    short h;

    public ShortRect() {
    }
}
