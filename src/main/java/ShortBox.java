/**
 * Five short fields, kind, y, w, h and index, with no behaviour.
 */
final class ShortBox {
    short kind;
    short y;
    short w;
    short h;
    short index;

    public ShortBox() {
    }
}
