/**
 * The cookie.cfg settings: short volume, y and z, an int frameDelay and short flags.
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
