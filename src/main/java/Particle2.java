/**
 * One of the 20 entries of GameCanvas.enemies and gridRows; stored as 20 ints in
 * pausegamesave.cfg in declaration order.
 */
final class Particle2 {
    int hp;
    int maxHp;
    int x;
    int y;
    int vx;
    int vy;
    int width;
    int height;
    int state;
    int animFrame;
    int animTimer;
    int facing;
    int weapon;
    int ammo;
    int cooldown;
    int target;
    int team;
    int alive;
    int spawnTime;
    int lastHitTime;

    public Particle2() {
    }
}
