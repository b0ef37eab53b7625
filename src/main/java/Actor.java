/**
 * Holds one actor's position, velocity, size, animation, combat and team values as plain ints. The
 * constructor fills all six attack, three move and six effect State slots and creates a Level, so
 * none of those slots or the level is ever null.
 */
final class Actor {
    int kind;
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
    int tier;
    int cooldown;
    int target;
    int team;
    boolean alive;
    long spawnTime;
    long lastHitTime;
    State[] attacks;
    State[] moves;
    int[] cooldowns;
    State[] effects;
    Level level;

    public Actor() {
        attacks = new State[6];
        moves = new State[3];
        cooldowns = new int[3];
        effects = new State[6];
        for (int i = 0; i < 6; i++) {
            this.attacks[i] = new State();
        }
        for (int i = 0; i < 3; i++) {
            this.moves[i] = new State();
        }
        for (int i = 0; i < 6; i++) {
            this.effects[i] = new State();
        }
        this.level = new Level();
    }
}
