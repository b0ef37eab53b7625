/**
 * A firstRow and rowCount pair of shorts.
 */
final class ShortPair {
    short firstRow;
    short rowCount;

    public ShortPair() {
    }
}
