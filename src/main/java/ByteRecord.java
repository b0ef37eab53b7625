/**
 * Coordinates are single signed bytes, so they span -128 to 127.
 */
final class ByteRecord {
    byte kind;
    byte channel;
    byte tick;
    byte frame;
    byte frameCount;
    int firstFrame;

    public ByteRecord() {
    }
}
