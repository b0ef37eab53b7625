/**
 * Short coordinates with an int color and short flags.
 */
final class Vertex {
    short x;
    short y;
    short z;
    int color;
    short flags;

    public Vertex() {
    }
}
