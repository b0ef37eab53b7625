/**
 * Byte kind and variant with an int meta; no behaviour.
 */
final class TileCell {
    byte kind;
    byte variant;
    int meta;

    public TileCell() {
    }
}
