/**
 * Only imageIds is allocated; anims, frames and pieces stay null until assigned.
 */
final class Level {
    int animCount;
    ByteRecord[] anims;
    int frameCount;
    TileCell[] frames;
    int pieceCount;
    ShortRect[] pieces;
    int imageCount;
    short[] imageIds;

    public Level() {
        imageIds = new short[64];
    }
}
