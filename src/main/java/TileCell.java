/**
 * Byte ticks and pieceCount with an int firstPiece; no behaviour.
 */
final class TileCell {
    byte ticks;
    byte pieceCount;
    int firstPiece;

    public TileCell() {
    }
}
