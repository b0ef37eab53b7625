/**
 * One animation record of a .spd file; its byte fields are signed, so they span -128 to 127.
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
