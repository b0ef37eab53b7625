/**
 * Position, velocity, life span, item id and visibility of one particle.
 */
final class Particle {
    int x;
    int y;
    int dx;
    int dy;
    int life;
    int maxLife;
    int itemId;
    boolean visible;

    public Particle() {
    }
}
