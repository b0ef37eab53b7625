/*
 * A full-screen game canvas that is also the Runnable driving its own thread. The constructor
 * fixes the shared GameGraphics screen size, registers this canvas, loads menu images, fills every
 * object pool, resets the game, sets the fonts and then starts a thread on this object. Helper
 * objects such as MenuScene, ActionProcessor, GameController, KeyHandler and MenuScreen each
 * receive this canvas and so share its many fields. Pools must be filled before resetGame runs,
 * and the thread starts last, so it only ever sees a fully built canvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    Cookies cookies;
    MenuScene recordStore;
    boolean active = true;

    ActionProcessor effects3;

    GameController soundPlayer;
    KeyHandler hud;
    MenuScreen options2;
    Clock clock2 = new Clock();
    Timer animState = new Timer();
    boolean ready2;

    boolean running;

    /**
     * Five parallel 4 by 4 grids of Actor; initObjects fills every cell, so none of them holds
     * null once the constructor returns.
     */
    Actor board[][] = new Actor[4][4];
    Actor cellsB[][] = new Actor[4][4];
    Actor cellsC[][] = new Actor[4][4];
    Actor bestTiles[][] = new Actor[4][4];
    Actor cells[][] = new Actor[4][4];

    /**
     * bonusSteps1 and weights both have nine entries, so one index is valid in both; bonusSteps1
     * rises from 2 to 15, while weights climbs to 35 at index 4 and falls back symmetrically,
     * summing to 179.
     */
    int[] bonusSteps1 = new int[]{2, 4, 6, 8, 10,
                                  11, 12, 14, 15};
    int[] weights = new int[]{7, 14, 22, 29, 35,
                              29, 22, 14, 7};

    int phase;
    int bestScore;
    int cursorCol;
    int cursorRow;
    boolean flags[] = new boolean[3];

    int level;
    int combo3;
    int frame2;
    int canvasWidth;
    int bonus;
    int penalty;
    int menuIndex;
    int checkpoint;
    Animator animator = new Animator();
    /**
     * Fixed pools of 20 reusable objects each, created once in initObjects rather than allocated
     * during play.
     */
    Particle2 enemies[] = new Particle2[20];
    Particle2 gridRows[] = new Particle2[20];
    int cursorX;
    int cursorY;
    int frame;
    int moveSteps;
    int rotation;
    int combo;
    int rowCount;
    int colCount;
    int lastKey;
    int pendingRow;
    int combo2;
    int limitC;
    int delay;
    int counter;
    int capA;
    int capB;
    int capC;
    int capD;
    boolean gameOver;
    int hintCount;
    int selectedRow;
    int selectedCol;
    boolean hasItemA;
    boolean hasItemB;
    boolean hasItemC;
    boolean hasItemD;
    boolean animating;
    long startTime;
    long pauseTime;
    long elapsedMs;
    long elapsed;
    long deadline;
    int itemCount;
    int height;
    boolean dirty;
    /**
     * Sixteen Particle slots, filled by the sixteen-pass loop in initObjects.
     */
    Particle sprites[] = new Particle[16];
    Progress progress = new Progress();
    String labels[] = new String[20];
    byte[] bytes = new byte[20];
    /**
     * buttons holds five Viewport slots; buttonCount is kept separately and is not set here.
     */
    Viewport buttons[] = new Viewport[5];
    int buttonCount;
    private Effect effects2[] = new Effect[10];
    Vertex cookieData = new Vertex();
    MeshBuffers history = new MeshBuffers();
    GameEngine profile = new GameEngine();
    Toggle dialog = new Toggle();
    Flags options = new Flags();
    FrameRect effects[] = new FrameRect[10];
    FrameRect cursorState = new FrameRect();
    FrameRect slotsB[] = new FrameRect[10];
    FrameRect slotsC[] = new FrameRect[10];
    ColorTable clock = new ColorTable();

    Palette buttonUp = new Palette();
    Palette buttonDown = new Palette();
    Palette buttonLeft = new Palette();
    Palette buttonRight = new Palette();
    Palette buttonOk = new Palette();
    int hintIndex;
    SpriteFrames grid = new SpriteFrames();
    Highlight highlight = new Highlight();
    SaveGame config = new SaveGame();
    int cellSize;
    int marginX;
    int animA;
    int animB;
    int animC;
    int animD;
    int animE;
    int animF;
    int animG;
    int animH;
    int animI;
    boolean dragging;
    int dragIndex;
    Point cursor = new Point();
    int layoutRow;
    Region confirmDialog = new Region();
    Region dialogB = new Region();
    Region dialogC = new Region();
    /**
     * charges is a pool of 32 ShortPair objects, and charge is a single extra instance outside the
     * pool.
     */
    private ShortPair charges[] = new ShortPair[32];
    ShortPair charge = new ShortPair();
    /**
     * The largest pool, 120 ShortBox slots, all created in initObjects.
     */
    ShortBox bullets[] = new ShortBox[120];
    int bonusA;
    int bonusB;
    int ammo;
    int difficulty;
    boolean ready;
    boolean lost;
    boolean hintOn;
    int hintX;
    int fileBytes;
    int hintTimer;
    int multB;
    int multC;
    int multD;
    boolean blink;
    int baseDelay;
    int delay2;
    int chainCount;
    boolean chained;
    int heights[] = new int[64];
    int maxHeight;
    int minHeight;
    private int menuMode;
    int mapWidth;
    int mapHeight;
    int cursorMode;
    int camX;
    int camY;
    int fade;
    int fadeDir;
    Image imgLogo;
    Image imgBackground;
    Image imgCursor;
    Image backgroundImage;
    /**
     * These image arrays are only sized here; their slots stay null until something loads images
     * into them.
     */
    Image imgDigits[] = new Image[21];
    Image imgPieces[] = new Image[80];
    Image images[] = new Image[98];
    Image iconImages[] = new Image[19];
    Image imgCharacters[] = new Image[23];
    Image imgEffects[] = new Image[7];
    Image imgNumbers[] = new Image[31];
    Image imgMenu[] = new Image[28];
    Image imgHud[] = new Image[16];
    Image imagesC[] = new Image[5];
    Image imgItems[] = new Image[67];
    Image imgArrowsA[] = new Image[11];
    Image imgArrowsB[] = new Image[11];
    Image imgArrowsC[] = new Image[11];
    Image imgArrowsD[] = new Image[11];
    Image imgFonts[] = new Image[13];
    private Image imgShadow;
    Level animSeq01 = new Level();
    Level animSeq02 = new Level();
    Level animSeq03 = new Level();
    Level animSeq04 = new Level();
    Level animSeq05 = new Level();
    Level animSeq06 = new Level();
    Level animSeq07 = new Level();
    Level animSeq08 = new Level();
    Level animSeq09 = new Level();
    Level animSeq10 = new Level();
    Level animSeq11 = new Level();
    Level animSeq12 = new Level();
    Level animSeq13 = new Level();
    Level animSeq14 = new Level();
    Level animSeq15 = new Level();
    Level animSeq16 = new Level();
    Level animSeq17 = new Level();
    Level animSeq18 = new Level();
    Level animSeq19 = new Level();
    Level animSeq20 = new Level();
    Level animSeq21 = new Level();
    Level animSeq22 = new Level();
    Level animSeq23 = new Level();
    Level animSeq24 = new Level();
    Level animSeq25 = new Level();
    Level animSeq26 = new Level();
    Level animSeq27 = new Level();
    Level animSeq28 = new Level();
    Level animSeq29 = new Level();
    Level animSeq30 = new Level();
    Level animSeq31 = new Level();
    Level animSeq32 = new Level();
    Level animSeq33 = new Level();
    Level animSeq34 = new Level();
    Level animSeq35 = new Level();
    Level animSeq36 = new Level();
    Level animSeq37 = new Level();
    Level animSeq38 = new Level();
    Level animSeq39 = new Level();
    Level animSeq40 = new Level();
    Level animSeq41 = new Level();
    Level animSeq42 = new Level();
    int lineCount;
    int panelY;
    int panelWidth;
    int charIndex;
    int gapX;
    int gapY;
    int camX2;
    int animFrame;
    int blinkTimer;
    int colCount2;
    int lastLeftId;
    int leftOffset;
    int hudHeight;
    long lastAnimTime;
    String lines[] = new String[16];
    byte colorIndex;
    boolean inMenu;
    boolean inGame;
    boolean inHelp;
    boolean inShop;
    private boolean saveDirty;
    private boolean loadDirty;
    int lastAction;
    private int pointerDownX;
    private int menuIndex2;
    boolean loadingDone;
    boolean dragging2;
    /**
     * Six parallel tables of 21 entries each, indexed together; offsetX, offsetY, tileCostC and
     * tileCostD are zero for indices 0 to 11. Only indices 12 to 20 carry nonzero values.
     */
    int[] offsetX = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 17, 20, 24, 29, 20, 29, 69, 45};
    int[] offsetY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16, 31, 11, 7, 11, 16, 2, 12, 16};
    int[] tileCostC = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 37, 36, 35, 35, 35, 39, 43, 36, 38};
    int[] tileCostD = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 43, 41, 43, 48, 48, 42, 51, 51, 45};
    /**
     * bonusTable stays zero through index 13, and its nonzero values run from 25 to 175 in steps
     * of 25, in no sorted order.
     */
    int[] bonusTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 175, 50, 75, 100, 25, 125, 150};
    /**
     * slideSteps defaults to 60 for indices 0 to 11, and the later entries vary between 39 and 81.
     */
    int slideSteps [] = {60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 39, 39, 39, 45, 48, 39, 45, 81, 60};
    int slideState;
    private String fileNames[] = new String[2];
    int cellX;
    int cellY;
    private boolean dialogOpen;
    /**
     * Builds the whole canvas in a fixed order, ending by starting a thread, so a fully
     * constructed object is live and running on return.
     */
    public GameCanvas(Cookies cookies) {
        // created and discarded
        new Highlight();
        this.cookies = cookies;
        this.setFullScreenMode(true);

        // Sets a 240 by 320 layout, and the derived screenWidth and screenHeight are half of it,
        // 120 and 160.
        GameGraphics.offsetX = 240;
        GameGraphics.offsetY = 320;
        GameGraphics.screenWidth = GameGraphics.offsetX / 2;
        GameGraphics.screenHeight = GameGraphics.offsetY / 2;


        // The canvas is registered with GameGraphics before MenuScene and the other helpers are
        // created, so the shared graphics state already points here while they are built.
        GameGraphics.setCanvas(this);
        recordStore = new MenuScene(this);
        // MenuScene images are loaded before initObjects and resetGame, so they exist before the
        // game is first reset.
        recordStore.loadImages();
        initObjects();
        // resetGame runs only after initObjects has filled every grid and pool slot.
        resetGame();
        // The small plain system font is stored in the shared GameGraphics state for later text
        // drawing.
        GameGraphics.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        MatrixFont.getInstance().loadFont("Cookies2");
        // The thread is started last, after every field the run loop may touch has been set.
        new Thread(this).start();
    }

    /**
     * Creates the helper objects, each given this canvas, and fills every fixed-size pool and
     * grid, so later code can index any slot without a null check.
     */
    private void initObjects() {
        this.effects3 = new ActionProcessor(this);
        this.soundPlayer = new GameController(this);
        this.hud = new KeyHandler(this);
        this.options2 = new MenuScreen(this);

        // One nested pass over the 4 by 4 index space fills all five Actor grids, giving each grid
        // its own distinct Actor per cell.
        for (int i = 0; i < 4; i++) {
            for (int i2 = 0; i2 < 4; i2++) {
                board[i][i2] = new Actor();
                cellsB[i][i2] = new Actor();
                cellsC[i][i2] = new Actor();
                bestTiles[i][i2] = new Actor();
                cells[i][i2] = new Actor();
            }
        }

        for (int i = 0; i < 20; i++) {
            enemies[i] = new Particle2();
        }


        for (int i = 0; i < 20; i++) {
            gridRows[i] = new Particle2();
        }


        for (int i = 0; i < 16; i++) {
            sprites[i] = new Particle();
        }

        for (int i = 0; i < 5; i++) {
            buttons[i] = new Viewport();
        }


        for (int i = 0; i < 10; i++) {
            effects2[i] = new Effect();
        }

        // effects, slotsB and slotsC all have ten slots, so one loop fills all three at the same
        // index.
        for (int i = 0; i < 10; i++) {
            effects[i] = new FrameRect();
            slotsB[i] = new FrameRect();
            slotsC[i] = new FrameRect();
        }


        for (int i = 0; i < 32; i++) {
            charges[i] = new ShortPair();
        }

        // The loop bound of 120 must match the length of bullets, or slots would stay null or the
        // index would overflow.
        for (int i = 0; i < 120; i++) {
            bullets[i] = new ShortBox();
        }

    }

}
