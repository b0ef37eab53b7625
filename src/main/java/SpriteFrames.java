/**
 * Byte tables for 54 entries, each with three 5x4x4 frame sets, five indices and a 4x4 grid, all
 * zeroed.
 */
final class SpriteFrames {
    byte[][][][] framesA;
    byte[][][][] framesB;
    byte[][][][] framesC;
    byte[][] indices;
    byte[][][] pixels;

    public SpriteFrames() {
        framesA = new byte[54][5][4][4];
        framesB = new byte[54][5][4][4];
        framesC = new byte[54][5][4][4];
        indices = new byte[54][5];
        pixels = new byte[54][4][4];
    }
}
