/**
 * Holds the state of a whole game session: counters, flags, a 64-slot key buffer, cursor and
 * scroll positions, five 4x4 grids of Actor and two 20-slot Particle2 pools. The constructor
 * resets each counter and flag, then puts a fresh object in every grid cell and pool slot.
 */
final class GameEngine {
    int frame;
    int level;
    Point playerState;
    Actor[][] board;
    Actor[][] page29Grid;
    Actor[][] page31Grid;
    Actor[][] page30Grid;
    Actor[][] page32Grid;
    Particle2[] enemies;
    Particle2[] bullets;
    Flags itemFlags;
    int score;
    int lives;
    int stage;
    int timer;
    int pauseTimer;
    int combo;
    int bonus;
    boolean paused;
    boolean muted;
    boolean gameOver;
    boolean started;
    boolean redraw;
    int[] keyBuffer;
    int cursorX;
    int cursorY;
    int scrollX;
    int scrollY;
    int speed;
    boolean debug;
    int maxHealth;
    int health;
    long startTime;

    /**
     * Every grid, pool and itemFlags object is allocated here, so later code can index any slot
     * without a null check.
     */
    public GameEngine() {
        score = 0;
        lives = 0;
        stage = 0;
        timer = 0;
        pauseTimer = 0;
        combo = 0;
        bonus = 0;
        paused = false;
        muted = false;
        gameOver = false;
        started = false;
        redraw = false;
        keyBuffer = new int[64];
        speed = 0;
        debug = false;
        playerState = new Point();
        board = new Actor[4][4];
        page29Grid = new Actor[4][4];
        page31Grid = new Actor[4][4];
        page30Grid = new Actor[4][4];
        page32Grid = new Actor[4][4];
        enemies = new Particle2[20];
        bullets = new Particle2[20];
        itemFlags = new Flags();
        // Five grids of 16 cells make 80 Actors, and each Actor builds 15 States and a Level of
        // its own, so this loop allocates well over a thousand objects.
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                board[row][col] = new Actor();
                page29Grid[row][col] = new Actor();
                page31Grid[row][col] = new Actor();
                page30Grid[row][col] = new Actor();
                page32Grid[row][col] = new Actor();
            }
        }
        // Both pools are fixed at 20 slots, so indexes into enemies or bullets must stay in 0..19.
        for (int i = 0; i < 20; i++) {
            enemies[i] = new Particle2();
        }
        for (int i = 0; i < 20; i++) {
            bullets[i] = new Particle2();
        }
    }
}
