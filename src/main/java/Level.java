/**
 * Only codes is allocated; cells, tiles and rects stay null until assigned.
 */
final class Level {
    int width;
    ByteRecord[] cells;
    int height;
    TileCell[] tiles;
    int tileCount;
    ShortRect[] rects;
    int rectCount;
    short[] codes;

    public Level() {
        codes = new short[64];
    }
}
