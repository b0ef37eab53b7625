/**
 * Short coordinates with an int color and short flags.
 */
final class Vertex {
    short volume;
    short y;
    short z;
    int frameDelay;
    short flags;

    public Vertex() {
    }
}
