/**
 * Coordinates are single signed bytes, so they span -128 to 127.
 */
final class ByteRecord {
    byte kind;
    byte flags;
    byte x;
    byte y;
    byte z;
    int value;

    public ByteRecord() {
    }
}
