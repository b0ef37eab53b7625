/**
 * Byte kind and variant with an int meta; no behaviour.
 */
final class TileCell {
    byte ticks;
    byte pieceCount;
    int firstPiece;

    public TileCell() {
    }
}
