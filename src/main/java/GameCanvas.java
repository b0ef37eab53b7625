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
import javax.microedition.lcdui.Graphics;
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
    int bonusX;
    int bonusY;
    int bonusRow;
    int bonusSteps;
    int cursorStartX;
    int cursorStartY;
    int cellMenuMode;
    int purchaseIndex;
    boolean scrollbarDim;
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
        GameGraphics.setGame(this);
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

/*
 * GameCanvas is an LCDUI canvas that also runs as a Runnable, and it keeps nearly all game state
 * in package-visible fields that other classes share. resetGame rebuilds that state from
 * record-store entries. It reads or creates the settings record "mycookie.cfg" in the highlight
 * object and copies it into the working fields and the five 4x4 grids. It then loads image sets,
 * reads or creates "cookie.cfg" for volume, calls loadGame(0), and reads or builds the
 * "missionbase.cfg" tables in grid. Objects such as config, confirmDialog, effects3, options2,
 * fileNames, every sprites entry and every grid cell must exist before it runs, or it throws
 * NullPointerException.
 */

    // ============================================================================
    // SAVE/LOAD
    // ============================================================================

    /** Resets the play state and loads the saved records, creating them with defaults when missing. */
    private void resetGame() {
        // The transient play counters and flags are cleared first, before any record is touched.
        // This way a missing or present save file never leaves stale values from an earlier round.
        this.animD = 0;
        this.animB = 0;
        this.animA = 0;
        this.animC = 1;
        this.dragIndex = 0;
        this.layoutRow = 10;
        this.dragging = false;
        // Zeroing all four corners gives the confirm dialog an empty region until something sets
        // it again.
        this.confirmDialog.left = 0;
        this.confirmDialog.top = 0;
        this.confirmDialog.right = 0;
        this.confirmDialog.bottom = 0;
        this.config.level = 0;
        this.config.kills = 0;
        this.config.time = 0;
        this.elapsedMs = 0L;
        this.bonus = 0;
        this.penalty = 1;
        this.dirty = false;
        this.animI = 0;
        this.animH = 0;
        this.animG = 0;
        this.animF = 0;
        this.animE = 0;

        // The loop assumes all 16 sprite slots are filled. It hides each one and clears its
        // colour, but does not replace it.
        for (int i = 0; i < 16; ++i) {
            this.sprites[i].visible = false;
            this.sprites[i].color = 0;
        }

        this.menuIndex = 0;
        this.checkpoint = 0;
        this.chained = false;
        this.running = false;
        this.saveDirty = false;
        this.loadDirty = false;
        this.hintTimer = 1;
        this.multB = 1;
        this.multC = 1;
        this.multD = 1;
        this.delay2 = 8;
        // baseDelay starts equal to delay2, which is 8. Anything that later changes delay2 can use
        // baseDelay to get back the starting value.
        this.baseDelay = this.delay2;
        this.canvasWidth = 3;
        this.menuMode = 0;
        this.cursorMode = 0;
        this.bonusB = 0;
        this.ammo = 0;
        this.bonusA = 0;
        // When the settings record is absent, defaults go into highlight and the record is written
        // at once. On later calls the else branch reads it back, so both branches must keep the
        // same byte layout.
        if (!MenuScene.recordExists("mycookie.cfg")) {
            // First run: fill in defaults and write them out
            this.highlight.timeLimit = 180;
            this.highlight.points = 5000;
            this.highlight.cursorX = 50;
            this.highlight.cursorY = 300;
            this.highlight.frame = 1;
            this.highlight.moveSteps = 40;
            this.highlight.rotation = 1;
            this.highlight.combo = 40;
            this.highlight.rowCount = 4;
            this.highlight.colCount = 15;
            this.highlight.threshold = 25;
            this.highlight.limitA = 0;
            this.highlight.combo2 = 0;
            this.highlight.limitC = 0;
            this.highlight.delay = 0;
            this.highlight.capA = 50;
            this.highlight.capB = 50;
            this.highlight.capC = 50;
            this.highlight.counter = 100;
            this.highlight.capD = 10;
            this.highlight.itemCountA = 5;
            this.highlight.itemCountB = 5;
            this.highlight.itemCountC = 5;
            this.highlight.itemCountD = 5;
            this.highlight.lives = 3;

            // These five loops set every Ammo table entry to 1 and zero each grid cell's hp. The
            // Values tables are not set here, so whatever highlight already holds in them is
            // written to the record.
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.highlight.boardAmmo[i][j] = 1;
                    this.board[i][j].hp = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.highlight.cellsBAmmo[i][j] = 1;
                    this.cellsB[i][j].hp = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.highlight.cellsCAmmo[i][j] = 1;
                    this.cellsC[i][j].hp = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.highlight.bestTilesAmmo[i][j] = 1;
                    this.bestTiles[i][j].hp = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.highlight.cellsAmmo[i][j] = 1;
                    this.cells[i][j].hp = 0;
                }
            }

            // Layout: 25 ints, 5 flag bytes at 100..104, 11 4x4 int tables from 105, one int at 809
            byte[] data = new byte[813];
            Highlight src = this.highlight;
            // Fields are written in this fixed order at 4-byte steps. The read branch below must
            // use exactly the same offsets, so adding a field means changing both the size and
            // every offset after it.
            GameGraphics.writeInt(data, 0, src.points);
            GameGraphics.writeInt(data, 4, src.timeLimit);
            GameGraphics.writeInt(data, 8, src.cursorX);
            GameGraphics.writeInt(data, 12, src.cursorY);
            GameGraphics.writeInt(data, 16, src.frame);
            GameGraphics.writeInt(data, 20, src.moveSteps);
            GameGraphics.writeInt(data, 24, src.rotation);
            GameGraphics.writeInt(data, 28, src.combo);
            GameGraphics.writeInt(data, 32, src.rowCount);
            GameGraphics.writeInt(data, 36, src.colCount);
            GameGraphics.writeInt(data, 40, src.threshold);
            GameGraphics.writeInt(data, 44, src.limitA);
            GameGraphics.writeInt(data, 48, src.combo2);
            GameGraphics.writeInt(data, 52, src.limitC);
            GameGraphics.writeInt(data, 56, src.delay);
            GameGraphics.writeInt(data, 60, src.capA);
            GameGraphics.writeInt(data, 64, src.capB);
            GameGraphics.writeInt(data, 68, src.capC);
            GameGraphics.writeInt(data, 72, src.counter);
            GameGraphics.writeInt(data, 76, src.capD);
            GameGraphics.writeInt(data, 80, src.itemCountA);
            GameGraphics.writeInt(data, 84, src.itemCountB);
            GameGraphics.writeInt(data, 88, src.itemCountC);
            GameGraphics.writeInt(data, 92, src.itemCountD);
            GameGraphics.writeInt(data, 96, src.lives);
            // Each boolean takes one byte, 1 for true and 0 for false.
            data[100] = (byte) (src.enabledA ? 1 : 0);
            data[101] = (byte) (src.enabledB ? 1 : 0);
            data[102] = (byte) (src.enabledC ? 1 : 0);
            data[103] = (byte) (src.enabledD ? 1 : 0);
            data[104] = (byte) (src.enabledE ? 1 : 0);

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    // The offset is 105 + j*4 + i*16 + table*64. For example, row i=1, column j=2
                    // of cellsBValues lands at 105 + 8 + 16 + 64 = 193. Each 4x4 table fills 64
                    // bytes, so the eleventh table, cellsAmmo, ends at 105 + 704 = 809.
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2), src.boardValues[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 64, src.cellsBValues[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 128, src.bestTilesValues[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 192, src.cellsCValues[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 256, src.cellsValues[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 320, src.cellsSlotValues[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 384, src.boardAmmo[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 448, src.cellsBAmmo[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 512, src.bestTilesAmmo[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 576, src.cellsCAmmo[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 640, src.cellsAmmo[i][j]);
                }
            }

            // lastState fills bytes 809 to 812, which are the last four bytes of the 813-byte
            // record.
            GameGraphics.writeInt(data, 809, src.lastState);
            MenuScene.saveRecord("mycookie.cfg", data);
        } else {
            // The code assumes the stored record is at least 813 bytes long and uses the layout
            // written above. A shorter or null array would throw as soon as readInt or the flag
            // bytes go past its end.
            byte[] data = MenuScene.loadRecord("mycookie.cfg");
            Highlight dst = this.highlight;
            dst.points = GameGraphics.readInt(data, 0);
            dst.timeLimit = GameGraphics.readInt(data, 4);
            dst.cursorX = GameGraphics.readInt(data, 8);
            dst.cursorY = GameGraphics.readInt(data, 12);
            dst.frame = GameGraphics.readInt(data, 16);
            dst.moveSteps = GameGraphics.readInt(data, 20);
            dst.rotation = GameGraphics.readInt(data, 24);
            dst.combo = GameGraphics.readInt(data, 28);
            dst.rowCount = GameGraphics.readInt(data, 32);
            dst.colCount = GameGraphics.readInt(data, 36);
            dst.threshold = GameGraphics.readInt(data, 40);
            dst.limitA = GameGraphics.readInt(data, 44);
            dst.combo2 = GameGraphics.readInt(data, 48);
            dst.limitC = GameGraphics.readInt(data, 52);
            dst.delay = GameGraphics.readInt(data, 56);
            dst.capA = GameGraphics.readInt(data, 60);
            dst.capB = GameGraphics.readInt(data, 64);
            dst.capC = GameGraphics.readInt(data, 68);
            dst.counter = GameGraphics.readInt(data, 72);
            dst.capD = GameGraphics.readInt(data, 76);
            dst.itemCountA = GameGraphics.readInt(data, 80);
            dst.itemCountB = GameGraphics.readInt(data, 84);
            dst.itemCountC = GameGraphics.readInt(data, 88);
            dst.itemCountD = GameGraphics.readInt(data, 92);
            dst.lives = GameGraphics.readInt(data, 96);
            // A flag is read as true only when its byte is exactly 1. Any other value, 0 or
            // otherwise, gives false.
            dst.enabledA = data[100] == 1;
            dst.enabledB = data[101] == 1;
            dst.enabledC = data[102] == 1;
            dst.enabledD = data[103] == 1;
            dst.enabledE = data[104] == 1;

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    dst.boardValues[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2));
                    dst.cellsBValues[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 64);
                    dst.bestTilesValues[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 128);
                    dst.cellsCValues[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 192);
                    dst.cellsValues[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 256);
                    dst.cellsSlotValues[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 320);
                    dst.boardAmmo[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 384);
                    dst.cellsBAmmo[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 448);
                    dst.bestTilesAmmo[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 512);
                    dst.cellsCAmmo[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 576);
                    dst.cellsAmmo[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 640);
                }
            }
            dst.lastState = GameGraphics.readInt(data, 809);
        }

        // lastState is zeroed in memory after it has been read or written. The record keeps its
        // stored value until something saves it again.
        this.highlight.lastState = 0;
        this.chainCount = 3;
        // Only these working values are copied into the canvas fields. points, timeLimit,
        // threshold, the item counts and lives stay in highlight in this method.
        this.cursorX = this.highlight.cursorX;
        this.cursorY = this.highlight.cursorY;
        this.frame = this.highlight.frame;
        this.moveSteps = this.highlight.moveSteps;
        this.rotation = this.highlight.rotation;
        this.combo = this.highlight.combo;
        this.rowCount = this.highlight.rowCount;
        this.colCount = this.highlight.colCount;
        this.pendingRow = this.highlight.limitA;
        this.combo2 = this.highlight.combo2;
        this.limitC = this.highlight.limitC;
        this.delay = this.highlight.delay;
        this.capA = this.highlight.capA;
        this.capB = this.highlight.capB;
        this.capC = this.highlight.capC;
        this.counter = this.highlight.counter;
        this.capD = this.highlight.capD;
        this.hintCount = 3;
        // The starting level is drawn from randomBetween using cursorX and cursorY as bounds. With
        // the first-run defaults, those bounds are 50 and 300.
        this.level = GameGraphics.randomBetween(this.cursorX, this.cursorY);

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                // This copies each stored table into its grid: the Values table goes to hp and the
                // Ammo table goes to ammo. The index [i][j] matches the [i][j] used in the record
                // offsets.
                this.board[i][j].hp = this.highlight.boardValues[i][j];
                this.board[i][j].ammo = this.highlight.boardAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.cellsB[i][j].hp = this.highlight.cellsBValues[i][j];
                this.cellsB[i][j].ammo = this.highlight.cellsBAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.cellsC[i][j].hp = this.highlight.cellsCValues[i][j];
                this.cellsC[i][j].ammo = this.highlight.cellsCAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.bestTiles[i][j].hp = this.highlight.bestTilesValues[i][j];
                this.bestTiles[i][j].ammo = this.highlight.bestTilesAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.cells[i][j].hp = this.highlight.cellsValues[i][j];
                // Only the cells grid gets a slot value here, taken from cellsSlotValues. The
                // other four grids keep their existing slots[0] values.
                this.cells[i][j].attacks[0].mode = this.highlight.cellsSlotValues[i][j];
                this.cells[i][j].ammo = this.highlight.cellsAmmo[i][j];
            }
        }

        this.lastAction = 0;
        this.animA = 0;
        GameGraphics.loadSpriteTable();
        this.camX2 = -40;
        this.gapY = 170;
        this.blinkTimer = 0;
        this.animFrame = 0;
        this.gapX = 0;
        this.lastLeftId = 0;
        this.colCount2 = 0;
        // The current time is recorded so later animation timing measures from this reset, not
        // from an older timestamp.
        this.lastAnimTime = GameGraphics.getTimeMillis();
        this.effects3.loadBackground(1);
        // Each resource fills a separate image array, so images, iconImages and imagesC must
        // already be allocated to the sizes these sets need.
        GameGraphics.loadImageSet("game_etc.res", this.images);
        GameGraphics.loadImageSet("game_etc_menu.res", this.iconImages);
        GameGraphics.loadImageSet("game_titlemenu.res", this.imagesC);
        this.clock2.selected = 0;
        this.clock2.itemCount = 1;
        // itemCount starts at 1. It becomes 2 only when "gamesave.cfg" loads as a non-null record,
        // which lets clock2 offer one more entry when a save exists.
        if (MenuScene.loadRecord("gamesave.cfg") != null) {
            ++this.clock2.itemCount;
        }

        this.fileNames[0] = "cookie.cfg";
        this.fileNames[1] = "gamesave.cfg";
        // On first run the cookie defaults are saved through saveCookies. Either branch then sets
        // the volume to x*19, so the default x of 3 gives 57.
        if (!MenuScene.recordExists("cookie.cfg")) {
            this.cookieData.x = 3;
            this.cookieData.y = 1;
            this.cookieData.color = 20;
            this.cookieData.flags = 1;
            this.cookieData.z = 0;
            this.saveCookies();
            SoundPlayer.setVolume(this.cookieData.x * 19);
        } else {
            byte[] cookieBytes = MenuScene.loadRecord("cookie.cfg");
            Vertex target = this.cookieData;
            // The cookie layout is shorts at offsets 0, 2 and 4, an int at 6, and a short at 10.
            // This read order must match what saveCookies writes.
            target.x = GameGraphics.readShort(cookieBytes, 0);
            target.y = GameGraphics.readShort(cookieBytes, 2);
            target.z = GameGraphics.readShort(cookieBytes, 4);
            target.color = GameGraphics.readInt(cookieBytes, 6);
            target.flags = GameGraphics.readShort(cookieBytes, 10);
            SoundPlayer.setVolume(this.cookieData.x * 19);
        }

        // loadGame(0) runs only after highlight, the grids and cookieData have been filled. The
        // flags are loaded from effects3 next.
        this.loadGame(0);
        this.effects3.loadFlagsFromAe();
        int offset = 0;
        int extraOffset = 0;
        // Without a stored mission record, the tables are built from the bundled resource and then
        // written to the record store. Later runs read the stored copy instead.
        if (!MenuScene.recordExists("missionbase.cfg")) {
            byte[] base = GameGraphics.loadResource("missionbase_res.cfg");
            SpriteFrames frames = this.grid;

            // This zeroes every row of the three frame tables, the pixels and the indices for all
            // 54 missions before the resource copy below fills them.
            for (int mission = 0; mission < 54; ++mission) {
                for (int layer = 0; layer < 5; ++layer) {
                    for (int row = 0; row < 4; ++row) {
                        GameGraphics.clearBytes(frames.framesA[mission][layer][row], 0, 4);
                        GameGraphics.clearBytes(frames.framesB[mission][layer][row], 0, 4);
                        GameGraphics.clearBytes(frames.framesC[mission][layer][row], 0, 4);
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    GameGraphics.clearBytes(frames.pixels[mission][row], 0, 4);
                }

                GameGraphics.clearBytes(frames.indices[mission], 0, 5);
            }

            // Resource holds the three 4320-byte tables back to back, then indices and pixels
            for (int mission = 0; mission < 54; ++mission) {
                for (int layer = 0; layer < 5; ++layer) {
                    for (int row = 0; row < 4; ++row) {
                        for (int col = 0; col < 4; ++col) {
                            // The resource groups each table as a whole block. With offset
                            // counting 0 to 4319 across missions, layers, rows and columns,
                            // framesA reads base[offset], framesB reads 4320 bytes later and
                            // framesC reads 8640 bytes later. For mission 1, layer 0, row 0,
                            // column 0, offset is 80, so framesB reads base[4400].
                            this.grid.framesA[mission][layer][row][col] = base[offset];
                            this.grid.framesB[mission][layer][row][col] = base[offset + 4320];
                            this.grid.framesC[mission][layer][row][col] = base[offset + 8640];
                            offset++;
                        }
                    }

                    // Indices start right after the three tables at 3 × 4320 = 12960. There are 5
                    // bytes per mission, so mission 2, layer 3 reads base[12960 + 10 + 3] =
                    // base[12973].
                    this.grid.indices[mission][layer] = base[12960 + mission * 5 + layer];
                }

                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < 4; ++col) {
                        // Pixels follow the 54 × 5 = 270 index bytes at 12960 + 270 = 13230.
                        // extraOffset moves forward 16 bytes per mission, for 864 in total.
                        this.grid.pixels[mission][row][col] = base[13230 + extraOffset++];
                    }
                }
            }

            int pos = 0;
            // Each mission takes 5 layers × 4 rows × 12 bytes = 240, plus 16 pixel bytes, plus 5
            // index bytes, for 261 bytes. 54 × 261 = 14094.
            byte[] out = new byte[14094];
            // When a mission id is set, the table entry whose options2 mission id matches gets the
            // current five grids and item flags. If no id matches, nothing is overwritten.
            if (this.progress.missionId != 0) {
                for (int mission = 0; mission < 54; ++mission) {
                    if (this.options2.missions[mission].id == this.progress.missionId) {
                        for (int row = 0; row < 4; ++row) {
                            for (int col = 0; col < 4; ++col) {
                                // Each value is cast to byte, so only its low eight bits are
                                // stored. For example, an hp of 200 becomes -56.
                                this.grid.framesA[mission][0][row][col] = (byte) this.board[row][col].hp;
                                this.grid.framesB[mission][0][row][col] = (byte) this.board[row][col].ammo;
                                this.grid.framesC[mission][0][row][col] = (byte) this.board[row][col].attacks[0].mode;
                                this.grid.framesA[mission][1][row][col] = (byte) this.cellsB[row][col].hp;
                                this.grid.framesB[mission][1][row][col] = (byte) this.cellsB[row][col].ammo;
                                this.grid.framesC[mission][1][row][col] = (byte) this.cellsB[row][col].attacks[0].mode;
                                this.grid.framesA[mission][2][row][col] = (byte) this.bestTiles[row][col].hp;
                                this.grid.framesB[mission][2][row][col] = (byte) this.bestTiles[row][col].ammo;
                                this.grid.framesC[mission][2][row][col] = (byte) this.bestTiles[row][col].attacks[0].mode;
                                this.grid.framesA[mission][3][row][col] = (byte) this.cellsC[row][col].hp;
                                this.grid.framesB[mission][3][row][col] = (byte) this.cellsC[row][col].ammo;
                                this.grid.framesC[mission][3][row][col] = (byte) this.cellsC[row][col].attacks[0].mode;
                                this.grid.framesA[mission][4][row][col] = (byte) this.cells[row][col].hp;
                                this.grid.framesB[mission][4][row][col] = (byte) this.cells[row][col].ammo;
                                this.grid.framesC[mission][4][row][col] = (byte) this.cells[row][col].attacks[0].mode;
                                this.grid.pixels[mission][row][col] = (byte) this.cells[row][col].animFrame;
                            }
                        }

                        // The five indices bytes of this mission store the four item flags and the
                        // animating flag, as 1 or 0.
                        this.grid.indices[mission][0] = (byte) (this.hasItemA ? 1 : 0);
                        this.grid.indices[mission][1] = (byte) (this.hasItemB ? 1 : 0);
                        this.grid.indices[mission][2] = (byte) (this.hasItemC ? 1 : 0);
                        this.grid.indices[mission][3] = (byte) (this.hasItemD ? 1 : 0);
                        this.grid.indices[mission][4] = (byte) (this.animating ? 1 : 0);
                    }
                }
            }

            // Unlike the resource, the record is laid out one mission at a time. For each layer
            // and row it holds the A, B and C rows in turn, then that mission's pixels and
            // indices, so mission 1 starts at pos 261. The read branch walks the same order.
            for (int mission = 0; mission < 54; ++mission) {
                for (int layer = 0; layer < 5; ++layer) {
                    for (int row = 0; row < 4; ++row) {
                        System.arraycopy(this.grid.framesA[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                        System.arraycopy(this.grid.framesB[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                        System.arraycopy(this.grid.framesC[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    System.arraycopy(this.grid.pixels[mission][row], 0, out, pos, 4);
                    pos += 4;
                }

                System.arraycopy(this.grid.indices[mission], 0, out, pos, 5);
                pos += 5;
            }

            MenuScene.saveRecord("missionbase.cfg", out);
        } else {
            // The stored record must hold all 14094 bytes in the order written above, or arraycopy
            // throws once pos passes its end.
            byte[] stored = MenuScene.loadRecord("missionbase.cfg");
            int pos = 0;

            for (int mission = 0; mission < 54; ++mission) {
                for (int layer = 0; layer < 5; ++layer) {
                    for (int row = 0; row < 4; ++row) {
                        System.arraycopy(stored, pos, this.grid.framesA[mission][layer][row], 0, 4);
                        pos += 4;
                        System.arraycopy(stored, pos, this.grid.framesB[mission][layer][row], 0, 4);
                        pos += 4;
                        System.arraycopy(stored, pos, this.grid.framesC[mission][layer][row], 0, 4);
                        pos += 4;
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    System.arraycopy(stored, pos, this.grid.pixels[mission][row], 0, 4);
                    pos += 4;
                }

                System.arraycopy(stored, pos, this.grid.indices[mission], 0, 5);
                pos += 5;
            }
        }

        // After the record work, dialog and per-round display fields are reset and the sprite data
        // held in animSeq42 is released.
        this.dialog.count = 0;
        this.dialog.enabled = false;
        GameGraphics.unloadSpriteData(this.animSeq42);
        this.cellSize = 1;
        this.ready = false;
        this.fileBytes = 0;
        this.hintX = 0;

        // All five buttons go back to state 0, so the buttons array must hold five objects.
        for (int i = 0; i < 5; ++i) {
            this.buttons[i].state = 0;
        }

        // buttonCount gets a random value between 50 and 180. cursorState.x is set to -1, which
        // differs from a real cursor column.
        this.buttonCount = GameGraphics.randomBetween(50, 180);
        this.cursorState.x = -1;
    }

/*
 * A full-screen canvas that takes key and pointer input and passes it to whichever screen is
 * active. The key and pointer callbacks only store an event type and its values in static fields
 * of GameGraphics. handleKeyInput then sends a key code to options2, hud, soundPlayer,
 * effects3 or recordStore, chosen by the screen id held in cellSize. On touch screens,
 * confirmDialog.right picks a sub-view, so a press can become a tap passed to handlePointer or the
 * start of a vertical drag turned into -1/-2 key codes. hideNotify pauses everything until the -5
 * key is pressed.
 */

	public final void showNotify() {
	}

	protected final void keyPressed(final int keyCode) {
		// Event type 1 marks a press and 2 marks a release (see keyReleased), with the key code
		// stored beside it.
		GameGraphics.frameIndex = 1;
		GameGraphics.frameCount = keyCode;
	}

	public final void hideNotify() {
		// Raising the flag before stopping the sound means that no key can resume audio until -5
		// is pressed.
		dialogOpen = true;
		SoundPlayer.stopSound();
	}

	protected final void keyReleased(final int keyCode) {
		GameGraphics.frameIndex = 2;
		GameGraphics.frameCount = keyCode;
	}

	// 按当前界面分发按键
	public final void handleKeyInput(final int keyCode) {
		// The key that closes the pause is swallowed, as are all other keys while paused.
		if (dialogOpen) {
			if (keyCode == -5) {
				dialogOpen = false;
				// Sound is not resumed on screen 1, the sound-choice prompt. Volume is
				// cookieData.x * 19, so the prompt's value 4 gives 76 and its value 0 gives 0.
				if (cellSize != 1) {
					SoundPlayer.setVolume((cookieData.x * 19));
					SoundPlayer.playSound(SoundPlayer.soundId, 1);
				}
			}
			return;
		}
		// cellSize holds the current screen id; ids not listed here drop the key.
		switch (cellSize) {
		case 4:
			options2.handleTitleKey(keyCode);
			break;
		case 3:
			options2.handleIdleKey(keyCode);
			break;
		case 36:
			options2.handleKeyEvent(keyCode);
			break;
		case 17:
			options2.handlePetKey(keyCode);
			break;
		case 16:
			options2.handleHelpKey(keyCode);
			break;
		case 11:
			options2.handleAboutKey(keyCode);
			break;
		case 37:
			effects3.handleSelectKey(keyCode);
			break;
		case 7:
			options2.handleShopKey(keyCode);
			break;
		case 8:
			options2.handleInventoryKey(keyCode);
			break;
		case 5:
			options2.handleChapterKey(keyCode);
			break;
		case 6:
			options2.handleItemKey(keyCode);
			break;
		case 15:
			options2.handleIntroKey(keyCode);
			break;
		case 28:
			soundPlayer.handleKeyPress(keyCode);
			break;
		case 29:
			hud.handleFirstPageKey(keyCode);
			break;
		case 30:
			hud.handleSecondPageKey(keyCode);
			break;
		case 31:
			hud.handleThirdPageKey(keyCode);
			break;
		case 32:
			hud.handleFourthPageKey(keyCode);
			break;
		case 33:
			hud.handleCellMenuKey(keyCode);
			break;
		case 39:
			soundPlayer.handleKey(keyCode);
			break;
		case 40:
			soundPlayer.handleMenuKey(keyCode);
			break;
		case 9:
			options2.handleOptionsKey(keyCode);
			break;
		case 12:
			options2.handleMenuKey(keyCode);
			break;
		// Two-step exit confirm driven by recordStore.step. On -7, step 0 advances to 1, and at
		// step 1 the app is destroyed. On -6, step 0 frees the prompt images and goes back to
		// screen 4, while step 1 clears the canvas's active flag.
		case 65:
			switch (keyCode) {
			case -7:
				System.out.println("m_nNetWorkScreenmmmmmmmmmmmm" + recordStore.step);
				switch (recordStore.step) {
				case 0:
					recordStore.step = 1;
					break;
				case 1:
					// destroyApp runs before notifyDestroyed, so cleanup is done before the
					// platform is told the MIDlet has ended.
					recordStore.game.cookies.destroyApp(true);
					recordStore.game.cookies.notifyDestroyed();
					break;
				}
				break;
			case -6:
				switch (recordStore.step) {
				case 0:
					recordStore.exitImage = null;
					recordStore.buttonImages[0] = null;
					recordStore.buttonImages[1] = null;
					recordStore.game.confirmDialog.left = 5;
					recordStore.game.cellSize = 4;
					break;
				case 1:
					recordStore.game.active = false;
					break;
				}
				break;
			}
			break;
		// A single-step prompt: -7 frees the prompt images and returns to screen 4 with
		// confirmDialog.left = 1, and -6 clears the active flag.
		case 66:
			switch (keyCode) {
			case -7:
				recordStore.exitImage = null;
				recordStore.buttonImages[0] = null;
				recordStore.buttonImages[1] = null;
				recordStore.game.confirmDialog.left = 1;
				recordStore.game.cellSize = 4;
				break;
			case -6:
				recordStore.game.active = false;
				break;
			}
			break;
		case 1:
			// 左软键开启声音，右软键关闭声音
			if (recordStore.active) {
				// Keys are ignored until recordStore.active is set. The chosen level (4 or 0) is
				// stored in cookieData.x and saved to cookie.cfg; hideNotify recovery later reads
				// it to set the volume.
				if (keyCode == -6) {
					recordStore.game.cookieData.x = 4;
					recordStore.game.saveCookies();
					System.out.println("kyeCode1111111111111===============" + keyCode);
					recordStore.unloadImages();
					recordStore.loadFrames();
					// The frame is set after loadFrames, so its value of 40 is not overwritten by
					// that call.
					recordStore.frame = 40;
					break;
				}
				if (keyCode == -7) {
					System.out.println("kyeCode22222222222222===============" + keyCode);
					recordStore.game.cookieData.x = 0;
					recordStore.game.saveCookies();
					recordStore.unloadImages();
					recordStore.loadFrames();
					recordStore.frame = 40;
				}
			}
			break;
		// Screens 34 and 35 share one key handler.
		case 34:
		case 35:
			soundPlayer.handleCardKey(keyCode);
			break;
		}
	}

	/**
	 * Event type 1 is a press, 2 a release and 3 a drag. The x and y are kept in sceneId and
	 * menuId.
	 */
	protected final void pointerPressed(final int dragX, final int dragY) {
		GameGraphics.stateId = 1;
		GameGraphics.sceneId = dragX;
		GameGraphics.menuId = dragY;
	}

	protected final void pointerReleased(final int releaseX, final int releaseY) {
		GameGraphics.stateId = 2;
		GameGraphics.sceneId = releaseX;
		GameGraphics.menuId = releaseY;
	}

	protected final void pointerDragged(final int dragX, final int dragY) {
		GameGraphics.stateId = 3;
		GameGraphics.sceneId = dragX;
		GameGraphics.menuId = dragY;
	}

	// 按在可拖动列表区域内时只记录起点，否则立即处理点击
	private void handlePointerPress(final int px, final int py) {
		// Each empty branch matches a scrollable list area for one screen and sub-view and falls
		// through to record the press as a drag start. Any press outside these areas is handled at
		// once as a tap.
		if (((confirmDialog.right == 101) || (confirmDialog.right == 102))
				&& (GameGraphics.inRect(px, py, 37, 124, 203, 203)))
			;
		else if ((cellSize == 5) && (confirmDialog.right == 1)
				&& (GameGraphics.inRect(px, py, 37, 108, 203, 187)))
			;
		else if ((cellSize == 6) && (confirmDialog.right == 0)
				&& (GameGraphics.inRect(px, py, 46, 105, 203, 177)))
			;
		else if ((cellSize == 8) && (confirmDialog.right == 1)
				&& (GameGraphics.inRect(px, py, 37, 124, 203, 203)))
			;
		else if ((cellSize == 7) && (confirmDialog.right == 0)
				&& (GameGraphics.inRect(px, py, 37, 76, 208, 197)))
			;
		else if ((cellSize == 36) && (confirmDialog.right == 2)
				&& (GameGraphics.inRect(px, py, 34, 115, 196, 233)))
			;
		else if ((cellSize == 36) && (confirmDialog.right == 2)
				&& (GameGraphics.inRect(px, py, 199, 119, 204, 232)))
			;
		else if ((cellSize == 33) && (confirmDialog.right == 11)
				&& (GameGraphics.inRect(px, py, 0, 40, 240, 280)))
			;
		else {
			// dragging2 is raised before handlePointer, so that call sees the event as an
			// immediate tap.
			dragging2 = true;
			handlePointer(px, py);
			return;
		}
		// Only the start point is kept here. The tap is decided on release, and scrolling on drag.
		loadingDone = true;
		pointerDownX = px;
		menuIndex2 = py;
	}

	private void handlePointerRelease(final int px, final int py) {
		// A release counts as a tap on a list only when loadingDone shows the press began in a
		// list area. It is checked against the release rectangles listed here.
		if (((((confirmDialog.right == 101) || (confirmDialog.right == 102)) && (GameGraphics
				.inRect(px, py, 37, 124, 203, 203)))
				|| (((cellSize == 5) && (confirmDialog.right == 1)) && (GameGraphics
						.inRect(px, py, 37, 108, 198, 187)))
				|| (((cellSize == 6) && (confirmDialog.right == 0)) && (GameGraphics
						.inRect(px, py, 46, 105, 190, 177)))
				|| (((cellSize == 8) && (confirmDialog.right == 1)) && (GameGraphics
						.inRect(px, py, 37, 124, 203, 203)))
				|| (((cellSize == 7) && (confirmDialog.right == 0)) && (GameGraphics
						.inRect(px, py, 37, 76, 198, 197)))
				|| ((cellSize == 33) && (confirmDialog.right == 11) && (GameGraphics
						.inRect(px, py, 0, 40, 240, 280))))
				&& (loadingDone)) {
			dragging2 = true;
			handlePointer(px, py);
		}
		// The touch state is always reset, tap or not, so the next press starts fresh.
		loadingDone = false;
		pointerDownX = 0;
		menuIndex2 = 0;
		cellY = cellX = 100;
		dragging2 = false;
	}

	// 拖动超过 10 像素时按上下方向键处理，滚动条区域方向相反
	private void handlePointerDrag(final int dragX, final int dragY) {
		// A (0,0) drag report is ignored.
		if ((dragX == 0) && (dragY == 0))
			return;
		// In every screen branch below, the start point picks a region. In the list body, dragging
		// down sends -1 and dragging up sends -2; in the thin scrollbar strip to its right the
		// mapping is reversed. For example, menuIndex2 = 150 and dragY = 162 gives 150 - 162 =
		// -12, which is below -10, so the list receives -1.
		if ((confirmDialog.right == 101) || (confirmDialog.right == 102)) {
			if (GameGraphics.inRect(pointerDownX, menuIndex2, 37, 0,
					199, 320)) {
				// Scrolling needs loadingDone, which only a press inside a list area sets.
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						// The reference y moves to the current point, so a steady drag steps the
						// list once per 10+ pixels rather than on every event.
						menuIndex2 = dragY;
						options2.handleMenuKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleMenuKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, menuIndex2,
					199, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleMenuKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleMenuKey(-1);
						return;
					}
		} else if ((cellSize == 5) && (confirmDialog.right == 1)) {
			if (GameGraphics
					.inRect(pointerDownX, menuIndex2, 37, 0, 198, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, menuIndex2,
					200, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-1);
						return;
					}
		} else if ((cellSize == 6) && (confirmDialog.right == 0)) {
			if (GameGraphics
					.inRect(pointerDownX, menuIndex2, 46, 0, 191, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, menuIndex2,
					198, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-1);
						return;
					}
		} else if ((cellSize == 8) && (confirmDialog.right == 1)) {
			if (GameGraphics
					.inRect(pointerDownX, menuIndex2, 37, 0, 199, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, menuIndex2,
					199, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-1);
						return;
					}
		} else if ((cellSize == 7) && (confirmDialog.right == 0)) {
			if (GameGraphics
					.inRect(pointerDownX, menuIndex2, 37, 0, 198, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, menuIndex2,
					203, 0, 208, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-1);
						return;
					}
		} else if ((cellSize == 36) && (confirmDialog.right == 2)) {
			if (GameGraphics
					.inRect(pointerDownX, menuIndex2, 34, 0, 196, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, menuIndex2,
					199, 0, 204, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-1);
						return;
					}
		} else if ((cellSize == 33) && (confirmDialog.right == 11)) {
			if (GameGraphics
					.inRect(pointerDownX, menuIndex2, 0, 0, 233, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						hud.handleCellMenuKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						hud.handleCellMenuKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, menuIndex2,
					234, 0, 240, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						hud.handleCellMenuKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						hud.handleCellMenuKey(-1);
						return;
					}
		}
	}

/*
 * Runs the game's frame loop on its own thread. Each pass first consumes pending key or pointer
 * input that is published in static GameGraphics fields. It then draws the screen chosen by
 * cellSize into the shared GameGraphics graphics, repaints, and sleeps cookieData.color plus
 * 50 ms. Most screens are handed to MenuScreen, KeyHandler, GameController, ActionProcessor or MenuScene,
 * but two scripted states are drawn inline: a story-dialogue player and a tutorial overlay. Both
 * step through the bullets array, with bonusA as the current entry, and keep their progress in
 * fields such as panelWidth, charIndex and the portrait offsets, which must be reset together
 * whenever bonusA advances.
 */

/**
 * Canvas whose run method never returns, so calling run directly blocks the caller forever; it has
 * to run on a thread of its own.
 */
  /**
   * One endless pass per frame: shutdown check, input dispatch, drawing, repaint, sleep.
   * Exceptions during drawing are printed and the loop carries on, so one failing frame does not
   * stop the game.
   */
  public final void run()
  {
    do
    {
      // Shutdown: asks the platform to open a fixed address and ignores any failure, then destroys
      // the application.
      if(!active)
      {
        try
        {
          cookies.platformRequest("http://portal.example/go/more");
        }
        catch(Exception ex) { }
        active = true;
        cookies.destroyApp(true);
        cookies.notifyDestroyed();
      }
      System.out.println((new StringBuffer("g_gameState======================")).append(cellSize).toString());
      // A pending key is handled once; writing -1000 into frameCount and clearing frameIndex
      // consumes it, so the next frame does not see it again.
      if(GameGraphics.frameIndex == 1)
      {
        handleKeyInput(GameGraphics.frameCount);
        GameGraphics.frameCount = -1000;
        GameGraphics.frameIndex = 0;
      }
      else if(GameGraphics.stateId == 1)
      {
        // Each pointer event is cleared, so it is handed on once; a press or drag is cleared
        // before its handler runs, so a release arriving meanwhile is kept.
        GameGraphics.stateId = 0;
        handlePointerPress(GameGraphics.sceneId, GameGraphics.menuId);
      }
      else if(GameGraphics.stateId == 2)
      {
        handlePointerRelease(GameGraphics.sceneId, GameGraphics.menuId);
        GameGraphics.stateId = 0;
      } else
      if(GameGraphics.stateId == 3)
      {
        GameGraphics.stateId = 0;
        handlePointerDrag(GameGraphics.sceneId, GameGraphics.menuId);
      }
      // offsetX and offsetY serve as the full screen width and height here and in the repaint
      // call.
      if(dialogOpen)
      {
        Graphics g = GameGraphics.graphics;
        g.setColor(0);
        g.fillRect(0, 0, GameGraphics.offsetX, GameGraphics.offsetY);
        g.setColor(-1);
        // setColor(-1) gives white because only the low 24 bits count; the anchor 1|64 centres the
        // text horizontally on its baseline.
        g.drawString("请按确认键继续", GameGraphics.offsetX >> 1, GameGraphics.offsetY >> 1, 1 | 64);
      }
      else
      if(GameGraphics.graphics != null)
      {
        try
        {
          lastAction = 41;
          switch(cellSize)
          {
          case 39: // '\''
            {
            // Baseline of the first dialogue text line; the second line sits 17 pixels lower.
            int yA = GameGraphics.screenHeight + 58;
            if(soundPlayer.inputCooldown > 0)
              soundPlayer.inputCooldown--;
            // Kind 1 entries are full-screen text pages; kind 0 entries are portrait dialogue;
            // kind 2 entries are prompts; kinds 3 and 4 advance the script.
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 1)
            {
              // full-screen text page
              soundPlayer.game.slideState = 1;
              soundPlayer.game.colCount2 = 0;
              soundPlayer.game.lastLeftId = 0;
              // h chooses the page colours: 0 gives white text on black, 1 black text on a
              // near-white fill; any other h keeps the previous fill and colour.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0)
              {
                GameGraphics.fillRect565(0, 0, GameGraphics.offsetX, GameGraphics.offsetY, GameGraphics.getRGBValue(0, 0, 0));
                GameGraphics.setColorRgb(255, 255, 255);
              } else
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1)
              {
                GameGraphics.fillRect565(0, 0, GameGraphics.offsetX, GameGraphics.offsetY, GameGraphics.getRGBValue(250, 250, 250));
                GameGraphics.setColorRgb(0, 0, 0);
              }
              // Types two characters a frame. For a 7-character line, charIndex runs 2, 4, 6 and
              // then 8 reaches the length, so the phase moves to 1 without ever drawing the full
              // line in this phase.
              if(soundPlayer.game.panelWidth == 0)
              {
                soundPlayer.game.charIndex += 2;
                if(soundPlayer.game.charIndex >= soundPlayer.game.lines[0].length())
                {
                  soundPlayer.game.panelWidth = 1;
                  soundPlayer.game.charIndex = 0;
                } else
                {
                  String line = soundPlayer.game.lines[0].substring(0, soundPlayer.game.charIndex);
                  GameGraphics.drawText(line, GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
                }
              }
              if(soundPlayer.game.panelWidth == 1)
              {
                // An empty second line skips straight to the complete phase.
                if(soundPlayer.game.lines[1].length() <= 0)
                {
                  soundPlayer.game.panelWidth = 2;
                  soundPlayer.game.charIndex = 0;
                } else
                {
                  soundPlayer.game.charIndex += 2;
                  GameGraphics.drawText(soundPlayer.game.lines[0], GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
                  if(1 < soundPlayer.game.lineCount)
                  {
                    // Math.min keeps substring inside the line once charIndex passes its length.
                    String line = soundPlayer.game.lines[1].substring(0, Math.min(soundPlayer.game.charIndex, soundPlayer.game.lines[1].length()));
                    GameGraphics.drawText(line, GameGraphics.screenWidth, GameGraphics.screenHeight + 20, 2);
                  }
                  if(soundPlayer.game.charIndex >= soundPlayer.game.lines[1].length())
                  {
                    soundPlayer.game.panelWidth = 2;
                    soundPlayer.game.charIndex = 0;
                  }
                }
              }
              if(soundPlayer.game.panelWidth == 2)
              {
                GameGraphics.drawText(soundPlayer.game.lines[0], GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
                if(1 < soundPlayer.game.lineCount)
                  GameGraphics.drawText(soundPlayer.game.lines[1], GameGraphics.screenWidth, GameGraphics.screenHeight + 20, 2);
              }
              GameGraphics.setColorRgb(0, 0, 0);
              // Colour is reset to black before the corner icon, so the next entry does not
              // inherit the page text colour.
              GameGraphics.drawImageAt(soundPlayer.game.iconImages[7], 3, GameGraphics.offsetY - 13);
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 0)
            {
              // dialogue with sliding portraits
              if(soundPlayer.game.backgroundImage == null)
              {
                // The background is loaded only once and cached; phase and bestScore keep its
                // width and height.
                soundPlayer.game.backgroundImage = GameGraphics.loadImage("200.png");
                soundPlayer.game.phase = GameGraphics.getImageWidth(soundPlayer.game.backgroundImage);
                soundPlayer.game.bestScore = GameGraphics.getImageHeight(soundPlayer.game.backgroundImage);
              }
              soundPlayer.game.effects3.drawTiled(soundPlayer.game.backgroundImage, GameGraphics.getImageWidth(soundPlayer.game.backgroundImage), GameGraphics.getImageHeight(soundPlayer.game.backgroundImage));
              GameGraphics.playAnimation(soundPlayer.game.animSeq41, GameGraphics.screenWidth, GameGraphics.screenHeight, 0, 0, false);
              // For dialogue entries, y is the speaker card id, index the effect icon type, and h
              // the side and entry style: 0 left sliding, 1 right sliding, 2 left fixed, 3 right
              // fixed.
              short cardB = soundPlayer.game.bullets[soundPlayer.game.bonusA].y;
              short count = soundPlayer.game.bullets[soundPlayer.game.bonusA].index;
              short dir = soundPlayer.game.bullets[soundPlayer.game.bonusA].h;
              int cA = 0;
              int row = 0;
              int pos = 0;
              // Portraits sit 70 pixels above screenHeight; card 40 sits 10 pixels higher still.
              int yPos = GameGraphics.screenHeight - 70;
              if(cardB == 40)
                yPos -= 10;
              // Slot is half the card id, for example card 24 uses slot 12 in slideSteps,
              // offsetX/Y and bonusTable.
              int slot = cardB / 2;
              int step = soundPlayer.game.slideSteps[slot];
              // Left slide-in: with step 4, camX2 starts at 44 and goes 48, 52, 56, then 56 is no
              // longer below 56, so slideState becomes 1. cA puts the name tag at x 182.
              if(dir == 0)
              {
                if(soundPlayer.game.camX2 < 60 - step && soundPlayer.game.slideState == 0)
                  soundPlayer.game.camX2 += step;
                else
                if(soundPlayer.game.slideState == 0)
                  soundPlayer.game.slideState = 1;
                pos = soundPlayer.game.camX2;
                cA = 182;
              } else
              if(dir == 1)
              {
                // Right slide-in mirrors the left: with step 4, gapY starts at 192 and drops
                // 188, 184, 180, 176, then stops since 176 is not above 176.
                if(soundPlayer.game.gapY > 180 - step && soundPlayer.game.slideState == 0)
                  soundPlayer.game.gapY -= step;
                else
                if(soundPlayer.game.slideState == 0)
                  soundPlayer.game.slideState = 1;
                pos = soundPlayer.game.gapY;
                cA = 7;
              } else
              if(dir == 2)
              {
                // Fixed entries skip the slide and place the speaker straight at its resting x.
                soundPlayer.game.slideState = 1;
                pos = 60 - step;
                cA = 182;
              } else
              if(dir == 3)
              {
                soundPlayer.game.slideState = 1;
                pos = 180 - step;
                cA = 7;
              }
              // A new left speaker replaces the old one only after the old portrait has left, or
              // at once when no left image is loaded.
              if((dir == 0 || dir == 2) && soundPlayer.game.lastLeftId != cardB)
              {
                // When the previous left speaker is still parked at its start position and the new
                // one has arrived, it is moved to its resting x and slideState becomes 2, so the
                // following frames slide it out.
                if(dir == 0 && soundPlayer.game.lastLeftId != 0 && soundPlayer.game.lastLeftId != cardB && soundPlayer.game.leftOffset == 60 - (soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2] << 2) && soundPlayer.game.slideState == 1)
                {
                  soundPlayer.game.leftOffset = 60 - soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2];
                  soundPlayer.game.slideState = 2;
                }
                // For previous ids 40 and 38, the exit threshold is raised by 60 or 180 pixels,
                // which ends their slide-out sooner.
                if(soundPlayer.game.lastLeftId == 40)
                  row = 60;
                else
                if(soundPlayer.game.lastLeftId == 38)
                  row = 180;
                // Once the outgoing portrait is at or past its start position, the side is taken
                // over by cardB, and slideState returns to 0 for the new slide.
                if(soundPlayer.game.leftOffset <= 60 - (soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2] << 2) + row || soundPlayer.eventBackImage == null)
                {
                  soundPlayer.eventBackImage = null;
                  soundPlayer.game.slideState = 0;
                  soundPlayer.game.lastLeftId = cardB;
                  // Only ids of 24 and above have image files, named by id, for example card 30
                  // loads "30.png"; lower ids leave no image.
                  if(cardB >= 24)
                    soundPlayer.eventBackImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(soundPlayer.game.lastLeftId))).append(".png").toString());
                  else
                    soundPlayer.eventBackImage = null;
                }
              }
              if((dir == 1 || dir == 3) && soundPlayer.game.colCount2 != cardB)
              {
                // Right-side counterpart: an outgoing right speaker parked at 180 + 3*step is
                // moved to its resting x so it can slide out.
                if(dir == 1 && soundPlayer.game.colCount2 != 0 && soundPlayer.game.colCount2 != cardB && soundPlayer.game.hudHeight == 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3 && soundPlayer.game.slideState == 1)
                {
                  soundPlayer.game.hudHeight = 180 - soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2];
                  soundPlayer.game.slideState = 2;
                }
                // The right side is taken over once the outgoing portrait reaches 180 + 3*step, or
                // at once when no right image is loaded.
                if(soundPlayer.game.hudHeight >= 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3 || soundPlayer.spriteSheetImage == null)
                {
                  soundPlayer.spriteSheetImage = null;
                  soundPlayer.game.slideState = 0;
                  soundPlayer.game.colCount2 = cardB;
                  if(cardB >= 24)
                    soundPlayer.spriteSheetImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(soundPlayer.game.colCount2))).append(".png").toString());
                  else
                    soundPlayer.spriteSheetImage = null;
                }
              }
              // The listener on the opposite side is drawn first, unhighlighted, so the speaker is
              // painted over it.
              if(soundPlayer.game.colCount2 != 0 && (dir == 0 || dir == 2))
                soundPlayer.drawSlotBack(soundPlayer.game.colCount2 / 2, 0, 0, 0, dir, false);
              else
              if(soundPlayer.game.lastLeftId != 0 && (dir == 1 || dir == 3))
                soundPlayer.drawSlot(soundPlayer.game.lastLeftId / 2, 0, 0, 0, dir, false);
              // Once the text is complete, the box stops sliding and the speaker snaps to rest;
              // the previous speaker on that side is sent back to its start position, which ends
              // its slide-out.
              if(soundPlayer.game.panelWidth == 2)
              {
                soundPlayer.game.blinkTimer = 0;
                if(dir == 0)
                {
                  pos = 60 - soundPlayer.game.slideSteps[slot];
                  if(soundPlayer.game.lastLeftId != 0)
                    soundPlayer.game.leftOffset = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2] << 2);
                } else
                if(dir == 1)
                {
                  pos = 180 - soundPlayer.game.slideSteps[slot];
                  if(soundPlayer.game.colCount2 != 0)
                    soundPlayer.game.hudHeight = 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3;
                }
              }
              // Image for card id + 1 is loaded whenever the speaker has an image file, and the
              // reference is dropped again at the end of the entry's drawing.
              if(cardB >= 24)
                soundPlayer.shadowImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(cardB + 1))).append(".png").toString());
              else
                soundPlayer.shadowImage = null;
              // The name tag sheet is loaded once and kept.
              if(soundPlayer.effectImage == null)
                soundPlayer.effectImage = GameGraphics.loadImage("names.png");
              // Inside the resting range the speaker is drawn highlighted with its effect type,
              // and gapX lets the text start typing.
              if(pos >= 60 - soundPlayer.game.slideSteps[slot] && pos <= 180 - soundPlayer.game.slideSteps[slot])
              {
                if(dir != 0 && dir != 2)
                {
                  if(dir == 1 || dir == 3)
                    soundPlayer.drawSlotBack(slot, pos, yPos, count, dir, true);
                } else
                  soundPlayer.drawSlot(slot, pos, yPos, count, dir, true);
                soundPlayer.game.gapX = 1;
              } else
              {
                // Outside that range the outgoing left portrait keeps moving left by its own step
                // until its x is -100 or less; cards 40 and 24 get small vertical nudges.
                if(dir == 0 && soundPlayer.game.lastLeftId != 0 && soundPlayer.game.leftOffset > -100)
                {
                  int leftNudge = 0;
                  if(soundPlayer.game.lastLeftId == 40)
                    leftNudge = -10;
                  else
                  if(soundPlayer.game.lastLeftId == 24)
                    leftNudge = 3;
                  soundPlayer.drawSlot(soundPlayer.game.lastLeftId / 2, soundPlayer.game.leftOffset, GameGraphics.screenHeight - 70 + leftNudge, 0, dir, false);
                  soundPlayer.game.leftOffset -= soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2];
                }
                // The outgoing right portrait moves right by its own step until it reaches 180 +
                // 3*step.
                if(dir == 1 && soundPlayer.game.colCount2 != 0 && soundPlayer.game.hudHeight < 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3)
                {
                  int rightNudge = 0;
                  if(soundPlayer.game.colCount2 == 40)
                    rightNudge = -10;
                  else
                  if(soundPlayer.game.colCount2 == 24)
                    rightNudge = 3;
                  soundPlayer.drawSlotBack(soundPlayer.game.colCount2 / 2, soundPlayer.game.hudHeight, GameGraphics.screenHeight - 70 + rightNudge, 0, dir, false);
                  soundPlayer.game.hudHeight += soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2];
                }
                // The incoming speaker is still drawn plainly while it is anywhere between -60 and
                // 240.
                if(pos >= -60 && pos <= 240)
                  if(dir == 0)
                    soundPlayer.drawSlot(slot, pos, yPos, 0, dir, false);
                  else
                  if(dir == 1)
                    soundPlayer.drawSlotBack(slot, pos, yPos, 0, dir, false);
              }
              // Effect icons appear only while the speaker's x is between 60 and 180, offset per
              // slot; count 2 drifts down 2 pixels per animFrame.
              if(pos >= 60 && pos <= 180)
              {
                if(count == 1)
                  GameGraphics.drawImageAt(soundPlayer.game.iconImages[soundPlayer.game.animFrame], pos + soundPlayer.game.offsetX[slot] - 15, yPos + soundPlayer.game.offsetY[slot] - 20);
                else
                if(count == 2)
                  GameGraphics.drawImageAt(soundPlayer.game.iconImages[4], pos + soundPlayer.game.offsetX[slot] + 30, yPos + soundPlayer.game.offsetY[slot] - 20 + (soundPlayer.game.animFrame << 1));
                else
                if(count == 3)
                  GameGraphics.drawImageAt(soundPlayer.game.iconImages[2 + soundPlayer.game.animFrame], pos + soundPlayer.game.offsetX[slot] + 18, yPos + soundPlayer.game.offsetY[slot] - 10);
                else
                if(count == 4)
                  GameGraphics.drawImageAt(soundPlayer.game.iconImages[11], pos + soundPlayer.game.offsetX[slot] - 28, yPos + soundPlayer.game.offsetY[slot] - 20);
                // Counts 1 and 3 flip between two frames every 100 ms; count 2 steps through five
                // frames every 80 ms.
                if(count != 1 && count != 3)
                {
                  if(count == 2 && GameGraphics.getTimeMillis() - soundPlayer.game.lastAnimTime > 80L)
                  {
                    soundPlayer.game.lastAnimTime = GameGraphics.getTimeMillis();
                    if(++soundPlayer.game.animFrame > 4)
                      soundPlayer.game.animFrame = 0;
                  }
                } else
                if(GameGraphics.getTimeMillis() - soundPlayer.game.lastAnimTime > 100L)
                {
                  soundPlayer.game.lastAnimTime = GameGraphics.getTimeMillis();
                  if(++soundPlayer.game.animFrame > 1)
                    soundPlayer.game.animFrame = 0;
                }
              }
              // blinkTimer drops by one per frame and is clamped at 0, so a box set to 2 arrives
              // after two frames at y offsets 40 and 20.
              if(--soundPlayer.game.blinkTimer < 0 && soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 0)
                soundPlayer.game.blinkTimer = 0;
              // Right-side speakers use the mirrored box layout: a 1 instead of 0 in the eighth
              // argument and the side markers moved. The last argument is 32 - 6*blinkTimer, for
              // example 20 when blinkTimer is 2.
              if(dir != 0 && dir != 2)
              {
                if(dir == 1 || dir == 3)
                {
                  GameGraphics.drawImageSection(1, GameGraphics.screenHeight + 15 + soundPlayer.game.blinkTimer * 20, soundPlayer.game.iconImages[5], 0, 0, GameGraphics.getImageWidth(soundPlayer.game.iconImages[5]), GameGraphics.getImageHeight(soundPlayer.game.iconImages[5]), 1, 0, 32 - 6 * soundPlayer.game.blinkTimer, 0);
                  if(cardB != 24 && cardB != 26)
                    GameGraphics.drawImageSection(113, GameGraphics.screenHeight + 14 + soundPlayer.game.blinkTimer * 20, soundPlayer.game.iconImages[15], 0, 0, GameGraphics.getImageWidth(soundPlayer.game.iconImages[15]), GameGraphics.getImageHeight(soundPlayer.game.iconImages[15]), 1, 0, 32 - 6 * soundPlayer.game.blinkTimer, 0);
                  if(soundPlayer.game.lastLeftId != 0)
                    GameGraphics.drawImageSection(1, GameGraphics.screenHeight + 14 + soundPlayer.game.blinkTimer * 20, soundPlayer.game.iconImages[12], 0, 0, GameGraphics.getImageWidth(soundPlayer.game.iconImages[12]), GameGraphics.getImageHeight(soundPlayer.game.iconImages[12]), 1, 0, 32 - 6 * soundPlayer.game.blinkTimer, 0);
                }
              } else
              {
                GameGraphics.drawImageSection(1, GameGraphics.screenHeight + 15 + soundPlayer.game.blinkTimer * 20, soundPlayer.game.iconImages[5], 0, 0, GameGraphics.getImageWidth(soundPlayer.game.iconImages[5]), GameGraphics.getImageHeight(soundPlayer.game.iconImages[5]), 0, 0, 32 - 6 * soundPlayer.game.blinkTimer, 0);
                if(cardB != 24 && cardB != 26)
                  GameGraphics.drawImageSection(1, GameGraphics.screenHeight + 14 + soundPlayer.game.blinkTimer * 20, soundPlayer.game.iconImages[15], 0, 0, GameGraphics.getImageWidth(soundPlayer.game.iconImages[15]), GameGraphics.getImageHeight(soundPlayer.game.iconImages[15]), 0, 0, 32 - 6 * soundPlayer.game.blinkTimer, 0);
                if(soundPlayer.game.colCount2 != 0)
                  GameGraphics.drawImageSection(127, GameGraphics.screenHeight + 14 + soundPlayer.game.blinkTimer * 20, soundPlayer.game.iconImages[12], 0, 0, GameGraphics.getImageWidth(soundPlayer.game.iconImages[12]), GameGraphics.getImageHeight(soundPlayer.game.iconImages[12]), 0, 0, 32 - 6 * soundPlayer.game.blinkTimer, 0);
              }
              // Extras are drawn only once the box has settled, including the speaker's name tag
              // cut from row bonusTable[slot] of the names image at x cA.
              if(soundPlayer.game.blinkTimer == 0)
              {
                GameGraphics.drawImageAt(soundPlayer.game.iconImages[7], 4, GameGraphics.screenHeight + 95);
                GameGraphics.drawImageClip(cA, 188, soundPlayer.effectImage, 0, soundPlayer.game.bonusTable[slot], 52, 25);
                GameGraphics.drawImageAt(soundPlayer.game.iconImages[8], 155, GameGraphics.screenHeight + 90);
                GameGraphics.drawImageAt(soundPlayer.game.iconImages[6], 163, GameGraphics.screenHeight + 98);
              }
              soundPlayer.shadowImage = null;
              GameGraphics.setColor565(GameGraphics.lookupTable[soundPlayer.game.colorIndex]);
              // type the dialogue text two characters per frame
              if(soundPlayer.game.panelWidth == 0 && soundPlayer.game.blinkTimer == 0 && soundPlayer.game.gapX != 0)
              {
                // The first line starts typing only after the box has settled and the speaker has
                // reached rest.
                soundPlayer.game.charIndex += 2;
                if(soundPlayer.game.charIndex < soundPlayer.game.lines[0].length())
                {
                  String line = soundPlayer.game.lines[0].substring(0, soundPlayer.game.charIndex);
                  GameGraphics.drawText(line, 20, yA, 1);
                } else
                {
                  soundPlayer.game.panelWidth = 1;
                  soundPlayer.game.charIndex = 0;
                }
              }
              if(soundPlayer.game.panelWidth == 1)
              {
                // As in the page branch, an empty second line goes straight to the complete phase.
                if(soundPlayer.game.lines[1].length() <= 0)
                {
                  soundPlayer.game.panelWidth = 2;
                  soundPlayer.game.charIndex = 0;
                } else
                {
                  soundPlayer.game.charIndex += 2;
                  GameGraphics.drawText(soundPlayer.game.lines[0], 20, yA, 1);
                  if(1 < soundPlayer.game.lineCount)
                  {
                    // The phase moves to complete before the last substring is drawn, so that
                    // frame still shows the second line.
                    if(soundPlayer.game.charIndex >= soundPlayer.game.lines[1].length())
                    {
                      soundPlayer.game.panelWidth = 2;
                      soundPlayer.game.charIndex = 0;
                    }
                    String line = soundPlayer.game.lines[1].substring(0, soundPlayer.game.charIndex);
                    GameGraphics.drawText(line, 20, yA + 17, 1);
                  }
                }
              }
              if(soundPlayer.game.panelWidth == 2)
              {
                GameGraphics.drawText(soundPlayer.game.lines[0], 20, yA, 1);
                if(1 < soundPlayer.game.lineCount)
                  GameGraphics.drawText(soundPlayer.game.lines[1], 20, yA + 17, 1);
              }
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 2)
            {
              // Kind 2 entries draw a prompt over the tiled background; h chooses the save prompt
              // (0) or the practice prompt (1).
              if(soundPlayer.game.backgroundImage == null)
              {
                soundPlayer.game.backgroundImage = GameGraphics.loadImage("200.png");
                soundPlayer.game.phase = GameGraphics.getImageWidth(soundPlayer.game.backgroundImage);
                soundPlayer.game.bestScore = GameGraphics.getImageHeight(soundPlayer.game.backgroundImage);
              }
              soundPlayer.game.effects3.drawTiled(soundPlayer.game.backgroundImage, GameGraphics.getImageWidth(soundPlayer.game.backgroundImage), GameGraphics.getImageHeight(soundPlayer.game.backgroundImage));
              // The save prompt's text follows confirmDialog.right, with a different prompt box
              // for the question than for the two results.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0)
              {
                if(soundPlayer.game.confirmDialog.right == 0)
                {
                  soundPlayer.game.effects3.drawPrompt(12);
                  GameGraphics.drawText("要保存吗？", GameGraphics.screenWidth, GameGraphics.screenHeight - 5, 2);
                } else
                if(soundPlayer.game.confirmDialog.right == 1)
                {
                  soundPlayer.game.effects3.drawPrompt(0);
                  GameGraphics.drawText("已保存。", GameGraphics.screenWidth, GameGraphics.screenHeight - 5, 2);
                } else
                if(soundPlayer.game.confirmDialog.right == 2)
                {
                  soundPlayer.game.effects3.drawPrompt(0);
                  GameGraphics.drawText("已取消。", GameGraphics.screenWidth, GameGraphics.screenHeight - 5, 2);
                }
              }
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1)
              {
                soundPlayer.game.effects3.drawPrompt(12);
                GameGraphics.drawText("要练习基本操作方法吗？", GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
              }
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 3)
            {
              // Kind 3 advances at once to the next entry, resets typing, and wraps the new
              // entry's text in the same frame.
              soundPlayer.game.bonusA++;
              soundPlayer.game.panelWidth = 0;
              soundPlayer.game.wrapText(soundPlayer.game.bullets[soundPlayer.game.bonusA].w);
              soundPlayer.game.animFrame = 0;
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 0)
              {
                // Start positions are preset from the new speaker's step, for example step 4 gives
                // camX2 44 and gapY 192; the outgoing offsets are reset from the current
                // portraits' steps.
                soundPlayer.game.camX2 = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] << 2);
                soundPlayer.game.gapY = 180 + soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] * 3;
                soundPlayer.game.leftOffset = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2] << 2);
                soundPlayer.game.hudHeight = 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3;
                // If the new left speaker is already on screen, its sliding style is changed to
                // fixed so it does not slide in again; break leaves the switch without checking
                // the remaining rules.
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0 && soundPlayer.game.lastLeftId == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.lastLeftId != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 2;
                  break;
                }
                // A fixed left entry whose speaker is not the one on screen is turned back into a
                // sliding one.
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 2 && soundPlayer.game.lastLeftId != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 0;
                  break;
                }
                // The same two rules for the right side, using styles 1 and 3 and colCount2.
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1 && soundPlayer.game.colCount2 == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.colCount2 != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 3;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 3 && soundPlayer.game.colCount2 != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 1;
              }
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 4)
            {
              // Kind 4 first replaces the background animation according to h, then advances
              // exactly as kind 3 does.
              GameGraphics.unloadSpriteData(soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0)
                GameGraphics.loadSpriteData(343, soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1)
                GameGraphics.loadSpriteData(342, soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 2)
                GameGraphics.loadSpriteData(322, soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 3)
                GameGraphics.loadSpriteData(344, soundPlayer.game.animSeq41);
              soundPlayer.game.bonusA++;
              soundPlayer.game.panelWidth = 0;
              soundPlayer.game.wrapText(soundPlayer.game.bullets[soundPlayer.game.bonusA].w);
              soundPlayer.game.animFrame = 0;
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 0)
              {
                soundPlayer.game.camX2 = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] << 2);
                soundPlayer.game.gapY = 180 + soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] * 3;
                soundPlayer.game.leftOffset = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2] << 2);
                soundPlayer.game.hudHeight = 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3;
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0 && soundPlayer.game.lastLeftId == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.lastLeftId != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 2;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 2 && soundPlayer.game.lastLeftId != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 0;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1 && soundPlayer.game.colCount2 == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.colCount2 != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 3;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 3 && soundPlayer.game.colCount2 != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 1;
              }
            }
            }
            break;

          case 40: // '('
            {
            int animH = 0;
            // Tutorial overlay: pendingTicks counts frames, and mode chooses which board screen is drawn
            // underneath.
            soundPlayer.game.animState.pendingTicks++;
            if(soundPlayer.game.animState.mode == 28)
              soundPlayer.drawDialog();
            else
            if(soundPlayer.game.animState.mode == 29)
              soundPlayer.game.hud.render();
            else
            if(soundPlayer.game.animState.mode == 30)
              soundPlayer.game.hud.render2();
            else
            if(soundPlayer.game.animState.mode == 31)
              soundPlayer.game.hud.renderFrame();
            else
            if(soundPlayer.game.animState.mode == 32)
              soundPlayer.game.hud.drawBoard();
            else
            if(soundPlayer.game.animState.mode == 33)
              soundPlayer.game.hud.paint();
            // Kind 5 shows the dialog with a blinking indicator: frame cycles 0..13, and the image
            // shows while frame is below 10, so 10 of every 14 frames.
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 5)
            {
              soundPlayer.updateKeyFlags();
              if(++soundPlayer.game.animState.frame > 13)
                soundPlayer.game.animState.frame = 0;
              if(soundPlayer.game.animState.frame < 10)
                GameGraphics.drawImageAt(soundPlayer.game.images[86], GameGraphics.offsetX - 55, 260);
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 6)
            {
              // alpha steps 0, 20, up to 240, and 260 then wraps to 0, giving 13 values before
              // repeating.
              soundPlayer.game.animState.alpha += 20;
              if(soundPlayer.game.animState.alpha > 255)
                soundPlayer.game.animState.alpha = 0;
              soundPlayer.handleMapKey(6);
              soundPlayer.updateKeyFlags();
              if(++soundPlayer.game.animState.frame > 13)
                soundPlayer.game.animState.frame = 0;
              if(soundPlayer.game.animState.frame < 10)
                GameGraphics.drawImageAt(soundPlayer.game.images[86], GameGraphics.offsetX - 55, 260);
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 7)
            {
              soundPlayer.game.animState.alpha += 20;
              if(soundPlayer.game.animState.alpha > 255)
                soundPlayer.game.animState.alpha = 0;
              soundPlayer.handleMapKey(7);
              // The pointer cycles over 19 frames: frames 0-2 use animation variant 0 and the rest
              // use variant 2, with the number drawn 5 pixels lower.
              soundPlayer.game.animState.frame++;
              if(soundPlayer.game.animState.frame > 18)
                soundPlayer.game.animState.frame = 0;
              if(soundPlayer.game.animState.frame < 3)
                GameGraphics.drawEffect(soundPlayer.game.animSeq41, soundPlayer.game.cursor.x + 12, soundPlayer.game.cursor.y + 60, 0, 0, 0);
              else
              {
                GameGraphics.drawEffect(soundPlayer.game.animSeq41, soundPlayer.game.cursor.x + 12, soundPlayer.game.cursor.y + 60, 0, 0, 2);
                animH = 5;
              }
              // Draws entry y as a percentage next to the pointer, and keyIndex keeps it for
              // other code.
              soundPlayer.game.effects3.drawPercentNumber(soundPlayer.game.cursor.x + 3 + 12, soundPlayer.game.cursor.y - 18 + animH + 60, soundPlayer.game.bullets[soundPlayer.game.bonusA].y);
              soundPlayer.updateKeyFlags();
              soundPlayer.game.animState.keyIndex = soundPlayer.game.bullets[soundPlayer.game.bonusA].y;
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 8)
            {
              soundPlayer.game.animState.alpha += 20;
              if(soundPlayer.game.animState.alpha > 255)
                soundPlayer.game.animState.alpha = 0;
              // Kind 8 shows the cursor only when y is 0; the dialog is always drawn.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 0)
                soundPlayer.handleMapKey(8);
              soundPlayer.updateKeyFlags();
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 11)
            {
              // wait the entry's number of seconds, then advance the script
              long currentTime = GameGraphics.getTimeMillis();
              // Kind 11 waits h seconds from waitStart, for example h 3 advances once more than
              // 3000 ms have passed; advancing also clears holdSteps and tickCounter.
              if(currentTime - soundPlayer.game.animState.waitStart > soundPlayer.game.bullets[soundPlayer.game.bonusA].h * 1000)
              {
                soundPlayer.game.wrapText(soundPlayer.game.bullets[++soundPlayer.game.bonusA].w);
                soundPlayer.game.animState.holdSteps = 0;
                soundPlayer.game.animState.tickCounter = 0;
                soundPlayer.handleSceneKey();
              }
              soundPlayer.updateKeyFlags();
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 10)
            {
              // Kind 10 performs one action chosen by y and then moves on: 0 and 3 mark the grid
              // cell [index][h] on the matching stage, 1 places a unit, 2 sets cursor mode 4 and
              // finishes the cycle.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 0)
              {
                if(soundPlayer.game.animState.mode == 28)
                  soundPlayer.game.board[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
                if(soundPlayer.game.animState.mode == 29)
                  soundPlayer.game.cellsB[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
              }
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 1)
                soundPlayer.game.effects3.placeUnit(30);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 2)
              {
                soundPlayer.game.cursor.mode = 4;
                soundPlayer.game.effects3.finishCycle();
              }
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 3)
              {
                if(soundPlayer.game.animState.mode == 30)
                  soundPlayer.game.bestTiles[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
                if(soundPlayer.game.animState.mode == 31)
                  soundPlayer.game.cellsC[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
              }
              // If the next entry is a wait, its start time is taken now, so the wait counts from
              // the end of this action.
              soundPlayer.game.wrapText(soundPlayer.game.bullets[++soundPlayer.game.bonusA].w);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 11)
                soundPlayer.game.animState.waitStart = GameGraphics.getTimeMillis();
              soundPlayer.handleSceneKey();
            }
            // The quit prompt is drawn last, so it appears over the board and dialog.
            if(soundPlayer.game.running)
            {
              soundPlayer.game.effects3.drawPrompt(12);
              GameGraphics.drawText("要结束练习模式吗？", GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
            }
            }
            break;

          // The remaining states delegate drawing to the object that owns that screen.
          case 34:
          case 35:
            soundPlayer.updateFrame();
            break;

          case 37:
            effects3.tickCycle();
            break;

          case 38:
            drawTransition(38);
            break;

          case 28:
            soundPlayer.drawDialog();
            break;

          case 36:
            options2.drawMainMenu();
            break;

          case 11:
            options2.drawIntroMenu();
            break;

          case 1:
            recordStore.paint(GameGraphics.graphics);
            break;

          case 3:
            {
            // Bobbing offsets: one cycle of 20 ticks uses each value for two ticks, rising to 11
            // pixels and back.
            int wave[] =
            {
              1, 2, 4, 7, 11, 11, 7, 4, 2, 1
            };
            options2.game.animA++;
            GameGraphics.drawImageAt(options2.game.imagesC[0], 0, 0);
            // From tick 21 to 34 the picture descends 13 pixels per tick with an alpha argument of
            // twice the tick count past 20; from tick 35 it bobs at y 170 plus the wave, for
            // example tick 35 gives wave[7] = 4 and y 174.
            if(options2.game.animA > 34)
              GameGraphics.drawImageAt(options2.game.imagesC[3], 31, 170 + wave[((options2.game.animA - 20) % 20) / 2]);
            else
            if(options2.game.animA > 20 && options2.game.animA <= 34)
              GameGraphics.drawImageAlpha(options2.game.imagesC[3], 31, 13 * (options2.game.animA - 20), options2.game.animA - 20 << 1);
            // After tick 50, the prompt image shows on the last 9 ticks of each 20-tick cycle.
            if(options2.game.animA > 50 && ((options2.game.animA - 20) % 20) > 10)
              GameGraphics.drawImageAt(options2.game.imagesC[4], 72, 280);
            }
            break;

          case 12:
            options2.drawPetDialog();
            break;

          case 17:
            options2.drawAboutMenu();
            break;

          case 8:
            options2.drawCharacterShop();
            break;

          case 5:
            options2.drawChapterSelect();
            break;

          case 16:
            options2.drawControlsHelp();
            break;

          case 6:
            options2.drawItemShop();
            break;

          case 9:
            options2.drawOptionsMenu();
            break;

          case 7:
            options2.buildSkillList();
            break;

          case 15:
            options2.drawGameIntro();
            break;

          case 29:
            hud.render();
            break;

          case 30:
            hud.render2();
            break;

          case 33:
            hud.paint();
            break;

          case 32:
            hud.drawBoard();
            break;

          case 31:
            hud.renderFrame();
            break;

          case 4:
            options2.drawTitleMenu();
            break;

          case 66:
            {
            // Black screen with the exit image centred, and button images anchored to the
            // bottom-left and bottom-right corners.
            Graphics g = GameGraphics.graphics;
            g.setColor(0);
            g.fillRect(0, 0, recordStore.screenWidth, recordStore.screenHeight);
            g.setColor(0xffffff);
            g.drawImage(recordStore.exitImage, recordStore.screenWidth / 2, recordStore.screenHeight / 2, 3);
            g.drawImage(recordStore.buttonImages[1], 0, recordStore.screenHeight, 0x24);
            g.drawImage(recordStore.buttonImages[0], recordStore.screenWidth, recordStore.screenHeight, 0x28);
            }
            break;

          case 65:
            {
            Graphics g = GameGraphics.graphics;
            g.setColor(0);
            g.fillRect(0, 0, recordStore.screenWidth, recordStore.screenHeight);
            // step 0 shows a confirm-exit caption with buttons 0 and 1; value 1 shows the
            // exit image with buttons 3 and 2; any other value leaves only the black fill.
            switch(recordStore.step)
            {
            case 0:
              g.setColor(0xffffff);
              g.drawString("确认退出", recordStore.screenWidth / 2, recordStore.screenHeight / 2 - 10, 1 | 16);
              g.drawImage(recordStore.buttonImages[0], 0, recordStore.screenHeight, 0x24);
              g.drawImage(recordStore.buttonImages[1], recordStore.screenWidth, recordStore.screenHeight, 0x28);
              break;

            case 1: // '\001'
              System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
              g.drawImage(recordStore.exitImage, recordStore.screenWidth / 2, recordStore.screenHeight / 2, 3);
              g.drawImage(recordStore.buttonImages[3], 0, recordStore.screenHeight, 0x24);
              g.drawImage(recordStore.buttonImages[2], recordStore.screenWidth, recordStore.screenHeight, 0x28);
              break;
            }
            }
            break;
          }
          // Updated only after a frame draws without an exception.
          startTime = GameGraphics.getTimeMillis();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
      // Repaint is requested every pass, even when drawing failed or was skipped.
      repaint(0, 0, GameGraphics.offsetX, GameGraphics.offsetY);
      try
      {
        // A fixed pause rather than one adjusted for drawing time, so a slow frame lengthens the
        // frame period.
        Thread.sleep(cookieData.color + 50);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    } while(true);
  }

/*
 * Keeps the game's persistent state in two fixed-layout records. saveGame copies the live values
 * from cursor and clock into history, then packs history into a 1555-byte record. loadGame does
 * the reverse: it unpacks the record into history and copies it out to cursor and clock. When no
 * record exists yet, loadGame builds a fresh state and saves it. saveCookies packs cookieData into
 * a separate 12-byte record.
 */
// Drawing hook, and saving and loading of the game state and cookie settings in record storage.
   /**
    * Stores g in a static so GameGraphics helpers can draw with it during this frame; nothing is
    * drawn in this method.
    */
   public final void paint(Graphics g) {
      GameGraphics.graphics = g;
      g.setFont(GameGraphics.font);
   }

   final void saveCookies() {
      // The offsets imply three 2-byte shorts at 0, 2 and 4, a 4-byte int at 6, and a short at 10,
      // filling exactly 12 bytes.
      byte[] data = new byte[12];
      Vertex cookie = this.cookieData;
      GameGraphics.writeShort(data, 0, cookie.x);
      GameGraphics.writeShort(data, 2, cookie.y);
      GameGraphics.writeShort(data, 4, cookie.z);
      GameGraphics.writeInt(data, 6, cookie.color);
      GameGraphics.writeShort(data, 10, cookie.flags);
      MenuScene.saveRecord("cookie.cfg", data);
   }

   /**
    * mode 0 also restores heldIndex into cursor; any other mode keeps cursor's current heldIndex.
    */
   final void loadGame(int mode) {
      if (!MenuScene.recordExists("gamesave.cfg")) {
         // No save yet: start from a fresh state and write it out
         MeshBuffers undo = this.history;
         undo.dirty = false;
         // Writes 54 into the first two bytes of the 54-byte bytes block.
         GameGraphics.writeShort(undo.bytes, 0, (short) 54);
         undo.count = 0;
         undo.width = 0;
         undo.height = 0;
         undo.depth = 0;
         undo.total = 0;

         int i;
         for(i = 0; i < 54; ++i) {
            undo.xs[i] = 0;
            undo.ys[i] = 0;
            // Sets zs to 1 for indices 5 through 33, which is 29 entries; index 0 is set to 1
            // later, after resetLevel.
            if (i > 4 && i < 34) {
               undo.zs[i] = 1;
            } else {
               undo.zs[i] = 0;
            }
         }

         for(i = 0; i < 20; ++i) {
            undo.starts[i] = 0;
            undo.ends[i] = 0;
         }

         for(i = 0; i < 36; ++i) {
            undo.codes[i] = 0;
            undo.lengths[i] = 0;
         }

         for(i = 0; i < 6; ++i) {
            undo.offsets[i] = 0;
         }

         for(i = 0; i < 45; ++i) {
            undo.weights[i] = 0;
            undo.biases[i] = 0;
         }

         // effects3 must already be set, because this path calls it before saving.
         this.effects3.resetLevel(22);
         this.history.zs[0] = 1;

         for(i = 0; i < 45; ++i) {
            this.clock.indices[i] = 0;
         }

         // saveGame overwrites count, width, height, depth, total, starts, ends, codes, lengths,
         // offsets, weights and biases from cursor and clock. Only dirty, bytes, xs, ys and zs
         // keep the fresh values written above.
         this.history.dirty = true;
         this.saveGame();
      } else {
         // The offsets read below must match saveGame exactly and reach byte 1554, so they assume
         // a full-size record.
         byte[] raw = MenuScene.loadRecord("gamesave.cfg");
         MeshBuffers undo = this.history;
         // Only a stored byte of 1 reads as true; any other value reads as false.
         undo.dirty = raw[0] == 1;
         System.arraycopy(raw, 1, undo.bytes, 0, 54);
         undo.count = GameGraphics.readInt(raw, 55);
         undo.width = GameGraphics.readInt(raw, 59);
         undo.height = GameGraphics.readInt(raw, 63);
         undo.depth = GameGraphics.readInt(raw, 67);
         undo.total = GameGraphics.readInt(raw, 71);

         for(int i = 0; i < 54; ++i) {
            // Each array is a run of 4-byte ints with entry i at base + 4i; ys starts at 291 = 75
            // + 54*4, and zs at 507.
            undo.xs[i] = GameGraphics.readInt(raw, 75 + (i << 2));
            undo.ys[i] = GameGraphics.readInt(raw, 291 + (i << 2));
            undo.zs[i] = GameGraphics.readInt(raw, 507 + (i << 2));
         }

         for(int i = 0; i < 20; ++i) {
            undo.starts[i] = GameGraphics.readInt(raw, 723 + (i << 2));
            undo.ends[i] = GameGraphics.readInt(raw, 803 + (i << 2));
         }

         for(int i = 0; i < 36; ++i) {
            undo.codes[i] = GameGraphics.readInt(raw, 883 + (i << 2));
            undo.lengths[i] = GameGraphics.readInt(raw, 1027 + (i << 2));
         }

         for(int i = 0; i < 6; ++i) {
            undo.offsets[i] = GameGraphics.readInt(raw, 1171 + (i << 2));
         }

         for(int i = 0; i < 45; ++i) {
            undo.weights[i] = GameGraphics.readInt(raw, 1195 + (i << 2));
            undo.biases[i] = GameGraphics.readInt(raw, 1375 + (i << 2));
         }

         // Copies history out to the live cursor; bytes, xs, ys, zs and dirty stay only in
         // history.
         this.cursor.coins = this.history.count;
         this.cursor.points = this.history.width;
         this.cursor.heldType = this.history.height;
         if (mode == 0) {
            this.cursor.heldIndex = this.history.depth;
         }

         this.cursor.total = this.history.total;

         for(int i = 0; i < 20; ++i) {
            this.cursor.petTypes[i] = this.history.starts[i];
            this.cursor.petUses[i] = this.history.ends[i];
         }

         for(int i = 0; i < 36; ++i) {
            this.cursor.inventory[i] = this.history.codes[i];
            this.cursor.slotFlags[i] = this.history.lengths[i];
         }

         for(int i = 0; i < 6; ++i) {
            this.cursor.equipped[i] = this.history.offsets[i];
         }

         // weights feed clock.reds and biases feed clock.indices, mirroring how saveGame fills
         // them.
         for(int i = 0; i < 45; ++i) {
            this.clock.reds[i] = this.history.weights[i];
            this.clock.indices[i] = this.history.biases[i];
         }
      }
   }

   final void saveGame() {
      byte[] data = new byte[1555];
      // Pulls the live values into history first, so the record written below reflects current
      // play rather than the last load.
      this.history.count = this.cursor.coins;
      this.history.width = this.cursor.points;
      this.history.height = this.cursor.heldType;
      this.history.depth = this.cursor.heldIndex;
      this.history.total = this.cursor.total;

      for(int i = 0; i < 20; ++i) {
         this.history.starts[i] = this.cursor.petTypes[i];
         this.history.ends[i] = this.cursor.petUses[i];
      }

      for(int i = 0; i < 36; ++i) {
         this.history.codes[i] = this.cursor.inventory[i];
         this.history.lengths[i] = this.cursor.slotFlags[i];
      }

      for(int i = 0; i < 6; ++i) {
         this.history.offsets[i] = this.cursor.equipped[i];
      }

      for(int i = 0; i < 45; ++i) {
         this.history.weights[i] = this.clock.reds[i];
         this.history.biases[i] = this.clock.indices[i];
      }

      MeshBuffers save = this.history;
      int i = 0;
      // The flag byte sits at 0 and the raw bytes at 1 to 54, followed by five ints at 55 to 74.
      // The int arrays then run back to back, ending with biases at 1375 + 45*4 = 1555, the buffer
      // size.
      data[0] = (byte)(save.dirty ? 1 : 0);
      System.arraycopy(save.bytes, 0, data, 1, 54);
      GameGraphics.writeInt(data, 55, save.count);
      GameGraphics.writeInt(data, 59, save.width);
      GameGraphics.writeInt(data, 63, save.height);
      GameGraphics.writeInt(data, 67, save.depth);
      GameGraphics.writeInt(data, 71, save.total);

      for(i = 0; i < 54; ++i) {
         GameGraphics.writeInt(data, 75 + (i << 2), save.xs[i]);
         GameGraphics.writeInt(data, 291 + (i << 2), save.ys[i]);
         GameGraphics.writeInt(data, 507 + (i << 2), save.zs[i]);
      }

      for(i = 0; i < 20; ++i) {
         GameGraphics.writeInt(data, 723 + (i << 2), save.starts[i]);
         GameGraphics.writeInt(data, 803 + (i << 2), save.ends[i]);
      }

      for(i = 0; i < 36; ++i) {
         GameGraphics.writeInt(data, 883 + (i << 2), save.codes[i]);
         GameGraphics.writeInt(data, 1027 + (i << 2), save.lengths[i]);
      }

      for(i = 0; i < 6; ++i) {
         GameGraphics.writeInt(data, 1171 + (i << 2), save.offsets[i]);
      }

      for(i = 0; i < 45; ++i) {
         GameGraphics.writeInt(data, 1195 + (i << 2), save.weights[i]);
         GameGraphics.writeInt(data, 1375 + (i << 2), save.biases[i]);
      }

      MenuScene.saveRecord("gamesave.cfg", data);
   }

/*
 * Holds the whole live state of a game drawn on a MIDP Canvas and rebuilds that state from a saved
 * pause record. The fields fall into a few groups: five parallel 4x4 grids of Actor, two 20-slot
 * Particle2 arrays, a Point with its own nested slot arrays, flags and counters, and helper objects
 * such as Progress, Flags and GameEngine. loadSavedGame reads one byte array front to back with
 * a single running offset. Every value goes first into the matching member of profile and then
 * into the live field, so the two stay equal, except for time values, which the live side rebases
 * on startTime.
 */
/**
 * Final Canvas subclass that also implements Runnable, so one instance can be both the display
 * surface and the body of a thread. All state is package-private instance fields, and
 * loadSavedGame writes straight into them rather than building new objects.
 */

    // Restores the paused game from its record; saved times are kept relative to startTime.
    final void loadSavedGame() {
        // Single running read position through the record. Each read advances it by the width of
        // the value just read: 4 for an int, 8 for a long and 1 for a boolean byte. Every field's
        // position therefore depends on all the reads before it, and inserting or removing one
        // read shifts everything after it.
        int offset = 0;
        byte[] data;
        // When loadRecord yields null, the empty branch runs and the method returns with every
        // field, profile member and timestamp left unchanged. Nothing is reset, so the current
        // game state simply stays as it is.
        if ((data = MenuScene.loadRecord("pausegamesave.cfg")) == null) {
        } else {
            // The record opens with two canvas ints, cellSize at byte 0 and marginX at byte 4,
            // followed by the cursor block starting at byte 8. Each int is read with
            // GameGraphics.readInt at the current offset, and the offset then moves past its 4
            // bytes.
            profile.frame = GameGraphics.readInt(data, offset);
            offset += 4;
            cellSize = profile.frame;
            profile.level = GameGraphics.readInt(data, offset);
            offset += 4;
            marginX = profile.level;
            // Cursor block: 33 ints from x through bonusY in a fixed order, then two boolean
            // bytes. With the 8 leading bytes this reaches byte 142, where the slots begin.
            profile.renderer.x = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.x = profile.renderer.x;
            profile.renderer.y = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.y = profile.renderer.y;
            profile.renderer.stamina = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.stamina = profile.renderer.stamina;
            profile.renderer.busy = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.busy = profile.renderer.busy;
            profile.renderer.cellCol = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.cellCol = profile.renderer.cellCol;
            profile.renderer.cellRow = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.cellRow = profile.renderer.cellRow;
            profile.renderer.lockState = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lockState = profile.renderer.lockState;
            profile.renderer.gridX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.gridX = profile.renderer.gridX;
            profile.renderer.gridY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.gridY = profile.renderer.gridY;
            profile.renderer.facingX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.facingX = profile.renderer.facingX;
            profile.renderer.facingY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.facingY = profile.renderer.facingY;
            profile.renderer.pixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.pixelX = profile.renderer.pixelX;
            profile.renderer.floor = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.floor = profile.renderer.floor;
            // difficulty is computed from the restored floor, not read from the record: 2 plus
            // floor, minus 1 once the sum passes 5. So floor 2 gives 4, floor 3 gives 5, floor 4
            // gives 6 minus 1, which is also 5, and floor 5 gives 6. Two adjacent floors therefore
            // share difficulty 5. This must run after cursor.floor is assigned, which is why it
            // sits between the floor read and the targetPixelX read.
            difficulty = 2 + cursor.floor;
            if (difficulty > 5)
                difficulty -= 1;
            // The remaining 20 cursor ints continue straight on from floor. The difficulty
            // computation above does not read the record, so it does not change the offset.
            profile.renderer.targetPixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.targetPixelX = profile.renderer.targetPixelX;
            profile.renderer.targetPixelY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.targetPixelY = profile.renderer.targetPixelY;
            profile.renderer.startPixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.startPixelX = profile.renderer.startPixelX;
            profile.renderer.startPixelY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.startPixelY = profile.renderer.startPixelY;
            profile.renderer.moveStep = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.moveStep = profile.renderer.moveStep;
            // Cursor timers such as attackAnimTimer, hitFlashTimer and regenClock are stored as
            // plain ints and copied unchanged; only long values are rebased on startTime.
            profile.renderer.attackAnimTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.attackAnimTimer = profile.renderer.attackAnimTimer;
            profile.renderer.hitFlashTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.hitFlashTimer = profile.renderer.hitFlashTimer;
            profile.renderer.attackPhase = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.attackPhase = profile.renderer.attackPhase;
            profile.renderer.attackPause = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.attackPause = profile.renderer.attackPause;
            profile.renderer.regenClock = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.regenClock = profile.renderer.regenClock;
            profile.renderer.healFlashTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.healFlashTimer = profile.renderer.healFlashTimer;
            profile.renderer.levelUpTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.levelUpTimer = profile.renderer.levelUpTimer;
            profile.renderer.dashFrame = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.dashFrame = profile.renderer.dashFrame;
            profile.renderer.goalX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.goalX = profile.renderer.goalX;
            profile.renderer.goalY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.goalY = profile.renderer.goalY;
            profile.renderer.localScore = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.localScore = profile.renderer.localScore;
            profile.renderer.stealTarget = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.stealTarget = profile.renderer.stealTarget;
            profile.renderer.bonusType = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bonusType = profile.renderer.bonusType;
            profile.renderer.bonusX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bonusX = profile.renderer.bonusX;
            profile.renderer.bonusY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bonusY = profile.renderer.bonusY;
            // A boolean takes one byte and is true only when that byte equals 1, so 0, 2 or any
            // other value restores as false. These bytes are indexed directly, so a record shorter
            // than the offset throws ArrayIndexOutOfBoundsException at this point.
            profile.renderer.minigamePlayed = (data[offset++] == 1);
            cursor.minigamePlayed = profile.renderer.minigamePlayed;
            profile.renderer.sneaking = (data[offset++] == 1);
            cursor.sneaking = profile.renderer.sneaking;
            // Five fixed-size slots of 24 bytes each: two longs (startTime, endTime) followed by
            // two ints (mode, level). They cover bytes 142 to 261, so slotItems starts at byte
            // 262. The cursor's slots array and profile's must each have at least five non-null
            // entries.
            for (int index = 0; index < 5; ++index) {
                profile.renderer.slots[index].startTime = GameGraphics.readLong(data, offset);
                offset += 8;
                // The stored long is treated as a distance back from startTime: with startTime
                // 100000 and a stored 2500, the live startTime becomes 97500 while profile keeps
                // 2500. A stored 0 restores as startTime itself.
                cursor.slots[index].startTime = (startTime - profile.renderer.slots[index].startTime);
                profile.renderer.slots[index].endTime = GameGraphics.readLong(data, offset);
                offset += 8;
                // endTime is rebased the same way as startTime, so the gap between the two
                // survives a restore: stored 2500 and 1000 become 97500 and 99000 with startTime
                // 100000, still 1500 apart.
                cursor.slots[index].endTime = (startTime - profile.renderer.slots[index].endTime);
                profile.renderer.slots[index].mode = GameGraphics.readInt(data, offset);
                offset += 4;
                cursor.slots[index].mode = profile.renderer.slots[index].mode;
                profile.renderer.slots[index].level = GameGraphics.readInt(data, offset);
                offset += 4;
                cursor.slots[index].level = profile.renderer.slots[index].level;
            }
            // Ten plain ints copied with no rebasing, 40 bytes ending at byte 301.
            for (int index = 0; index < 10; ++index) {
                profile.renderer.slotItems[index] = GameGraphics.readInt(data, offset);
                offset += 4;
                cursor.slotItems[index] = profile.renderer.slotItems[index];
            }
            // A run of 54 more cursor ints begins here, from mouseX through teamDmgMult. It
            // occupies bytes 302 to 517, so the grid section starts at byte 518.
            profile.renderer.mouseX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mouseX = profile.renderer.mouseX;
            profile.renderer.mouseY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mouseY = profile.renderer.mouseY;
            profile.renderer.backupX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupX = profile.renderer.backupX;
            profile.renderer.backupY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupY = profile.renderer.backupY;
            profile.renderer.backupGridX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupGridX = profile.renderer.backupGridX;
            profile.renderer.backupGridY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupGridY = profile.renderer.backupGridY;
            profile.renderer.lastGX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastGX = profile.renderer.lastGX;
            profile.renderer.lastFX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastFX = profile.renderer.lastFX;
            profile.renderer.lastFY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastFY = profile.renderer.lastFY;
            // lastDrawTime is read as a 4-byte int and copied unchanged, unlike the long
            // timestamps in the slots.
            profile.renderer.lastDrawTime = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastDrawTime = profile.renderer.lastDrawTime;
            profile.renderer.renderCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.renderCounter = profile.renderer.renderCounter;
            profile.renderer.totalBases = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.totalBases = profile.renderer.totalBases;
            profile.renderer.synergyLevel = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.synergyLevel = profile.renderer.synergyLevel;
            profile.renderer.synergyClock = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.synergyClock = profile.renderer.synergyClock;
            profile.renderer.coordDistance = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.coordDistance = profile.renderer.coordDistance;
            profile.renderer.marchAngle = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.marchAngle = profile.renderer.marchAngle;
            profile.renderer.spreadCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.spreadCounter = profile.renderer.spreadCounter;
            profile.renderer.magnetCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.magnetCounter = profile.renderer.magnetCounter;
            profile.renderer.multishot = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.multishot = profile.renderer.multishot;
            profile.renderer.killStreak = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.killStreak = profile.renderer.killStreak;
            profile.renderer.reinforceTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.reinforceTimer = profile.renderer.reinforceTimer;
            profile.renderer.prestigeLevel = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.prestigeLevel = profile.renderer.prestigeLevel;
            profile.renderer.prestigeXP = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.prestigeXP = profile.renderer.prestigeXP;
            profile.renderer.mapGridCol = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mapGridCol = profile.renderer.mapGridCol;
            profile.renderer.mapGridRow = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mapGridRow = profile.renderer.mapGridRow;
            profile.renderer.mapProgress = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mapProgress = profile.renderer.mapProgress;
            profile.renderer.bossWarningTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bossWarningTimer = profile.renderer.bossWarningTimer;
            profile.renderer.lastEscortMilestone = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastEscortMilestone = profile.renderer.lastEscortMilestone;
            profile.renderer.escortCount = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.escortCount = profile.renderer.escortCount;
            profile.renderer.escortSpeedBonus = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.escortSpeedBonus = profile.renderer.escortSpeedBonus;
            // Talent values, from talentPoints through talentBunkerDmg, are copied one-to-one. No
            // sum or check ties talentPoints to spentTalentPoints during the restore.
            profile.renderer.talentPoints = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentPoints = profile.renderer.talentPoints;
            profile.renderer.talentStartDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartDmg = profile.renderer.talentStartDmg;
            profile.renderer.talentStartSpd = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartSpd = profile.renderer.talentStartSpd;
            profile.renderer.talentStartRng = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartRng = profile.renderer.talentStartRng;
            profile.renderer.talentCritChance = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentCritChance = profile.renderer.talentCritChance;
            profile.renderer.talentIncCrit = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentIncCrit = profile.renderer.talentIncCrit;
            profile.renderer.talentAreaDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentAreaDmg = profile.renderer.talentAreaDmg;
            profile.renderer.talentLifesteal = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentLifesteal = profile.renderer.talentLifesteal;
            profile.renderer.talentDashDist = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentDashDist = profile.renderer.talentDashDist;
            profile.renderer.talentDashCd = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentDashCd = profile.renderer.talentDashCd;
            profile.renderer.talentVit = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentVit = profile.renderer.talentVit;
            profile.renderer.talentDodge = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentDodge = profile.renderer.talentDodge;
            profile.renderer.talentExtraLife = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentExtraLife = profile.renderer.talentExtraLife;
            profile.renderer.talentExecute = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentExecute = profile.renderer.talentExecute;
            profile.renderer.talentHpProfCap = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentHpProfCap = profile.renderer.talentHpProfCap;
            profile.renderer.talentHpExp = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentHpExp = profile.renderer.talentHpExp;
            profile.renderer.spentTalentPoints = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.spentTalentPoints = profile.renderer.spentTalentPoints;
            profile.renderer.talentStartingWave = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartingWave = profile.renderer.talentStartingWave;
            profile.renderer.talentBossMult = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBossMult = profile.renderer.talentBossMult;
            profile.renderer.talentBossKillXP = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBossKillXP = profile.renderer.talentBossKillXP;
            profile.renderer.talentBunkerHP = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBunkerHP = profile.renderer.talentBunkerHP;
            profile.renderer.talentBunkerRegen = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBunkerRegen = profile.renderer.talentBunkerRegen;
            profile.renderer.talentBunkerDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBunkerDmg = profile.renderer.talentBunkerDmg;
            // Last cursor value. The next byte belongs to cell [0][0] of the grids.
            profile.renderer.teamDmgMult = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.teamDmgMult = profile.renderer.teamDmgMult;
            // Walks the 16 cells row by row, ty outer and tx inner. At each cell it reads five
            // Actor records in the order board, cellsB, cellsC, bestTiles, cells. Each Actor
            // record is 445 bytes, so one cell takes 2225 bytes and the whole grid section 35600
            // bytes, ending just before byte 36118.
            for (int ty = 0; ty < 4; ++ty) {
                for (int tx = 0; tx < 4; ++tx) {
                    // Actor record layout: 17 ints (hp through team, 68 bytes), one alive byte,
                    // two longs (spawnTime, lastHitTime), then 6 attacks, 3 moves and 6 effects
                    // slots of 24 bytes each. That is 68 + 1 + 16 + 360 = 445 bytes.
                    profile.tileGrid[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].hp = profile.tileGrid[ty][tx].hp;
                    profile.tileGrid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].maxHp = profile.tileGrid[ty][tx].maxHp;
                    profile.tileGrid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].x = profile.tileGrid[ty][tx].x;
                    profile.tileGrid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].y = profile.tileGrid[ty][tx].y;
                    profile.tileGrid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].vx = profile.tileGrid[ty][tx].vx;
                    profile.tileGrid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].vy = profile.tileGrid[ty][tx].vy;
                    profile.tileGrid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].width = profile.tileGrid[ty][tx].width;
                    profile.tileGrid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].height = profile.tileGrid[ty][tx].height;
                    profile.tileGrid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].state = profile.tileGrid[ty][tx].state;
                    profile.tileGrid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].animFrame = profile.tileGrid[ty][tx].animFrame;
                    profile.tileGrid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].animTimer = profile.tileGrid[ty][tx].animTimer;
                    profile.tileGrid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].facing = profile.tileGrid[ty][tx].facing;
                    profile.tileGrid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].weapon = profile.tileGrid[ty][tx].weapon;
                    profile.tileGrid[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].ammo = profile.tileGrid[ty][tx].ammo;
                    profile.tileGrid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].cooldown = profile.tileGrid[ty][tx].cooldown;
                    profile.tileGrid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].target = profile.tileGrid[ty][tx].target;
                    profile.tileGrid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].team = profile.tileGrid[ty][tx].team;
                    // alive takes a single byte here, matching the rule that only 1 means true.
                    // Particle2 records later store their alive as a 4-byte int, so the two layouts are
                    // not interchangeable.
                    profile.tileGrid[ty][tx].alive = (data[offset++] == 1);
                    board[ty][tx].alive = profile.tileGrid[ty][tx].alive;
                    // Both Actor timestamps are 8-byte longs rebased on startTime. A stored
                    // spawnTime of 0 therefore puts the live spawnTime exactly at startTime.
                    profile.tileGrid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    board[ty][tx].spawnTime = (startTime - profile.tileGrid[ty][tx].spawnTime);
                    profile.tileGrid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    board[ty][tx].lastHitTime = (startTime - profile.tileGrid[ty][tx].lastHitTime);
                    // Six attack slots per actor in the same 24-byte layout as the cursor's slots:
                    // two rebased longs, then mode and level copied as ints. The actor's attacks
                    // array must have at least six entries.
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.tileGrid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].attacks[slot].startTime = (startTime - profile.tileGrid[ty][tx].attacks[slot].startTime);
                        profile.tileGrid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].attacks[slot].endTime = (startTime - profile.tileGrid[ty][tx].attacks[slot].endTime);
                        profile.tileGrid[ty][tx].attacks[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].attacks[slot].mode = profile.tileGrid[ty][tx].attacks[slot].mode;
                        profile.tileGrid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].attacks[slot].level = profile.tileGrid[ty][tx].attacks[slot].level;
                    }
                    // Three move slots, 72 bytes, same slot layout and rebasing.
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.tileGrid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].moves[slot].startTime = (startTime - profile.tileGrid[ty][tx].moves[slot].startTime);
                        profile.tileGrid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].moves[slot].endTime = (startTime - profile.tileGrid[ty][tx].moves[slot].endTime);
                        profile.tileGrid[ty][tx].moves[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].moves[slot].mode = profile.tileGrid[ty][tx].moves[slot].mode;
                        profile.tileGrid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].moves[slot].level = profile.tileGrid[ty][tx].moves[slot].level;
                    }
                    // Six effect slots, 144 bytes, closing this actor's 445-byte record.
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.tileGrid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].effects[slot].startTime = (startTime - profile.tileGrid[ty][tx].effects[slot].startTime);
                        profile.tileGrid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].effects[slot].endTime = (startTime - profile.tileGrid[ty][tx].effects[slot].endTime);
                        profile.tileGrid[ty][tx].effects[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].effects[slot].mode = profile.tileGrid[ty][tx].effects[slot].mode;
                        profile.tileGrid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].effects[slot].level = profile.tileGrid[ty][tx].effects[slot].level;
                    }
                    // cellsB for the same [ty][tx] follows at once, field for field in the same
                    // order as board. Any change to the Actor layout must be made identically in
                    // all five blocks, or every later byte is misread.
                    profile.spriteGrid[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].hp = profile.spriteGrid[ty][tx].hp;
                    profile.spriteGrid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].maxHp = profile.spriteGrid[ty][tx].maxHp;
                    profile.spriteGrid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].x = profile.spriteGrid[ty][tx].x;
                    profile.spriteGrid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].y = profile.spriteGrid[ty][tx].y;
                    profile.spriteGrid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].vx = profile.spriteGrid[ty][tx].vx;
                    profile.spriteGrid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].vy = profile.spriteGrid[ty][tx].vy;
                    profile.spriteGrid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].width = profile.spriteGrid[ty][tx].width;
                    profile.spriteGrid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].height = profile.spriteGrid[ty][tx].height;
                    profile.spriteGrid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].state = profile.spriteGrid[ty][tx].state;
                    profile.spriteGrid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].animFrame = profile.spriteGrid[ty][tx].animFrame;
                    profile.spriteGrid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].animTimer = profile.spriteGrid[ty][tx].animTimer;
                    profile.spriteGrid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].facing = profile.spriteGrid[ty][tx].facing;
                    profile.spriteGrid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].weapon = profile.spriteGrid[ty][tx].weapon;
                    profile.spriteGrid[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].ammo = profile.spriteGrid[ty][tx].ammo;
                    profile.spriteGrid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].cooldown = profile.spriteGrid[ty][tx].cooldown;
                    profile.spriteGrid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].target = profile.spriteGrid[ty][tx].target;
                    profile.spriteGrid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].team = profile.spriteGrid[ty][tx].team;
                    profile.spriteGrid[ty][tx].alive = (data[offset++] == 1);
                    cellsB[ty][tx].alive = profile.spriteGrid[ty][tx].alive;
                    profile.spriteGrid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsB[ty][tx].spawnTime = (startTime - profile.spriteGrid[ty][tx].spawnTime);
                    profile.spriteGrid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsB[ty][tx].lastHitTime = (startTime - profile.spriteGrid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.spriteGrid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].attacks[slot].startTime = (startTime - profile.spriteGrid[ty][tx].attacks[slot].startTime);
                        profile.spriteGrid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].attacks[slot].endTime = (startTime - profile.spriteGrid[ty][tx].attacks[slot].endTime);
                        profile.spriteGrid[ty][tx].attacks[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].attacks[slot].mode = profile.spriteGrid[ty][tx].attacks[slot].mode;
                        profile.spriteGrid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].attacks[slot].level = profile.spriteGrid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.spriteGrid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].moves[slot].startTime = (startTime - profile.spriteGrid[ty][tx].moves[slot].startTime);
                        profile.spriteGrid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].moves[slot].endTime = (startTime - profile.spriteGrid[ty][tx].moves[slot].endTime);
                        profile.spriteGrid[ty][tx].moves[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].moves[slot].mode = profile.spriteGrid[ty][tx].moves[slot].mode;
                        profile.spriteGrid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].moves[slot].level = profile.spriteGrid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.spriteGrid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].effects[slot].startTime = (startTime - profile.spriteGrid[ty][tx].effects[slot].startTime);
                        profile.spriteGrid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].effects[slot].endTime = (startTime - profile.spriteGrid[ty][tx].effects[slot].endTime);
                        profile.spriteGrid[ty][tx].effects[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].effects[slot].mode = profile.spriteGrid[ty][tx].effects[slot].mode;
                        profile.spriteGrid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].effects[slot].level = profile.spriteGrid[ty][tx].effects[slot].level;
                    }
                    // cellsC, the third Actor record of this cell, with the identical 445-byte
                    // layout.
                    profile.effectGrid[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].hp = profile.effectGrid[ty][tx].hp;
                    profile.effectGrid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].maxHp = profile.effectGrid[ty][tx].maxHp;
                    profile.effectGrid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].x = profile.effectGrid[ty][tx].x;
                    profile.effectGrid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].y = profile.effectGrid[ty][tx].y;
                    profile.effectGrid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].vx = profile.effectGrid[ty][tx].vx;
                    profile.effectGrid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].vy = profile.effectGrid[ty][tx].vy;
                    profile.effectGrid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].width = profile.effectGrid[ty][tx].width;
                    profile.effectGrid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].height = profile.effectGrid[ty][tx].height;
                    profile.effectGrid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].state = profile.effectGrid[ty][tx].state;
                    profile.effectGrid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].animFrame = profile.effectGrid[ty][tx].animFrame;
                    profile.effectGrid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].animTimer = profile.effectGrid[ty][tx].animTimer;
                    profile.effectGrid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].facing = profile.effectGrid[ty][tx].facing;
                    profile.effectGrid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].weapon = profile.effectGrid[ty][tx].weapon;
                    profile.effectGrid[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].ammo = profile.effectGrid[ty][tx].ammo;
                    profile.effectGrid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].cooldown = profile.effectGrid[ty][tx].cooldown;
                    profile.effectGrid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].target = profile.effectGrid[ty][tx].target;
                    profile.effectGrid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].team = profile.effectGrid[ty][tx].team;
                    profile.effectGrid[ty][tx].alive = (data[offset++] == 1);
                    cellsC[ty][tx].alive = profile.effectGrid[ty][tx].alive;
                    profile.effectGrid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsC[ty][tx].spawnTime = (startTime - profile.effectGrid[ty][tx].spawnTime);
                    profile.effectGrid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsC[ty][tx].lastHitTime = (startTime - profile.effectGrid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.effectGrid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].attacks[slot].startTime = (startTime - profile.effectGrid[ty][tx].attacks[slot].startTime);
                        profile.effectGrid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].attacks[slot].endTime = (startTime - profile.effectGrid[ty][tx].attacks[slot].endTime);
                        profile.effectGrid[ty][tx].attacks[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].attacks[slot].mode = profile.effectGrid[ty][tx].attacks[slot].mode;
                        profile.effectGrid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].attacks[slot].level = profile.effectGrid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.effectGrid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].moves[slot].startTime = (startTime - profile.effectGrid[ty][tx].moves[slot].startTime);
                        profile.effectGrid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].moves[slot].endTime = (startTime - profile.effectGrid[ty][tx].moves[slot].endTime);
                        profile.effectGrid[ty][tx].moves[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].moves[slot].mode = profile.effectGrid[ty][tx].moves[slot].mode;
                        profile.effectGrid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].moves[slot].level = profile.effectGrid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.effectGrid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].effects[slot].startTime = (startTime - profile.effectGrid[ty][tx].effects[slot].startTime);
                        profile.effectGrid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].effects[slot].endTime = (startTime - profile.effectGrid[ty][tx].effects[slot].endTime);
                        profile.effectGrid[ty][tx].effects[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].effects[slot].mode = profile.effectGrid[ty][tx].effects[slot].mode;
                        profile.effectGrid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].effects[slot].level = profile.effectGrid[ty][tx].effects[slot].level;
                    }
                    // bestTiles, the fourth Actor record of this cell, with the identical layout.
                    // Its timestamps are rebased on startTime like the others.
                    profile.shadowGrid[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].hp = profile.shadowGrid[ty][tx].hp;
                    profile.shadowGrid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].maxHp = profile.shadowGrid[ty][tx].maxHp;
                    profile.shadowGrid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].x = profile.shadowGrid[ty][tx].x;
                    profile.shadowGrid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].y = profile.shadowGrid[ty][tx].y;
                    profile.shadowGrid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].vx = profile.shadowGrid[ty][tx].vx;
                    profile.shadowGrid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].vy = profile.shadowGrid[ty][tx].vy;
                    profile.shadowGrid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].width = profile.shadowGrid[ty][tx].width;
                    profile.shadowGrid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].height = profile.shadowGrid[ty][tx].height;
                    profile.shadowGrid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].state = profile.shadowGrid[ty][tx].state;
                    profile.shadowGrid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].animFrame = profile.shadowGrid[ty][tx].animFrame;
                    profile.shadowGrid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].animTimer = profile.shadowGrid[ty][tx].animTimer;
                    profile.shadowGrid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].facing = profile.shadowGrid[ty][tx].facing;
                    profile.shadowGrid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].weapon = profile.shadowGrid[ty][tx].weapon;
                    profile.shadowGrid[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].ammo = profile.shadowGrid[ty][tx].ammo;
                    profile.shadowGrid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].cooldown = profile.shadowGrid[ty][tx].cooldown;
                    profile.shadowGrid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].target = profile.shadowGrid[ty][tx].target;
                    profile.shadowGrid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].team = profile.shadowGrid[ty][tx].team;
                    profile.shadowGrid[ty][tx].alive = (data[offset++] == 1);
                    bestTiles[ty][tx].alive = profile.shadowGrid[ty][tx].alive;
                    profile.shadowGrid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    bestTiles[ty][tx].spawnTime = (startTime - profile.shadowGrid[ty][tx].spawnTime);
                    profile.shadowGrid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    bestTiles[ty][tx].lastHitTime = (startTime - profile.shadowGrid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.shadowGrid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].attacks[slot].startTime = (startTime - profile.shadowGrid[ty][tx].attacks[slot].startTime);
                        profile.shadowGrid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].attacks[slot].endTime = (startTime - profile.shadowGrid[ty][tx].attacks[slot].endTime);
                        profile.shadowGrid[ty][tx].attacks[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].attacks[slot].mode = profile.shadowGrid[ty][tx].attacks[slot].mode;
                        profile.shadowGrid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].attacks[slot].level = profile.shadowGrid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.shadowGrid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].moves[slot].startTime = (startTime - profile.shadowGrid[ty][tx].moves[slot].startTime);
                        profile.shadowGrid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].moves[slot].endTime = (startTime - profile.shadowGrid[ty][tx].moves[slot].endTime);
                        profile.shadowGrid[ty][tx].moves[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].moves[slot].mode = profile.shadowGrid[ty][tx].moves[slot].mode;
                        profile.shadowGrid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].moves[slot].level = profile.shadowGrid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.shadowGrid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].effects[slot].startTime = (startTime - profile.shadowGrid[ty][tx].effects[slot].startTime);
                        profile.shadowGrid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].effects[slot].endTime = (startTime - profile.shadowGrid[ty][tx].effects[slot].endTime);
                        profile.shadowGrid[ty][tx].effects[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].effects[slot].mode = profile.shadowGrid[ty][tx].effects[slot].mode;
                        profile.shadowGrid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].effects[slot].level = profile.shadowGrid[ty][tx].effects[slot].level;
                    }
                    // cells is the fifth and last record for this cell. After its effects loop the
                    // inner loop moves to tx + 1, or to the next row after tx 3.
                    profile.lightGrid[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].hp = profile.lightGrid[ty][tx].hp;
                    profile.lightGrid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].maxHp = profile.lightGrid[ty][tx].maxHp;
                    profile.lightGrid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].x = profile.lightGrid[ty][tx].x;
                    profile.lightGrid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].y = profile.lightGrid[ty][tx].y;
                    profile.lightGrid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].vx = profile.lightGrid[ty][tx].vx;
                    profile.lightGrid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].vy = profile.lightGrid[ty][tx].vy;
                    profile.lightGrid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].width = profile.lightGrid[ty][tx].width;
                    profile.lightGrid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].height = profile.lightGrid[ty][tx].height;
                    profile.lightGrid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].state = profile.lightGrid[ty][tx].state;
                    profile.lightGrid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].animFrame = profile.lightGrid[ty][tx].animFrame;
                    profile.lightGrid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].animTimer = profile.lightGrid[ty][tx].animTimer;
                    profile.lightGrid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].facing = profile.lightGrid[ty][tx].facing;
                    profile.lightGrid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].weapon = profile.lightGrid[ty][tx].weapon;
                    profile.lightGrid[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].ammo = profile.lightGrid[ty][tx].ammo;
                    profile.lightGrid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].cooldown = profile.lightGrid[ty][tx].cooldown;
                    profile.lightGrid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].target = profile.lightGrid[ty][tx].target;
                    profile.lightGrid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].team = profile.lightGrid[ty][tx].team;
                    profile.lightGrid[ty][tx].alive = (data[offset++] == 1);
                    cells[ty][tx].alive = profile.lightGrid[ty][tx].alive;
                    profile.lightGrid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cells[ty][tx].spawnTime = (startTime - profile.lightGrid[ty][tx].spawnTime);
                    profile.lightGrid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cells[ty][tx].lastHitTime = (startTime - profile.lightGrid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.lightGrid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].attacks[slot].startTime = (startTime - profile.lightGrid[ty][tx].attacks[slot].startTime);
                        profile.lightGrid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].attacks[slot].endTime = (startTime - profile.lightGrid[ty][tx].attacks[slot].endTime);
                        profile.lightGrid[ty][tx].attacks[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].attacks[slot].mode = profile.lightGrid[ty][tx].attacks[slot].mode;
                        profile.lightGrid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].attacks[slot].level = profile.lightGrid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.lightGrid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].moves[slot].startTime = (startTime - profile.lightGrid[ty][tx].moves[slot].startTime);
                        profile.lightGrid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].moves[slot].endTime = (startTime - profile.lightGrid[ty][tx].moves[slot].endTime);
                        profile.lightGrid[ty][tx].moves[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].moves[slot].mode = profile.lightGrid[ty][tx].moves[slot].mode;
                        profile.lightGrid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].moves[slot].level = profile.lightGrid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.lightGrid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].effects[slot].startTime = (startTime - profile.lightGrid[ty][tx].effects[slot].startTime);
                        profile.lightGrid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].effects[slot].endTime = (startTime - profile.lightGrid[ty][tx].effects[slot].endTime);
                        profile.lightGrid[ty][tx].effects[slot].mode = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].effects[slot].mode = profile.lightGrid[ty][tx].effects[slot].mode;
                        profile.lightGrid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].effects[slot].level = profile.lightGrid[ty][tx].effects[slot].level;
                    }
                }
            }
            // Twenty index steps, each reading one gridRows Particle2 and then one enemies Particle2. A Particle2
            // record is 20 ints (80 bytes): the 17 shared fields plus alive, spawnTime and
            // lastHitTime, all as 4-byte ints. The section takes 3200 bytes and starts at byte
            // 36118.
            for (int index = 0; index < 20; ++index) {
                profile.enemies[index].hp = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].hp = profile.enemies[index].hp;
                profile.enemies[index].maxHp = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].maxHp = profile.enemies[index].maxHp;
                profile.enemies[index].x = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].x = profile.enemies[index].x;
                profile.enemies[index].y = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].y = profile.enemies[index].y;
                profile.enemies[index].vx = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].vx = profile.enemies[index].vx;
                profile.enemies[index].vy = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].vy = profile.enemies[index].vy;
                profile.enemies[index].width = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].width = profile.enemies[index].width;
                profile.enemies[index].height = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].height = profile.enemies[index].height;
                profile.enemies[index].state = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].state = profile.enemies[index].state;
                profile.enemies[index].animFrame = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].animFrame = profile.enemies[index].animFrame;
                profile.enemies[index].animTimer = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].animTimer = profile.enemies[index].animTimer;
                profile.enemies[index].facing = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].facing = profile.enemies[index].facing;
                profile.enemies[index].weapon = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].weapon = profile.enemies[index].weapon;
                profile.enemies[index].ammo = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].ammo = profile.enemies[index].ammo;
                profile.enemies[index].cooldown = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].cooldown = profile.enemies[index].cooldown;
                profile.enemies[index].target = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].target = profile.enemies[index].target;
                profile.enemies[index].team = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].team = profile.enemies[index].team;
                // For Particle2 records, alive is read as a full int and copied as-is, so any nonzero value is
                // kept rather than collapsed to a boolean.
                profile.enemies[index].alive = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].alive = profile.enemies[index].alive;
                // Particle2 spawnTime and lastHitTime are 4-byte ints copied directly with no startTime
                // rebasing. Moving a Particle2 to rebased longs would change both its width and its
                // meaning.
                profile.enemies[index].spawnTime = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].spawnTime = profile.enemies[index].spawnTime;
                profile.enemies[index].lastHitTime = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].lastHitTime = profile.enemies[index].lastHitTime;
                // The enemies entry at the same index comes right after the gridRows entry, with
                // the identical 80-byte layout.
                profile.bullets[index].hp = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].hp = profile.bullets[index].hp;
                profile.bullets[index].maxHp = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].maxHp = profile.bullets[index].maxHp;
                profile.bullets[index].x = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].x = profile.bullets[index].x;
                profile.bullets[index].y = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].y = profile.bullets[index].y;
                profile.bullets[index].vx = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].vx = profile.bullets[index].vx;
                profile.bullets[index].vy = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].vy = profile.bullets[index].vy;
                profile.bullets[index].width = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].width = profile.bullets[index].width;
                profile.bullets[index].height = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].height = profile.bullets[index].height;
                profile.bullets[index].state = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].state = profile.bullets[index].state;
                profile.bullets[index].animFrame = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].animFrame = profile.bullets[index].animFrame;
                profile.bullets[index].animTimer = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].animTimer = profile.bullets[index].animTimer;
                profile.bullets[index].facing = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].facing = profile.bullets[index].facing;
                profile.bullets[index].weapon = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].weapon = profile.bullets[index].weapon;
                profile.bullets[index].ammo = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].ammo = profile.bullets[index].ammo;
                profile.bullets[index].cooldown = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].cooldown = profile.bullets[index].cooldown;
                profile.bullets[index].target = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].target = profile.bullets[index].target;
                profile.bullets[index].team = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].team = profile.bullets[index].team;
                profile.bullets[index].alive = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].alive = profile.bullets[index].alive;
                profile.bullets[index].spawnTime = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].spawnTime = profile.bullets[index].spawnTime;
                profile.bullets[index].lastHitTime = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].lastHitTime = profile.bullets[index].lastHitTime;
            }
            // Twenty-five option flags, one byte each, starting at byte 39318 and read in
            // declaration order from extraTime through cosmetics. Each lands in both
            // profile.world and the live options.
            profile.world.extraTime = (data[offset++] == 1);
            options.extraTime = profile.world.extraTime;
            profile.world.extraLives = (data[offset++] == 1);
            options.extraLives = profile.world.extraLives;
            profile.world.showGrid = (data[offset++] == 1);
            options.showGrid = profile.world.showGrid;
            profile.world.fullscreen = (data[offset++] == 1);
            options.fullscreen = profile.world.fullscreen;
            profile.world.pathLines = (data[offset++] == 1);
            options.pathLines = profile.world.pathLines;
            profile.world.autoAim = (data[offset++] == 1);
            options.autoAim = profile.world.autoAim;
            profile.world.smartHealth = (data[offset++] == 1);
            options.smartHealth = profile.world.smartHealth;
            profile.world.noUnitLimit = (data[offset++] == 1);
            options.noUnitLimit = profile.world.noUnitLimit;
            profile.world.rapidUpgrades = (data[offset++] == 1);
            options.rapidUpgrades = profile.world.rapidUpgrades;
            profile.world.divineShield = (data[offset++] == 1);
            options.divineShield = profile.world.divineShield;
            profile.world.gameStarted = (data[offset++] == 1);
            options.gameStarted = profile.world.gameStarted;
            profile.world.heroOnline = (data[offset++] == 1);
            options.heroOnline = profile.world.heroOnline;
            profile.world.expBoostActive = (data[offset++] == 1);
            options.expBoostActive = profile.world.expBoostActive;
            profile.world.expBoostCharged = (data[offset++] == 1);
            options.expBoostCharged = profile.world.expBoostCharged;
            profile.world.paused = (data[offset++] == 1);
            options.paused = profile.world.paused;
            profile.world.multiBattleMode = (data[offset++] == 1);
            options.multiBattleMode = profile.world.multiBattleMode;
            profile.world.multiBattle = (data[offset++] == 1);
            options.multiBattle = profile.world.multiBattle;
            profile.world.bladeEnabled = (data[offset++] == 1);
            options.bladeEnabled = profile.world.bladeEnabled;
            profile.world.mapVoting = (data[offset++] == 1);
            options.mapVoting = profile.world.mapVoting;
            profile.world.spyMode = (data[offset++] == 1);
            options.spyMode = profile.world.spyMode;
            profile.world.keepVehicles = (data[offset++] == 1);
            options.keepVehicles = profile.world.keepVehicles;
            profile.world.godMode = (data[offset++] == 1);
            options.godMode = profile.world.godMode;
            profile.world.skipTutorials = (data[offset++] == 1);
            options.skipTutorials = profile.world.skipTutorials;
            profile.world.creditShift = (data[offset++] == 1);
            options.creditShift = profile.world.creditShift;
            profile.world.cosmetics = (data[offset++] == 1);
            options.cosmetics = profile.world.cosmetics;
            // missionId goes to progress, not to a canvas field. The seven ints from here to
            // canvasWidth take 28 bytes.
            profile.score = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.missionId = profile.score;
            // Restored cursorCol and cursorRow come straight from the record. Nothing clamps them
            // to the 0-to-3 range of the 4x4 grids.
            profile.lives = GameGraphics.readInt(data, offset);
            offset += 4;
            cursorCol = profile.lives;
            profile.stage = GameGraphics.readInt(data, offset);
            offset += 4;
            cursorRow = profile.stage;
            profile.timer = GameGraphics.readInt(data, offset);
            offset += 4;
            level = profile.timer;
            profile.pauseTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            combo3 = profile.pauseTimer;
            profile.combo = GameGraphics.readInt(data, offset);
            offset += 4;
            frame2 = profile.combo;
            profile.bonus = GameGraphics.readInt(data, offset);
            offset += 4;
            canvasWidth = profile.bonus;
            // Five boolean bytes: four item flags and animating, each true only when the byte is
            // 1.
            profile.paused = (data[offset++] == 1);
            hasItemA = profile.paused;
            profile.muted = (data[offset++] == 1);
            hasItemB = profile.muted;
            profile.gameOver = (data[offset++] == 1);
            hasItemC = profile.gameOver;
            profile.started = (data[offset++] == 1);
            hasItemD = profile.started;
            profile.redraw = (data[offset++] == 1);
            animating = profile.redraw;
            // Sixty-four ints (8 * 8), 256 bytes, copied one-to-one into profile.keyBuffer and
            // heights. The loop bound is fixed, so both arrays must have at least 64 entries
            // whatever their declared size.
            for (int index = 0; index < 8 * 8; ++index) {
                profile.keyBuffer[index] = GameGraphics.readInt(data, offset);
                offset += 4;
                heights[index] = profile.keyBuffer[index];
            }
            // maxHeight is read as stored, not recomputed from the 64 heights just loaded, so the
            // two can disagree if the record does.
            profile.cursorX = GameGraphics.readInt(data, offset);
            offset += 4;
            maxHeight = profile.cursorX;
            profile.cursorY = GameGraphics.readInt(data, offset);
            offset += 4;
            hintTimer = profile.cursorY;
            // Three multiplier ints copied as stored. No range check is applied.
            profile.scrollX = GameGraphics.readInt(data, offset);
            offset += 4;
            multB = profile.scrollX;
            profile.scrollY = GameGraphics.readInt(data, offset);
            offset += 4;
            multC = profile.scrollY;
            profile.speed = GameGraphics.readInt(data, offset);
            offset += 4;
            multD = profile.speed;
            // bladeTimer and turnsTaken also go to progress rather than to canvas fields.
            profile.maxHealth = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.bladeTimer = profile.maxHealth;
            profile.health = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.turnsTaken = profile.health;
            // Final boolean of the record; true only for byte value 1.
            profile.debug = (data[offset++] == 1);
            gameOver = profile.debug;
            // Last value, an 8-byte long rebased like the Actor timestamps. By the offset
            // arithmetic the record spans 39669 bytes; the offset is not advanced afterward
            // because nothing else is read. Any bytes past this point are ignored.
            profile.startTime = GameGraphics.readLong(data, offset);
            elapsed = (startTime - profile.startTime);
        }
    }


/*
 * Holds the whole running game as fields of one canvas: five 4 by 4 grids of Actor objects, twenty
 * gridRows and twenty enemies Particle2 slots, the player Point, option flags, progress counters,
 * settings and a tile map. saveGame2 walks this state in a fixed order. For each value it does two
 * things: it assigns the value to the matching GameEngine field, and it appends the value to one
 * flat byte array at a running offset. It then hands the array to MenuScene.saveRecord. That order
 * and those widths are the only definition of the record layout, so code that reads the record
 * back must step through the same fields, loop counts and byte sizes.
 */
/**
 * Every field has package access and no accessor, so other classes in the package can read and
 * write this state directly. saveGame2 reads dozens of these fields one after another with no
 * locking. Its snapshot is consistent only if nothing else changes them while it runs.
 */

	// Copies the running game into the save state and packs it into a byte buffer that is
	// stored as "pausegamesave.cfg". Time stamps are stored relative to the current game time.
	public final void saveGame2()
	{
		// offset always points at the next unwritten byte. Every writeInt is followed by offset +=
		// 4, every writeLong by offset += 8, and every flag byte by one increment. The helpers are
		// not relied on to advance it.
		int offset = 0;
		// The writes below end at byte 39669, so the last 484 bytes of the 40153-byte buffer stay
		// zero and are still passed to saveRecord. Any fields added must fit in that tail. A
		// direct store such as data[offset++] past the end throws ArrayIndexOutOfBoundsException.
		int bufferSize = 40153;

		byte data[] = new byte[bufferSize];

		// Each value is assigned to profile and written into data at the current offset. When a
		// field is added, both places and the reading side must change together.
		profile.frame = cellSize;
		GameGraphics.writeInt(data, offset, cellSize);
		offset += 4;

		profile.level = marginX;
		GameGraphics.writeInt(data, offset, marginX);
		offset += 4;

		// The thirty-three stat values from x to bonusY fill bytes 8 through 139. The
		// first one starts right after the two header ints.
		profile.renderer.x = cursor.x;
		GameGraphics.writeInt(data, offset, cursor.x);
		offset += 4;

		profile.renderer.y = cursor.y;
		GameGraphics.writeInt(data, offset, cursor.y);
		offset += 4;

		profile.renderer.stamina = cursor.stamina;
		GameGraphics.writeInt(data, offset, cursor.stamina);
		offset += 4;

		profile.renderer.busy = cursor.busy;
		GameGraphics.writeInt(data, offset, cursor.busy);
		offset += 4;

		profile.renderer.cellCol = cursor.cellCol;
		GameGraphics.writeInt(data, offset, cursor.cellCol);
		offset += 4;

		profile.renderer.cellRow = cursor.cellRow;
		GameGraphics.writeInt(data, offset, cursor.cellRow);
		offset += 4;

		profile.renderer.lockState = cursor.lockState;
		GameGraphics.writeInt(data, offset, cursor.lockState);
		offset += 4;

		profile.renderer.gridX = cursor.gridX;
		GameGraphics.writeInt(data, offset, cursor.gridX);
		offset += 4;

		profile.renderer.gridY = cursor.gridY;
		GameGraphics.writeInt(data, offset, cursor.gridY);
		offset += 4;

		profile.renderer.facingX = cursor.facingX;
		GameGraphics.writeInt(data, offset, cursor.facingX);
		offset += 4;

		profile.renderer.facingY = cursor.facingY;
		GameGraphics.writeInt(data, offset, cursor.facingY);
		offset += 4;

		profile.renderer.pixelX = cursor.pixelX;
		GameGraphics.writeInt(data, offset, cursor.pixelX);
		offset += 4;

		profile.renderer.floor = cursor.floor;
		GameGraphics.writeInt(data, offset, cursor.floor);
		offset += 4;

		profile.renderer.targetPixelX = cursor.targetPixelX;
		GameGraphics.writeInt(data, offset, cursor.targetPixelX);
		offset += 4;

		profile.renderer.targetPixelY = cursor.targetPixelY;
		GameGraphics.writeInt(data, offset, cursor.targetPixelY);
		offset += 4;

		profile.renderer.startPixelX = cursor.startPixelX;
		GameGraphics.writeInt(data, offset, cursor.startPixelX);
		offset += 4;

		profile.renderer.startPixelY = cursor.startPixelY;
		GameGraphics.writeInt(data, offset, cursor.startPixelY);
		offset += 4;

		profile.renderer.moveStep = cursor.moveStep;
		GameGraphics.writeInt(data, offset, cursor.moveStep);
		offset += 4;

		profile.renderer.attackAnimTimer = cursor.attackAnimTimer;
		GameGraphics.writeInt(data, offset, cursor.attackAnimTimer);
		offset += 4;

		profile.renderer.hitFlashTimer = cursor.hitFlashTimer;
		GameGraphics.writeInt(data, offset, cursor.hitFlashTimer);
		offset += 4;

		profile.renderer.attackPhase = cursor.attackPhase;
		GameGraphics.writeInt(data, offset, cursor.attackPhase);
		offset += 4;

		profile.renderer.attackPause = cursor.attackPause;
		GameGraphics.writeInt(data, offset, cursor.attackPause);
		offset += 4;

		profile.renderer.regenClock = cursor.regenClock;
		GameGraphics.writeInt(data, offset, cursor.regenClock);
		offset += 4;

		profile.renderer.healFlashTimer = cursor.healFlashTimer;
		GameGraphics.writeInt(data, offset, cursor.healFlashTimer);
		offset += 4;

		profile.renderer.levelUpTimer = cursor.levelUpTimer;
		GameGraphics.writeInt(data, offset, cursor.levelUpTimer);
		offset += 4;

		profile.renderer.dashFrame = cursor.dashFrame;
		GameGraphics.writeInt(data, offset, cursor.dashFrame);
		offset += 4;

		profile.renderer.goalX = cursor.goalX;
		GameGraphics.writeInt(data, offset, cursor.goalX);
		offset += 4;

		profile.renderer.goalY = cursor.goalY;
		GameGraphics.writeInt(data, offset, cursor.goalY);
		offset += 4;

		profile.renderer.localScore = cursor.localScore;
		GameGraphics.writeInt(data, offset, cursor.localScore);
		offset += 4;

		profile.renderer.stealTarget = cursor.stealTarget;
		GameGraphics.writeInt(data, offset, cursor.stealTarget);
		offset += 4;

		profile.renderer.bonusType = cursor.bonusType;
		GameGraphics.writeInt(data, offset, cursor.bonusType);
		offset += 4;

		profile.renderer.bonusX = cursor.bonusX;
		GameGraphics.writeInt(data, offset, cursor.bonusX);
		offset += 4;

		profile.renderer.bonusY = cursor.bonusY;
		GameGraphics.writeInt(data, offset, cursor.bonusY);
		offset += 4;

		// After the 35 ints written above (2 header values plus 33 stats), offset is exactly 140,
		// so the literal indices 140 and 141 used below match the running offset. Here offset is
		// bumped before each store instead of through data[offset++]. If an int is inserted above,
		// these two literal indices stop matching the offset and the flags land in the wrong
		// place.
		profile.renderer.minigamePlayed = cursor.minigamePlayed;
		offset++;
		data[140] = (byte)(cursor.minigamePlayed ? 1 : 0);
		profile.renderer.sneaking = cursor.sneaking;
		offset++;
		data[141] = (byte)(cursor.sneaking ? 1 : 0);

		// Writes five slot records of 24 bytes each: start age (8), last age (8), mode (4) and
		// level (4). They fill bytes 142 through 261.
		for(int i = 0; i < 5; i++)
		{
			// The age is computed once and stored into profile, then written from there. For
			// example, startTime 9000 and a slot startTime 8400 give 600 in both places.
			profile.renderer.slots[i].startTime = startTime - cursor.slots[i].startTime;
			GameGraphics.writeLong(data, offset, profile.renderer.slots[i].startTime);
			offset += 8;
			profile.renderer.slots[i].endTime = startTime - cursor.slots[i].endTime;
			GameGraphics.writeLong(data, offset, profile.renderer.slots[i].endTime);
			offset += 8;
			// mode and level are copied unchanged. Only the two time stamps in each record are
			// turned into ages.
			profile.renderer.slots[i].mode = cursor.slots[i].mode;
			GameGraphics.writeInt(data, offset, profile.renderer.slots[i].mode);
			offset += 4;
			profile.renderer.slots[i].level = cursor.slots[i].level;
			GameGraphics.writeInt(data, offset, profile.renderer.slots[i].level);
			offset += 4;
		}

		// Ten slotItems ints fill bytes 262 through 301.
		for(int i = 0; i < 10; i++)
		{
			profile.renderer.slotItems[i] = cursor.slotItems[i];
			GameGraphics.writeInt(data, offset, cursor.slotItems[i]);
			offset += 4;
		}

		// Fifty-four ints follow, from mouseX to teamDmgMult, filling bytes 302 through
		// 517. Their order here is their order in the record.
		profile.renderer.mouseX = cursor.mouseX;
		GameGraphics.writeInt(data, offset, cursor.mouseX);
		offset += 4;
		profile.renderer.mouseY = cursor.mouseY;
		GameGraphics.writeInt(data, offset, cursor.mouseY);
		offset += 4;
		profile.renderer.backupX = cursor.backupX;
		GameGraphics.writeInt(data, offset, cursor.backupX);
		offset += 4;
		profile.renderer.backupY = cursor.backupY;
		GameGraphics.writeInt(data, offset, cursor.backupY);
		offset += 4;
		profile.renderer.backupGridX = cursor.backupGridX;
		GameGraphics.writeInt(data, offset, cursor.backupGridX);
		offset += 4;
		profile.renderer.backupGridY = cursor.backupGridY;
		GameGraphics.writeInt(data, offset, cursor.backupGridY);
		offset += 4;
		profile.renderer.lastGX = cursor.lastGX;
		GameGraphics.writeInt(data, offset, cursor.lastGX);
		offset += 4;
		profile.renderer.lastFX = cursor.lastFX;
		GameGraphics.writeInt(data, offset, cursor.lastFX);
		offset += 4;
		profile.renderer.lastFY = cursor.lastFY;
		GameGraphics.writeInt(data, offset, cursor.lastFY);
		offset += 4;
		profile.renderer.lastDrawTime = cursor.lastDrawTime;
		GameGraphics.writeInt(data, offset, cursor.lastDrawTime);
		offset += 4;
		profile.renderer.renderCounter = cursor.renderCounter;
		GameGraphics.writeInt(data, offset, cursor.renderCounter);
		offset += 4;
		profile.renderer.totalBases = cursor.totalBases;
		GameGraphics.writeInt(data, offset, cursor.totalBases);
		offset += 4;
		profile.renderer.synergyLevel = cursor.synergyLevel;
		GameGraphics.writeInt(data, offset, cursor.synergyLevel);
		offset += 4;
		profile.renderer.synergyClock = cursor.synergyClock;
		GameGraphics.writeInt(data, offset, cursor.synergyClock);
		offset += 4;
		profile.renderer.coordDistance = cursor.coordDistance;
		GameGraphics.writeInt(data, offset, cursor.coordDistance);
		offset += 4;
		profile.renderer.marchAngle = cursor.marchAngle;
		GameGraphics.writeInt(data, offset, cursor.marchAngle);
		offset += 4;
		profile.renderer.spreadCounter = cursor.spreadCounter;
		GameGraphics.writeInt(data, offset, cursor.spreadCounter);
		offset += 4;
		profile.renderer.magnetCounter = cursor.magnetCounter;
		GameGraphics.writeInt(data, offset, cursor.magnetCounter);
		offset += 4;
		profile.renderer.multishot = cursor.multishot;
		GameGraphics.writeInt(data, offset, cursor.multishot);
		offset += 4;
		profile.renderer.killStreak = cursor.killStreak;
		GameGraphics.writeInt(data, offset, cursor.killStreak);
		offset += 4;
		profile.renderer.reinforceTimer = cursor.reinforceTimer;
		GameGraphics.writeInt(data, offset, cursor.reinforceTimer);
		offset += 4;
		profile.renderer.prestigeLevel = cursor.prestigeLevel;
		GameGraphics.writeInt(data, offset, cursor.prestigeLevel);
		offset += 4;
		profile.renderer.prestigeXP = cursor.prestigeXP;
		GameGraphics.writeInt(data, offset, cursor.prestigeXP);
		offset += 4;
		profile.renderer.mapGridCol = cursor.mapGridCol;
		GameGraphics.writeInt(data, offset, cursor.mapGridCol);
		offset += 4;
		profile.renderer.mapGridRow = cursor.mapGridRow;
		GameGraphics.writeInt(data, offset, cursor.mapGridRow);
		offset += 4;
		profile.renderer.mapProgress = cursor.mapProgress;
		GameGraphics.writeInt(data, offset, cursor.mapProgress);
		offset += 4;
		profile.renderer.bossWarningTimer = cursor.bossWarningTimer;
		GameGraphics.writeInt(data, offset, cursor.bossWarningTimer);
		offset += 4;
		profile.renderer.lastEscortMilestone = cursor.lastEscortMilestone;
		GameGraphics.writeInt(data, offset, cursor.lastEscortMilestone);
		offset += 4;
		profile.renderer.escortCount = cursor.escortCount;
		GameGraphics.writeInt(data, offset, cursor.escortCount);
		offset += 4;
		profile.renderer.escortSpeedBonus = cursor.escortSpeedBonus;
		GameGraphics.writeInt(data, offset, cursor.escortSpeedBonus);
		offset += 4;
		profile.renderer.talentPoints = cursor.talentPoints;
		GameGraphics.writeInt(data, offset, cursor.talentPoints);
		offset += 4;
		profile.renderer.talentStartDmg = cursor.talentStartDmg;
		GameGraphics.writeInt(data, offset, cursor.talentStartDmg);
		offset += 4;
		profile.renderer.talentStartSpd = cursor.talentStartSpd;
		GameGraphics.writeInt(data, offset, cursor.talentStartSpd);
		offset += 4;
		profile.renderer.talentStartRng = cursor.talentStartRng;
		GameGraphics.writeInt(data, offset, cursor.talentStartRng);
		offset += 4;
		profile.renderer.talentCritChance = cursor.talentCritChance;
		GameGraphics.writeInt(data, offset, cursor.talentCritChance);
		offset += 4;
		profile.renderer.talentIncCrit = cursor.talentIncCrit;
		GameGraphics.writeInt(data, offset, cursor.talentIncCrit);
		offset += 4;
		profile.renderer.talentAreaDmg = cursor.talentAreaDmg;
		GameGraphics.writeInt(data, offset, cursor.talentAreaDmg);
		offset += 4;
		profile.renderer.talentLifesteal = cursor.talentLifesteal;
		GameGraphics.writeInt(data, offset, cursor.talentLifesteal);
		offset += 4;
		profile.renderer.talentDashDist = cursor.talentDashDist;
		GameGraphics.writeInt(data, offset, cursor.talentDashDist);
		offset += 4;
		profile.renderer.talentDashCd = cursor.talentDashCd;
		GameGraphics.writeInt(data, offset, cursor.talentDashCd);
		offset += 4;
		profile.renderer.talentVit = cursor.talentVit;
		GameGraphics.writeInt(data, offset, cursor.talentVit);
		offset += 4;
		profile.renderer.talentDodge = cursor.talentDodge;
		GameGraphics.writeInt(data, offset, cursor.talentDodge);
		offset += 4;
		profile.renderer.talentExtraLife = cursor.talentExtraLife;
		GameGraphics.writeInt(data, offset, cursor.talentExtraLife);
		offset += 4;
		profile.renderer.talentExecute = cursor.talentExecute;
		GameGraphics.writeInt(data, offset, cursor.talentExecute);
		offset += 4;
		profile.renderer.talentHpProfCap = cursor.talentHpProfCap;
		GameGraphics.writeInt(data, offset, cursor.talentHpProfCap);
		offset += 4;
		profile.renderer.talentHpExp = cursor.talentHpExp;
		GameGraphics.writeInt(data, offset, cursor.talentHpExp);
		offset += 4;
		profile.renderer.spentTalentPoints = cursor.spentTalentPoints;
		GameGraphics.writeInt(data, offset, cursor.spentTalentPoints);
		offset += 4;
		profile.renderer.talentStartingWave = cursor.talentStartingWave;
		GameGraphics.writeInt(data, offset, cursor.talentStartingWave);
		offset += 4;
		profile.renderer.talentBossMult = cursor.talentBossMult;
		GameGraphics.writeInt(data, offset, cursor.talentBossMult);
		offset += 4;
		profile.renderer.talentBossKillXP = cursor.talentBossKillXP;
		GameGraphics.writeInt(data, offset, cursor.talentBossKillXP);
		offset += 4;
		profile.renderer.talentBunkerHP = cursor.talentBunkerHP;
		GameGraphics.writeInt(data, offset, cursor.talentBunkerHP);
		offset += 4;
		profile.renderer.talentBunkerRegen = cursor.talentBunkerRegen;
		GameGraphics.writeInt(data, offset, cursor.talentBunkerRegen);
		offset += 4;
		profile.renderer.talentBunkerDmg = cursor.talentBunkerDmg;
		GameGraphics.writeInt(data, offset, cursor.talentBunkerDmg);
		offset += 4;
		profile.renderer.teamDmgMult = cursor.teamDmgMult;
		GameGraphics.writeInt(data, offset, cursor.teamDmgMult);
		offset += 4;

		// The grids are walked row by row, col by col. Each of the sixteen positions writes one
		// cell from each grid in turn: board, cellsB, cellsC, bestTiles, cells. The grids are
		// therefore interleaved by position, not stored one after another.
		for(int row = 0; row < 4; row++)
		{
			// Every cell takes 445 bytes. That is 17 ints (68), one alive byte (1), two ages
			// (16), and fifteen 24-byte timed records (360). One position takes 2225 bytes, and
			// the sixteen positions fill bytes 518 through 36117.
			for(int col = 0; col < 4; col++)
			{
				// The board cell for a position starts at 518 + (row * 4 + col) * 2225. For row
				// 1, col 2 that is 518 + 6 * 2225 = 13868.
				profile.tileGrid[row][col].hp = board[row][col].hp;
				GameGraphics.writeInt(data, offset, board[row][col].hp);
				offset += 4;
				profile.tileGrid[row][col].maxHp = board[row][col].maxHp;
				GameGraphics.writeInt(data, offset, board[row][col].maxHp);
				offset += 4;
				profile.tileGrid[row][col].x = board[row][col].x;
				GameGraphics.writeInt(data, offset, board[row][col].x);
				offset += 4;
				profile.tileGrid[row][col].y = board[row][col].y;
				GameGraphics.writeInt(data, offset, board[row][col].y);
				offset += 4;
				profile.tileGrid[row][col].vx = board[row][col].vx;
				GameGraphics.writeInt(data, offset, board[row][col].vx);
				offset += 4;
				profile.tileGrid[row][col].vy = board[row][col].vy;
				GameGraphics.writeInt(data, offset, board[row][col].vy);
				offset += 4;
				profile.tileGrid[row][col].width = board[row][col].width;
				GameGraphics.writeInt(data, offset, board[row][col].width);
				offset += 4;
				profile.tileGrid[row][col].height = board[row][col].height;
				GameGraphics.writeInt(data, offset, board[row][col].height);
				offset += 4;
				profile.tileGrid[row][col].state = board[row][col].state;
				GameGraphics.writeInt(data, offset, board[row][col].state);
				offset += 4;
				profile.tileGrid[row][col].animFrame = board[row][col].animFrame;
				GameGraphics.writeInt(data, offset, board[row][col].animFrame);
				offset += 4;
				profile.tileGrid[row][col].animTimer = board[row][col].animTimer;
				GameGraphics.writeInt(data, offset, board[row][col].animTimer);
				offset += 4;
				profile.tileGrid[row][col].facing = board[row][col].facing;
				GameGraphics.writeInt(data, offset, board[row][col].facing);
				offset += 4;
				profile.tileGrid[row][col].weapon = board[row][col].weapon;
				GameGraphics.writeInt(data, offset, board[row][col].weapon);
				offset += 4;
				profile.tileGrid[row][col].ammo = board[row][col].ammo;
				GameGraphics.writeInt(data, offset, board[row][col].ammo);
				offset += 4;
				profile.tileGrid[row][col].cooldown = board[row][col].cooldown;
				GameGraphics.writeInt(data, offset, board[row][col].cooldown);
				offset += 4;
				profile.tileGrid[row][col].target = board[row][col].target;
				GameGraphics.writeInt(data, offset, board[row][col].target);
				offset += 4;
				profile.tileGrid[row][col].team = board[row][col].team;
				GameGraphics.writeInt(data, offset, board[row][col].team);
				offset += 4;
				profile.tileGrid[row][col].alive = board[row][col].alive;
				// The post-increment stores the flag and advances offset in one step, so no
				// separate offset++ follows.
				data[offset++] = (byte)(board[row][col].alive ? 1 : 0);
				// spawnTime and lastHitTime are saved as ages, the same way as the slot
				// records. Both the mirror and the buffer receive startTime minus the live stamp.
				profile.tileGrid[row][col].spawnTime = startTime - board[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].spawnTime);
				offset += 8;
				profile.tileGrid[row][col].lastHitTime = startTime - board[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].lastHitTime);
				offset += 8;
				// Six attack records of 24 bytes, 144 bytes in all, each laid out as start age,
				// last age, mode, level.
				for(int k = 0; k < 6; k++)
				{
					profile.tileGrid[row][col].attacks[k].startTime = startTime - board[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].attacks[k].startTime);
					offset += 8;
					profile.tileGrid[row][col].attacks[k].endTime = startTime - board[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].attacks[k].endTime);
					offset += 8;
					profile.tileGrid[row][col].attacks[k].mode = board[row][col].attacks[k].mode;
					GameGraphics.writeInt(data, offset, profile.tileGrid[row][col].attacks[k].mode);
					offset += 4;
					profile.tileGrid[row][col].attacks[k].level = board[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, profile.tileGrid[row][col].attacks[k].level);
					offset += 4;
				}
				// Three move records, 72 bytes, in the same 24-byte layout as the attack
				// records.
				for(int k = 0; k < 3; k++)
				{
					profile.tileGrid[row][col].moves[k].startTime = startTime - board[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].moves[k].startTime);
					offset += 8;
					profile.tileGrid[row][col].moves[k].endTime = startTime - board[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].moves[k].endTime);
					offset += 8;
					profile.tileGrid[row][col].moves[k].mode = board[row][col].moves[k].mode;
					GameGraphics.writeInt(data, offset, profile.tileGrid[row][col].moves[k].mode);
					offset += 4;
					profile.tileGrid[row][col].moves[k].level = board[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, profile.tileGrid[row][col].moves[k].level);
					offset += 4;
				}
				// Six effect records, 144 bytes, which complete the 445-byte board cell.
				for(int k = 0; k < 6; k++)
				{
					profile.tileGrid[row][col].effects[k].startTime = startTime - board[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].effects[k].startTime);
					offset += 8;
					profile.tileGrid[row][col].effects[k].endTime = startTime - board[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, profile.tileGrid[row][col].effects[k].endTime);
					offset += 8;
					profile.tileGrid[row][col].effects[k].mode = board[row][col].effects[k].mode;
					GameGraphics.writeInt(data, offset, profile.tileGrid[row][col].effects[k].mode);
					offset += 4;
					profile.tileGrid[row][col].effects[k].level = board[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, profile.tileGrid[row][col].effects[k].level);
					offset += 4;
				}
				// The cellsB cell for the same position starts 445 bytes after the board cell,
				// using an identical field order and width.
				profile.spriteGrid[row][col].hp = cellsB[row][col].hp;
				GameGraphics.writeInt(data, offset, cellsB[row][col].hp);
				offset += 4;
				profile.spriteGrid[row][col].maxHp = cellsB[row][col].maxHp;
				GameGraphics.writeInt(data, offset, cellsB[row][col].maxHp);
				offset += 4;
				profile.spriteGrid[row][col].x = cellsB[row][col].x;
				GameGraphics.writeInt(data, offset, cellsB[row][col].x);
				offset += 4;
				profile.spriteGrid[row][col].y = cellsB[row][col].y;
				GameGraphics.writeInt(data, offset, cellsB[row][col].y);
				offset += 4;
				profile.spriteGrid[row][col].vx = cellsB[row][col].vx;
				GameGraphics.writeInt(data, offset, cellsB[row][col].vx);
				offset += 4;
				profile.spriteGrid[row][col].vy = cellsB[row][col].vy;
				GameGraphics.writeInt(data, offset, cellsB[row][col].vy);
				offset += 4;
				profile.spriteGrid[row][col].width = cellsB[row][col].width;
				GameGraphics.writeInt(data, offset, cellsB[row][col].width);
				offset += 4;
				profile.spriteGrid[row][col].height = cellsB[row][col].height;
				GameGraphics.writeInt(data, offset, cellsB[row][col].height);
				offset += 4;
				profile.spriteGrid[row][col].state = cellsB[row][col].state;
				GameGraphics.writeInt(data, offset, cellsB[row][col].state);
				offset += 4;
				profile.spriteGrid[row][col].animFrame = cellsB[row][col].animFrame;
				GameGraphics.writeInt(data, offset, cellsB[row][col].animFrame);
				offset += 4;
				profile.spriteGrid[row][col].animTimer = cellsB[row][col].animTimer;
				GameGraphics.writeInt(data, offset, cellsB[row][col].animTimer);
				offset += 4;
				profile.spriteGrid[row][col].facing = cellsB[row][col].facing;
				GameGraphics.writeInt(data, offset, cellsB[row][col].facing);
				offset += 4;
				profile.spriteGrid[row][col].weapon = cellsB[row][col].weapon;
				GameGraphics.writeInt(data, offset, cellsB[row][col].weapon);
				offset += 4;
				profile.spriteGrid[row][col].ammo = cellsB[row][col].ammo;
				GameGraphics.writeInt(data, offset, cellsB[row][col].ammo);
				offset += 4;
				profile.spriteGrid[row][col].cooldown = cellsB[row][col].cooldown;
				GameGraphics.writeInt(data, offset, cellsB[row][col].cooldown);
				offset += 4;
				profile.spriteGrid[row][col].target = cellsB[row][col].target;
				GameGraphics.writeInt(data, offset, cellsB[row][col].target);
				offset += 4;
				profile.spriteGrid[row][col].team = cellsB[row][col].team;
				GameGraphics.writeInt(data, offset, cellsB[row][col].team);
				offset += 4;
				profile.spriteGrid[row][col].alive = cellsB[row][col].alive;
				data[offset++] = (byte)(cellsB[row][col].alive ? 1 : 0);
				profile.spriteGrid[row][col].spawnTime = startTime - cellsB[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].spawnTime);
				offset += 8;
				profile.spriteGrid[row][col].lastHitTime = startTime - cellsB[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					profile.spriteGrid[row][col].attacks[k].startTime = startTime - cellsB[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].attacks[k].startTime);
					offset += 8;
					profile.spriteGrid[row][col].attacks[k].endTime = startTime - cellsB[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].attacks[k].endTime);
					offset += 8;
					profile.spriteGrid[row][col].attacks[k].mode = cellsB[row][col].attacks[k].mode;
					GameGraphics.writeInt(data, offset, profile.spriteGrid[row][col].attacks[k].mode);
					offset += 4;
					profile.spriteGrid[row][col].attacks[k].level = cellsB[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, profile.spriteGrid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					profile.spriteGrid[row][col].moves[k].startTime = startTime - cellsB[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].moves[k].startTime);
					offset += 8;
					profile.spriteGrid[row][col].moves[k].endTime = startTime - cellsB[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].moves[k].endTime);
					offset += 8;
					profile.spriteGrid[row][col].moves[k].mode = cellsB[row][col].moves[k].mode;
					GameGraphics.writeInt(data, offset, profile.spriteGrid[row][col].moves[k].mode);
					offset += 4;
					profile.spriteGrid[row][col].moves[k].level = cellsB[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, profile.spriteGrid[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					profile.spriteGrid[row][col].effects[k].startTime = startTime - cellsB[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].effects[k].startTime);
					offset += 8;
					profile.spriteGrid[row][col].effects[k].endTime = startTime - cellsB[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, profile.spriteGrid[row][col].effects[k].endTime);
					offset += 8;
					profile.spriteGrid[row][col].effects[k].mode = cellsB[row][col].effects[k].mode;
					GameGraphics.writeInt(data, offset, profile.spriteGrid[row][col].effects[k].mode);
					offset += 4;
					profile.spriteGrid[row][col].effects[k].level = cellsB[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, profile.spriteGrid[row][col].effects[k].level);
					offset += 4;
				}
				// The cellsC cell starts 890 bytes after the board cell for this position.
				profile.effectGrid[row][col].hp = cellsC[row][col].hp;
				GameGraphics.writeInt(data, offset, cellsC[row][col].hp);
				offset += 4;
				profile.effectGrid[row][col].maxHp = cellsC[row][col].maxHp;
				GameGraphics.writeInt(data, offset, cellsC[row][col].maxHp);
				offset += 4;
				profile.effectGrid[row][col].x = cellsC[row][col].x;
				GameGraphics.writeInt(data, offset, cellsC[row][col].x);
				offset += 4;
				profile.effectGrid[row][col].y = cellsC[row][col].y;
				GameGraphics.writeInt(data, offset, cellsC[row][col].y);
				offset += 4;
				profile.effectGrid[row][col].vx = cellsC[row][col].vx;
				GameGraphics.writeInt(data, offset, cellsC[row][col].vx);
				offset += 4;
				profile.effectGrid[row][col].vy = cellsC[row][col].vy;
				GameGraphics.writeInt(data, offset, cellsC[row][col].vy);
				offset += 4;
				profile.effectGrid[row][col].width = cellsC[row][col].width;
				GameGraphics.writeInt(data, offset, cellsC[row][col].width);
				offset += 4;
				profile.effectGrid[row][col].height = cellsC[row][col].height;
				GameGraphics.writeInt(data, offset, cellsC[row][col].height);
				offset += 4;
				profile.effectGrid[row][col].state = cellsC[row][col].state;
				GameGraphics.writeInt(data, offset, cellsC[row][col].state);
				offset += 4;
				profile.effectGrid[row][col].animFrame = cellsC[row][col].animFrame;
				GameGraphics.writeInt(data, offset, cellsC[row][col].animFrame);
				offset += 4;
				profile.effectGrid[row][col].animTimer = cellsC[row][col].animTimer;
				GameGraphics.writeInt(data, offset, cellsC[row][col].animTimer);
				offset += 4;
				profile.effectGrid[row][col].facing = cellsC[row][col].facing;
				GameGraphics.writeInt(data, offset, cellsC[row][col].facing);
				offset += 4;
				profile.effectGrid[row][col].weapon = cellsC[row][col].weapon;
				GameGraphics.writeInt(data, offset, cellsC[row][col].weapon);
				offset += 4;
				profile.effectGrid[row][col].ammo = cellsC[row][col].ammo;
				GameGraphics.writeInt(data, offset, cellsC[row][col].ammo);
				offset += 4;
				profile.effectGrid[row][col].cooldown = cellsC[row][col].cooldown;
				GameGraphics.writeInt(data, offset, cellsC[row][col].cooldown);
				offset += 4;
				profile.effectGrid[row][col].target = cellsC[row][col].target;
				GameGraphics.writeInt(data, offset, cellsC[row][col].target);
				offset += 4;
				profile.effectGrid[row][col].team = cellsC[row][col].team;
				GameGraphics.writeInt(data, offset, cellsC[row][col].team);
				offset += 4;
				profile.effectGrid[row][col].alive = cellsC[row][col].alive;
				data[offset++] = (byte)(cellsC[row][col].alive ? 1 : 0);
				profile.effectGrid[row][col].spawnTime = startTime - cellsC[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].spawnTime);
				offset += 8;
				profile.effectGrid[row][col].lastHitTime = startTime - cellsC[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					profile.effectGrid[row][col].attacks[k].startTime = startTime - cellsC[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].attacks[k].startTime);
					offset += 8;
					profile.effectGrid[row][col].attacks[k].endTime = startTime - cellsC[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].attacks[k].endTime);
					offset += 8;
					profile.effectGrid[row][col].attacks[k].mode = cellsC[row][col].attacks[k].mode;
					GameGraphics.writeInt(data, offset, profile.effectGrid[row][col].attacks[k].mode);
					offset += 4;
					profile.effectGrid[row][col].attacks[k].level = cellsC[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, profile.effectGrid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					profile.effectGrid[row][col].moves[k].startTime = startTime - cellsC[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].moves[k].startTime);
					offset += 8;
					profile.effectGrid[row][col].moves[k].endTime = startTime - cellsC[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].moves[k].endTime);
					offset += 8;
					profile.effectGrid[row][col].moves[k].mode = cellsC[row][col].moves[k].mode;
					GameGraphics.writeInt(data, offset, profile.effectGrid[row][col].moves[k].mode);
					offset += 4;
					profile.effectGrid[row][col].moves[k].level = cellsC[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, profile.effectGrid[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					profile.effectGrid[row][col].effects[k].startTime = startTime - cellsC[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].effects[k].startTime);
					offset += 8;
					profile.effectGrid[row][col].effects[k].endTime = startTime - cellsC[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, profile.effectGrid[row][col].effects[k].endTime);
					offset += 8;
					profile.effectGrid[row][col].effects[k].mode = cellsC[row][col].effects[k].mode;
					GameGraphics.writeInt(data, offset, profile.effectGrid[row][col].effects[k].mode);
					offset += 4;
					profile.effectGrid[row][col].effects[k].level = cellsC[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, profile.effectGrid[row][col].effects[k].level);
					offset += 4;
				}
				// The bestTiles cell starts 1335 bytes after the board cell for this position.
				profile.shadowGrid[row][col].hp = bestTiles[row][col].hp;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].hp);
				offset += 4;
				profile.shadowGrid[row][col].maxHp = bestTiles[row][col].maxHp;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].maxHp);
				offset += 4;
				profile.shadowGrid[row][col].x = bestTiles[row][col].x;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].x);
				offset += 4;
				profile.shadowGrid[row][col].y = bestTiles[row][col].y;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].y);
				offset += 4;
				profile.shadowGrid[row][col].vx = bestTiles[row][col].vx;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].vx);
				offset += 4;
				profile.shadowGrid[row][col].vy = bestTiles[row][col].vy;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].vy);
				offset += 4;
				profile.shadowGrid[row][col].width = bestTiles[row][col].width;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].width);
				offset += 4;
				profile.shadowGrid[row][col].height = bestTiles[row][col].height;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].height);
				offset += 4;
				profile.shadowGrid[row][col].state = bestTiles[row][col].state;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].state);
				offset += 4;
				profile.shadowGrid[row][col].animFrame = bestTiles[row][col].animFrame;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].animFrame);
				offset += 4;
				profile.shadowGrid[row][col].animTimer = bestTiles[row][col].animTimer;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].animTimer);
				offset += 4;
				profile.shadowGrid[row][col].facing = bestTiles[row][col].facing;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].facing);
				offset += 4;
				profile.shadowGrid[row][col].weapon = bestTiles[row][col].weapon;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].weapon);
				offset += 4;
				profile.shadowGrid[row][col].ammo = bestTiles[row][col].ammo;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].ammo);
				offset += 4;
				profile.shadowGrid[row][col].cooldown = bestTiles[row][col].cooldown;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].cooldown);
				offset += 4;
				profile.shadowGrid[row][col].target = bestTiles[row][col].target;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].target);
				offset += 4;
				profile.shadowGrid[row][col].team = bestTiles[row][col].team;
				GameGraphics.writeInt(data, offset, bestTiles[row][col].team);
				offset += 4;
				profile.shadowGrid[row][col].alive = bestTiles[row][col].alive;
				data[offset++] = (byte)(bestTiles[row][col].alive ? 1 : 0);
				profile.shadowGrid[row][col].spawnTime = startTime - bestTiles[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].spawnTime);
				offset += 8;
				profile.shadowGrid[row][col].lastHitTime = startTime - bestTiles[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					profile.shadowGrid[row][col].attacks[k].startTime = startTime - bestTiles[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].attacks[k].startTime);
					offset += 8;
					profile.shadowGrid[row][col].attacks[k].endTime = startTime - bestTiles[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].attacks[k].endTime);
					offset += 8;
					profile.shadowGrid[row][col].attacks[k].mode = bestTiles[row][col].attacks[k].mode;
					GameGraphics.writeInt(data, offset, profile.shadowGrid[row][col].attacks[k].mode);
					offset += 4;
					profile.shadowGrid[row][col].attacks[k].level = bestTiles[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, profile.shadowGrid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					profile.shadowGrid[row][col].moves[k].startTime = startTime - bestTiles[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].moves[k].startTime);
					offset += 8;
					profile.shadowGrid[row][col].moves[k].endTime = startTime - bestTiles[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].moves[k].endTime);
					offset += 8;
					profile.shadowGrid[row][col].moves[k].mode = bestTiles[row][col].moves[k].mode;
					// From here on, this block writes mode and level from the live cell rather
					// than from profile. The bytes are the same, because the mirror was assigned
					// that value on the line before.
					GameGraphics.writeInt(data, offset, bestTiles[row][col].moves[k].mode);
					offset += 4;
					profile.shadowGrid[row][col].moves[k].level = bestTiles[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, bestTiles[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					profile.shadowGrid[row][col].effects[k].startTime = startTime - bestTiles[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].effects[k].startTime);
					offset += 8;
					profile.shadowGrid[row][col].effects[k].endTime = startTime - bestTiles[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, profile.shadowGrid[row][col].effects[k].endTime);
					offset += 8;
					profile.shadowGrid[row][col].effects[k].mode = bestTiles[row][col].effects[k].mode;
					GameGraphics.writeInt(data, offset, bestTiles[row][col].effects[k].mode);
					offset += 4;
					profile.shadowGrid[row][col].effects[k].level = bestTiles[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, bestTiles[row][col].effects[k].level);
					offset += 4;
				}
				// The cells cell is the fifth and last cell for this position. It starts 1780
				// bytes after the board cell and ends just before the next position's board
				// cell.
				profile.lightGrid[row][col].hp = cells[row][col].hp;
				GameGraphics.writeInt(data, offset, cells[row][col].hp);
				offset += 4;
				profile.lightGrid[row][col].maxHp = cells[row][col].maxHp;
				GameGraphics.writeInt(data, offset, cells[row][col].maxHp);
				offset += 4;
				profile.lightGrid[row][col].x = cells[row][col].x;
				GameGraphics.writeInt(data, offset, cells[row][col].x);
				offset += 4;
				profile.lightGrid[row][col].y = cells[row][col].y;
				GameGraphics.writeInt(data, offset, cells[row][col].y);
				offset += 4;
				profile.lightGrid[row][col].vx = cells[row][col].vx;
				GameGraphics.writeInt(data, offset, cells[row][col].vx);
				offset += 4;
				profile.lightGrid[row][col].vy = cells[row][col].vy;
				GameGraphics.writeInt(data, offset, cells[row][col].vy);
				offset += 4;
				profile.lightGrid[row][col].width = cells[row][col].width;
				GameGraphics.writeInt(data, offset, cells[row][col].width);
				offset += 4;
				profile.lightGrid[row][col].height = cells[row][col].height;
				GameGraphics.writeInt(data, offset, cells[row][col].height);
				offset += 4;
				profile.lightGrid[row][col].state = cells[row][col].state;
				GameGraphics.writeInt(data, offset, cells[row][col].state);
				offset += 4;
				profile.lightGrid[row][col].animFrame = cells[row][col].animFrame;
				GameGraphics.writeInt(data, offset, cells[row][col].animFrame);
				offset += 4;
				profile.lightGrid[row][col].animTimer = cells[row][col].animTimer;
				GameGraphics.writeInt(data, offset, cells[row][col].animTimer);
				offset += 4;
				profile.lightGrid[row][col].facing = cells[row][col].facing;
				GameGraphics.writeInt(data, offset, cells[row][col].facing);
				offset += 4;
				profile.lightGrid[row][col].weapon = cells[row][col].weapon;
				GameGraphics.writeInt(data, offset, cells[row][col].weapon);
				offset += 4;
				profile.lightGrid[row][col].ammo = cells[row][col].ammo;
				GameGraphics.writeInt(data, offset, cells[row][col].ammo);
				offset += 4;
				profile.lightGrid[row][col].cooldown = cells[row][col].cooldown;
				GameGraphics.writeInt(data, offset, cells[row][col].cooldown);
				offset += 4;
				profile.lightGrid[row][col].target = cells[row][col].target;
				GameGraphics.writeInt(data, offset, cells[row][col].target);
				offset += 4;
				profile.lightGrid[row][col].team = cells[row][col].team;
				GameGraphics.writeInt(data, offset, cells[row][col].team);
				offset += 4;
				profile.lightGrid[row][col].alive = cells[row][col].alive;
				data[offset++] = (byte)(cells[row][col].alive ? 1 : 0);
				profile.lightGrid[row][col].spawnTime = startTime - cells[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].spawnTime);
				offset += 8;
				profile.lightGrid[row][col].lastHitTime = startTime - cells[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					profile.lightGrid[row][col].attacks[k].startTime = startTime - cells[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].attacks[k].startTime);
					offset += 8;
					profile.lightGrid[row][col].attacks[k].endTime = startTime - cells[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].attacks[k].endTime);
					offset += 8;
					profile.lightGrid[row][col].attacks[k].mode = cells[row][col].attacks[k].mode;
					GameGraphics.writeInt(data, offset, profile.lightGrid[row][col].attacks[k].mode);
					offset += 4;
					profile.lightGrid[row][col].attacks[k].level = cells[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, profile.lightGrid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					profile.lightGrid[row][col].moves[k].startTime = startTime - cells[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].moves[k].startTime);
					offset += 8;
					profile.lightGrid[row][col].moves[k].endTime = startTime - cells[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].moves[k].endTime);
					offset += 8;
					profile.lightGrid[row][col].moves[k].mode = cells[row][col].moves[k].mode;
					GameGraphics.writeInt(data, offset, cells[row][col].moves[k].mode);
					offset += 4;
					profile.lightGrid[row][col].moves[k].level = cells[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, cells[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					profile.lightGrid[row][col].effects[k].startTime = startTime - cells[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].effects[k].startTime);
					offset += 8;
					profile.lightGrid[row][col].effects[k].endTime = startTime - cells[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, profile.lightGrid[row][col].effects[k].endTime);
					offset += 8;
					profile.lightGrid[row][col].effects[k].mode = cells[row][col].effects[k].mode;
					GameGraphics.writeInt(data, offset, cells[row][col].effects[k].mode);
					offset += 4;
					profile.lightGrid[row][col].effects[k].level = cells[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, cells[row][col].effects[k].level);
					offset += 4;
				}
			}
		}

		// Each of the twenty iterations writes 160 bytes: twenty ints for gridRows[i], then twenty ints
		// for enemies[i]. Together they fill bytes 36118 through 39317. For example, enemies[3] starts
		// at 36118 + 3 * 160 + 80 = 36678.
		for(int i = 0; i < 20; i++)
		{
			// Particle2 values are written exactly as held, with no conversion to ages, unlike the time
			// fields of cells and slot records.
			profile.enemies[i].hp = gridRows[i].hp;
			GameGraphics.writeInt(data, offset, gridRows[i].hp);
			offset += 4;
			profile.enemies[i].maxHp = gridRows[i].maxHp;
			GameGraphics.writeInt(data, offset, gridRows[i].maxHp);
			offset += 4;
			profile.enemies[i].x = gridRows[i].x;
			GameGraphics.writeInt(data, offset, gridRows[i].x);
			offset += 4;
			profile.enemies[i].y = gridRows[i].y;
			GameGraphics.writeInt(data, offset, gridRows[i].y);
			offset += 4;
			profile.enemies[i].vx = gridRows[i].vx;
			GameGraphics.writeInt(data, offset, gridRows[i].vx);
			offset += 4;
			profile.enemies[i].vy = gridRows[i].vy;
			GameGraphics.writeInt(data, offset, gridRows[i].vy);
			offset += 4;
			profile.enemies[i].width = gridRows[i].width;
			GameGraphics.writeInt(data, offset, gridRows[i].width);
			offset += 4;
			profile.enemies[i].height = gridRows[i].height;
			GameGraphics.writeInt(data, offset, gridRows[i].height);
			offset += 4;
			profile.enemies[i].state = gridRows[i].state;
			GameGraphics.writeInt(data, offset, gridRows[i].state);
			offset += 4;
			profile.enemies[i].animFrame = gridRows[i].animFrame;
			GameGraphics.writeInt(data, offset, gridRows[i].animFrame);
			offset += 4;
			profile.enemies[i].animTimer = gridRows[i].animTimer;
			GameGraphics.writeInt(data, offset, gridRows[i].animTimer);
			offset += 4;
			profile.enemies[i].facing = gridRows[i].facing;
			GameGraphics.writeInt(data, offset, gridRows[i].facing);
			offset += 4;
			profile.enemies[i].weapon = gridRows[i].weapon;
			GameGraphics.writeInt(data, offset, gridRows[i].weapon);
			offset += 4;
			profile.enemies[i].ammo = gridRows[i].ammo;
			GameGraphics.writeInt(data, offset, gridRows[i].ammo);
			offset += 4;
			profile.enemies[i].cooldown = gridRows[i].cooldown;
			GameGraphics.writeInt(data, offset, gridRows[i].cooldown);
			offset += 4;
			profile.enemies[i].target = gridRows[i].target;
			GameGraphics.writeInt(data, offset, gridRows[i].target);
			offset += 4;
			profile.enemies[i].team = gridRows[i].team;
			GameGraphics.writeInt(data, offset, gridRows[i].team);
			offset += 4;
			profile.enemies[i].alive = gridRows[i].alive;
			GameGraphics.writeInt(data, offset, gridRows[i].alive);
			offset += 4;
			profile.enemies[i].spawnTime = gridRows[i].spawnTime;
			GameGraphics.writeInt(data, offset, gridRows[i].spawnTime);
			offset += 4;
			profile.enemies[i].lastHitTime = gridRows[i].lastHitTime;
			GameGraphics.writeInt(data, offset, gridRows[i].lastHitTime);
			offset += 4;
			// The enemy half of the pair begins 80 bytes into this iteration's 160-byte block.
			profile.bullets[i].hp = enemies[i].hp;
			GameGraphics.writeInt(data, offset, enemies[i].hp);
			offset += 4;
			profile.bullets[i].maxHp = enemies[i].maxHp;
			GameGraphics.writeInt(data, offset, enemies[i].maxHp);
			offset += 4;
			profile.bullets[i].x = enemies[i].x;
			GameGraphics.writeInt(data, offset, enemies[i].x);
			offset += 4;
			profile.bullets[i].y = enemies[i].y;
			GameGraphics.writeInt(data, offset, enemies[i].y);
			offset += 4;
			profile.bullets[i].vx = enemies[i].vx;
			GameGraphics.writeInt(data, offset, enemies[i].vx);
			offset += 4;
			profile.bullets[i].vy = enemies[i].vy;
			GameGraphics.writeInt(data, offset, enemies[i].vy);
			offset += 4;
			profile.bullets[i].width = enemies[i].width;
			GameGraphics.writeInt(data, offset, enemies[i].width);
			offset += 4;
			profile.bullets[i].height = enemies[i].height;
			GameGraphics.writeInt(data, offset, enemies[i].height);
			offset += 4;
			profile.bullets[i].state = enemies[i].state;
			GameGraphics.writeInt(data, offset, enemies[i].state);
			offset += 4;
			profile.bullets[i].animFrame = enemies[i].animFrame;
			GameGraphics.writeInt(data, offset, enemies[i].animFrame);
			offset += 4;
			profile.bullets[i].animTimer = enemies[i].animTimer;
			GameGraphics.writeInt(data, offset, enemies[i].animTimer);
			offset += 4;
			profile.bullets[i].facing = enemies[i].facing;
			GameGraphics.writeInt(data, offset, enemies[i].facing);
			offset += 4;
			profile.bullets[i].weapon = enemies[i].weapon;
			GameGraphics.writeInt(data, offset, enemies[i].weapon);
			offset += 4;
			profile.bullets[i].ammo = enemies[i].ammo;
			GameGraphics.writeInt(data, offset, enemies[i].ammo);
			offset += 4;
			profile.bullets[i].cooldown = enemies[i].cooldown;
			GameGraphics.writeInt(data, offset, enemies[i].cooldown);
			offset += 4;
			profile.bullets[i].target = enemies[i].target;
			GameGraphics.writeInt(data, offset, enemies[i].target);
			offset += 4;
			profile.bullets[i].team = enemies[i].team;
			GameGraphics.writeInt(data, offset, enemies[i].team);
			offset += 4;
			profile.bullets[i].alive = enemies[i].alive;
			GameGraphics.writeInt(data, offset, enemies[i].alive);
			offset += 4;
			profile.bullets[i].spawnTime = enemies[i].spawnTime;
			GameGraphics.writeInt(data, offset, enemies[i].spawnTime);
			offset += 4;
			profile.bullets[i].lastHitTime = enemies[i].lastHitTime;
			GameGraphics.writeInt(data, offset, enemies[i].lastHitTime);
			offset += 4;
		}

		// Twenty-five option flags follow, one byte each, filling bytes 39318 through 39342.
		profile.world.extraTime = options.extraTime;
		data[offset++] = (byte)(profile.world.extraTime ? 1 : 0);
		profile.world.extraLives = options.extraLives;
		data[offset++] = (byte)(profile.world.extraLives ? 1 : 0);
		profile.world.showGrid = options.showGrid;
		data[offset++] = (byte)(profile.world.showGrid ? 1 : 0);
		profile.world.fullscreen = options.fullscreen;
		data[offset++] = (byte)(profile.world.fullscreen ? 1 : 0);
		profile.world.pathLines = options.pathLines;
		data[offset++] = (byte)(profile.world.pathLines ? 1 : 0);
		profile.world.autoAim = options.autoAim;
		data[offset++] = (byte)(profile.world.autoAim ? 1 : 0);
		profile.world.smartHealth = options.smartHealth;
		data[offset++] = (byte)(profile.world.smartHealth ? 1 : 0);
		profile.world.noUnitLimit = options.noUnitLimit;
		data[offset++] = (byte)(profile.world.noUnitLimit ? 1 : 0);
		profile.world.rapidUpgrades = options.rapidUpgrades;
		data[offset++] = (byte)(profile.world.rapidUpgrades ? 1 : 0);
		profile.world.divineShield = options.divineShield;
		data[offset++] = (byte)(profile.world.divineShield ? 1 : 0);
		profile.world.gameStarted = options.gameStarted;
		data[offset++] = (byte)(profile.world.gameStarted ? 1 : 0);
		profile.world.heroOnline = options.heroOnline;
		data[offset++] = (byte)(profile.world.heroOnline ? 1 : 0);
		profile.world.expBoostActive = options.expBoostActive;
		data[offset++] = (byte)(profile.world.expBoostActive ? 1 : 0);
		profile.world.expBoostCharged = options.expBoostCharged;
		data[offset++] = (byte)(profile.world.expBoostCharged ? 1 : 0);
		profile.world.paused = options.paused;
		data[offset++] = (byte)(profile.world.paused ? 1 : 0);
		profile.world.multiBattleMode = options.multiBattleMode;
		data[offset++] = (byte)(profile.world.multiBattleMode ? 1 : 0);
		profile.world.multiBattle = options.multiBattle;
		data[offset++] = (byte)(profile.world.multiBattle ? 1 : 0);
		profile.world.bladeEnabled = options.bladeEnabled;
		data[offset++] = (byte)(profile.world.bladeEnabled ? 1 : 0);
		profile.world.mapVoting = options.mapVoting;
		data[offset++] = (byte)(profile.world.mapVoting ? 1 : 0);
		profile.world.spyMode = options.spyMode;
		data[offset++] = (byte)(profile.world.spyMode ? 1 : 0);
		profile.world.keepVehicles = options.keepVehicles;
		data[offset++] = (byte)(profile.world.keepVehicles ? 1 : 0);
		profile.world.godMode = options.godMode;
		data[offset++] = (byte)(profile.world.godMode ? 1 : 0);
		profile.world.skipTutorials = options.skipTutorials;
		data[offset++] = (byte)(profile.world.skipTutorials ? 1 : 0);
		profile.world.creditShift = options.creditShift;
		data[offset++] = (byte)(profile.world.creditShift ? 1 : 0);
		profile.world.cosmetics = options.cosmetics;
		data[offset++] = (byte)(profile.world.cosmetics ? 1 : 0);

		// Seven four-byte slots follow, filling bytes 39343 through 39370. missionId comes first, and
		// canvasWidth is the last of the seven.
		profile.score = progress.missionId;
		GameGraphics.writeInt(data, offset, progress.missionId);
		offset += 4;

		profile.lives = cursorCol;
		GameGraphics.writeInt(data, offset, cursorCol);
		offset += 4;

		profile.stage = cursorRow;
		GameGraphics.writeInt(data, offset, cursorRow);
		offset += 4;

		profile.timer = level;
		GameGraphics.writeInt(data, offset, level);
		offset += 4;

		profile.pauseTimer = combo3;
		GameGraphics.writeInt(data, offset, combo3);
		offset += 4;

		profile.combo = frame2;
		GameGraphics.writeInt(data, offset, frame2);
		offset += 4;

		profile.bonus = canvasWidth;
		GameGraphics.writeInt(data, offset, canvasWidth);
		offset += 4;

		// Five setting flags, one byte each, fill bytes 39371 through 39375.
		profile.paused = hasItemA;
		data[offset++] = (byte)(hasItemA ? 1 : 0);
		profile.muted = hasItemB;
		data[offset++] = (byte)(hasItemB ? 1 : 0);
		profile.gameOver = hasItemC;
		data[offset++] = (byte)(hasItemC ? 1 : 0);
		profile.started = hasItemD;
		data[offset++] = (byte)(hasItemD ? 1 : 0);
		profile.redraw = animating;
		data[offset++] = (byte)(animating ? 1 : 0);

		// The first 64 heights fill 256 bytes, bytes 39376 through 39631. Entries beyond index
		// 63 are not saved.
		for(int i = 0; i < 64; i++)
		{
			profile.keyBuffer[i] = heights[i];
			GameGraphics.writeInt(data, offset, heights[i]);
			offset += 4;
		}

		// maxHeight, hintTimer, multB, multC and multD fill bytes 39632 through 39651.
		profile.cursorX = maxHeight;
		GameGraphics.writeInt(data, offset, maxHeight);
		offset += 4;

		profile.cursorY = hintTimer;
		GameGraphics.writeInt(data, offset, hintTimer);
		offset += 4;

		profile.scrollX = multB;
		GameGraphics.writeInt(data, offset, multB);
		offset += 4;

		profile.scrollY = multC;
		GameGraphics.writeInt(data, offset, multC);
		offset += 4;

		profile.speed = multD;
		GameGraphics.writeInt(data, offset, multD);
		offset += 4;

		// bladeTimer and turnsTaken fill bytes 39652 through 39659.
		profile.maxHealth = progress.bladeTimer;
		GameGraphics.writeInt(data, offset, progress.bladeTimer);
		offset += 4;

		profile.health = progress.turnsTaken;
		GameGraphics.writeInt(data, offset, progress.turnsTaken);
		offset += 4;

		// gameOver is the last flag byte, at 39660.
		profile.debug = gameOver;
		data[offset++] = (byte)(gameOver ? 1 : 0);

		// profile.startTime is the final field, at bytes 39661 through 39668. offset is not advanced after
		// it because nothing follows. A new field appended later must first add 8 to offset.
		profile.startTime = startTime - elapsed;
		GameGraphics.writeLong(data, offset, profile.startTime);

		// The entire buffer is handed over, including the zero tail past byte 39668, under a fixed
		// record name that any loading code must use as well.
		MenuScene.saveRecord("pausegamesave.cfg", data);
	}

/*
 * Turns touch input on a J2ME Canvas into calls on key-style handlers. handlePointer first maps
 * the tap onto one of three grid layouts and stores the cell in cellX and cellY. Unless the choice
 * dialog is open, it then switches on cellSize to pick the active screen, tests the tap against
 * that screen's hit boxes, and passes a key code to options2, soundPlayer, hud, effects3 or
 * this canvas. The confirmDialog fields hold the sub-screen and the current highlight, shared with
 * those handlers. Most lists highlight an entry on the first tap and activate it on a second tap.
 */
/**
 * Canvas subclass holding the state the pointer code reads: the screen selector cellSize, the
 * confirmDialog region, the cursor position, the pop-up and item flags, and references to the
 * helpers that receive the key codes.
 */

    /**
     * Handles one touch at screen coordinates (x, y). It always recomputes cellX and cellY first,
     * because the board screens below read them. Then either the open dialog consumes the tap or
     * the cellSize switch routes it, and effects3 is notified last.
     */
    private void handlePointer(int x, int y) {
        // Map the touch to a board cell; 100 marks a touch outside the grid.
        if (cellSize != 33 && animState.mode != 33 || confirmDialog.right != 7) {
            if (cellSize != 33 && animState.mode != 33 || confirmDialog.right != 11) {
                // Default grid: 4 columns of 60 px from x 0 and 4 rows of 60 px from y 40, so
                // cellX and cellY run 0–3. For example (130, 170) gives cellX 130/60 = 2 and cellY
                // (170-40)/60 = 2.
                if (x < 240 && y >= 40 && y < 280) {
                    cellX = x / 60;
                    cellY = (y - 40) / 60;
                } else {
                    cellX = 100;
                    cellY = 100;
                }
            } else if (x < 234 && y >= 40 && y < 280) {
                cellX = x / 39;
                cellY = (y - 40) / 40;
            } else {
                cellX = 100;
                cellY = 100;
            }
        } else if (x >= 12 && x < 228 && y >= 40 && y < 280) {
            cellX = (x - 12) / 54;
            cellY = (y - 40) / 60;
        } else {
            cellX = 100;
            cellY = 100;
        }
        // While the dialog is open, taps only pick one of its three choices.
        if (dialog.enabled) {
            // Three choice rows 15 px apart, each box placed relative to screenWidth and
            // screenHeight. Every row is tested and the last hit wins.
            for (int choice = 0; choice < 3; choice++) {
                if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 85, GameGraphics.screenHeight + 15 + choice * 15, 160, GameGraphics.screenHeight + 30 + choice * 15)) {
                    // A tap only moves the highlighted choice; this path confirms nothing.
                    dialog.count = choice;
                }
            }
            // Returning here also skips effects3.pointerEvent at the end of the method.
            return;
        }
        // cellSize picks the active screen. Each case tests its boxes in a fixed order, so where
        // boxes overlap the earlier test decides which code is sent.
        switch (cellSize) {
            // Any tap anywhere on this screen sends -5 to handleIdleKey.
            case 3:
                options2.handleIdleKey(-5);
                break;
            case 4:
                {
                    int ty = y;
                    GameCanvas screen = this;
                    // Every box in this case is given in coordinates 30 px above the raw tap, so a
                    // raw tap at y 160 is tested as 130.
                    ty -= 30;
                    // Sub-screen 0 is a five-entry list at a 28 px pitch, where entry i spans
                    // shifted y 99+28i to 127+28i. A raw tap at y 160 (shifted 130) lands on entry
                    // 1. The first tap moves the highlight, and a tap on the highlighted entry
                    // activates it.
                    if (screen.confirmDialog.right == 0) {
                        for (int item = 0; item < 5; item++) {
                            if (GameGraphics.inRect(x, ty, 85, 79 + item * 28 + 20, 153, 107 + item * 28 + 20)) {
                                if (item == screen.confirmDialog.left) {
                                    screen.options2.handleTitleKey(-5);
                                } else {
                                    screen.confirmDialog.left = item;
                                    // animA restarts from 0 each time the highlight moves.
                                    screen.animA = 0;
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 1 and 10 go on to the two-button row below. Sub-screens 12, 13
                    // and 100 share one button placed relative to screenWidth and screenHeight.
                    // Any other sub-screen ignores the tap.
                    if (screen.confirmDialog.right != 1 && screen.confirmDialog.right != 10) {
                        if (screen.confirmDialog.right != 12 && screen.confirmDialog.right != 13) {
                            if (screen.confirmDialog.right == 100 && GameGraphics.inRect(x, ty, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                                screen.options2.handleTitleKey(-5);
                            }
                            break;
                        }
                        if (GameGraphics.inRect(x, ty, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                            screen.options2.handleTitleKey(-5);
                        }
                        break;
                    }
                    // Two-button row using confirmDialog.top as the highlight: the left button
                    // spans x 52–107, the right 133–188, both at shifted y 201–219. A tap on the
                    // highlighted button sends -5 (left) or -7 (right); any other tap on a button
                    // only moves the highlight.
                    if (GameGraphics.inRect(x, ty, 52, 201, 107, 219)) {
                        if (screen.confirmDialog.top == 0) {
                            screen.options2.handleTitleKey(-5);
                            break;
                        }
                        screen.confirmDialog.top = 0;
                        break;
                    }
                    if (GameGraphics.inRect(x, ty, 133, 201, 188, 219)) {
                        if (screen.confirmDialog.top == 1) {
                            screen.options2.handleTitleKey(-7);
                            break;
                        }
                        screen.confirmDialog.top = 1;
                    }
                    break;
                }
            // Settings screen, routed to handleChapterKey with unshifted coordinates.
            case 5:
                {
                    GameCanvas screen = this;
                    // Outside sub-screens 2, 4 and 5, the bottom buttons (x 32–87 and 153–208, y
                    // 244–262) are tested first and win over any list entry. This includes
                    // sub-screens 6 and 7, which also have the single button further down.
                    if (screen.confirmDialog.right != 2 && screen.confirmDialog.right != 4 && screen.confirmDialog.right != 5) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            screen.options2.handleChapterKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            screen.options2.handleChapterKey(-7);
                            break;
                        }
                    }
                    if (screen.confirmDialog.right == 0) {
                        // Three entries 31 px apart, where entry i spans y 120+31i to 135+31i. The
                        // inner break only leaves the for loop; the break after it ends the case.
                        for (int item = 0; item < 3; item++) {
                            if (GameGraphics.inRect(x, y, 42, 120 + item * 31, 193, 135 + item * 31)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options2.handleChapterKey(-5);
                                    break;
                                }
                                screen.confirmDialog.left = item;
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screen 1 has a row of three buttons at y 214–243 sending 42, 48 and 35
                    // (Canvas.KEY_STAR, KEY_NUM0, KEY_POUND). It also has two arrows at y 83–106
                    // sending -3 and -4, and then a four-entry list.
                    if (screen.confirmDialog.right == 1) {
                        if (GameGraphics.inRect(x, y, 32, 214, 90, 243)) {
                            screen.options2.handleChapterKey(KEY_STAR);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 93, 214, 149, 243)) {
                            screen.options2.handleChapterKey(KEY_NUM0);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 214, 211, 243)) {
                            screen.options2.handleChapterKey(KEY_POUND);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 59, 83, 93, 106)) {
                            screen.options2.handleChapterKey(-3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 147, 83, 181, 106)) {
                            screen.options2.handleChapterKey(-4);
                            break;
                        }
                        // Four entries 18 px apart, starting at y 112.
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.inRect(x, y, 42, 112 + item * 18, 193, 127 + item * 18)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options2.handleChapterKey(-5);
                                    break;
                                }
                                screen.confirmDialog.left = item;
                                // Moving the highlight also previews the entry, and left is
                                // assigned first so the id uses the new value. With bottom 2, left
                                // 1 and top 0 the id is 200 + (1 + 0 + 101) = 302, which
                                // effects3 then applies.
                                screen.effects3.setupStages(screen.confirmDialog.bottom * 100 + (screen.confirmDialog.left + screen.confirmDialog.top + 101));
                                screen.effects3.updateCompleteFlag();
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screen 3 is two entries 38 px apart, starting at y 133, with the same
                    // highlight-then-activate rule.
                    if (screen.confirmDialog.right == 3) {
                        for (int item = 0; item < 2; item++) {
                            if (GameGraphics.inRect(x, y, 42, 133 + item * 38, 193, 148 + item * 38)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options2.handleChapterKey(-5);
                                    break;
                                }
                                screen.confirmDialog.left = item;
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screens 2 and 4 to 7 share one button placed relative to screenWidth and
                    // screenHeight. A tap on it sends -5, and anything else is dropped.
                    if (screen.confirmDialog.right != 2 && screen.confirmDialog.right != 4 && screen.confirmDialog.right != 5 && screen.confirmDialog.right != 6 && screen.confirmDialog.right != 7
                            || !GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                        break;
                    }
                    screen.options2.handleChapterKey(-5);
                    break;
                }
            // Screen routed to handleItemKey.
            case 6:
                {
                    GameCanvas screen = this;
                    // Sub-screens 1 and 2 use the two-button row at the end of the case.
                    // Sub-screens 3, 5–8, 10 and 11 use a single button at x 97–152, y 205–223.
                    // All others get the full grid layout.
                    if (screen.confirmDialog.right != 1 && screen.confirmDialog.right != 2) {
                        if (screen.confirmDialog.right != 3 && screen.confirmDialog.right != 5 && screen.confirmDialog.right != 6 && screen.confirmDialog.right != 7 && screen.confirmDialog.right != 8
                                && screen.confirmDialog.right != 10 && screen.confirmDialog.right != 11) {
                            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                                screen.options2.handleItemKey(-5);
                                break;
                            }
                            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                                screen.options2.handleItemKey(-7);
                                break;
                            }
                            // Two narrower buttons above the bottom bar send 42 (KEY_STAR) and 35
                            // (KEY_POUND).
                            if (GameGraphics.inRect(x, y, 32, 228, 108, 244)) {
                                screen.options2.handleItemKey(KEY_STAR);
                                break;
                            }
                            if (GameGraphics.inRect(x, y, 132, 228, 208, 244)) {
                                screen.options2.handleItemKey(KEY_POUND);
                                break;
                            }
                            // The outer box 46–190 by 105–177 exactly covers a 6-by-3 grid of 24
                            // px cells, so cells are tested only for taps inside it. The cell
                            // index is col + row*6, from 0 to 17. A tap at (100, 140) falls in
                            // column 2 (94–118) and row 1 (129–153), giving 8.
                            if (GameGraphics.inRect(x, y, 46, 105, 190, 177)) {
                                for (int row = 0; row < 3; row++) {
                                    for (int col = 0; col < 6; col++) {
                                        if (GameGraphics.inRect(x, y, 46 + col * 24, 105 + row * 24, 70 + col * 24, 129 + row * 24)) {
                                            // Tapping the highlighted cell activates it; tapping
                                            // any other cell only moves the highlight.
                                            if (col + row * 6 == screen.confirmDialog.left) {
                                                screen.options2.handleItemKey(-5);
                                            } else {
                                                screen.confirmDialog.left = col + row * 6;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                            screen.options2.handleItemKey(-5);
                        }
                        break;
                    }
                    // Two-button confirm using confirmDialog.left as the highlight. A second tap
                    // sends -5 on the left button and -7 on the right.
                    if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                        if (screen.confirmDialog.left == 0) {
                            screen.options2.handleItemKey(-5);
                            break;
                        }
                        screen.confirmDialog.left = 0;
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                        if (screen.confirmDialog.left == 1) {
                            screen.options2.handleItemKey(-7);
                            break;
                        }
                        screen.confirmDialog.left = 1;
                    }
                    break;
                }
            // Shop screen routed to handleShopKey.
            case 7:
                {
                    GameCanvas screen = this;
                    // Sub-screen 0 tests the bottom buttons first, then a 3-by-2 grid of cells 54
                    // px wide and 61 px tall from (37, 76), indexed col + row*3 from 0 to 5. For
                    // example (100, 150) is in column 1 (91–144) and row 1 (137–197), which is
                    // index 4.
                    if (screen.confirmDialog.right == 0) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            screen.options2.handleShopKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            screen.options2.handleShopKey(-7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 37, 76, 198, 197)) {
                            for (int row = 0; row < 2; row++) {
                                for (int col = 0; col < 3; col++) {
                                    if (GameGraphics.inRect(x, y, 37 + col * 54, 76 + row * 61, 90 + col * 54, 136 + row * 61)) {
                                        if (col + row * 3 == screen.confirmDialog.left) {
                                            screen.options2.handleShopKey(-5);
                                        } else {
                                            screen.confirmDialog.left = col + row * 3;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 1, 6 and 8 go on to the button pair at the end. Sub-screen 7 has
                    // bottom buttons and a four-entry list. Every other one, 100 included, has one
                    // button placed relative to screenWidth and screenHeight.
                    if (screen.confirmDialog.right != 1 && screen.confirmDialog.right != 6 && screen.confirmDialog.right != 8) {
                        if (screen.confirmDialog.right == 7) {
                            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                                screen.options2.handleShopKey(-5);
                                break;
                            }
                            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                                screen.options2.handleShopKey(-7);
                                break;
                            }
                            // Four entries 18 px apart from y 128, with the same
                            // highlight-then-activate rule.
                            for (int item = 0; item < 4; item++) {
                                if (GameGraphics.inRect(x, y, 42, 128 + item * 18, 193, 143 + item * 18)) {
                                    if (screen.confirmDialog.left == item) {
                                        screen.options2.handleShopKey(-5);
                                        break;
                                    }
                                    screen.confirmDialog.left = item;
                                    break;
                                }
                            }
                            break;
                        }
                        // Sub-screen 100 and all remaining sub-screens react the same way: only a
                        // tap on the button sends -5.
                        if (screen.confirmDialog.right == 100) {
                            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                                screen.options2.handleShopKey(-5);
                            }
                            break;
                        }
                        if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                            screen.options2.handleShopKey(-5);
                        }
                        break;
                    }
                    // Two buttons placed relative to screenWidth and screenHeight, with
                    // confirmDialog.left as the highlight. Unlike the other confirm rows, both
                    // send -5 on a second tap, so only the value in confirmDialog.left tells the
                    // handler which one was chosen.
                    if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                        if (screen.confirmDialog.left == 0) {
                            screen.options2.handleShopKey(-5);
                            break;
                        }
                        screen.confirmDialog.left = 0;
                        break;
                    }
                    if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                        if (screen.confirmDialog.left == 1) {
                            screen.options2.handleShopKey(-5);
                            break;
                        }
                        screen.confirmDialog.left = 1;
                    }
                    break;
                }
            // Inventory screen routed to handleInventoryKey.
            case 8:
                {
                    GameCanvas screen = this;
                    // scrollPos is zeroed on every tap on this screen, before any hit test and
                    // whether or not anything is hit.
                    InfoText.scrollPos = 0;
                    // Sub-screen 1 has the bottom buttons, then four entries 18 px apart from y
                    // 128.
                    if (screen.confirmDialog.right == 1) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            screen.options2.handleInventoryKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            screen.options2.handleInventoryKey(-7);
                            break;
                        }
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.inRect(x, y, 42, 128 + item * 18, 193, 143 + item * 18)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options2.handleInventoryKey(-5);
                                    break;
                                }
                                screen.confirmDialog.left = item;
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screen 2 is a two-button confirm row: a second tap sends -5 on the left
                    // button and -7 on the right.
                    if (screen.confirmDialog.right == 2) {
                        if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                            if (screen.confirmDialog.left == 0) {
                                screen.options2.handleInventoryKey(-5);
                                break;
                            }
                            screen.confirmDialog.left = 0;
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                            if (screen.confirmDialog.left == 1) {
                                screen.options2.handleInventoryKey(-7);
                                break;
                            }
                            screen.confirmDialog.left = 1;
                        }
                        break;
                    }
                    // Outside sub-screens 3–5 there are the bottom buttons and a button sending 35
                    // (KEY_POUND). There are also small 12-pixel arrows at y 153–165 sending -3
                    // and -4, then four slots in a row.
                    if (screen.confirmDialog.right != 3 && screen.confirmDialog.right != 4 && screen.confirmDialog.right != 5) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            screen.options2.handleInventoryKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            screen.options2.handleInventoryKey(-7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 132, 228, 208, 244)) {
                            screen.options2.handleInventoryKey(KEY_POUND);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 33, 153, 45, 165)) {
                            screen.options2.handleInventoryKey(-3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 191, 153, 203, 165)) {
                            screen.options2.handleInventoryKey(-4);
                            break;
                        }
                        // Slots are 32 px wide at a 36 px pitch from x 48, over y 141–173, so the
                        // 4 px gaps hit nothing. A tap at x 120 falls in slot 2 (120–152).
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.inRect(x, y, 48 + item * 36, 141, 80 + item * 36, 173)) {
                                if (item == screen.confirmDialog.left) {
                                    screen.options2.handleInventoryKey(-5);
                                } else {
                                    screen.confirmDialog.left = item;
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 3, 4 and 5 have a single button that sends -5.
                    if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                        screen.options2.handleInventoryKey(-5);
                    }
                    break;
                }
            // These screens pass the raw coordinates to their own pointer methods; cellX and cellY
            // are already set when those run.
            case 9:
                handleOptionsTouch(x, y);
                break;
            case 11:
                handleDifficultyTouch(x, y);
                break;
            case 12:
                handleMenuTouch(x, y);
                break;
            case 15:
                {
                    GameCanvas screen = this;
                    // Paged screen: a centre button sends -7, and arrows either side at y 228–240
                    // send -3 and -4.
                    if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
                        screen.options2.handleIntroKey(-7);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {
                        screen.options2.handleIntroKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
                        screen.options2.handleIntroKey(-4);
                    }
                    break;
                }
            case 16:
                handleTutorialTouch(x, y);
                break;
            case 17:
                handleHelpTouch(x, y);
                break;
            // Board screen sending codes to soundPlayer.handleKeyPress. Tests run in this order:
            // the corner button, the pop-up around the cursor, the band under the cursor cell, the
            // grid cells, the header buttons, then the item icons.
            case 28:
                {
                    GameCanvas screen = this;
                    int offset = 0;
                    // With the cursor in column 3, the last of the four 60-pixel columns, every
                    // pop-up box moves 12 px left. With cursor.x at 100, for example, the first
                    // box spans x 79–119 and the second 119–159.
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    // The box at x 200–240, y 307–320 goes to this canvas's own handleKeyInput(-7)
                    // rather than to the board handler, and it is checked before anything else.
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    // flags[0] gives one 40-pixel box at (cursor.x-9-offset, cursor.y-33) that
                    // sends 49 (Canvas.KEY_NUM1).
                    if (screen.flags[0]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleKeyPress(KEY_NUM1);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleKeyPress(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleKeyPress(KEY_NUM3);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.soundPlayer.handleKeyPress(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.soundPlayer.handleKeyPress(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleKeyPress(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleKeyPress(KEY_NUM9);
                            break;
                        }
                    }
                    // A 10-pixel band just below the cursor cell, because cell row r ends at y
                    // (r+1)*60+40. With cursorRow 1 and cursorCol 2 the band spans x 120–180, y
                    // 160–170. It sends -5, as a tap on the cell itself does.
                    if (GameGraphics.inRect(x, y, screen.cursorCol * 60, (screen.cursorRow + 1) * 60 + 40, (screen.cursorCol + 1) * 60, (screen.cursorRow + 1) * 60 + 50)) {
                        screen.soundPlayer.handleKeyPress(-5);
                        break;
                    }
                    // A tap on the cursor cell sends -5, and a tap on any other cell sends -3 with
                    // no coordinates. The target cell is therefore available only through cellX
                    // and cellY.
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.soundPlayer.handleKeyPress(-5);
                        break;
                    }
                    // The 100 check keeps taps outside the grid out of the -3 branch, so they
                    // reach the header tests below.
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.soundPlayer.handleKeyPress(-3);
                        break;
                    }
                    // Header buttons at y 2–12 send 42, 35 and 48 (KEY_STAR, KEY_POUND, KEY_NUM0),
                    // from left to right.
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        screen.soundPlayer.handleKeyPress(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        screen.soundPlayer.handleKeyPress(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        screen.soundPlayer.handleKeyPress(KEY_NUM0);
                        break;
                    }
                    // Item icons at y 12–39 respond only while their flag holds. The icon at x
                    // 172–193 needs hasItemB and sends 35, and the one at 193–215 needs hasItemD,
                    // hasItemC or animating and sends 42. The rightmost icon at 217–240 always
                    // responds and sends 48.
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.soundPlayer.handleKeyPress(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 193, 12, 215, 39) && (screen.hasItemD || screen.hasItemC || screen.animating)) {
                        screen.soundPlayer.handleKeyPress(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        screen.soundPlayer.handleKeyPress(KEY_NUM0);
                    }
                    break;
                }
            // Same layout as cellSize 28, but routed to hud.handleFirstPageKey. Here the
            // first item icon sits at x 150–172, is gated by hasItemA and sends 42, while the icon
            // at 193–215 sends 35.
            case 29:
                {
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFirstPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFirstPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFirstPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleFirstPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleFirstPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFirstPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFirstPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    // Same band below the cursor cell as on cellSize 28, with the same -5 code.
                    if (GameGraphics.inRect(x, y, screen.cursorCol * 60, (screen.cursorRow + 1) * 60 + 40, (screen.cursorCol + 1) * 60, (screen.cursorRow + 1) * 60 + 50)) {
                        screen.hud.handleFirstPageKey(-5);
                        break;
                    }
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.hud.handleFirstPageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.hud.handleFirstPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        screen.hud.handleFirstPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        screen.hud.handleFirstPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        screen.hud.handleFirstPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.hud.handleFirstPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 193, 12, 215, 39) && (screen.hasItemD || screen.hasItemC || screen.animating)) {
                        screen.hud.handleFirstPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        screen.hud.handleFirstPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Like cellSize 29, but routed to handleSecondPageKey and with no band below the
            // cursor cell. The icons are at x 150–172 (hasItemA, sends 35), 172–193 (hasItemB,
            // sends 42) and 217–240 (always, sends 48).
            case 30:
                {
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleSecondPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleSecondPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleSecondPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleSecondPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleSecondPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleSecondPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleSecondPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    // With no band test, only a tap on the cursor cell itself sends -5 here.
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.hud.handleSecondPageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.hud.handleSecondPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        screen.hud.handleSecondPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        screen.hud.handleSecondPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        screen.hud.handleSecondPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.hud.handleSecondPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.hud.handleSecondPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        screen.hud.handleSecondPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Same tests and codes as cellSize 30, routed to handleThirdPageKey.
            case 31:
                {
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleThirdPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleThirdPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleThirdPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleThirdPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleThirdPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleThirdPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleThirdPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.hud.handleThirdPageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.hud.handleThirdPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        screen.hud.handleThirdPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        screen.hud.handleThirdPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        screen.hud.handleThirdPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.hud.handleThirdPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.hud.handleThirdPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        screen.hud.handleThirdPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Same tests and codes as cellSize 30, routed to handleFourthPageKey.
            case 32:
                {
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFourthPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFourthPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFourthPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleFourthPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.hud.handleFourthPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFourthPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.hud.handleFourthPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.hud.handleFourthPageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.hud.handleFourthPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        screen.hud.handleFourthPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        screen.hud.handleFourthPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        screen.hud.handleFourthPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.hud.handleFourthPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.hud.handleFourthPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        screen.hud.handleFourthPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Passes the raw coordinates on. cellSize 33 is also the value that switches the touch
            // grid to its alternate layouts above.
            case 33:
                handleGameTouch(x, y);
                break;
            // Screens 34 and 35 go through soundPlayer and its game field, so the checks use
            // that game's animator and cellSize.
            case 34:
            case 35:
                {
                    // The corner box again goes to handleKeyInput(-7), here on soundPlayer's
                    // game.
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        soundPlayer.game.handleKeyInput(-7);
                        break;
                    }
                    // When animator.phase is 46 the tap position does not matter: every tap sends
                    // -5 to handleKeyInput.
                    if (soundPlayer.game.animator.phase == 46) {
                        soundPlayer.game.handleKeyInput(-5);
                        break;
                    }
                    // In state 47, a button at x 91–146, y 216–234 sends -5 to handleCardKey.
                    if (soundPlayer.game.animator.phase == 47 && GameGraphics.inRect(x, y, 91, 216, 146, 234)) {
                        soundPlayer.handleCardKey(-5);
                        break;
                    }
                    // Reached when the earlier tests fail, including a state-47 tap outside the
                    // button. With that game's cellSize at 34 or 35 it still sends -5 to
                    // handleCardKey, and both checks give the same result.
                    if (soundPlayer.game.cellSize == 34) {
                        soundPlayer.handleCardKey(-5);
                        break;
                    }
                    if (soundPlayer.game.cellSize == 35) {
                        soundPlayer.handleCardKey(-5);
                    }
                    break;
                }
            case 36:
                handleStateTouch(x, y);
                break;
            case 37:
                // In sub-screen 2 with progress.duration at 0, only the relative button counts
                // and a miss ends the case. Otherwise, including sub-screen 2 while duration is
                // non-zero, the fixed box at x 89–153, y 232–263 sends -5.
                if (confirmDialog.right == 2 && progress.duration == 0) {
                    if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                        effects3.handleSelectKey(-5);
                    }
                    break;
                }
                if (GameGraphics.inRect(x, y, 89, 232, 153, 263)) {
                    effects3.handleSelectKey(-5);
                }
                break;
            case 39:
                handlePointer2(x, y);
                break;
            case 40:
                handleTouch(x, y);
                break;
            // Unlisted screens take no screen-specific action, but the call after the switch still
            // runs.
            default:
                break;
        }
        // Runs after every routed tap, whatever the screen and whether or not a box was hit. Only
        // the early return for the open dialog skips it.
        effects3.pointerEvent(x, y, 1);
    }

/*
 * Turns pointer touches into the same key codes the keypad path uses, so every screen needs only
 * one input handler. handleStateTouch dispatches on confirmDialog.right to handlers for list,
 * dialog and help pages, which all forward to the options2 object. handleGameTouch does the same
 * for the game screen and forwards to hud.handleCellMenuKey. The handlers share confirmDialog.left
 * as the highlighted entry: the first tap on an entry highlights it and a second tap confirms it.
 * Each touch is matched against fixed pixel boxes, and whichever box matches first decides the
 * action.
 */

    /**
     * Dispatches on confirmDialog.bottom. Sub-pages 0 and 2 are lists with bottom buttons, 1 is a
     * two-choice dialog and 3 a single button.
     */
    private void handleOptionsTouch(int x, int y) {
        if (confirmDialog.bottom == 0) {
            // In every call the four numbers after the point increase left to right and top to
            // bottom, so they read as the box's corners. The bottom-left box sends -5 and the
            // bottom-right box sends -7; this pair recurs on every list page.
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options2.handleOptionsKey(-5);
                return;
            } else if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options2.handleOptionsKey(-7);
                return;
            }

            // Rows 15 pixels tall at an 18-pixel pitch: row i spans y 129+18i to 144+18i. The
            // entries are 1-based, so rows 1 to 3 count. So y = 170 falls in row 2 (165 to 180),
            // while y = 146 lies in the gap after row 0 and matches nothing.
            for (int i = 1; i < 4; i++) {
                if (GameGraphics.inRect(x, y, 42, 129 + i * 18, 193, 144 + i * 18)) {
                    // A first tap only moves the highlight; a second tap on the same row confirms
                    // with -5.
                    if (confirmDialog.left == i) {
                        options2.handleOptionsKey(-5);
                    } else {
                        confirmDialog.left = i;
                    }
                    return;
                }
            }

        } else if (confirmDialog.bottom == 1) {
            // Two side-by-side boxes placed relative to GameGraphics.screenWidth and screenHeight.
            // On this page the highlighted choice is kept in confirmDialog.top rather than left.
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                if (confirmDialog.top == 0) {
                    options2.handleOptionsKey(-5);
                } else {
                    confirmDialog.top = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                if (confirmDialog.top == 1) {
                    options2.handleOptionsKey(-5);
                } else {
                    confirmDialog.top = 1;
                }
                return;
            }
        } else if (confirmDialog.bottom == 2) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options2.handleOptionsKey(-5);
                return;
            } else if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options2.handleOptionsKey(-7);
                return;
            } else if (GameGraphics.inRect(x, y, 42, 147, 193, 162)) {
                options2.handleOptionsKey(-5);
                return;
            }
        } else if (confirmDialog.bottom == 3) {
            // Page 3 reacts only to one centred button, which confirms.
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                options2.handleOptionsKey(-5);
                return;
            }
        }
    }

    /**
     * Uses the same list pattern as the options page, but with two rows, routed to
     * options2.handleAboutKey. Rows start one pitch lower, so row 0 spans y 130 to 145 and row 1
     * spans 148 to 163.
     */
    private void handleDifficultyTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
            options2.handleAboutKey(-5);
            return;
        }
        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
            options2.handleAboutKey(-7);
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (GameGraphics.inRect(x, y, 42, 112 + (i + 1) * 18, 193, 127 + (i + 1) * 18)) {
                if (confirmDialog.left == i) {
                    options2.handleAboutKey(-5);
                } else {
                    confirmDialog.left = i;
                }
                return;
            }
        }

    }

    /**
     * A centred bottom box sends -7 to options2.handleHelpKey. Two small boxes just above it, the
     * left one at x 83 to 96 and the right one at 145 to 158, send -3 and -4.
     */
    private void handleTutorialTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
            options2.handleHelpKey(-7);
            return;
        }
        if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {

            options2.handleHelpKey(-3);
            return;
        }
        if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
            options2.handleHelpKey(-4);
        }
    }

    /**
     * Uses the same box layout as handleTutorialTouch, routed to options2.handlePetKey.
     */
    private void handleHelpTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
            options2.handlePetKey(-7);
        }
        if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {
            options2.handlePetKey(-3);
            return;
        }
        if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
            options2.handlePetKey(-4);
        }
    }

    /**
     * The layout is chosen by confirmDialog.right: 100 is a three-row list, 101 and 102 are
     * four-row lists, and 103 depends on confirmDialog.top. 104 and 107 are a button pair, and 105
     * and 106 a single button. Every action goes to options2.handleMenuKey.
     */
    private void handleMenuTouch(int x, int y) {
        if (confirmDialog.right == 100) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options2.handleMenuKey(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options2.handleMenuKey(-7);
                return;
            }
            // Rows start at y 122, so row 2 spans 158 to 173.
            for (int i = 0; i < 3; i++) {
                if (GameGraphics.inRect(x, y, 42, 122 + i * 18, 193, 137 + i * 18)) {
                    if (confirmDialog.left == i) {
                        options2.handleMenuKey(-5);
                    } else {
                        confirmDialog.left = i;
                    }
                    return;
                }
            }
        } else if (confirmDialog.right == 101 || confirmDialog.right == 102) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options2.handleMenuKey(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options2.handleMenuKey(-7);
                return;
            }
            // Rows start at y 128, so row 3 spans 182 to 197.
            for (int i = 0; i < 4; i++) {
                if (GameGraphics.inRect(x, y, 42, 128 + i * 18, 193, 143 + i * 18)) {
                    if (confirmDialog.left == i) {
                        options2.handleMenuKey(-5);
                    } else {
                        confirmDialog.left = i;
                    }
                    return;
                }
            }
        } else if (confirmDialog.right == 103) {
            // With top at 0 the page shows two choices and the highlight moves in left. Any other
            // top value shows only the centred button at y 205 to 223.
            if (confirmDialog.top == 0) {
                if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                    if (confirmDialog.left == 0) {
                        options2.handleMenuKey(-5);
                    } else {
                        confirmDialog.left = 0;
                    }
                    return;
                } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                    if (confirmDialog.left == 1) {
                        options2.handleMenuKey(-5);
                    } else {
                        confirmDialog.left = 1;
                    }
                    return;
                }
            } else {
                if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                    options2.handleMenuKey(-5);
                    return;
                }
            }
        } else if (confirmDialog.right == 104 || confirmDialog.right == 107) {
            // A fixed-position pair: the left box spans x 52 to 107 and the right box 133 to 188,
            // both at y 201 to 219. Either box confirms with -5 once it is highlighted.
            if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                if (confirmDialog.left == 0) {
                    options2.handleMenuKey(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                if (confirmDialog.left == 1) {
                    options2.handleMenuKey(-5);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            }
        } else if (confirmDialog.right == 105 || confirmDialog.right == 106) {
            if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                options2.handleMenuKey(-5);
                return;
            }
        }
    }

    /**
     * The top-level touch dispatcher for menu screens. State 0 is an eight-row list, 100 to 202 go
     * to handleMenuTouch, 5 goes to handleOptionsTouch, and 600, 602 and 603 go to their page
     * handlers. The remaining states are handled inline, with key codes sent to
     * options2.handleKeyEvent.
     */
    private void handleStateTouch(int x, int y) {
        if (confirmDialog.right == 0) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options2.handleKeyEvent(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options2.handleKeyEvent(-7);
                return;
            }
            // Eight rows at a 19-pixel pitch from y 89: row i spans 89+19i to 104+19i. Row 7
            // therefore ends at 237, just above the bottom buttons at 244.
            for (int i = 0; i < 8; i++) {
                if (GameGraphics.inRect(x, y, 42, 89 + i * 19, 193, 104 + i * 19)) {
                    if (i == confirmDialog.left) {
                        options2.handleKeyEvent(-5);
                    } else {
                        confirmDialog.left = i;
                    }
                }
            }
        } else if (confirmDialog.right >= 100 && confirmDialog.right <= 202) {
            handleMenuTouch(x, y);
        } else if (confirmDialog.right == 2) {
            if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
                options2.handleKeyEvent(-5);
                return;
            }
        } else if (confirmDialog.right == 3) {
            if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                options2.handleKeyEvent(-5);
                return;
            }
        } else if (confirmDialog.right == 4 || confirmDialog.right == 1000) {
            if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                if (confirmDialog.left == 0) {
                    options2.handleKeyEvent(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                if (confirmDialog.left == 1) {
                    options2.handleKeyEvent(-7);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            }
        } else if (confirmDialog.right == 5) {
            handleOptionsTouch(x, y);
        } else if (confirmDialog.right >= 600 && confirmDialog.right < 700) {
            if (confirmDialog.right == 600) {
                handleDifficultyTouch(x, y);
            } else if (confirmDialog.right == 602) {
                handleTutorialTouch(x, y);
            } else if (confirmDialog.right == 603) {
                handleHelpTouch(x, y);
            }
        }
    }

    // x, y: coordinates of the touch; cellX, cellY: the touched board cell (100 when none)
    private void handleGameTouch(int x, int y) {
        // The bottom-right box, x 200 to 240 and y 307 to 320, is tested first. It goes to
        // handleKeyInput with -7 and ends the method.
        if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
            handleKeyInput(-7);
            return;
        } else if (confirmDialog.right == 0 && ((confirmDialog.right != 0) || (config.level == 0))) {
            if (GameGraphics.inRect(x, y, 60, 300, 116, 320)) {
                if ((confirmDialog.right == 0) || (confirmDialog.right == 1) || (confirmDialog.right == 7) || (confirmDialog.right == 11) || (confirmDialog.right == 16) || (confirmDialog.right == 20)) {
                    hud.handleCellMenuKey(-5);
                    return;
                }
            }
        } else if (GameGraphics.inRect(x, y, 89, 300, 145, 320)) {
            if ((confirmDialog.right == 0) || (confirmDialog.right == 1) || (confirmDialog.right == 7) || (confirmDialog.right == 11) || (confirmDialog.right == 16) || (confirmDialog.right == 20)) {
                hud.handleCellMenuKey(-5);
                return;
            }
        }

        // Small header boxes send '*' (42), '#' (35) and '0' (48); the last two boxes both send
        // '0'. These branches do not return, so the same touch still reaches the tab and board
        // checks below.
        if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
            this.hud.handleCellMenuKey(KEY_STAR);
        } else if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
            this.hud.handleCellMenuKey(KEY_POUND);

        } else if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
            this.hud.handleCellMenuKey(KEY_NUM0);
        } else if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
            this.hud.handleCellMenuKey(KEY_NUM0);
        }

        // tab strip: switch towards the touched tab with the '*' (42) and '#' (35) keys
        if (GameGraphics.inRect(x, y, 150, 12, 172, 39)) {
            // Tab 28 owns the left box, so touching it while 28 is active returns at once. From 29
            // the left box sends 42, and from 30, 31 or 32 it sends 35.
            if (config.nextScreen == 28) {
                return;
            } else if (config.nextScreen == 29) {
                this.hud.handleCellMenuKey(KEY_STAR);
            } else if (config.nextScreen == 30 || config.nextScreen == 31 || config.nextScreen == 32) {
                this.hud.handleCellMenuKey(KEY_POUND);
            }
        } else if (GameGraphics.inRect(x, y, 172, 12, 193, 39)) {
            // The middle box belongs to tab 29. From 28 it sends 35, and from 30 to 32 it sends
            // 42.
            if (config.nextScreen == 29) {
                return;
            } else if (config.nextScreen == 28) {
                this.hud.handleCellMenuKey(KEY_POUND);

            } else if (config.nextScreen == 30 || config.nextScreen == 31 || config.nextScreen == 32) {
                this.hud.handleCellMenuKey(KEY_STAR);
            }

        } else if (GameGraphics.inRect(x, y, 193, 12, 215, 39)) {
            // Tabs 30, 31 and 32 all share the right-hand box, so any of them counts as already
            // active there.
            if (config.nextScreen == 30 || config.nextScreen == 31 || config.nextScreen == 32) {
                return;
            } else if (config.nextScreen == 28) {
                this.hud.handleCellMenuKey(KEY_STAR);
            } else if (config.nextScreen == 29) {
                this.hud.handleCellMenuKey(KEY_POUND);
            }
        }

        // A touch on a board cell (cellX and cellY not 100) that matches the cursor confirms with
        // -5. Any other cell sends -3 and does not return.
        if (confirmDialog.right == 0) {
            if ((cellX != 100) && (cellY != 100)) {
                if ((cellX == cursorCol) && (cellY == cursorRow)) {
                    hud.handleCellMenuKey(-5);
                    return;
                } else {
                    hud.handleCellMenuKey(-3);
                }
            }
        } else if (confirmDialog.right == 1) {
            // State 1 is a vertical stack of four buttons, each 30 pixels tall, at x 86 to 180
            // with a 32-pixel pitch from y 101. The same highlight-then-confirm rule applies.
            if (GameGraphics.inRect(x, y, 86, 101, 180, 131)) {
                if (confirmDialog.left == 0) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 133, 180, 163)) {
                if (confirmDialog.left == 1) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 165, 180, 195)) {
                if (confirmDialog.left == 2) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 2;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 197, 180, 227)) {
                // The fourth button responds only when hud.checkCleared() returns non-zero;
                // otherwise the touch is ignored.
                if (hud.checkCleared() != 0) {
                    if (confirmDialog.left == 3) {
                        hud.handleCellMenuKey(-5);
                    } else {
                        confirmDialog.left = 3;
                    }
                    return;
                }
            }
        } else if (confirmDialog.right == 7) {
            if ((cellX != 100) && (cellY != 100)) {
                // In state 7 the target cell is held in confirmDialog.top (column) and left (row)
                // instead of the cursor fields.
                if ((cellX == confirmDialog.top) && (cellY == confirmDialog.left)) {
                    hud.handleCellMenuKey(-5);
                    return;
                } else {
                    hud.handleCellMenuKey(-3);
                }
            }
        } else if (confirmDialog.right == 11) {
            if ((cellX != 100) && (cellY != 100)) {
                // State 11 packs the cell into one index over six columns. For example, left = 14
                // gives column 14 % 6 = 2 and row 14 / 6 = 2.
                if ((cellX == confirmDialog.left % 6) && (cellY == confirmDialog.left / 6)) {
                    hud.handleCellMenuKey(-5);
                    return;
                } else {
                    hud.handleCellMenuKey(-3);
                }
            }
        } else if (confirmDialog.right == 16) {
            // State 16 uses only the first two buttons of the state 1 stack.
            if (GameGraphics.inRect(x, y, 86, 101, 180, 131)) {
                if (confirmDialog.left == 0) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 133, 180, 163)) {
                if (confirmDialog.left == 1) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            }
        } else if (confirmDialog.right == 20) {
            // State 20 has a single button at y 110 to 140 that follows the highlight-then-confirm
            // rule.
            if (GameGraphics.inRect(x, y, 86, 110, 180, 140)) {
                if (confirmDialog.left == 0) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            }
        } else if ((confirmDialog.right == 2) || (confirmDialog.right == 3) || (confirmDialog.right == 8) || (confirmDialog.right == 12)) {
            // The two-choice dialogs of states 2, 3, 8 and 12 use the same screen-relative boxes
            // as the options and menu dialogs.
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                if (confirmDialog.left == 0) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                if (confirmDialog.left == 1) {
                    hud.handleCellMenuKey(-5);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            }
        } else if ((confirmDialog.right == 9) || (confirmDialog.right == 10) || (confirmDialog.right == 13) || (confirmDialog.right == 15) || (confirmDialog.right == 18) || (confirmDialog.right == 19) || (confirmDialog.right == 21) || (confirmDialog.right == 22) || (confirmDialog.right == 23) || (confirmDialog.right == 24) || (confirmDialog.right == 25) || (confirmDialog.right == 26)) {
            // Single-button message states confirm through one screen-relative box; touches
            // elsewhere do nothing.
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                hud.handleCellMenuKey(-5);
            }
        }
    }

/*
 * Turns a touch position into a key code and passes it to soundPlayer.handleMenuKey; the code is
 * either a small negative number or one of the Canvas KEY_ constants. Checks run in a fixed order:
 * the corner box first, then the two-button row while running is set, then the footer button for
 * mode 33. After that, the branch for animState.mode reads the state of bullets[bonusA], progress.missionId,
 * confirmDialog, flags and the touched cell (cellX, cellY). The method only reads state that
 * other code sets, with one exception: it writes confirmDialog.left when a touch moves the highlight
 * between two options.
 */

    // Turns a touch at (touchX, touchY) into the key code of the on-screen button under it.
    private void handleTouch(int touchX, int touchY) {
        // Horizontal shift for all choice buttons. For example, with cursorCol 3 and
        // cursor.x 100, the single button starts at 100 - 9 - 12 = 79 instead of 88.
        int dialogTextOffsetX = 0;
        if (cursorCol == 3) {
            dialogTextOffsetX = 12;
        }
        // Tested before everything else, so this box always sends -7, whatever the mode or running
        // state.
        if (GameGraphics.inRect(touchX, touchY, 200, 307, 240, 320)) {
            soundPlayer.handleMenuKey(-7);
            return;
        }
        // While running, a pair of 56 by 18 buttons is checked. With screenWidth 120 they span x 51 to
        // 107 and 132 to 188, leaving a gap between them.
        if (running) {
            if (GameGraphics.inRect(touchX, touchY, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                // Touching the option that is already highlighted (left == 0) sends -5. Touching
                // the other option only moves the highlight and sends nothing, so confirming takes
                // a second touch.
                if (confirmDialog.left == 0) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
                confirmDialog.left = 0;
                return;
            }
            // Mirror of the left button: highlight index 1 is confirmed by a second touch on the
            // same button.
            if (GameGraphics.inRect(touchX, touchY, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                if (confirmDialog.left == 1) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
                confirmDialog.left = 1;
                return;
            }
        }
        // Footer button for mode 33. No return follows a miss, so the touch still reaches the mode
        // branches below.
        if (animState.mode == 33) {
            // This condition holds only when right is 0 and config.level is 0; the first footer
            // position is used then, and the box 29 pixels further right otherwise.
            if (confirmDialog.right == 0 && (confirmDialog.right != 0 || config.level == 0)) {
                if (GameGraphics.inRect(touchX, touchY, 60, 300, 116, 320)) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
            } else if (GameGraphics.inRect(touchX, touchY, 89, 300, 145, 320)) {
                soundPlayer.handleMenuKey(-5);
                return;
            }
        }
        // Mode 28. Its structure matches mode 29; the two differ only in the stage codes that
        // choose the top-bar buttons.
        if (animState.mode == 28) {
            // For kinds 5 and 6, only the full-width strip at y 240 to 280 responds, further down
            // at the end of this branch.
            if (bullets[bonusA].x != 6 && bullets[bonusA].x != 5) {
                if (bullets[bonusA].x == 7) {
                    // Cell shortcuts for y values 6, 4, 8 and 2 each send a key when a specific
                    // cell is touched. None of them returns, so the y tests that follow still run
                    // on the same touch.
                    if (bullets[bonusA].y == 6) {
                        if (cellX == 1 && cellY == 0) {
                            soundPlayer.handleMenuKey(-4);
                        }
                    } else if (bullets[bonusA].y == 4) {
                        if (cellX == 0 && cellY == 0) {
                            soundPlayer.handleMenuKey(-3);
                        }
                    } else if (bullets[bonusA].y == 8) {
                        if (cellX == 0 && cellY == 1) {
                            soundPlayer.handleMenuKey(-2);
                        }
                    } else if (bullets[bonusA].y == 2 && cellX == 0 && cellY == 0) {
                        soundPlayer.handleMenuKey(-1);
                    }
                    // When y is 0, two stacked boxes at the top right both send KEY_NUM0: a small
                    // one and a larger one below it.
                    if (bullets[bonusA].y == 0) {
                        if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                    } else if (bullets[bonusA].y != 1 && bullets[bonusA].y != 3 && bullets[bonusA].y != 7 && bullets[bonusA].y != 9) {
                        // The touch confirms with -5 only when it lands on the cursor's own cell;
                        // a touch on any other cell is ignored here.
                        if (bullets[bonusA].y == 5) {
                            if (cellX == cursorCol && cellY == cursorRow) {
                                soundPlayer.handleMenuKey(-5);
                                return;
                            }
                        } else if (bullets[bonusA].y == 100 || bullets[bonusA].y == 101) {
                            if (progress.missionId != 101 && progress.missionId != 102) {
                                // Stage codes in this first list get only the box at x 172 to 193,
                                // which sends KEY_POUND.
                                if (progress.missionId != 103 && progress.missionId != 104 && progress.missionId != 108
                                        && progress.missionId != 201 && progress.missionId != 209 && progress.missionId != 306
                                        && progress.missionId != 307 && progress.missionId != 308 && progress.missionId != 403
                                        && progress.missionId != 407 && progress.missionId != 409 && progress.missionId != 501
                                        && progress.missionId != 505 && progress.missionId != 509) {
                                    // Stage codes in this second list get only the box at x 193 to
                                    // 215, which sends KEY_STAR. Any other code gets both boxes,
                                    // each sending KEY_POUND.
                                    if (progress.missionId != 105 && progress.missionId != 106 && progress.missionId != 109
                                            && progress.missionId != 202 && progress.missionId != 203 && progress.missionId != 204
                                            && progress.missionId != 302 && progress.missionId != 309 && progress.missionId != 405) {
                                        // These boxes do not return, so the small boxes tested
                                        // next are reached as well.
                                        if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                            soundPlayer.handleMenuKey(KEY_POUND);
                                        } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                            soundPlayer.handleMenuKey(KEY_POUND);
                                        }
                                    } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                    }
                                } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                    soundPlayer.handleMenuKey(KEY_POUND);
                                }
                            } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                            }
                            // The two small boxes at y 2 to 12 respond for every stage code while
                            // y is 100 or 101.
                            if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                soundPlayer.handleMenuKey(KEY_STAR);
                                return;
                            }
                        }
                    } else if (flags[0]) {
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                    } else if (flags[1]) {
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                    } else if (flags[2]) {
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33 - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33 - 33,
                                cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                        // The bottom row reuses the single-button position, so KEY_NUM7 and
                        // KEY_NUM9 sit where KEY_NUM1 and KEY_NUM3 sit in the one-row layouts.
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM7);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM9);
                            return;
                        }
                    }
                } else if (bullets[bonusA].x == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    soundPlayer.handleMenuKey(-3);
                    return;
                }
            } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
                soundPlayer.handleMenuKey(-5);
                return;
            }
        } else if (animState.mode == 29) {
            if (bullets[bonusA].x != 6 && bullets[bonusA].x != 5) {
                if (bullets[bonusA].x == 7) {
                    if (bullets[bonusA].y == 6) {
                        if (cellX == 1 && cellY == 0) {
                            soundPlayer.handleMenuKey(-4);
                        }
                    } else if (bullets[bonusA].y == 4) {
                        if (cellX == 0 && cellY == 0) {
                            soundPlayer.handleMenuKey(-3);
                        }
                    } else if (bullets[bonusA].y == 8) {
                        if (cellX == 0 && cellY == 1) {
                            soundPlayer.handleMenuKey(-2);
                        }
                    } else if (bullets[bonusA].y == 2 && cellX == 0 && cellY == 0) {
                        soundPlayer.handleMenuKey(-1);
                    }
                    if (bullets[bonusA].y == 0) {
                        if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                    } else if (bullets[bonusA].y != 1 && bullets[bonusA].y != 3 && bullets[bonusA].y != 7 && bullets[bonusA].y != 9) {
                        if (bullets[bonusA].y == 5) {
                            if (cellX == cursorCol && cellY == cursorRow) {
                                soundPlayer.handleMenuKey(-5);
                                return;
                            }
                        } else if (bullets[bonusA].y == 100 || bullets[bonusA].y == 101) {
                            // For stage codes 104, 106, 204, 207 and 309, only the box at x 193 to
                            // 215 sends KEY_POUND.
                            if (progress.missionId != 104 && progress.missionId != 106 && progress.missionId != 204
                                    && progress.missionId != 207 && progress.missionId != 309) {
                                // Stage 201 gets only the box at x 150 to 172 for KEY_STAR. Any
                                // other stage code also gets that box, and if it misses, the box
                                // at x 193 to 215 sends KEY_POUND.
                                if (progress.missionId == 201) {
                                    if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                    }
                                } else if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                    soundPlayer.handleMenuKey(KEY_STAR);
                                } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                    soundPlayer.handleMenuKey(KEY_POUND);
                                }
                            } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                            }
                            // As in mode 28, the small boxes at y 2 to 12 are tested whatever the
                            // stage code.
                            if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                soundPlayer.handleMenuKey(KEY_STAR);
                                return;
                            }
                        }
                    } else if (flags[0]) {
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                    } else if (flags[1]) {
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                    } else if (flags[2]) {
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33 - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33 - 33,
                                cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM7);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33,
                                cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM9);
                            return;
                        }
                    }
                } else if (bullets[bonusA].x == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    soundPlayer.handleMenuKey(-3);
                    return;
                }
            } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
                soundPlayer.handleMenuKey(-5);
                return;
            }
        } else if (animState.mode != 30 && animState.mode != 31 && animState.mode != 32) {
            if (animState.mode == 33) {
                if (bullets[bonusA].x != 6 && bullets[bonusA].x != 5) {
                    if (bullets[bonusA].x == 7) {
                        // Outside sub-screen 5, panel variants h 9, 11 and 12 each have a wide
                        // button at x 86 to 180 that sends -2.
                        if (bullets[bonusA].y != 5) {
                            if (bullets[bonusA].h == 9) {
                                if (GameGraphics.inRect(touchX, touchY, 86, 165, 180, 195)) {
                                    soundPlayer.handleMenuKey(-2);
                                    return;
                                }
                            } else if (bullets[bonusA].h == 11) {
                                if (GameGraphics.inRect(touchX, touchY, 86, 197, 180, 227)) {
                                    soundPlayer.handleMenuKey(-2);
                                    return;
                                }
                            } else if (bullets[bonusA].h == 12 && GameGraphics.inRect(touchX, touchY, 86, 133, 180, 163) && confirmDialog.left != 1) {
                                soundPlayer.handleMenuKey(-2);
                            }
                        }
                        // Same two top-right KEY_NUM0 boxes as in the other modes.
                        if (bullets[bonusA].y == 0) {
                            if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                                soundPlayer.handleMenuKey(KEY_NUM0);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                                soundPlayer.handleMenuKey(KEY_NUM0);
                                return;
                            }
                        } else if (bullets[bonusA].y != 1 && bullets[bonusA].y != 3 && bullets[bonusA].y != 7 && bullets[bonusA].y != 9) {
                            if (bullets[bonusA].y == 5) {
                                // In sub-state 0, confirming works as in the other modes: the
                                // touch must land on the cursor's cell.
                                if (confirmDialog.right == 0) {
                                    if (cellX == cursorCol && cellY == cursorRow) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (confirmDialog.right == 1) {
                                    if (bullets[bonusA].h == 8) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[bonusA].h == 9) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 165, 180, 195)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[bonusA].h == 10) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 110, 180, 140)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[bonusA].h == 11) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 197, 180, 227)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[bonusA].h == 12 && GameGraphics.inRect(touchX, touchY, 86, 133, 180, 163)) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (confirmDialog.right == 7) {
                                    if (cellX == confirmDialog.top && cellY == confirmDialog.left) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (confirmDialog.right == 11) {
                                    if (cellX != 100 && cellY != 100) {
                                        if (cellX == confirmDialog.left % 6 && cellY == confirmDialog.left / 6) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                        soundPlayer.handleMenuKey(-3);
                                        return;
                                    }
                                } else if (confirmDialog.right == 16) {
                                    if (GameGraphics.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                        if (confirmDialog.left == 0) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                        confirmDialog.left = 0;
                                        return;
                                    }
                                    if (GameGraphics.inRect(touchX, touchY, 86, 133, 180, 163)) {
                                        if (confirmDialog.left == 1) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                        confirmDialog.left = 1;
                                        return;
                                    }
                                } else if (confirmDialog.right == 20) {
                                    if (GameGraphics.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (confirmDialog.right != 2 && confirmDialog.right != 3 && confirmDialog.right != 8 && confirmDialog.right != 12) {
                                    // Every sub-state in this list shares one centred 57 by 18
                                    // button that sends -5. Sub-states not listed here or
                                    // elsewhere respond to nothing in this block.
                                    if ((confirmDialog.right == 9 || confirmDialog.right == 10 || confirmDialog.right == 13
                                            || confirmDialog.right == 15 || confirmDialog.right == 18 || confirmDialog.right == 19
                                            || confirmDialog.right == 21 || confirmDialog.right == 22 || confirmDialog.right == 23
                                            || confirmDialog.right == 24 || confirmDialog.right == 25 || confirmDialog.right == 26)
                                            && GameGraphics.inRect(touchX, touchY, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45,
                                                    GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (GameGraphics.inRect(touchX, touchY, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41,
                                        GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                                    if (confirmDialog.left == 0) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                    confirmDialog.left = 0;
                                    return;
                                }
                            } else if (bullets[bonusA].y == 100 || bullets[bonusA].y == 101) {
                                if (progress.missionId != 201 && progress.missionId != 206) {
                                    // For stage codes 207 and 208, only the box at x 193 to 215
                                    // sends KEY_STAR. Every other stage code gets the small boxes
                                    // at y 2 to 12 instead. Unlike modes 28 and 29, the small
                                    // boxes are never combined with the larger ones here.
                                    if (progress.missionId != 207 && progress.missionId != 208) {
                                        if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                            soundPlayer.handleMenuKey(KEY_POUND);
                                            return;
                                        }
                                        if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                            soundPlayer.handleMenuKey(KEY_STAR);
                                            return;
                                        }
                                    } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                        return;
                                    }
                                } else {
                                    if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                        return;
                                    }
                                    if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                        soundPlayer.handleMenuKey(KEY_POUND);
                                        return;
                                    }
                                }
                            }
                        } else if (flags[0]) {
                            if (GameGraphics.inRect(touchX, touchY, cursor.x - 12 - dialogTextOffsetX, cursor.y - 36,
                                    cursor.x - 12 - dialogTextOffsetX + 48, cursor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM1);
                                return;
                            }
                        } else if (flags[1]) {
                            if (GameGraphics.inRect(touchX, touchY, cursor.x - 12 - dialogTextOffsetX, cursor.y - 36,
                                    cursor.x - 12 - dialogTextOffsetX + 48, cursor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM1);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, cursor.x + 28 - dialogTextOffsetX, cursor.y - 36,
                                    cursor.x + 28 - dialogTextOffsetX + 48, cursor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM3);
                                return;
                            }
                        } else if (flags[2]) {
                            // Rows start 36 apart but are 48 tall, so they overlap by 12 pixels.
                            // With cursor.y 200 the top row spans y 128 to 176 and the
                            // bottom row 164 to 212.
                            if (GameGraphics.inRect(touchX, touchY, cursor.x - 12 - dialogTextOffsetX, cursor.y - 36 - 36,
                                    cursor.x - 12 - dialogTextOffsetX + 48, cursor.y - 36 - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM1);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, cursor.x + 28 - dialogTextOffsetX, cursor.y - 36 - 36,
                                    cursor.x + 28 - dialogTextOffsetX + 48, cursor.y - 36 - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM3);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, cursor.x - 12 - dialogTextOffsetX, cursor.y - 36,
                                    cursor.x - 12 - dialogTextOffsetX + 48, cursor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM7);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, cursor.x + 28 - dialogTextOffsetX, cursor.y - 36,
                                    cursor.x + 28 - dialogTextOffsetX + 48, cursor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM9);
                                return;
                            }
                        }
                    } else if (bullets[bonusA].x == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                        soundPlayer.handleMenuKey(-3);
                    }
                } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
            }
        } else if (bullets[bonusA].x != 6 && bullets[bonusA].x != 5) {
            if (bullets[bonusA].x == 8) {
                if (touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    soundPlayer.handleMenuKey(-3);
                    return;
                }
            } else if (bullets[bonusA].x == 7) {
                // In this branch y == 5 is tested before the exclusion of 1, 3, 7 and 9. The
                // outcome is the same, because 5 is not in that set.
                if (bullets[bonusA].y == 5) {
                    if (cellX == cursorCol && cellY == cursorRow) {
                        soundPlayer.handleMenuKey(-5);
                        return;
                    }
                } else if (bullets[bonusA].y != 1 && bullets[bonusA].y != 3 && bullets[bonusA].y != 7 && bullets[bonusA].y != 9) {
                    if (bullets[bonusA].y == 0) {
                        if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                    } else if (bullets[bonusA].y == 100 || bullets[bonusA].y == 101) {
                        // For stage codes 101, 102 and 309, only the box at x 150 to 172 is live.
                        // For 106, 204 and 207, only the box at x 172 to 193. Every other code
                        // gets both. All of them send KEY_STAR, and none returns.
                        if (progress.missionId != 101 && progress.missionId != 102 && progress.missionId != 309) {
                            if (progress.missionId != 106 && progress.missionId != 204 && progress.missionId != 207) {
                                if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                    soundPlayer.handleMenuKey(KEY_STAR);
                                } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                    soundPlayer.handleMenuKey(KEY_STAR);
                                }
                            } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                soundPlayer.handleMenuKey(KEY_STAR);
                            }
                        } else if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                            soundPlayer.handleMenuKey(KEY_STAR);
                        }
                        // Small top boxes are tested after the stage boxes for every stage code in
                        // this branch.
                        if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                            soundPlayer.handleMenuKey(KEY_POUND);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                            soundPlayer.handleMenuKey(KEY_STAR);
                            return;
                        }
                    }
                } else if (flags[0]) {
                    if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                            cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM1);
                        return;
                    }
                } else if (flags[1]) {
                    if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                            cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM1);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33,
                            cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM3);
                        return;
                    }
                } else if (flags[2]) {
                    if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33 - 33,
                            cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM1);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33 - 33,
                            cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM3);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, cursor.x - 9 - dialogTextOffsetX, cursor.y - 33,
                            cursor.x - 9 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM7);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, cursor.x + 31 - dialogTextOffsetX, cursor.y - 33,
                            cursor.x + 31 - dialogTextOffsetX + 40, cursor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM9);
                        return;
                    }
                }
            }
        } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
            soundPlayer.handleMenuKey(-5);
            return;
        }
    }

/*
 * Drives a screen canvas: handlePointer2 turns touch positions into key codes for the controller,
 * wrapText splits a dialogue entry into lines under 210 pixels with an optional colour prefix, and
 * drawTransition paints one frame of an eight-frame full-screen transition per call. The
 * transition keeps its progress in menuMode, animA and cellSize, so the caller starts it with a
 * target mode and then keeps calling with 38.
 */

    /**
     * Touch targets depend on bullets[bonusA].x. In state 1 any touch outside the 2,300 to 44,320
     * box sends -5. In state 2 the first tap on a button only moves confirmDialog.left to it, and
     * a second tap on the selected button sends -5.
     */
    private void handlePointer2(int x, int y) {
        if (bullets[bonusA].x == 0) {
            if (GameGraphics.inRect(x, y, 2, GameGraphics.screenHeight + 91, 44, GameGraphics.screenHeight + 107)) {
                this.soundPlayer.handleKey(KEY_STAR);
            } else if (GameGraphics.inRect(x, y, 156, GameGraphics.screenHeight + 90, 216, GameGraphics.screenHeight + 114)) {
                this.soundPlayer.handleKey(-5);
            }
        } else if (bullets[bonusA].x == 1) {
            if (GameGraphics.inRect(x, y, 2, 300, 44, 320)) {
                this.soundPlayer.handleKey(KEY_STAR);
            } else {
                this.soundPlayer.handleKey(-5);
            }
        } else if (bullets[bonusA].x == 2) {
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                if (this.confirmDialog.left == 0) {
                    this.soundPlayer.handleKey(-5);
                } else {
                    this.confirmDialog.left = 0;
                }
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                if (this.confirmDialog.left == 1) {
                    this.soundPlayer.handleKey(-5);
                } else {
                    this.confirmDialog.left = 1;
                }
            }
        }
    }

    final void wrapText(int index) {
        String str = new StringBuffer(String.valueOf(DialogueStrings.dialogueLines[index])).append("   ").toString();
        this.lineCount = 0;
        this.panelY = 0;
        this.panelWidth = 0;
        this.charIndex = 0;
        for (int i = 0; i < 16; i++) {
            this.lines[i] = "";
        }
        this.colorIndex = 0;
        if (str.length() <= 0) {
            return;
        }
        try {
            String strlen;
            // A "$" followed by one digit selects the text colour
            int num = str.indexOf("$", 0);
            if (num == -1) {
                strlen = str;
            } else {
                // Only the one character after "$" is parsed. A non-digit there throws
                // NumberFormatException, which the catch prints, leaving no lines.
                int colorVal = Integer.parseInt(str.substring(num + 1, (num + 1) + 1));
                strlen = str.substring(num + 2);
                this.colorIndex = (byte) colorVal;
            }
            // Split the text into lines no wider than 210 pixels
            while (true) {
                // The whole remaining text is measured first; if it is 210 or less it becomes the
                // last line.
                int tmpW = GameGraphics.lookupId(strlen);
                if (tmpW <= 210) {
                    this.lines[this.lineCount] = strlen;
                    this.lineCount++;
                    return;
                }
                int strlen2 = strlen.length();
                // Otherwise the first prefix reaching 210 pixels is found and one character less
                // is kept. For example, if 30 characters first reach 212 pixels, 29 stay on this
                // line and the rest is wrapped again.
                for (int i2 = 1; i2 <= strlen2; i2++) {
                    if (GameGraphics.font.substringWidth(strlen, 0, i2) >= 210) {
                        String str2 = strlen.substring(0, i2 - 1);
                        this.lines[this.lineCount] = str2;
                        this.lineCount++;
                        strlen = strlen.substring(i2 - 1, strlen2);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value but 38 starts a transition toward that mode and sets cellSize to 38 while it runs;
     * 38 draws the next frame.
     */
    final void drawTransition(int i) {
        if (i != 38) {
            this.cellSize = 38;
            this.menuMode = i;
            this.animA = 0;
        }
        // Mode 37 uses one of two image sets chosen by progress.variant, and other modes use a
        // third. Frames 0–1, 2–3 and 4–7 each load a different image.
        if (this.menuMode == 37) {
            if (this.progress.variant == 0) {
                if (this.animA <= 1) {
                    this.imgShadow = GameGraphics.loadImage("205.png");
                } else if (this.animA > 1 && this.animA <= 3) {
                    this.imgShadow = GameGraphics.loadImage("206.png");
                } else if (this.animA > 3 && this.animA <= 7) {
                    this.imgShadow = GameGraphics.loadImage("201.png");
                }
            } else if (this.animA <= 1) {
                this.imgShadow = GameGraphics.loadImage("207.png");
            } else if (this.animA > 1 && this.animA <= 3) {
                this.imgShadow = GameGraphics.loadImage("208.png");
            } else if (this.animA > 3 && this.animA <= 7) {
                this.imgShadow = GameGraphics.loadImage("202.png");
            }
        } else if (this.animA <= 1) {
            this.imgShadow = GameGraphics.loadImage("203.png");
        } else if (this.animA > 1 && this.animA <= 3) {
            this.imgShadow = GameGraphics.loadImage("204.png");
        } else if (this.animA > 3 && this.animA <= 7) {
            this.imgShadow = GameGraphics.loadImage("200.png");
        }
        int imgW = GameGraphics.getImageWidth(this.imgShadow);
        int imgH = GameGraphics.getImageHeight(this.imgShadow);
        // Tile the transition image over the whole screen
        for (int j = 0; j < (GameGraphics.offsetX / imgW) + 1; j++) {
            for (int i2 = 0; i2 < (GameGraphics.offsetY / imgH) + 1; i2++) {
                if (this.animA <= 1) {
                    GameGraphics.drawImageAlpha(this.imgShadow, j * imgW, i2 * imgH, 28);
                } else if (this.animA > 1 && this.animA <= 3) {
                    GameGraphics.drawImageAlpha(this.imgShadow, j * imgW, i2 * imgH, 30);
                } else {
                    GameGraphics.drawImageAt(this.imgShadow, j * imgW, i2 * imgH);
                }
            }
        }
        this.imgShadow = null;
        this.animA++;
        // After the eighth call (animA 0 through 7), cellSize takes the target mode and the
        // counters return to 0.
        if (this.animA > 7) {
            this.cellSize = this.menuMode;
            this.bestScore = 0;
            this.phase = 0;
            this.animA = 0;
        }
    }
}
