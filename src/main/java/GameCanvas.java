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
    MenuScene menuScene;
    boolean active = true;

    ActionProcessor actions;

    GameController controller;
    KeyHandler keyHandler;
    MenuScreen menuScreen;
    Clock clock2 = new Clock();
    Timer animState = new Timer();
    boolean ready2;

    boolean quitPromptShown;

    /**
     * Five parallel 4 by 4 grids of Actor; initObjects fills every cell, so none of them holds
     * null once the constructor returns.
     */
    Actor board[][] = new Actor[4][4];
    Actor page29Grid[][] = new Actor[4][4];
    Actor page31Grid[][] = new Actor[4][4];
    Actor page30Grid[][] = new Actor[4][4];
    Actor page32Grid[][] = new Actor[4][4];

    /**
     * popArcX and popArcY both have nine entries, so one index is valid in both; popArcX
     * rises from 2 to 15, while popArcY climbs to 35 at index 4 and falls back symmetrically,
     * summing to 179.
     */
    int[] popArcX = new int[]{2, 4, 6, 8, 10,
                                  11, 12, 14, 15};
    int[] popArcY = new int[]{7, 14, 22, 29, 35,
                              29, 22, 14, 7};

    int backgroundWidth;
    int backgroundHeight;
    int cursorCol;
    int cursorRow;
    boolean flags[] = new boolean[3];

    int missionTime;
    int missionScore;
    int frame2;
    int canvasWidth;
    int bonus;
    int penalty;
    int menuIndex;
    int checkpoint;
    Animator minigame = new Animator();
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
    boolean page28Open;
    boolean page29Open;
    boolean page30Open;
    boolean page31Open;
    boolean page32Open;
    long startTime;
    long lastFrameTime;
    long elapsedMs;
    long boardLeftTime;
    long deadline;
    int itemCount;
    int height;
    boolean dirty;
    /**
     * Sixteen Particle slots, filled by the sixteen-pass loop in initObjects.
     */
    Particle sprites[] = new Particle[16];
    Progress progress = new Progress();
    String objectiveLines[] = new String[20];
    byte[] objectiveColors = new byte[20];
    /**
     * buttons holds five Viewport slots; buttonCount is kept separately and is not set here.
     */
    Viewport buttons[] = new Viewport[5];
    int buttonCount;
    private Effect effects2[] = new Effect[10];
    Vertex cookieData = new Vertex();
    MeshBuffers gameSave = new MeshBuffers();
    GameEngine pauseSave = new GameEngine();
    Toggle dialog = new Toggle();
    Flags itemFlags = new Flags();
    FrameRect effects[] = new FrameRect[10];
    FrameRect cursorState = new FrameRect();
    FrameRect slotsB[] = new FrameRect[10];
    FrameRect slotsC[] = new FrameRect[10];
    ColorTable skills = new ColorTable();

    Palette buttonUp = new Palette();
    Palette buttonDown = new Palette();
    Palette buttonLeft = new Palette();
    Palette buttonRight = new Palette();
    Palette buttonOk = new Palette();
    int hintIndex;
    SpriteFrames missionLayouts = new SpriteFrames();
    Highlight settings = new Highlight();
    SaveGame cellMenu = new SaveGame();
    int cellSize;
    int returnScreen;
    int animTick;
    int animB;
    int animC;
    int animD;
    int animE;
    int animF;
    int animG;
    int nextArrowTimer;
    int prevArrowTimer;
    boolean dragging;
    int dragIndex;
    Point playerState = new Point();
    int layoutRow;
    Region menuState = new Region();
    Region savedMenuState = new Region();
    Region missionListState = new Region();
    /**
     * charges is a pool of 32 ShortPair objects, and scriptRange is a single extra instance outside the
     * pool.
     */
    private ShortPair charges[] = new ShortPair[32];
    ShortPair scriptRange = new ShortPair();
    /**
     * The largest pool, 120 ShortBox slots, all created in initObjects.
     */
    ShortBox scriptRows[] = new ShortBox[120];
    int scriptIndex;
    int bonusB;
    int ammo;
    int slotCount;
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
    private int transitionTarget;
    int mapWidth;
    int mapHeight;
    int cursorMode;
    int camX;
    int camY;
    int fade;
    int fadeDir;
    Image numberImage;
    Image itemImage;
    Image boardBackground;
    Image backgroundImage;
    /**
     * These image arrays are only sized here; their slots stay null until something loads images
     * into them.
     */
    Image characterImages[] = new Image[21];
    Image cookieImages[] = new Image[80];
    Image images[] = new Image[98];
    Image iconImages[] = new Image[19];
    Image imgCharacters[] = new Image[23];
    Image imgEffects[] = new Image[7];
    Image ingredientImages[] = new Image[31];
    Image imgMenu[] = new Image[28];
    Image imgHud[] = new Image[16];
    Image titleMenuImages[] = new Image[5];
    Image minigameImages[] = new Image[67];
    Image imgArrowsA[] = new Image[11];
    Image imgArrowsB[] = new Image[11];
    Image imgArrowsC[] = new Image[11];
    Image imgArrowsD[] = new Image[11];
    Image petImages[] = new Image[13];
    private Image transitionImage;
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
    int typingLine;
    int charIndex;
    int speakerSettled;
    int rightIncomingX;
    int leftIncomingX;
    int animFrame;
    int boxSlide;
    int rightSpeakerId;
    int leftSpeakerId;
    int leftOutgoingX;
    int rightOutgoingX;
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
    private int pointerDownY;
    boolean listPressed;
    boolean tapping;
    /**
     * Six parallel tables of 21 entries each, indexed together; offsetX, offsetY, overlayWidths and
     * overlayHeights are zero for indices 0 to 11. Only indices 12 to 20 carry nonzero values.
     */
    int[] offsetX = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 17, 20, 24, 29, 20, 29, 69, 45};
    int[] offsetY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16, 31, 11, 7, 11, 16, 2, 12, 16};
    int[] overlayWidths = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 37, 36, 35, 35, 35, 39, 43, 36, 38};
    int[] overlayHeights = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 43, 41, 43, 48, 48, 42, 51, 51, 45};
    /**
     * nameTagY stays zero through index 13, and its nonzero values run from 25 to 175 in steps
     * of 25, in no sorted order.
     */
    int[] nameTagY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 175, 50, 75, 100, 25, 125, 150};
    /**
     * slideSteps defaults to 60 for indices 0 to 11, and the later entries vary between 39 and 81.
     */
    int slideSteps [] = {60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 39, 39, 39, 45, 48, 39, 45, 81, 60};
    int slideState;
    private String fileNames[] = new String[2];
    int cellX;
    int cellY;
    private boolean dialogOpen;
    int popupX;
    int popupY;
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

        // Sets a 240 by 320 layout, and the derived screenCenterX and screenCenterY are half of it,
        // 120 and 160.
        GameGraphics.displayWidth = 240;
        GameGraphics.displayHeight = 320;
        GameGraphics.screenCenterX = GameGraphics.displayWidth / 2;
        GameGraphics.screenCenterY = GameGraphics.displayHeight / 2;


        // The canvas is registered with GameGraphics before MenuScene and the other helpers are
        // created, so the shared graphics state already points here while they are built.
        GameGraphics.setGame(this);
        menuScene = new MenuScene(this);
        // MenuScene images are loaded before initObjects and resetGame, so they exist before the
        // game is first reset.
        menuScene.loadImages();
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
        this.actions = new ActionProcessor(this);
        this.controller = new GameController(this);
        this.keyHandler = new KeyHandler(this);
        this.menuScreen = new MenuScreen(this);

        // One nested pass over the 4 by 4 index space fills all five Actor grids, giving each grid
        // its own distinct Actor per cell.
        for (int i = 0; i < 4; i++) {
            for (int i2 = 0; i2 < 4; i2++) {
                board[i][i2] = new Actor();
                page29Grid[i][i2] = new Actor();
                page31Grid[i][i2] = new Actor();
                page30Grid[i][i2] = new Actor();
                page32Grid[i][i2] = new Actor();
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

        // The loop bound of 120 must match the length of scriptRows, or slots would stay null or the
        // index would overflow.
        for (int i = 0; i < 120; i++) {
            scriptRows[i] = new ShortBox();
        }

    }

/*
 * GameCanvas is an LCDUI canvas that also runs as a Runnable, and it keeps nearly all game state
 * in package-visible fields that other classes share. resetGame rebuilds that state from
 * record-store entries. It reads or creates the settings record "mycookie.cfg" in the settings
 * object and copies it into the working fields and the five 4x4 grids. It then loads image sets,
 * reads or creates "cookie.cfg" for volume, calls loadGame(0), and reads or builds the
 * "missionbase.cfg" tables in missionLayouts. Objects such as cellMenu, menuState, actions, menuScreen,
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
        this.animTick = 0;
        this.animC = 1;
        this.dragIndex = 0;
        this.layoutRow = 10;
        this.dragging = false;
        // Zeroing all four corners gives the confirm dialog an empty region until something sets
        // it again.
        this.menuState.left = 0;
        this.menuState.top = 0;
        this.menuState.subState = 0;
        this.menuState.bottom = 0;
        this.cellMenu.level = 0;
        this.cellMenu.kills = 0;
        this.cellMenu.time = 0;
        this.elapsedMs = 0L;
        this.bonus = 0;
        this.penalty = 1;
        this.dirty = false;
        this.prevArrowTimer = 0;
        this.nextArrowTimer = 0;
        this.animG = 0;
        this.animF = 0;
        this.animE = 0;

        // The loop assumes all 16 sprite slots are filled. It hides each one and clears its
        // colour, but does not replace it.
        for (int i = 0; i < 16; ++i) {
            this.sprites[i].visible = false;
            this.sprites[i].itemId = 0;
        }

        this.menuIndex = 0;
        this.checkpoint = 0;
        this.chained = false;
        this.quitPromptShown = false;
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
        this.transitionTarget = 0;
        this.cursorMode = 0;
        this.bonusB = 0;
        this.ammo = 0;
        this.scriptIndex = 0;
        // When the settings record is absent, defaults go into settings and the record is written
        // at once. On later calls the else branch reads it back, so both branches must keep the
        // same byte layout.
        if (!MenuScene.recordExists("mycookie.cfg")) {
            // First run: fill in defaults and write them out
            this.settings.timeLimit = 180;
            this.settings.points = 5000;
            this.settings.cursorX = 50;
            this.settings.cursorY = 300;
            this.settings.frame = 1;
            this.settings.moveSteps = 40;
            this.settings.rotation = 1;
            this.settings.combo = 40;
            this.settings.rowCount = 4;
            this.settings.colCount = 15;
            this.settings.threshold = 25;
            this.settings.limitA = 0;
            this.settings.combo2 = 0;
            this.settings.limitC = 0;
            this.settings.delay = 0;
            this.settings.capA = 50;
            this.settings.capB = 50;
            this.settings.capC = 50;
            this.settings.counter = 100;
            this.settings.capD = 10;
            this.settings.itemCountA = 5;
            this.settings.itemCountB = 5;
            this.settings.itemCountC = 5;
            this.settings.itemCountD = 5;
            this.settings.lives = 3;

            // These five loops set every Tiers table entry to 1 and zero each grid cell's kind. The
            // Kinds tables are not set here, so whatever settings already holds in them is
            // written to the record.
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.settings.boardTiers[i][j] = 1;
                    this.board[i][j].kind = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.settings.page29Tiers[i][j] = 1;
                    this.page29Grid[i][j].kind = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.settings.page31Tiers[i][j] = 1;
                    this.page31Grid[i][j].kind = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.settings.page30Tiers[i][j] = 1;
                    this.page30Grid[i][j].kind = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    this.settings.page32Tiers[i][j] = 1;
                    this.page32Grid[i][j].kind = 0;
                }
            }

            // Layout: 25 ints, 5 flag bytes at 100..104, 11 4x4 int tables from 105, one int at 809
            byte[] data = new byte[813];
            Highlight src = this.settings;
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
                    // of page29Kinds lands at 105 + 8 + 16 + 64 = 193. Each 4x4 table fills 64
                    // bytes, so the eleventh table, page32Tiers, ends at 105 + 704 = 809.
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2), src.boardKinds[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 64, src.page29Kinds[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 128, src.page30Kinds[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 192, src.page31Kinds[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 256, src.page32Kinds[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 320, src.page32Items[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 384, src.boardTiers[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 448, src.page29Tiers[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 512, src.page30Tiers[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 576, src.page31Tiers[i][j]);
                    GameGraphics.writeInt(data, 105 + (j << 2) + (i << 2 << 2) + 640, src.page32Tiers[i][j]);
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
            Highlight dst = this.settings;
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
                    dst.boardKinds[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2));
                    dst.page29Kinds[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 64);
                    dst.page30Kinds[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 128);
                    dst.page31Kinds[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 192);
                    dst.page32Kinds[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 256);
                    dst.page32Items[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 320);
                    dst.boardTiers[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 384);
                    dst.page29Tiers[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 448);
                    dst.page30Tiers[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 512);
                    dst.page31Tiers[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 576);
                    dst.page32Tiers[i][j] = GameGraphics.readInt(data, 105 + (j << 2) + (i << 2 << 2) + 640);
                }
            }
            dst.lastState = GameGraphics.readInt(data, 809);
        }

        // lastState is zeroed in memory after it has been read or written. The record keeps its
        // stored value until something saves it again.
        this.settings.lastState = 0;
        this.chainCount = 3;
        // Only these working values are copied into the canvas fields. points, timeLimit,
        // threshold, the item counts and lives stay in settings in this method.
        this.cursorX = this.settings.cursorX;
        this.cursorY = this.settings.cursorY;
        this.frame = this.settings.frame;
        this.moveSteps = this.settings.moveSteps;
        this.rotation = this.settings.rotation;
        this.combo = this.settings.combo;
        this.rowCount = this.settings.rowCount;
        this.colCount = this.settings.colCount;
        this.pendingRow = this.settings.limitA;
        this.combo2 = this.settings.combo2;
        this.limitC = this.settings.limitC;
        this.delay = this.settings.delay;
        this.capA = this.settings.capA;
        this.capB = this.settings.capB;
        this.capC = this.settings.capC;
        this.counter = this.settings.counter;
        this.capD = this.settings.capD;
        this.hintCount = 3;
        // The starting missionTime is drawn from randomBetween using cursorX and cursorY as bounds. With
        // the first-run defaults, those bounds are 50 and 300.
        this.missionTime = GameGraphics.randomBetween(this.cursorX, this.cursorY);

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                // This copies each stored table into its grid: the Kinds table goes to kind and the
                // Tiers table goes to tier. The index [i][j] matches the [i][j] used in the record
                // offsets.
                this.board[i][j].kind = this.settings.boardKinds[i][j];
                this.board[i][j].tier = this.settings.boardTiers[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.page29Grid[i][j].kind = this.settings.page29Kinds[i][j];
                this.page29Grid[i][j].tier = this.settings.page29Tiers[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.page31Grid[i][j].kind = this.settings.page31Kinds[i][j];
                this.page31Grid[i][j].tier = this.settings.page31Tiers[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.page30Grid[i][j].kind = this.settings.page30Kinds[i][j];
                this.page30Grid[i][j].tier = this.settings.page30Tiers[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.page32Grid[i][j].kind = this.settings.page32Kinds[i][j];
                // Only page32Grid gets a slot value here, taken from page32Items. The
                // other four grids keep their existing slots[0] values.
                this.page32Grid[i][j].attacks[0].item = this.settings.page32Items[i][j];
                this.page32Grid[i][j].tier = this.settings.page32Tiers[i][j];
            }
        }

        this.lastAction = 0;
        this.animTick = 0;
        GameGraphics.loadSpriteTable();
        this.leftIncomingX = -40;
        this.rightIncomingX = 170;
        this.boxSlide = 0;
        this.animFrame = 0;
        this.speakerSettled = 0;
        this.leftSpeakerId = 0;
        this.rightSpeakerId = 0;
        // The current time is recorded so later animation timing measures from this reset, not
        // from an older timestamp.
        this.lastAnimTime = GameGraphics.getTimeMillis();
        this.actions.loadBackground(1);
        // Each resource fills a separate image array, so images, iconImages and titleMenuImages must
        // already be allocated to the sizes these sets need.
        GameGraphics.loadImageSet("game_etc.res", this.images);
        GameGraphics.loadImageSet("game_etc_menu.res", this.iconImages);
        GameGraphics.loadImageSet("game_titlemenu.res", this.titleMenuImages);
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
        // the volume to volume*19, so the default volume of 3 gives 57.
        if (!MenuScene.recordExists("cookie.cfg")) {
            this.cookieData.volume = 3;
            this.cookieData.y = 1;
            this.cookieData.frameDelay = 20;
            this.cookieData.flags = 1;
            this.cookieData.z = 0;
            this.saveCookies();
            SoundPlayer.setVolume(this.cookieData.volume * 19);
        } else {
            byte[] cookieBytes = MenuScene.loadRecord("cookie.cfg");
            Vertex target = this.cookieData;
            // The cookie layout is shorts at offsets 0, 2 and 4, an int at 6, and a short at 10.
            // This read order must match what saveCookies writes.
            target.volume = GameGraphics.readShort(cookieBytes, 0);
            target.y = GameGraphics.readShort(cookieBytes, 2);
            target.z = GameGraphics.readShort(cookieBytes, 4);
            target.frameDelay = GameGraphics.readInt(cookieBytes, 6);
            target.flags = GameGraphics.readShort(cookieBytes, 10);
            SoundPlayer.setVolume(this.cookieData.volume * 19);
        }

        // loadGame(0) runs only after settings, the grids and cookieData have been filled. The
        // flags are loaded from actions next.
        this.loadGame(0);
        this.actions.loadFlagsFromAe();
        int offset = 0;
        int extraOffset = 0;
        // Without a stored mission record, the tables are built from the bundled resource and then
        // written to the record store. Later runs read the stored copy instead.
        if (!MenuScene.recordExists("missionbase.cfg")) {
            byte[] base = GameGraphics.loadResource("missionbase_res.cfg");
            SpriteFrames frames = this.missionLayouts;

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
                            this.missionLayouts.framesA[mission][layer][row][col] = base[offset];
                            this.missionLayouts.framesB[mission][layer][row][col] = base[offset + 4320];
                            this.missionLayouts.framesC[mission][layer][row][col] = base[offset + 8640];
                            offset++;
                        }
                    }

                    // Indices start right after the three tables at 3 × 4320 = 12960. There are 5
                    // bytes per mission, so mission 2, layer 3 reads base[12960 + 10 + 3] =
                    // base[12973].
                    this.missionLayouts.indices[mission][layer] = base[12960 + mission * 5 + layer];
                }

                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < 4; ++col) {
                        // Pixels follow the 54 × 5 = 270 index bytes at 12960 + 270 = 13230.
                        // extraOffset moves forward 16 bytes per mission, for 864 in total.
                        this.missionLayouts.pixels[mission][row][col] = base[13230 + extraOffset++];
                    }
                }
            }

            int pos = 0;
            // Each mission takes 5 layers × 4 rows × 12 bytes = 240, plus 16 pixel bytes, plus 5
            // index bytes, for 261 bytes. 54 × 261 = 14094.
            byte[] out = new byte[14094];
            // When a mission id is set, the table entry whose menuScreen mission id matches gets the
            // current five grids and item flags. If no id matches, nothing is overwritten.
            if (this.progress.missionId != 0) {
                for (int mission = 0; mission < 54; ++mission) {
                    if (this.menuScreen.missions[mission].id == this.progress.missionId) {
                        for (int row = 0; row < 4; ++row) {
                            for (int col = 0; col < 4; ++col) {
                                // Each value is cast to byte, so only its low eight bits are
                                // stored. For example, a kind of 200 becomes -56.
                                this.missionLayouts.framesA[mission][0][row][col] = (byte) this.board[row][col].kind;
                                this.missionLayouts.framesB[mission][0][row][col] = (byte) this.board[row][col].tier;
                                this.missionLayouts.framesC[mission][0][row][col] = (byte) this.board[row][col].attacks[0].item;
                                this.missionLayouts.framesA[mission][1][row][col] = (byte) this.page29Grid[row][col].kind;
                                this.missionLayouts.framesB[mission][1][row][col] = (byte) this.page29Grid[row][col].tier;
                                this.missionLayouts.framesC[mission][1][row][col] = (byte) this.page29Grid[row][col].attacks[0].item;
                                this.missionLayouts.framesA[mission][2][row][col] = (byte) this.page30Grid[row][col].kind;
                                this.missionLayouts.framesB[mission][2][row][col] = (byte) this.page30Grid[row][col].tier;
                                this.missionLayouts.framesC[mission][2][row][col] = (byte) this.page30Grid[row][col].attacks[0].item;
                                this.missionLayouts.framesA[mission][3][row][col] = (byte) this.page31Grid[row][col].kind;
                                this.missionLayouts.framesB[mission][3][row][col] = (byte) this.page31Grid[row][col].tier;
                                this.missionLayouts.framesC[mission][3][row][col] = (byte) this.page31Grid[row][col].attacks[0].item;
                                this.missionLayouts.framesA[mission][4][row][col] = (byte) this.page32Grid[row][col].kind;
                                this.missionLayouts.framesB[mission][4][row][col] = (byte) this.page32Grid[row][col].tier;
                                this.missionLayouts.framesC[mission][4][row][col] = (byte) this.page32Grid[row][col].attacks[0].item;
                                this.missionLayouts.pixels[mission][row][col] = (byte) this.page32Grid[row][col].animFrame;
                            }
                        }

                        // The five indices bytes of this mission store the four item flags and the
                        // page32Open flag, as 1 or 0.
                        this.missionLayouts.indices[mission][0] = (byte) (this.page28Open ? 1 : 0);
                        this.missionLayouts.indices[mission][1] = (byte) (this.page29Open ? 1 : 0);
                        this.missionLayouts.indices[mission][2] = (byte) (this.page30Open ? 1 : 0);
                        this.missionLayouts.indices[mission][3] = (byte) (this.page31Open ? 1 : 0);
                        this.missionLayouts.indices[mission][4] = (byte) (this.page32Open ? 1 : 0);
                    }
                }
            }

            // Unlike the resource, the record is laid out one mission at a time. For each layer
            // and row it holds the A, B and C rows in turn, then that mission's pixels and
            // indices, so mission 1 starts at pos 261. The read branch walks the same order.
            for (int mission = 0; mission < 54; ++mission) {
                for (int layer = 0; layer < 5; ++layer) {
                    for (int row = 0; row < 4; ++row) {
                        System.arraycopy(this.missionLayouts.framesA[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                        System.arraycopy(this.missionLayouts.framesB[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                        System.arraycopy(this.missionLayouts.framesC[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    System.arraycopy(this.missionLayouts.pixels[mission][row], 0, out, pos, 4);
                    pos += 4;
                }

                System.arraycopy(this.missionLayouts.indices[mission], 0, out, pos, 5);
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
                        System.arraycopy(stored, pos, this.missionLayouts.framesA[mission][layer][row], 0, 4);
                        pos += 4;
                        System.arraycopy(stored, pos, this.missionLayouts.framesB[mission][layer][row], 0, 4);
                        pos += 4;
                        System.arraycopy(stored, pos, this.missionLayouts.framesC[mission][layer][row], 0, 4);
                        pos += 4;
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    System.arraycopy(stored, pos, this.missionLayouts.pixels[mission][row], 0, 4);
                    pos += 4;
                }

                System.arraycopy(stored, pos, this.missionLayouts.indices[mission], 0, 5);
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
 * of GameGraphics. handleKeyInput then sends a key code to menuScreen, keyHandler, controller,
 * actions or menuScene, chosen by the screen id held in cellSize. On touch screens,
 * menuState.subState picks a sub-view, so a press can become a tap passed to handlePointer or the
 * start of a vertical drag turned into -1/-2 key codes. hideNotify pauses everything until the -5
 * key is pressed.
 */

	public final void showNotify() {
	}

	protected final void keyPressed(final int keyCode) {
		// Event type 1 marks a press and 2 marks a release (see keyReleased), with the key code
		// stored beside it.
		GameGraphics.keyEvent = 1;
		GameGraphics.frameCount = keyCode;
	}

	public final void hideNotify() {
		// Raising the flag before stopping the sound means that no key can resume audio until -5
		// is pressed.
		dialogOpen = true;
		SoundPlayer.stopSound();
	}

	protected final void keyReleased(final int keyCode) {
		GameGraphics.keyEvent = 2;
		GameGraphics.frameCount = keyCode;
	}

	// 按当前界面分发按键
	public final void handleKeyInput(final int keyCode) {
		// The key that closes the pause is swallowed, as are all other keys while paused.
		if (dialogOpen) {
			if (keyCode == -5) {
				dialogOpen = false;
				// Sound is not resumed on screen 1, the sound-choice prompt. Volume is
				// cookieData.volume * 19, so the prompt's value 4 gives 76 and its value 0 gives 0.
				if (cellSize != 1) {
					SoundPlayer.setVolume((cookieData.volume * 19));
					SoundPlayer.playSound(SoundPlayer.soundId, 1);
				}
			}
			return;
		}
		// cellSize holds the current screen id; ids not listed here drop the key.
		switch (cellSize) {
		case 4:
			menuScreen.handleTitleKey(keyCode);
			break;
		case 3:
			menuScreen.handleIdleKey(keyCode);
			break;
		case 36:
			menuScreen.handlePauseMenuKey(keyCode);
			break;
		case 17:
			menuScreen.handleAboutScreenKey(keyCode);
			break;
		case 16:
			menuScreen.handleHelpKey(keyCode);
			break;
		case 11:
			menuScreen.handleHelpMenuKey(keyCode);
			break;
		case 37:
			actions.handleSelectKey(keyCode);
			break;
		case 7:
			menuScreen.handleShopKey(keyCode);
			break;
		case 8:
			menuScreen.handlePetScreenKey(keyCode);
			break;
		case 5:
			menuScreen.handleChapterKey(keyCode);
			break;
		case 6:
			menuScreen.handleItemKey(keyCode);
			break;
		case 15:
			menuScreen.handleIntroKey(keyCode);
			break;
		case 28:
			controller.handleKeyPress(keyCode);
			break;
		case 29:
			keyHandler.handleFirstPageKey(keyCode);
			break;
		case 30:
			keyHandler.handleSecondPageKey(keyCode);
			break;
		case 31:
			keyHandler.handleThirdPageKey(keyCode);
			break;
		case 32:
			keyHandler.handleFourthPageKey(keyCode);
			break;
		case 33:
			keyHandler.handleCellMenuKey(keyCode);
			break;
		case 39:
			controller.handleKey(keyCode);
			break;
		case 40:
			controller.handleTutorialKey(keyCode);
			break;
		case 9:
			menuScreen.handleOptionsKey(keyCode);
			break;
		case 12:
			menuScreen.handlePetShopKey(keyCode);
			break;
		// Two-step exit confirm driven by menuScene.step. On -7, step 0 advances to 1, and at
		// step 1 the app is destroyed. On -6, step 0 frees the prompt images and goes back to
		// screen 4, while step 1 clears the canvas's active flag.
		case 65:
			switch (keyCode) {
			case -7:
				System.out.println("m_nNetWorkScreenmmmmmmmmmmmm" + menuScene.step);
				switch (menuScene.step) {
				case 0:
					menuScene.step = 1;
					break;
				case 1:
					// destroyApp runs before notifyDestroyed, so cleanup is done before the
					// platform is told the MIDlet has ended.
					menuScene.game.cookies.destroyApp(true);
					menuScene.game.cookies.notifyDestroyed();
					break;
				}
				break;
			case -6:
				switch (menuScene.step) {
				case 0:
					menuScene.exitImage = null;
					menuScene.buttonImages[0] = null;
					menuScene.buttonImages[1] = null;
					menuScene.game.menuState.left = 5;
					menuScene.game.cellSize = 4;
					break;
				case 1:
					menuScene.game.active = false;
					break;
				}
				break;
			}
			break;
		// A single-step prompt: -7 frees the prompt images and returns to screen 4 with
		// menuState.left = 1, and -6 clears the active flag.
		case 66:
			switch (keyCode) {
			case -7:
				menuScene.exitImage = null;
				menuScene.buttonImages[0] = null;
				menuScene.buttonImages[1] = null;
				menuScene.game.menuState.left = 1;
				menuScene.game.cellSize = 4;
				break;
			case -6:
				menuScene.game.active = false;
				break;
			}
			break;
		case 1:
			// 左软键开启声音，右软键关闭声音
			if (menuScene.active) {
				// Keys are ignored until menuScene.active is set. The chosen level (4 or 0) is
				// stored in cookieData.volume and saved to cookie.cfg; hideNotify recovery later reads
				// it to set the volume.
				if (keyCode == -6) {
					menuScene.game.cookieData.volume = 4;
					menuScene.game.saveCookies();
					System.out.println("kyeCode1111111111111===============" + keyCode);
					menuScene.unloadImages();
					menuScene.loadFrames();
					// The frame is set after loadFrames, so its value of 40 is not overwritten by
					// that call.
					menuScene.frame = 40;
					break;
				}
				if (keyCode == -7) {
					System.out.println("kyeCode22222222222222===============" + keyCode);
					menuScene.game.cookieData.volume = 0;
					menuScene.game.saveCookies();
					menuScene.unloadImages();
					menuScene.loadFrames();
					menuScene.frame = 40;
				}
			}
			break;
		// Screens 34 and 35 share one key handler.
		case 34:
		case 35:
			controller.handleMinigameKey(keyCode);
			break;
		}
	}

	/**
	 * Event type 1 is a press, 2 a release and 3 a drag. The x and y are kept in pointerX and
	 * pointerY.
	 */
	protected final void pointerPressed(final int pressX, final int pressY) {
		GameGraphics.stateId = 1;
		GameGraphics.pointerX = pressX;
		GameGraphics.pointerY = pressY;
	}

	protected final void pointerReleased(final int releaseX, final int releaseY) {
		GameGraphics.stateId = 2;
		GameGraphics.pointerX = releaseX;
		GameGraphics.pointerY = releaseY;
	}

	protected final void pointerDragged(final int dragX, final int dragY) {
		GameGraphics.stateId = 3;
		GameGraphics.pointerX = dragX;
		GameGraphics.pointerY = dragY;
	}

	// 按在可拖动列表区域内时只记录起点，否则立即处理点击
	private void handlePointerPress(final int px, final int py) {
		// Each empty branch matches a scrollable list area for one screen and sub-view and falls
		// through to record the press as a drag start. Any press outside these areas is handled at
		// once as a tap.
		if (((menuState.subState == 101) || (menuState.subState == 102))
				&& (GameGraphics.inRect(px, py, 37, 124, 203, 203)))
			;
		else if ((cellSize == 5) && (menuState.subState == 1)
				&& (GameGraphics.inRect(px, py, 37, 108, 203, 187)))
			;
		else if ((cellSize == 6) && (menuState.subState == 0)
				&& (GameGraphics.inRect(px, py, 46, 105, 203, 177)))
			;
		else if ((cellSize == 8) && (menuState.subState == 1)
				&& (GameGraphics.inRect(px, py, 37, 124, 203, 203)))
			;
		else if ((cellSize == 7) && (menuState.subState == 0)
				&& (GameGraphics.inRect(px, py, 37, 76, 208, 197)))
			;
		else if ((cellSize == 36) && (menuState.subState == 2)
				&& (GameGraphics.inRect(px, py, 34, 115, 196, 233)))
			;
		else if ((cellSize == 36) && (menuState.subState == 2)
				&& (GameGraphics.inRect(px, py, 199, 119, 204, 232)))
			;
		else if ((cellSize == 33) && (menuState.subState == 11)
				&& (GameGraphics.inRect(px, py, 0, 40, 240, 280)))
			;
		else {
			// tapping is raised before handlePointer, so that call sees the event as an
			// immediate tap.
			tapping = true;
			handlePointer(px, py);
			return;
		}
		// Only the start point is kept here. The tap is decided on release, and scrolling on drag.
		listPressed = true;
		pointerDownX = px;
		pointerDownY = py;
	}

	private void handlePointerRelease(final int px, final int py) {
		// A release counts as a tap on a list only when listPressed shows the press began in a
		// list area. It is checked against the release rectangles listed here.
		if (((((menuState.subState == 101) || (menuState.subState == 102)) && (GameGraphics
				.inRect(px, py, 37, 124, 203, 203)))
				|| (((cellSize == 5) && (menuState.subState == 1)) && (GameGraphics
						.inRect(px, py, 37, 108, 198, 187)))
				|| (((cellSize == 6) && (menuState.subState == 0)) && (GameGraphics
						.inRect(px, py, 46, 105, 190, 177)))
				|| (((cellSize == 8) && (menuState.subState == 1)) && (GameGraphics
						.inRect(px, py, 37, 124, 203, 203)))
				|| (((cellSize == 7) && (menuState.subState == 0)) && (GameGraphics
						.inRect(px, py, 37, 76, 198, 197)))
				|| ((cellSize == 33) && (menuState.subState == 11) && (GameGraphics
						.inRect(px, py, 0, 40, 240, 280))))
				&& (listPressed)) {
			tapping = true;
			handlePointer(px, py);
		}
		// The touch state is always reset, tap or not, so the next press starts fresh.
		listPressed = false;
		pointerDownX = 0;
		pointerDownY = 0;
		cellY = cellX = 100;
		tapping = false;
	}

	// 拖动超过 10 像素时按上下方向键处理，滚动条区域方向相反
	private void handlePointerDrag(final int dragX, final int dragY) {
		// A (0,0) drag report is ignored.
		if ((dragX == 0) && (dragY == 0))
			return;
		// In every screen branch below, the start point picks a region. In the list body, dragging
		// down sends -1 and dragging up sends -2; in the thin scrollbar strip to its right the
		// mapping is reversed. For example, pointerDownY = 150 and dragY = 162 gives 150 - 162 =
		// -12, which is below -10, so the list receives -1.
		if ((menuState.subState == 101) || (menuState.subState == 102)) {
			if (GameGraphics.inRect(pointerDownX, pointerDownY, 37, 0,
					199, 320)) {
				// Scrolling needs listPressed, which only a press inside a list area sets.
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						// The reference y moves to the current point, so a steady drag steps the
						// list once per 10+ pixels rather than on every event.
						pointerDownY = dragY;
						menuScreen.handlePetShopKey(-1);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handlePetShopKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, pointerDownY,
					199, 0, 203, 320))
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handlePetShopKey(-2);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handlePetShopKey(-1);
						return;
					}
		} else if ((cellSize == 5) && (menuState.subState == 1)) {
			if (GameGraphics
					.inRect(pointerDownX, pointerDownY, 37, 0, 198, 320)) {
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handleChapterKey(-1);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handleChapterKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, pointerDownY,
					200, 0, 203, 320))
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handleChapterKey(-2);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handleChapterKey(-1);
						return;
					}
		} else if ((cellSize == 6) && (menuState.subState == 0)) {
			if (GameGraphics
					.inRect(pointerDownX, pointerDownY, 46, 0, 191, 320)) {
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handleItemKey(-1);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handleItemKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, pointerDownY,
					198, 0, 203, 320))
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handleItemKey(-2);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handleItemKey(-1);
						return;
					}
		} else if ((cellSize == 8) && (menuState.subState == 1)) {
			if (GameGraphics
					.inRect(pointerDownX, pointerDownY, 37, 0, 199, 320)) {
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handlePetScreenKey(-1);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handlePetScreenKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, pointerDownY,
					199, 0, 203, 320))
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handlePetScreenKey(-2);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handlePetScreenKey(-1);
						return;
					}
		} else if ((cellSize == 7) && (menuState.subState == 0)) {
			if (GameGraphics
					.inRect(pointerDownX, pointerDownY, 37, 0, 198, 320)) {
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handleShopKey(-1);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handleShopKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, pointerDownY,
					203, 0, 208, 320))
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handleShopKey(-2);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handleShopKey(-1);
						return;
					}
		} else if ((cellSize == 36) && (menuState.subState == 2)) {
			if (GameGraphics
					.inRect(pointerDownX, pointerDownY, 34, 0, 196, 320)) {
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handlePauseMenuKey(-1);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handlePauseMenuKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, pointerDownY,
					199, 0, 204, 320))
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						menuScreen.handlePauseMenuKey(-2);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						menuScreen.handlePauseMenuKey(-1);
						return;
					}
		} else if ((cellSize == 33) && (menuState.subState == 11)) {
			if (GameGraphics
					.inRect(pointerDownX, pointerDownY, 0, 0, 233, 320)) {
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						keyHandler.handleCellMenuKey(-1);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						keyHandler.handleCellMenuKey(-2);
						return;
					}
			} else if (GameGraphics.inRect(pointerDownX, pointerDownY,
					234, 0, 240, 320))
				if (listPressed)
					if (pointerDownY - dragY < -10) {
						pointerDownY = dragY;
						keyHandler.handleCellMenuKey(-2);
						return;
					} else if (pointerDownY - dragY > 10) {
						pointerDownY = dragY;
						keyHandler.handleCellMenuKey(-1);
						return;
					}
		}
	}

/*
 * Runs the game's frame loop on its own thread. Each pass first consumes pending key or pointer
 * input that is published in static GameGraphics fields. It then draws the screen chosen by
 * cellSize into the shared GameGraphics graphics, repaints, and sleeps cookieData.frameDelay plus
 * 50 ms. Most screens are handed to MenuScreen, KeyHandler, GameController, ActionProcessor or MenuScene,
 * but two scripted states are drawn inline: a story-dialogue player and a tutorial overlay. Both
 * step through the scriptRows array, with scriptIndex as the current entry, and keep their progress in
 * fields such as typingLine, charIndex and the portrait offsets, which must be reset together
 * whenever scriptIndex advances.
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
      // A pending key is handled once; writing -1000 into frameCount and clearing keyEvent
      // consumes it, so the next frame does not see it again.
      if(GameGraphics.keyEvent == 1)
      {
        handleKeyInput(GameGraphics.frameCount);
        GameGraphics.frameCount = -1000;
        GameGraphics.keyEvent = 0;
      }
      else if(GameGraphics.stateId == 1)
      {
        // Each pointer event is cleared, so it is handed on once; a press or drag is cleared
        // before its handler runs, so a release arriving meanwhile is kept.
        GameGraphics.stateId = 0;
        handlePointerPress(GameGraphics.pointerX, GameGraphics.pointerY);
      }
      else if(GameGraphics.stateId == 2)
      {
        handlePointerRelease(GameGraphics.pointerX, GameGraphics.pointerY);
        GameGraphics.stateId = 0;
      } else
      if(GameGraphics.stateId == 3)
      {
        GameGraphics.stateId = 0;
        handlePointerDrag(GameGraphics.pointerX, GameGraphics.pointerY);
      }
      // displayWidth and displayHeight serve as the full screen width and height here and in the repaint
      // call.
      if(dialogOpen)
      {
        Graphics g = GameGraphics.graphics;
        g.setColor(0);
        g.fillRect(0, 0, GameGraphics.displayWidth, GameGraphics.displayHeight);
        g.setColor(-1);
        // setColor(-1) gives white because only the low 24 bits count; the anchor 1|64 centres the
        // text horizontally on its baseline.
        g.drawString("请按确认键继续", GameGraphics.displayWidth >> 1, GameGraphics.displayHeight >> 1, 1 | 64);
      }
      else
      if(GameGraphics.graphics != null)
      {
        try
        {
          lastAction = 41;
          switch(cellSize)
          {
          case 39:
            {
            // Baseline of the first dialogue text line; the second line sits 17 pixels lower.
            int textY = GameGraphics.screenCenterY + 58;
            if(controller.inputCooldown > 0)
              controller.inputCooldown--;
            // Kind 1 entries are full-screen text pages; kind 0 entries are portrait dialogue;
            // kind 2 entries are prompts; kinds 3 and 4 advance the script.
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 1)
            {
              // full-screen text page
              controller.game.slideState = 1;
              controller.game.rightSpeakerId = 0;
              controller.game.leftSpeakerId = 0;
              // h chooses the page colours: 0 gives white text on black, 1 black text on a
              // near-white fill; any other h keeps the previous fill and colour.
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 0)
              {
                GameGraphics.fillRect565(0, 0, GameGraphics.displayWidth, GameGraphics.displayHeight, GameGraphics.getRGBValue(0, 0, 0));
                GameGraphics.setColorRgb(255, 255, 255);
              } else
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 1)
              {
                GameGraphics.fillRect565(0, 0, GameGraphics.displayWidth, GameGraphics.displayHeight, GameGraphics.getRGBValue(250, 250, 250));
                GameGraphics.setColorRgb(0, 0, 0);
              }
              // Types two characters a frame. For a 7-character line, charIndex runs 2, 4, 6 and
              // then 8 reaches the length, so the phase moves to 1 without ever drawing the full
              // line in this phase.
              if(controller.game.typingLine == 0)
              {
                controller.game.charIndex += 2;
                if(controller.game.charIndex >= controller.game.lines[0].length())
                {
                  controller.game.typingLine = 1;
                  controller.game.charIndex = 0;
                } else
                {
                  String line = controller.game.lines[0].substring(0, controller.game.charIndex);
                  GameGraphics.drawText(line, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
                }
              }
              if(controller.game.typingLine == 1)
              {
                // An empty second line skips straight to the complete phase.
                if(controller.game.lines[1].length() <= 0)
                {
                  controller.game.typingLine = 2;
                  controller.game.charIndex = 0;
                } else
                {
                  controller.game.charIndex += 2;
                  GameGraphics.drawText(controller.game.lines[0], GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
                  if(1 < controller.game.lineCount)
                  {
                    // Math.min keeps substring inside the line once charIndex passes its length.
                    String line = controller.game.lines[1].substring(0, Math.min(controller.game.charIndex, controller.game.lines[1].length()));
                    GameGraphics.drawText(line, GameGraphics.screenCenterX, GameGraphics.screenCenterY + 20, 2);
                  }
                  if(controller.game.charIndex >= controller.game.lines[1].length())
                  {
                    controller.game.typingLine = 2;
                    controller.game.charIndex = 0;
                  }
                }
              }
              if(controller.game.typingLine == 2)
              {
                GameGraphics.drawText(controller.game.lines[0], GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
                if(1 < controller.game.lineCount)
                  GameGraphics.drawText(controller.game.lines[1], GameGraphics.screenCenterX, GameGraphics.screenCenterY + 20, 2);
              }
              GameGraphics.setColorRgb(0, 0, 0);
              // Colour is reset to black before the corner icon, so the next entry does not
              // inherit the page text colour.
              GameGraphics.drawImageAt(controller.game.iconImages[7], 3, GameGraphics.displayHeight - 13);
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 0)
            {
              // dialogue with sliding portraits
              if(controller.game.backgroundImage == null)
              {
                // The background is loaded only once and cached; backgroundWidth and backgroundHeight keep its
                // width and height.
                controller.game.backgroundImage = GameGraphics.loadImage("200.png");
                controller.game.backgroundWidth = GameGraphics.getImageWidth(controller.game.backgroundImage);
                controller.game.backgroundHeight = GameGraphics.getImageHeight(controller.game.backgroundImage);
              }
              controller.game.actions.drawTiled(controller.game.backgroundImage, GameGraphics.getImageWidth(controller.game.backgroundImage), GameGraphics.getImageHeight(controller.game.backgroundImage));
              GameGraphics.playAnimation(controller.game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, false);
              // For dialogue entries, y is the speaker card id, index the effect icon type, and h
              // the side and entry style: 0 left sliding, 1 right sliding, 2 left fixed, 3 right
              // fixed.
              short speakerId = controller.game.scriptRows[controller.game.scriptIndex].y;
              short iconType = controller.game.scriptRows[controller.game.scriptIndex].index;
              short dir = controller.game.scriptRows[controller.game.scriptIndex].h;
              int nameTagX = 0;
              int exitMargin = 0;
              int pos = 0;
              // Portraits sit 70 pixels above screenCenterY; card 40 sits 10 pixels higher still.
              int yPos = GameGraphics.screenCenterY - 70;
              if(speakerId == 40)
                yPos -= 10;
              // Slot is half the card id, for example card 24 uses slot 12 in slideSteps,
              // offsetX/Y and nameTagY.
              int slot = speakerId / 2;
              int step = controller.game.slideSteps[slot];
              // Left slide-in: with step 4, leftIncomingX starts at 44 and goes 48, 52, 56, then 56 is no
              // longer below 56, so slideState becomes 1. nameTagX puts the name tag at x 182.
              if(dir == 0)
              {
                if(controller.game.leftIncomingX < 60 - step && controller.game.slideState == 0)
                  controller.game.leftIncomingX += step;
                else
                if(controller.game.slideState == 0)
                  controller.game.slideState = 1;
                pos = controller.game.leftIncomingX;
                nameTagX = 182;
              } else
              if(dir == 1)
              {
                // Right slide-in mirrors the left: with step 4, rightIncomingX starts at 192 and drops
                // 188, 184, 180, 176, then stops since 176 is not above 176.
                if(controller.game.rightIncomingX > 180 - step && controller.game.slideState == 0)
                  controller.game.rightIncomingX -= step;
                else
                if(controller.game.slideState == 0)
                  controller.game.slideState = 1;
                pos = controller.game.rightIncomingX;
                nameTagX = 7;
              } else
              if(dir == 2)
              {
                // Fixed entries skip the slide and place the speaker straight at its resting x.
                controller.game.slideState = 1;
                pos = 60 - step;
                nameTagX = 182;
              } else
              if(dir == 3)
              {
                controller.game.slideState = 1;
                pos = 180 - step;
                nameTagX = 7;
              }
              // A new left speaker replaces the old one only after the old portrait has left, or
              // at once when no left image is loaded.
              if((dir == 0 || dir == 2) && controller.game.leftSpeakerId != speakerId)
              {
                // When the previous left speaker is still parked at its start position and the new
                // one has arrived, it is moved to its resting x and slideState becomes 2, so the
                // following frames slide it out.
                if(dir == 0 && controller.game.leftSpeakerId != 0 && controller.game.leftSpeakerId != speakerId && controller.game.leftOutgoingX == 60 - (controller.game.slideSteps[controller.game.leftSpeakerId / 2] << 2) && controller.game.slideState == 1)
                {
                  controller.game.leftOutgoingX = 60 - controller.game.slideSteps[controller.game.leftSpeakerId / 2];
                  controller.game.slideState = 2;
                }
                // For previous ids 40 and 38, the exit threshold is raised by 60 or 180 pixels,
                // which ends their slide-out sooner.
                if(controller.game.leftSpeakerId == 40)
                  exitMargin = 60;
                else
                if(controller.game.leftSpeakerId == 38)
                  exitMargin = 180;
                // Once the outgoing portrait is at or past its start position, the side is taken
                // over by speakerId, and slideState returns to 0 for the new slide.
                if(controller.game.leftOutgoingX <= 60 - (controller.game.slideSteps[controller.game.leftSpeakerId / 2] << 2) + exitMargin || controller.leftPortraitImage == null)
                {
                  controller.leftPortraitImage = null;
                  controller.game.slideState = 0;
                  controller.game.leftSpeakerId = speakerId;
                  // Only ids of 24 and above have image files, named by id, for example card 30
                  // loads "30.png"; lower ids leave no image.
                  if(speakerId >= 24)
                    controller.leftPortraitImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(controller.game.leftSpeakerId))).append(".png").toString());
                  else
                    controller.leftPortraitImage = null;
                }
              }
              if((dir == 1 || dir == 3) && controller.game.rightSpeakerId != speakerId)
              {
                // Right-side counterpart: an outgoing right speaker parked at 180 + 3*step is
                // moved to its resting x so it can slide out.
                if(dir == 1 && controller.game.rightSpeakerId != 0 && controller.game.rightSpeakerId != speakerId && controller.game.rightOutgoingX == 180 + controller.game.slideSteps[controller.game.rightSpeakerId / 2] * 3 && controller.game.slideState == 1)
                {
                  controller.game.rightOutgoingX = 180 - controller.game.slideSteps[controller.game.rightSpeakerId / 2];
                  controller.game.slideState = 2;
                }
                // The right side is taken over once the outgoing portrait reaches 180 + 3*step, or
                // at once when no right image is loaded.
                if(controller.game.rightOutgoingX >= 180 + controller.game.slideSteps[controller.game.rightSpeakerId / 2] * 3 || controller.rightPortraitImage == null)
                {
                  controller.rightPortraitImage = null;
                  controller.game.slideState = 0;
                  controller.game.rightSpeakerId = speakerId;
                  if(speakerId >= 24)
                    controller.rightPortraitImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(controller.game.rightSpeakerId))).append(".png").toString());
                  else
                    controller.rightPortraitImage = null;
                }
              }
              // The listener on the opposite side is drawn first, unhighlighted, so the speaker is
              // painted over it.
              if(controller.game.rightSpeakerId != 0 && (dir == 0 || dir == 2))
                controller.drawSlotBack(controller.game.rightSpeakerId / 2, 0, 0, 0, dir, false);
              else
              if(controller.game.leftSpeakerId != 0 && (dir == 1 || dir == 3))
                controller.drawSlot(controller.game.leftSpeakerId / 2, 0, 0, 0, dir, false);
              // Once the text is complete, the box stops sliding and the speaker snaps to rest;
              // the previous speaker on that side is sent back to its start position, which ends
              // its slide-out.
              if(controller.game.typingLine == 2)
              {
                controller.game.boxSlide = 0;
                if(dir == 0)
                {
                  pos = 60 - controller.game.slideSteps[slot];
                  if(controller.game.leftSpeakerId != 0)
                    controller.game.leftOutgoingX = 60 - (controller.game.slideSteps[controller.game.leftSpeakerId / 2] << 2);
                } else
                if(dir == 1)
                {
                  pos = 180 - controller.game.slideSteps[slot];
                  if(controller.game.rightSpeakerId != 0)
                    controller.game.rightOutgoingX = 180 + controller.game.slideSteps[controller.game.rightSpeakerId / 2] * 3;
                }
              }
              // Image for card id + 1 is loaded whenever the speaker has an image file, and the
              // reference is dropped again at the end of the entry's drawing.
              if(speakerId >= 24)
                controller.overlayImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(speakerId + 1))).append(".png").toString());
              else
                controller.overlayImage = null;
              // The name tag sheet is loaded once and kept.
              if(controller.nameTagImage == null)
                controller.nameTagImage = GameGraphics.loadImage("names.png");
              // Inside the resting range the speaker is drawn highlighted with its effect type,
              // and speakerSettled lets the text start typing.
              if(pos >= 60 - controller.game.slideSteps[slot] && pos <= 180 - controller.game.slideSteps[slot])
              {
                if(dir != 0 && dir != 2)
                {
                  if(dir == 1 || dir == 3)
                    controller.drawSlotBack(slot, pos, yPos, iconType, dir, true);
                } else
                  controller.drawSlot(slot, pos, yPos, iconType, dir, true);
                controller.game.speakerSettled = 1;
              } else
              {
                // Outside that range the outgoing left portrait keeps moving left by its own step
                // until its x is -100 or less; cards 40 and 24 get small vertical nudges.
                if(dir == 0 && controller.game.leftSpeakerId != 0 && controller.game.leftOutgoingX > -100)
                {
                  int leftNudge = 0;
                  if(controller.game.leftSpeakerId == 40)
                    leftNudge = -10;
                  else
                  if(controller.game.leftSpeakerId == 24)
                    leftNudge = 3;
                  controller.drawSlot(controller.game.leftSpeakerId / 2, controller.game.leftOutgoingX, GameGraphics.screenCenterY - 70 + leftNudge, 0, dir, false);
                  controller.game.leftOutgoingX -= controller.game.slideSteps[controller.game.leftSpeakerId / 2];
                }
                // The outgoing right portrait moves right by its own step until it reaches 180 +
                // 3*step.
                if(dir == 1 && controller.game.rightSpeakerId != 0 && controller.game.rightOutgoingX < 180 + controller.game.slideSteps[controller.game.rightSpeakerId / 2] * 3)
                {
                  int rightNudge = 0;
                  if(controller.game.rightSpeakerId == 40)
                    rightNudge = -10;
                  else
                  if(controller.game.rightSpeakerId == 24)
                    rightNudge = 3;
                  controller.drawSlotBack(controller.game.rightSpeakerId / 2, controller.game.rightOutgoingX, GameGraphics.screenCenterY - 70 + rightNudge, 0, dir, false);
                  controller.game.rightOutgoingX += controller.game.slideSteps[controller.game.rightSpeakerId / 2];
                }
                // The incoming speaker is still drawn plainly while it is anywhere between -60 and
                // 240.
                if(pos >= -60 && pos <= 240)
                  if(dir == 0)
                    controller.drawSlot(slot, pos, yPos, 0, dir, false);
                  else
                  if(dir == 1)
                    controller.drawSlotBack(slot, pos, yPos, 0, dir, false);
              }
              // Effect icons appear only while the speaker's x is between 60 and 180, offset per
              // slot; iconType 2 drifts down 2 pixels per animFrame.
              if(pos >= 60 && pos <= 180)
              {
                if(iconType == 1)
                  GameGraphics.drawImageAt(controller.game.iconImages[controller.game.animFrame], pos + controller.game.offsetX[slot] - 15, yPos + controller.game.offsetY[slot] - 20);
                else
                if(iconType == 2)
                  GameGraphics.drawImageAt(controller.game.iconImages[4], pos + controller.game.offsetX[slot] + 30, yPos + controller.game.offsetY[slot] - 20 + (controller.game.animFrame << 1));
                else
                if(iconType == 3)
                  GameGraphics.drawImageAt(controller.game.iconImages[2 + controller.game.animFrame], pos + controller.game.offsetX[slot] + 18, yPos + controller.game.offsetY[slot] - 10);
                else
                if(iconType == 4)
                  GameGraphics.drawImageAt(controller.game.iconImages[11], pos + controller.game.offsetX[slot] - 28, yPos + controller.game.offsetY[slot] - 20);
                // Icon types 1 and 3 flip between two frames every 100 ms; icon type 2 steps through five
                // frames every 80 ms.
                if(iconType != 1 && iconType != 3)
                {
                  if(iconType == 2 && GameGraphics.getTimeMillis() - controller.game.lastAnimTime > 80L)
                  {
                    controller.game.lastAnimTime = GameGraphics.getTimeMillis();
                    if(++controller.game.animFrame > 4)
                      controller.game.animFrame = 0;
                  }
                } else
                if(GameGraphics.getTimeMillis() - controller.game.lastAnimTime > 100L)
                {
                  controller.game.lastAnimTime = GameGraphics.getTimeMillis();
                  if(++controller.game.animFrame > 1)
                    controller.game.animFrame = 0;
                }
              }
              // boxSlide drops by one per frame and is clamped at 0, so a box set to 2 arrives
              // after two frames at y offsets 40 and 20.
              if(--controller.game.boxSlide < 0 && controller.game.scriptRows[controller.game.scriptIndex].kind == 0)
                controller.game.boxSlide = 0;
              // Right-side speakers use the mirrored box layout: a 1 instead of 0 in the eighth
              // argument and the side markers moved. The last argument is 32 - 6*boxSlide, for
              // example 20 when boxSlide is 2.
              if(dir != 0 && dir != 2)
              {
                if(dir == 1 || dir == 3)
                {
                  GameGraphics.drawImageSection(1, GameGraphics.screenCenterY + 15 + controller.game.boxSlide * 20, controller.game.iconImages[5], 0, 0, GameGraphics.getImageWidth(controller.game.iconImages[5]), GameGraphics.getImageHeight(controller.game.iconImages[5]), 1, 0, 32 - 6 * controller.game.boxSlide, 0);
                  if(speakerId != 24 && speakerId != 26)
                    GameGraphics.drawImageSection(113, GameGraphics.screenCenterY + 14 + controller.game.boxSlide * 20, controller.game.iconImages[15], 0, 0, GameGraphics.getImageWidth(controller.game.iconImages[15]), GameGraphics.getImageHeight(controller.game.iconImages[15]), 1, 0, 32 - 6 * controller.game.boxSlide, 0);
                  if(controller.game.leftSpeakerId != 0)
                    GameGraphics.drawImageSection(1, GameGraphics.screenCenterY + 14 + controller.game.boxSlide * 20, controller.game.iconImages[12], 0, 0, GameGraphics.getImageWidth(controller.game.iconImages[12]), GameGraphics.getImageHeight(controller.game.iconImages[12]), 1, 0, 32 - 6 * controller.game.boxSlide, 0);
                }
              } else
              {
                GameGraphics.drawImageSection(1, GameGraphics.screenCenterY + 15 + controller.game.boxSlide * 20, controller.game.iconImages[5], 0, 0, GameGraphics.getImageWidth(controller.game.iconImages[5]), GameGraphics.getImageHeight(controller.game.iconImages[5]), 0, 0, 32 - 6 * controller.game.boxSlide, 0);
                if(speakerId != 24 && speakerId != 26)
                  GameGraphics.drawImageSection(1, GameGraphics.screenCenterY + 14 + controller.game.boxSlide * 20, controller.game.iconImages[15], 0, 0, GameGraphics.getImageWidth(controller.game.iconImages[15]), GameGraphics.getImageHeight(controller.game.iconImages[15]), 0, 0, 32 - 6 * controller.game.boxSlide, 0);
                if(controller.game.rightSpeakerId != 0)
                  GameGraphics.drawImageSection(127, GameGraphics.screenCenterY + 14 + controller.game.boxSlide * 20, controller.game.iconImages[12], 0, 0, GameGraphics.getImageWidth(controller.game.iconImages[12]), GameGraphics.getImageHeight(controller.game.iconImages[12]), 0, 0, 32 - 6 * controller.game.boxSlide, 0);
              }
              // Extras are drawn only once the box has settled, including the speaker's name tag
              // cut from row nameTagY[slot] of the names image at x nameTagX.
              if(controller.game.boxSlide == 0)
              {
                GameGraphics.drawImageAt(controller.game.iconImages[7], 4, GameGraphics.screenCenterY + 95);
                GameGraphics.drawImageClip(nameTagX, 188, controller.nameTagImage, 0, controller.game.nameTagY[slot], 52, 25);
                GameGraphics.drawImageAt(controller.game.iconImages[8], 155, GameGraphics.screenCenterY + 90);
                GameGraphics.drawImageAt(controller.game.iconImages[6], 163, GameGraphics.screenCenterY + 98);
              }
              controller.overlayImage = null;
              GameGraphics.setColor565(GameGraphics.lookupTable[controller.game.colorIndex]);
              // type the dialogue text two characters per frame
              if(controller.game.typingLine == 0 && controller.game.boxSlide == 0 && controller.game.speakerSettled != 0)
              {
                // The first line starts typing only after the box has settled and the speaker has
                // reached rest.
                controller.game.charIndex += 2;
                if(controller.game.charIndex < controller.game.lines[0].length())
                {
                  String line = controller.game.lines[0].substring(0, controller.game.charIndex);
                  GameGraphics.drawText(line, 20, textY, 1);
                } else
                {
                  controller.game.typingLine = 1;
                  controller.game.charIndex = 0;
                }
              }
              if(controller.game.typingLine == 1)
              {
                // As in the page branch, an empty second line goes straight to the complete phase.
                if(controller.game.lines[1].length() <= 0)
                {
                  controller.game.typingLine = 2;
                  controller.game.charIndex = 0;
                } else
                {
                  controller.game.charIndex += 2;
                  GameGraphics.drawText(controller.game.lines[0], 20, textY, 1);
                  if(1 < controller.game.lineCount)
                  {
                    // The phase moves to complete before the last substring is drawn, so that
                    // frame still shows the second line.
                    if(controller.game.charIndex >= controller.game.lines[1].length())
                    {
                      controller.game.typingLine = 2;
                      controller.game.charIndex = 0;
                    }
                    String line = controller.game.lines[1].substring(0, controller.game.charIndex);
                    GameGraphics.drawText(line, 20, textY + 17, 1);
                  }
                }
              }
              if(controller.game.typingLine == 2)
              {
                GameGraphics.drawText(controller.game.lines[0], 20, textY, 1);
                if(1 < controller.game.lineCount)
                  GameGraphics.drawText(controller.game.lines[1], 20, textY + 17, 1);
              }
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 2)
            {
              // Kind 2 entries draw a prompt over the tiled background; h chooses the save prompt
              // (0) or the practice prompt (1).
              if(controller.game.backgroundImage == null)
              {
                controller.game.backgroundImage = GameGraphics.loadImage("200.png");
                controller.game.backgroundWidth = GameGraphics.getImageWidth(controller.game.backgroundImage);
                controller.game.backgroundHeight = GameGraphics.getImageHeight(controller.game.backgroundImage);
              }
              controller.game.actions.drawTiled(controller.game.backgroundImage, GameGraphics.getImageWidth(controller.game.backgroundImage), GameGraphics.getImageHeight(controller.game.backgroundImage));
              // The save prompt's text follows menuState.subState, with a different prompt box
              // for the question than for the two results.
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 0)
              {
                if(controller.game.menuState.subState == 0)
                {
                  controller.game.actions.drawPrompt(12);
                  GameGraphics.drawText("要保存吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 5, 2);
                } else
                if(controller.game.menuState.subState == 1)
                {
                  controller.game.actions.drawPrompt(0);
                  GameGraphics.drawText("已保存。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 5, 2);
                } else
                if(controller.game.menuState.subState == 2)
                {
                  controller.game.actions.drawPrompt(0);
                  GameGraphics.drawText("已取消。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 5, 2);
                }
              }
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 1)
              {
                controller.game.actions.drawPrompt(12);
                GameGraphics.drawText("要练习基本操作方法吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
              }
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 3)
            {
              // Kind 3 advances at once to the next entry, resets typing, and wraps the new
              // entry's text in the same frame.
              controller.game.scriptIndex++;
              controller.game.typingLine = 0;
              controller.game.wrapText(controller.game.scriptRows[controller.game.scriptIndex].w);
              controller.game.animFrame = 0;
              if(controller.game.scriptRows[controller.game.scriptIndex].kind == 0)
              {
                // Start positions are preset from the new speaker's step, for example step 4 gives
                // leftIncomingX 44 and rightIncomingX 192; the outgoing offsets are reset from the current
                // portraits' steps.
                controller.game.leftIncomingX = 60 - (controller.game.slideSteps[controller.game.scriptRows[controller.game.scriptIndex].y / 2] << 2);
                controller.game.rightIncomingX = 180 + controller.game.slideSteps[controller.game.scriptRows[controller.game.scriptIndex].y / 2] * 3;
                controller.game.leftOutgoingX = 60 - (controller.game.slideSteps[controller.game.leftSpeakerId / 2] << 2);
                controller.game.rightOutgoingX = 180 + controller.game.slideSteps[controller.game.rightSpeakerId / 2] * 3;
                // If the new left speaker is already on screen, its sliding style is changed to
                // fixed so it does not slide in again; break leaves the switch without checking
                // the remaining rules.
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 0 && controller.game.leftSpeakerId == controller.game.scriptRows[controller.game.scriptIndex].y && controller.game.leftSpeakerId != 0)
                {
                  controller.game.scriptRows[controller.game.scriptIndex].h = 2;
                  break;
                }
                // A fixed left entry whose speaker is not the one on screen is turned back into a
                // sliding one.
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 2 && controller.game.leftSpeakerId != controller.game.scriptRows[controller.game.scriptIndex].y)
                {
                  controller.game.scriptRows[controller.game.scriptIndex].h = 0;
                  break;
                }
                // The same two rules for the right side, using styles 1 and 3 and rightSpeakerId.
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 1 && controller.game.rightSpeakerId == controller.game.scriptRows[controller.game.scriptIndex].y && controller.game.rightSpeakerId != 0)
                {
                  controller.game.scriptRows[controller.game.scriptIndex].h = 3;
                  break;
                }
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 3 && controller.game.rightSpeakerId != controller.game.scriptRows[controller.game.scriptIndex].y)
                  controller.game.scriptRows[controller.game.scriptIndex].h = 1;
              }
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 4)
            {
              // Kind 4 first replaces the background animation according to h, then advances
              // exactly as kind 3 does.
              GameGraphics.unloadSpriteData(controller.game.animSeq41);
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 0)
                GameGraphics.loadSpriteData(343, controller.game.animSeq41);
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 1)
                GameGraphics.loadSpriteData(342, controller.game.animSeq41);
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 2)
                GameGraphics.loadSpriteData(322, controller.game.animSeq41);
              if(controller.game.scriptRows[controller.game.scriptIndex].h == 3)
                GameGraphics.loadSpriteData(344, controller.game.animSeq41);
              controller.game.scriptIndex++;
              controller.game.typingLine = 0;
              controller.game.wrapText(controller.game.scriptRows[controller.game.scriptIndex].w);
              controller.game.animFrame = 0;
              if(controller.game.scriptRows[controller.game.scriptIndex].kind == 0)
              {
                controller.game.leftIncomingX = 60 - (controller.game.slideSteps[controller.game.scriptRows[controller.game.scriptIndex].y / 2] << 2);
                controller.game.rightIncomingX = 180 + controller.game.slideSteps[controller.game.scriptRows[controller.game.scriptIndex].y / 2] * 3;
                controller.game.leftOutgoingX = 60 - (controller.game.slideSteps[controller.game.leftSpeakerId / 2] << 2);
                controller.game.rightOutgoingX = 180 + controller.game.slideSteps[controller.game.rightSpeakerId / 2] * 3;
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 0 && controller.game.leftSpeakerId == controller.game.scriptRows[controller.game.scriptIndex].y && controller.game.leftSpeakerId != 0)
                {
                  controller.game.scriptRows[controller.game.scriptIndex].h = 2;
                  break;
                }
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 2 && controller.game.leftSpeakerId != controller.game.scriptRows[controller.game.scriptIndex].y)
                {
                  controller.game.scriptRows[controller.game.scriptIndex].h = 0;
                  break;
                }
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 1 && controller.game.rightSpeakerId == controller.game.scriptRows[controller.game.scriptIndex].y && controller.game.rightSpeakerId != 0)
                {
                  controller.game.scriptRows[controller.game.scriptIndex].h = 3;
                  break;
                }
                if(controller.game.scriptRows[controller.game.scriptIndex].h == 3 && controller.game.rightSpeakerId != controller.game.scriptRows[controller.game.scriptIndex].y)
                  controller.game.scriptRows[controller.game.scriptIndex].h = 1;
              }
            }
            }
            break;

          case 40:
            {
            int numberOffsetY = 0;
            // Tutorial overlay: pendingTicks counts frames, and mode chooses which board screen is drawn
            // underneath.
            controller.game.animState.pendingTicks++;
            if(controller.game.animState.mode == 28)
              controller.drawBoard();
            else
            if(controller.game.animState.mode == 29)
              controller.game.keyHandler.render();
            else
            if(controller.game.animState.mode == 30)
              controller.game.keyHandler.render2();
            else
            if(controller.game.animState.mode == 31)
              controller.game.keyHandler.renderFrame();
            else
            if(controller.game.animState.mode == 32)
              controller.game.keyHandler.drawBoard();
            else
            if(controller.game.animState.mode == 33)
              controller.game.keyHandler.paint();
            // Kind 5 shows the dialog with a blinking indicator: frame cycles 0..13, and the image
            // shows while frame is below 10, so 10 of every 14 frames.
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 5)
            {
              controller.drawTextBox();
              if(++controller.game.animState.frame > 13)
                controller.game.animState.frame = 0;
              if(controller.game.animState.frame < 10)
                GameGraphics.drawImageAt(controller.game.images[86], GameGraphics.displayWidth - 55, 260);
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 6)
            {
              // pulse steps 0, 20, up to 240, and 260 then wraps to 0, giving 13 values before
              // repeating.
              controller.game.animState.pulse += 20;
              if(controller.game.animState.pulse > 255)
                controller.game.animState.pulse = 0;
              controller.drawHighlights(6);
              controller.drawTextBox();
              if(++controller.game.animState.frame > 13)
                controller.game.animState.frame = 0;
              if(controller.game.animState.frame < 10)
                GameGraphics.drawImageAt(controller.game.images[86], GameGraphics.displayWidth - 55, 260);
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 7)
            {
              controller.game.animState.pulse += 20;
              if(controller.game.animState.pulse > 255)
                controller.game.animState.pulse = 0;
              controller.drawHighlights(7);
              // The pointer cycles over 19 frames: frames 0-2 use animation variant 0 and the rest
              // use variant 2, with the number drawn 5 pixels lower.
              controller.game.animState.frame++;
              if(controller.game.animState.frame > 18)
                controller.game.animState.frame = 0;
              if(controller.game.animState.frame < 3)
                GameGraphics.drawEffect(controller.game.animSeq41, controller.game.playerState.x + 12, controller.game.playerState.y + 60, 0, 0, 0);
              else
              {
                GameGraphics.drawEffect(controller.game.animSeq41, controller.game.playerState.x + 12, controller.game.playerState.y + 60, 0, 0, 2);
                numberOffsetY = 5;
              }
              // Draws entry y as a percentage next to the pointer, and keyIndex keeps it for
              // other code.
              controller.game.actions.drawPercentNumber(controller.game.playerState.x + 3 + 12, controller.game.playerState.y - 18 + numberOffsetY + 60, controller.game.scriptRows[controller.game.scriptIndex].y);
              controller.drawTextBox();
              controller.game.animState.keyIndex = controller.game.scriptRows[controller.game.scriptIndex].y;
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 8)
            {
              controller.game.animState.pulse += 20;
              if(controller.game.animState.pulse > 255)
                controller.game.animState.pulse = 0;
              // Kind 8 shows the cursor only when y is 0; the dialog is always drawn.
              if(controller.game.scriptRows[controller.game.scriptIndex].y == 0)
                controller.drawHighlights(8);
              controller.drawTextBox();
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 11)
            {
              // wait the entry's number of seconds, then advance the script
              long currentTime = GameGraphics.getTimeMillis();
              // Kind 11 waits h seconds from waitStart, for example h 3 advances once more than
              // 3000 ms have passed; advancing also clears holdSteps and tickCounter.
              if(currentTime - controller.game.animState.waitStart > controller.game.scriptRows[controller.game.scriptIndex].h * 1000)
              {
                controller.game.wrapText(controller.game.scriptRows[++controller.game.scriptIndex].w);
                controller.game.animState.holdSteps = 0;
                controller.game.animState.tickCounter = 0;
                controller.refreshKeyFlags();
              }
              controller.drawTextBox();
            } else
            if(controller.game.scriptRows[controller.game.scriptIndex].kind == 10)
            {
              // Kind 10 performs one action chosen by y and then moves on: 0 and 3 mark the grid
              // cell [index][h] on the matching stage, 1 places a unit, 2 sets playerState mode 4 and
              // finishes the cycle.
              if(controller.game.scriptRows[controller.game.scriptIndex].y == 0)
              {
                if(controller.game.animState.mode == 28)
                  controller.game.board[controller.game.scriptRows[controller.game.scriptIndex].index][controller.game.scriptRows[controller.game.scriptIndex].h].vx = 1;
                if(controller.game.animState.mode == 29)
                  controller.game.page29Grid[controller.game.scriptRows[controller.game.scriptIndex].index][controller.game.scriptRows[controller.game.scriptIndex].h].vx = 1;
              }
              if(controller.game.scriptRows[controller.game.scriptIndex].y == 1)
                controller.game.actions.placeUnit(30);
              if(controller.game.scriptRows[controller.game.scriptIndex].y == 2)
              {
                controller.game.playerState.mode = 4;
                controller.game.actions.finishCycle();
              }
              if(controller.game.scriptRows[controller.game.scriptIndex].y == 3)
              {
                if(controller.game.animState.mode == 30)
                  controller.game.page30Grid[controller.game.scriptRows[controller.game.scriptIndex].index][controller.game.scriptRows[controller.game.scriptIndex].h].vx = 1;
                if(controller.game.animState.mode == 31)
                  controller.game.page31Grid[controller.game.scriptRows[controller.game.scriptIndex].index][controller.game.scriptRows[controller.game.scriptIndex].h].vx = 1;
              }
              // If the next entry is a wait, its start time is taken now, so the wait counts from
              // the end of this action.
              controller.game.wrapText(controller.game.scriptRows[++controller.game.scriptIndex].w);
              if(controller.game.scriptRows[controller.game.scriptIndex].kind == 11)
                controller.game.animState.waitStart = GameGraphics.getTimeMillis();
              controller.refreshKeyFlags();
            }
            // The quit prompt is drawn last, so it appears over the board and dialog.
            if(controller.game.quitPromptShown)
            {
              controller.game.actions.drawPrompt(12);
              GameGraphics.drawText("要结束练习模式吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
            }
            }
            break;

          // The remaining states delegate drawing to the object that owns that screen.
          case 34:
          case 35:
            controller.updateFrame();
            break;

          case 37:
            actions.tickCycle();
            break;

          case 38:
            drawTransition(38);
            break;

          case 28:
            controller.drawBoard();
            break;

          case 36:
            menuScreen.drawPauseMenu();
            break;

          case 11:
            menuScreen.drawHelpMenu();
            break;

          case 1:
            menuScene.paint(GameGraphics.graphics);
            break;

          case 3:
            {
            // Bobbing offsets: one cycle of 20 ticks uses each value for two ticks, rising to 11
            // pixels and back.
            int wave[] =
            {
              1, 2, 4, 7, 11, 11, 7, 4, 2, 1
            };
            menuScreen.game.animTick++;
            GameGraphics.drawImageAt(menuScreen.game.titleMenuImages[0], 0, 0);
            // From tick 21 to 34 the picture descends 13 pixels per tick with an alpha argument of
            // twice the tick count past 20; from tick 35 it bobs at y 170 plus the wave, for
            // example tick 35 gives wave[7] = 4 and y 174.
            if(menuScreen.game.animTick > 34)
              GameGraphics.drawImageAt(menuScreen.game.titleMenuImages[3], 31, 170 + wave[((menuScreen.game.animTick - 20) % 20) / 2]);
            else
            if(menuScreen.game.animTick > 20 && menuScreen.game.animTick <= 34)
              GameGraphics.drawImageAlpha(menuScreen.game.titleMenuImages[3], 31, 13 * (menuScreen.game.animTick - 20), menuScreen.game.animTick - 20 << 1);
            // After tick 50, the prompt image shows on the last 9 ticks of each 20-tick cycle.
            if(menuScreen.game.animTick > 50 && ((menuScreen.game.animTick - 20) % 20) > 10)
              GameGraphics.drawImageAt(menuScreen.game.titleMenuImages[4], 72, 280);
            }
            break;

          case 12:
            menuScreen.drawPetDialog();
            break;

          case 17:
            menuScreen.drawAboutMenu();
            break;

          case 8:
            menuScreen.drawCharacterShop();
            break;

          case 5:
            menuScreen.drawChapterSelect();
            break;

          case 16:
            menuScreen.drawControlsHelp();
            break;

          case 6:
            menuScreen.drawItemShop();
            break;

          case 9:
            menuScreen.drawOptionsMenu();
            break;

          case 7:
            menuScreen.drawSkillScreen();
            break;

          case 15:
            menuScreen.drawGameIntro();
            break;

          case 29:
            keyHandler.render();
            break;

          case 30:
            keyHandler.render2();
            break;

          case 33:
            keyHandler.paint();
            break;

          case 32:
            keyHandler.drawBoard();
            break;

          case 31:
            keyHandler.renderFrame();
            break;

          case 4:
            menuScreen.drawTitleMenu();
            break;

          case 66:
            {
            // Black screen with the exit image centred, and button images anchored to the
            // bottom-left and bottom-right corners.
            Graphics g = GameGraphics.graphics;
            g.setColor(0);
            g.fillRect(0, 0, menuScene.screenWidth, menuScene.screenHeight);
            g.setColor(0xffffff);
            g.drawImage(menuScene.exitImage, menuScene.screenWidth / 2, menuScene.screenHeight / 2, 3);
            g.drawImage(menuScene.buttonImages[1], 0, menuScene.screenHeight, 0x24);
            g.drawImage(menuScene.buttonImages[0], menuScene.screenWidth, menuScene.screenHeight, 0x28);
            }
            break;

          case 65:
            {
            Graphics g = GameGraphics.graphics;
            g.setColor(0);
            g.fillRect(0, 0, menuScene.screenWidth, menuScene.screenHeight);
            // step 0 shows a confirm-exit caption with buttons 0 and 1; value 1 shows the
            // exit image with buttons 3 and 2; any other value leaves only the black fill.
            switch(menuScene.step)
            {
            case 0:
              g.setColor(0xffffff);
              g.drawString("确认退出", menuScene.screenWidth / 2, menuScene.screenHeight / 2 - 10, 1 | 16);
              g.drawImage(menuScene.buttonImages[0], 0, menuScene.screenHeight, 0x24);
              g.drawImage(menuScene.buttonImages[1], menuScene.screenWidth, menuScene.screenHeight, 0x28);
              break;

            case 1:
              System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
              g.drawImage(menuScene.exitImage, menuScene.screenWidth / 2, menuScene.screenHeight / 2, 3);
              g.drawImage(menuScene.buttonImages[3], 0, menuScene.screenHeight, 0x24);
              g.drawImage(menuScene.buttonImages[2], menuScene.screenWidth, menuScene.screenHeight, 0x28);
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
      repaint(0, 0, GameGraphics.displayWidth, GameGraphics.displayHeight);
      try
      {
        // A fixed pause rather than one adjusted for drawing time, so a slow frame lengthens the
        // frame period.
        Thread.sleep(cookieData.frameDelay + 50);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    } while(true);
  }

/*
 * Keeps the game's persistent state in two fixed-layout records. saveGame copies the live values
 * from playerState and skills into gameSave, then packs gameSave into a 1555-byte record. loadGame does
 * the reverse: it unpacks the record into gameSave and copies it out to playerState and skills. When no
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
      GameGraphics.writeShort(data, 0, cookie.volume);
      GameGraphics.writeShort(data, 2, cookie.y);
      GameGraphics.writeShort(data, 4, cookie.z);
      GameGraphics.writeInt(data, 6, cookie.frameDelay);
      GameGraphics.writeShort(data, 10, cookie.flags);
      MenuScene.saveRecord("cookie.cfg", data);
   }

   /**
    * mode 0 also restores heldIndex into playerState; any other mode keeps playerState's current heldIndex.
    */
   final void loadGame(int mode) {
      if (!MenuScene.recordExists("gamesave.cfg")) {
         // No save yet: start from a fresh state and write it out
         MeshBuffers save = this.gameSave;
         save.dirty = false;
         // Writes 54 into the first two bytes of the 54-byte scores block.
         GameGraphics.writeShort(save.scores, 0, (short) 54);
         save.coins = 0;
         save.points = 0;
         save.heldType = 0;
         save.heldIndex = 0;
         save.total = 0;

         int i;
         for(i = 0; i < 54; ++i) {
            save.cleared[i] = 0;
            save.grades[i] = 0;
            // Sets unlocked to 1 for indices 5 through 33, which is 29 entries; index 0 is set to 1
            // later, after resetLevel.
            if (i > 4 && i < 34) {
               save.unlocked[i] = 1;
            } else {
               save.unlocked[i] = 0;
            }
         }

         for(i = 0; i < 20; ++i) {
            save.petTypes[i] = 0;
            save.petUses[i] = 0;
         }

         for(i = 0; i < 36; ++i) {
            save.inventory[i] = 0;
            save.slotFlags[i] = 0;
         }

         for(i = 0; i < 6; ++i) {
            save.equipped[i] = 0;
         }

         for(i = 0; i < 45; ++i) {
            save.skillIds[i] = 0;
            save.skillLevels[i] = 0;
         }

         // actions must already be set, because this path calls it before saving.
         this.actions.resetLevel(22);
         this.gameSave.unlocked[0] = 1;

         for(i = 0; i < 45; ++i) {
            this.skills.levels[i] = 0;
         }

         // saveGame overwrites coins, points, heldType, heldIndex, total, petTypes, petUses, inventory, slotFlags,
         // equipped, skillIds and skillLevels from playerState and skills. Only dirty, scores, cleared, grades and unlocked
         // keep the fresh values written above.
         this.gameSave.dirty = true;
         this.saveGame();
      } else {
         // The offsets read below must match saveGame exactly and reach byte 1554, so they assume
         // a full-size record.
         byte[] raw = MenuScene.loadRecord("gamesave.cfg");
         MeshBuffers save = this.gameSave;
         // Only a stored byte of 1 reads as true; any other value reads as false.
         save.dirty = raw[0] == 1;
         System.arraycopy(raw, 1, save.scores, 0, 54);
         save.coins = GameGraphics.readInt(raw, 55);
         save.points = GameGraphics.readInt(raw, 59);
         save.heldType = GameGraphics.readInt(raw, 63);
         save.heldIndex = GameGraphics.readInt(raw, 67);
         save.total = GameGraphics.readInt(raw, 71);

         for(int i = 0; i < 54; ++i) {
            // Each array is a run of 4-byte ints with entry i at base + 4i; grades starts at 291 = 75
            // + 54*4, and unlocked at 507.
            save.cleared[i] = GameGraphics.readInt(raw, 75 + (i << 2));
            save.grades[i] = GameGraphics.readInt(raw, 291 + (i << 2));
            save.unlocked[i] = GameGraphics.readInt(raw, 507 + (i << 2));
         }

         for(int i = 0; i < 20; ++i) {
            save.petTypes[i] = GameGraphics.readInt(raw, 723 + (i << 2));
            save.petUses[i] = GameGraphics.readInt(raw, 803 + (i << 2));
         }

         for(int i = 0; i < 36; ++i) {
            save.inventory[i] = GameGraphics.readInt(raw, 883 + (i << 2));
            save.slotFlags[i] = GameGraphics.readInt(raw, 1027 + (i << 2));
         }

         for(int i = 0; i < 6; ++i) {
            save.equipped[i] = GameGraphics.readInt(raw, 1171 + (i << 2));
         }

         for(int i = 0; i < 45; ++i) {
            save.skillIds[i] = GameGraphics.readInt(raw, 1195 + (i << 2));
            save.skillLevels[i] = GameGraphics.readInt(raw, 1375 + (i << 2));
         }

         // Copies gameSave out to the live playerState; scores, cleared, grades, unlocked and dirty stay only in
         // gameSave.
         this.playerState.coins = this.gameSave.coins;
         this.playerState.points = this.gameSave.points;
         this.playerState.heldType = this.gameSave.heldType;
         if (mode == 0) {
            this.playerState.heldIndex = this.gameSave.heldIndex;
         }

         this.playerState.total = this.gameSave.total;

         for(int i = 0; i < 20; ++i) {
            this.playerState.petTypes[i] = this.gameSave.petTypes[i];
            this.playerState.petUses[i] = this.gameSave.petUses[i];
         }

         for(int i = 0; i < 36; ++i) {
            this.playerState.inventory[i] = this.gameSave.inventory[i];
            this.playerState.slotFlags[i] = this.gameSave.slotFlags[i];
         }

         for(int i = 0; i < 6; ++i) {
            this.playerState.equipped[i] = this.gameSave.equipped[i];
         }

         // skillIds feed skills.skillIds and skillLevels feed skills.levels, mirroring how saveGame fills
         // them.
         for(int i = 0; i < 45; ++i) {
            this.skills.skillIds[i] = this.gameSave.skillIds[i];
            this.skills.levels[i] = this.gameSave.skillLevels[i];
         }
      }
   }

   final void saveGame() {
      byte[] data = new byte[1555];
      // Pulls the live values into gameSave first, so the record written below reflects current
      // play rather than the last load.
      this.gameSave.coins = this.playerState.coins;
      this.gameSave.points = this.playerState.points;
      this.gameSave.heldType = this.playerState.heldType;
      this.gameSave.heldIndex = this.playerState.heldIndex;
      this.gameSave.total = this.playerState.total;

      for(int i = 0; i < 20; ++i) {
         this.gameSave.petTypes[i] = this.playerState.petTypes[i];
         this.gameSave.petUses[i] = this.playerState.petUses[i];
      }

      for(int i = 0; i < 36; ++i) {
         this.gameSave.inventory[i] = this.playerState.inventory[i];
         this.gameSave.slotFlags[i] = this.playerState.slotFlags[i];
      }

      for(int i = 0; i < 6; ++i) {
         this.gameSave.equipped[i] = this.playerState.equipped[i];
      }

      for(int i = 0; i < 45; ++i) {
         this.gameSave.skillIds[i] = this.skills.skillIds[i];
         this.gameSave.skillLevels[i] = this.skills.levels[i];
      }

      MeshBuffers save = this.gameSave;
      int i = 0;
      // The flag byte sits at 0 and the raw bytes at 1 to 54, followed by five ints at 55 to 74.
      // The int arrays then run back to back, ending with skillLevels at 1375 + 45*4 = 1555, the buffer
      // size.
      data[0] = (byte)(save.dirty ? 1 : 0);
      System.arraycopy(save.scores, 0, data, 1, 54);
      GameGraphics.writeInt(data, 55, save.coins);
      GameGraphics.writeInt(data, 59, save.points);
      GameGraphics.writeInt(data, 63, save.heldType);
      GameGraphics.writeInt(data, 67, save.heldIndex);
      GameGraphics.writeInt(data, 71, save.total);

      for(i = 0; i < 54; ++i) {
         GameGraphics.writeInt(data, 75 + (i << 2), save.cleared[i]);
         GameGraphics.writeInt(data, 291 + (i << 2), save.grades[i]);
         GameGraphics.writeInt(data, 507 + (i << 2), save.unlocked[i]);
      }

      for(i = 0; i < 20; ++i) {
         GameGraphics.writeInt(data, 723 + (i << 2), save.petTypes[i]);
         GameGraphics.writeInt(data, 803 + (i << 2), save.petUses[i]);
      }

      for(i = 0; i < 36; ++i) {
         GameGraphics.writeInt(data, 883 + (i << 2), save.inventory[i]);
         GameGraphics.writeInt(data, 1027 + (i << 2), save.slotFlags[i]);
      }

      for(i = 0; i < 6; ++i) {
         GameGraphics.writeInt(data, 1171 + (i << 2), save.equipped[i]);
      }

      for(i = 0; i < 45; ++i) {
         GameGraphics.writeInt(data, 1195 + (i << 2), save.skillIds[i]);
         GameGraphics.writeInt(data, 1375 + (i << 2), save.skillLevels[i]);
      }

      MenuScene.saveRecord("gamesave.cfg", data);
   }

/*
 * Holds the whole live state of a game drawn on a MIDP Canvas and rebuilds that state from a saved
 * pause record. The fields fall into a few groups: five parallel 4x4 grids of Actor, two 20-slot
 * Particle2 arrays, a Point with its own nested slot arrays, flags and counters, and helper objects
 * such as Progress, Flags and GameEngine. loadPauseGame reads one byte array front to back with
 * a single running offset. Every value goes first into the matching member of pauseSave and then
 * into the live field, so the two stay equal, except for time values, which the live side rebases
 * on startTime.
 */
/**
 * Final Canvas subclass that also implements Runnable, so one instance can be both the display
 * surface and the body of a thread. All state is package-private instance fields, and
 * loadPauseGame writes straight into them rather than building new objects.
 */

    // Restores the paused game from its record; saved times are kept relative to startTime.
    final void loadPauseGame() {
        // Single running read position through the record. Each read advances it by the width of
        // the value just read: 4 for an int, 8 for a long and 1 for a boolean byte. Every field's
        // position therefore depends on all the reads before it, and inserting or removing one
        // read shifts everything after it.
        int offset = 0;
        byte[] data;
        // When loadRecord yields null, the empty branch runs and the method returns with every
        // field, pauseSave member and timestamp left unchanged. Nothing is reset, so the current
        // game state simply stays as it is.
        if ((data = MenuScene.loadRecord("pausegamesave.cfg")) == null) {
        } else {
            // The record opens with two canvas ints, cellSize at byte 0 and returnScreen at byte 4,
            // followed by the playerState block starting at byte 8. Each int is read with
            // GameGraphics.readInt at the current offset, and the offset then moves past its 4
            // bytes.
            pauseSave.frame = GameGraphics.readInt(data, offset);
            offset += 4;
            cellSize = pauseSave.frame;
            pauseSave.level = GameGraphics.readInt(data, offset);
            offset += 4;
            returnScreen = pauseSave.level;
            // playerState block: 33 ints from x through bonusY in a fixed order, then two boolean
            // bytes. With the 8 leading bytes this reaches byte 142, where the slots begin.
            pauseSave.playerState.x = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.x = pauseSave.playerState.x;
            pauseSave.playerState.y = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.y = pauseSave.playerState.y;
            pauseSave.playerState.stamina = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.stamina = pauseSave.playerState.stamina;
            pauseSave.playerState.busy = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.busy = pauseSave.playerState.busy;
            pauseSave.playerState.cellCol = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.cellCol = pauseSave.playerState.cellCol;
            pauseSave.playerState.cellRow = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.cellRow = pauseSave.playerState.cellRow;
            pauseSave.playerState.lockState = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.lockState = pauseSave.playerState.lockState;
            pauseSave.playerState.gridX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.gridX = pauseSave.playerState.gridX;
            pauseSave.playerState.gridY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.gridY = pauseSave.playerState.gridY;
            pauseSave.playerState.facingX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.facingX = pauseSave.playerState.facingX;
            pauseSave.playerState.facingY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.facingY = pauseSave.playerState.facingY;
            pauseSave.playerState.pixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.pixelX = pauseSave.playerState.pixelX;
            pauseSave.playerState.floor = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.floor = pauseSave.playerState.floor;
            // slotCount is computed from the restored floor, not read from the record: 2 plus
            // floor, minus 1 once the sum passes 5. So floor 2 gives 4, floor 3 gives 5, floor 4
            // gives 6 minus 1, which is also 5, and floor 5 gives 6. Two adjacent floors therefore
            // share slotCount 5. This must run after playerState.floor is assigned, which is why it
            // sits between the floor read and the targetPixelX read.
            slotCount = 2 + playerState.floor;
            if (slotCount > 5)
                slotCount -= 1;
            // The remaining 20 playerState ints continue straight on from floor. The slotCount
            // computation above does not read the record, so it does not change the offset.
            pauseSave.playerState.targetPixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.targetPixelX = pauseSave.playerState.targetPixelX;
            pauseSave.playerState.targetPixelY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.targetPixelY = pauseSave.playerState.targetPixelY;
            pauseSave.playerState.startPixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.startPixelX = pauseSave.playerState.startPixelX;
            pauseSave.playerState.startPixelY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.startPixelY = pauseSave.playerState.startPixelY;
            pauseSave.playerState.moveStep = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.moveStep = pauseSave.playerState.moveStep;
            // playerState timers such as attackAnimTimer, hitFlashTimer and regenClock are stored as
            // plain ints and copied unchanged; only long values are rebased on startTime.
            pauseSave.playerState.attackAnimTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.attackAnimTimer = pauseSave.playerState.attackAnimTimer;
            pauseSave.playerState.hitFlashTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.hitFlashTimer = pauseSave.playerState.hitFlashTimer;
            pauseSave.playerState.attackPhase = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.attackPhase = pauseSave.playerState.attackPhase;
            pauseSave.playerState.attackPause = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.attackPause = pauseSave.playerState.attackPause;
            pauseSave.playerState.regenClock = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.regenClock = pauseSave.playerState.regenClock;
            pauseSave.playerState.healFlashTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.healFlashTimer = pauseSave.playerState.healFlashTimer;
            pauseSave.playerState.levelUpTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.levelUpTimer = pauseSave.playerState.levelUpTimer;
            pauseSave.playerState.dashFrame = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.dashFrame = pauseSave.playerState.dashFrame;
            pauseSave.playerState.goalX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.goalX = pauseSave.playerState.goalX;
            pauseSave.playerState.goalY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.goalY = pauseSave.playerState.goalY;
            pauseSave.playerState.localScore = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.localScore = pauseSave.playerState.localScore;
            pauseSave.playerState.stealTarget = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.stealTarget = pauseSave.playerState.stealTarget;
            pauseSave.playerState.bonusType = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.bonusType = pauseSave.playerState.bonusType;
            pauseSave.playerState.bonusX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.bonusX = pauseSave.playerState.bonusX;
            pauseSave.playerState.bonusY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.bonusY = pauseSave.playerState.bonusY;
            // A boolean takes one byte and is true only when that byte equals 1, so 0, 2 or any
            // other value restores as false. These bytes are indexed directly, so a record shorter
            // than the offset throws ArrayIndexOutOfBoundsException at this point.
            pauseSave.playerState.minigamePlayed = (data[offset++] == 1);
            playerState.minigamePlayed = pauseSave.playerState.minigamePlayed;
            pauseSave.playerState.sneaking = (data[offset++] == 1);
            playerState.sneaking = pauseSave.playerState.sneaking;
            // Five fixed-size slots of 24 bytes each: two longs (startTime, endTime) followed by
            // two ints (item, level). They cover bytes 142 to 261, so slotItems starts at byte
            // 262. The playerState's slots array and pauseSave's must each have at least five non-null
            // entries.
            for (int index = 0; index < 5; ++index) {
                pauseSave.playerState.slots[index].startTime = GameGraphics.readLong(data, offset);
                offset += 8;
                // The stored long is treated as a distance back from startTime: with startTime
                // 100000 and a stored 2500, the live startTime becomes 97500 while pauseSave keeps
                // 2500. A stored 0 restores as startTime itself.
                playerState.slots[index].startTime = (startTime - pauseSave.playerState.slots[index].startTime);
                pauseSave.playerState.slots[index].endTime = GameGraphics.readLong(data, offset);
                offset += 8;
                // endTime is rebased the same way as startTime, so the gap between the two
                // survives a restore: stored 2500 and 1000 become 97500 and 99000 with startTime
                // 100000, still 1500 apart.
                playerState.slots[index].endTime = (startTime - pauseSave.playerState.slots[index].endTime);
                pauseSave.playerState.slots[index].item = GameGraphics.readInt(data, offset);
                offset += 4;
                playerState.slots[index].item = pauseSave.playerState.slots[index].item;
                pauseSave.playerState.slots[index].level = GameGraphics.readInt(data, offset);
                offset += 4;
                playerState.slots[index].level = pauseSave.playerState.slots[index].level;
            }
            // Ten plain ints copied with no rebasing, 40 bytes ending at byte 301.
            for (int index = 0; index < 10; ++index) {
                pauseSave.playerState.slotItems[index] = GameGraphics.readInt(data, offset);
                offset += 4;
                playerState.slotItems[index] = pauseSave.playerState.slotItems[index];
            }
            // A run of 54 more playerState ints begins here, from mouseX through teamDmgMult. It
            // occupies bytes 302 to 517, so the grid section starts at byte 518.
            pauseSave.playerState.mouseX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.mouseX = pauseSave.playerState.mouseX;
            pauseSave.playerState.mouseY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.mouseY = pauseSave.playerState.mouseY;
            pauseSave.playerState.backupX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.backupX = pauseSave.playerState.backupX;
            pauseSave.playerState.backupY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.backupY = pauseSave.playerState.backupY;
            pauseSave.playerState.backupGridX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.backupGridX = pauseSave.playerState.backupGridX;
            pauseSave.playerState.backupGridY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.backupGridY = pauseSave.playerState.backupGridY;
            pauseSave.playerState.lastGX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.lastGX = pauseSave.playerState.lastGX;
            pauseSave.playerState.lastFX = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.lastFX = pauseSave.playerState.lastFX;
            pauseSave.playerState.lastFY = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.lastFY = pauseSave.playerState.lastFY;
            // lastDrawTime is read as a 4-byte int and copied unchanged, unlike the long
            // timestamps in the slots.
            pauseSave.playerState.lastDrawTime = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.lastDrawTime = pauseSave.playerState.lastDrawTime;
            pauseSave.playerState.renderCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.renderCounter = pauseSave.playerState.renderCounter;
            pauseSave.playerState.totalBases = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.totalBases = pauseSave.playerState.totalBases;
            pauseSave.playerState.synergyLevel = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.synergyLevel = pauseSave.playerState.synergyLevel;
            pauseSave.playerState.synergyClock = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.synergyClock = pauseSave.playerState.synergyClock;
            pauseSave.playerState.coordDistance = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.coordDistance = pauseSave.playerState.coordDistance;
            pauseSave.playerState.marchAngle = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.marchAngle = pauseSave.playerState.marchAngle;
            pauseSave.playerState.spreadCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.spreadCounter = pauseSave.playerState.spreadCounter;
            pauseSave.playerState.magnetCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.magnetCounter = pauseSave.playerState.magnetCounter;
            pauseSave.playerState.multishot = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.multishot = pauseSave.playerState.multishot;
            pauseSave.playerState.killStreak = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.killStreak = pauseSave.playerState.killStreak;
            pauseSave.playerState.reinforceTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.reinforceTimer = pauseSave.playerState.reinforceTimer;
            pauseSave.playerState.prestigeLevel = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.prestigeLevel = pauseSave.playerState.prestigeLevel;
            pauseSave.playerState.prestigeXP = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.prestigeXP = pauseSave.playerState.prestigeXP;
            pauseSave.playerState.mapGridCol = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.mapGridCol = pauseSave.playerState.mapGridCol;
            pauseSave.playerState.mapGridRow = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.mapGridRow = pauseSave.playerState.mapGridRow;
            pauseSave.playerState.mapProgress = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.mapProgress = pauseSave.playerState.mapProgress;
            pauseSave.playerState.bossWarningTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.bossWarningTimer = pauseSave.playerState.bossWarningTimer;
            pauseSave.playerState.lastEscortMilestone = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.lastEscortMilestone = pauseSave.playerState.lastEscortMilestone;
            pauseSave.playerState.escortCount = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.escortCount = pauseSave.playerState.escortCount;
            pauseSave.playerState.escortSpeedBonus = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.escortSpeedBonus = pauseSave.playerState.escortSpeedBonus;
            // Talent values, from talentPoints through talentBunkerDmg, are copied one-to-one. No
            // sum or check ties talentPoints to spentTalentPoints during the restore.
            pauseSave.playerState.talentPoints = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentPoints = pauseSave.playerState.talentPoints;
            pauseSave.playerState.talentStartDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentStartDmg = pauseSave.playerState.talentStartDmg;
            pauseSave.playerState.talentStartSpd = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentStartSpd = pauseSave.playerState.talentStartSpd;
            pauseSave.playerState.talentStartRng = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentStartRng = pauseSave.playerState.talentStartRng;
            pauseSave.playerState.talentCritChance = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentCritChance = pauseSave.playerState.talentCritChance;
            pauseSave.playerState.talentIncCrit = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentIncCrit = pauseSave.playerState.talentIncCrit;
            pauseSave.playerState.talentAreaDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentAreaDmg = pauseSave.playerState.talentAreaDmg;
            pauseSave.playerState.talentLifesteal = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentLifesteal = pauseSave.playerState.talentLifesteal;
            pauseSave.playerState.talentDashDist = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentDashDist = pauseSave.playerState.talentDashDist;
            pauseSave.playerState.talentDashCd = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentDashCd = pauseSave.playerState.talentDashCd;
            pauseSave.playerState.talentVit = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentVit = pauseSave.playerState.talentVit;
            pauseSave.playerState.talentDodge = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentDodge = pauseSave.playerState.talentDodge;
            pauseSave.playerState.talentExtraLife = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentExtraLife = pauseSave.playerState.talentExtraLife;
            pauseSave.playerState.talentExecute = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentExecute = pauseSave.playerState.talentExecute;
            pauseSave.playerState.talentHpProfCap = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentHpProfCap = pauseSave.playerState.talentHpProfCap;
            pauseSave.playerState.talentHpExp = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentHpExp = pauseSave.playerState.talentHpExp;
            pauseSave.playerState.spentTalentPoints = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.spentTalentPoints = pauseSave.playerState.spentTalentPoints;
            pauseSave.playerState.talentStartingWave = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentStartingWave = pauseSave.playerState.talentStartingWave;
            pauseSave.playerState.talentBossMult = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentBossMult = pauseSave.playerState.talentBossMult;
            pauseSave.playerState.talentBossKillXP = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentBossKillXP = pauseSave.playerState.talentBossKillXP;
            pauseSave.playerState.talentBunkerHP = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentBunkerHP = pauseSave.playerState.talentBunkerHP;
            pauseSave.playerState.talentBunkerRegen = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentBunkerRegen = pauseSave.playerState.talentBunkerRegen;
            pauseSave.playerState.talentBunkerDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.talentBunkerDmg = pauseSave.playerState.talentBunkerDmg;
            // Last playerState value. The next byte belongs to cell [0][0] of the grids.
            pauseSave.playerState.teamDmgMult = GameGraphics.readInt(data, offset);
            offset += 4;
            playerState.teamDmgMult = pauseSave.playerState.teamDmgMult;
            // Walks the 16 cells row by row, ty outer and tx inner. At each cell it reads five
            // Actor records in the order board, page29Grid, page31Grid, page30Grid, page32Grid. Each Actor
            // record is 445 bytes, so one cell takes 2225 bytes and the whole grid section 35600
            // bytes, ending just before byte 36118.
            for (int ty = 0; ty < 4; ++ty) {
                for (int tx = 0; tx < 4; ++tx) {
                    // Actor record layout: 17 ints (kind through team, 68 bytes), one alive byte,
                    // two longs (spawnTime, lastHitTime), then 6 attacks, 3 moves and 6 effects
                    // slots of 24 bytes each. That is 68 + 1 + 16 + 360 = 445 bytes.
                    pauseSave.board[ty][tx].kind = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].kind = pauseSave.board[ty][tx].kind;
                    pauseSave.board[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].maxHp = pauseSave.board[ty][tx].maxHp;
                    pauseSave.board[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].x = pauseSave.board[ty][tx].x;
                    pauseSave.board[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].y = pauseSave.board[ty][tx].y;
                    pauseSave.board[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].vx = pauseSave.board[ty][tx].vx;
                    pauseSave.board[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].vy = pauseSave.board[ty][tx].vy;
                    pauseSave.board[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].width = pauseSave.board[ty][tx].width;
                    pauseSave.board[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].height = pauseSave.board[ty][tx].height;
                    pauseSave.board[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].state = pauseSave.board[ty][tx].state;
                    pauseSave.board[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].animFrame = pauseSave.board[ty][tx].animFrame;
                    pauseSave.board[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].animTimer = pauseSave.board[ty][tx].animTimer;
                    pauseSave.board[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].facing = pauseSave.board[ty][tx].facing;
                    pauseSave.board[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].weapon = pauseSave.board[ty][tx].weapon;
                    pauseSave.board[ty][tx].tier = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].tier = pauseSave.board[ty][tx].tier;
                    pauseSave.board[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].cooldown = pauseSave.board[ty][tx].cooldown;
                    pauseSave.board[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].target = pauseSave.board[ty][tx].target;
                    pauseSave.board[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].team = pauseSave.board[ty][tx].team;
                    // alive takes a single byte here, matching the rule that only 1 means true.
                    // Particle2 records later store their alive as a 4-byte int, so the two layouts are
                    // not interchangeable.
                    pauseSave.board[ty][tx].alive = (data[offset++] == 1);
                    board[ty][tx].alive = pauseSave.board[ty][tx].alive;
                    // Both Actor timestamps are 8-byte longs rebased on startTime. A stored
                    // spawnTime of 0 therefore puts the live spawnTime exactly at startTime.
                    pauseSave.board[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    board[ty][tx].spawnTime = (startTime - pauseSave.board[ty][tx].spawnTime);
                    pauseSave.board[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    board[ty][tx].lastHitTime = (startTime - pauseSave.board[ty][tx].lastHitTime);
                    // Six attack slots per actor in the same 24-byte layout as the playerState's slots:
                    // two rebased longs, then item and level copied as ints. The actor's attacks
                    // array must have at least six entries.
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.board[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].attacks[slot].startTime = (startTime - pauseSave.board[ty][tx].attacks[slot].startTime);
                        pauseSave.board[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].attacks[slot].endTime = (startTime - pauseSave.board[ty][tx].attacks[slot].endTime);
                        pauseSave.board[ty][tx].attacks[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].attacks[slot].item = pauseSave.board[ty][tx].attacks[slot].item;
                        pauseSave.board[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].attacks[slot].level = pauseSave.board[ty][tx].attacks[slot].level;
                    }
                    // Three move slots, 72 bytes, same slot layout and rebasing.
                    for (int slot = 0; slot < 3; ++slot) {
                        pauseSave.board[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].moves[slot].startTime = (startTime - pauseSave.board[ty][tx].moves[slot].startTime);
                        pauseSave.board[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].moves[slot].endTime = (startTime - pauseSave.board[ty][tx].moves[slot].endTime);
                        pauseSave.board[ty][tx].moves[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].moves[slot].item = pauseSave.board[ty][tx].moves[slot].item;
                        pauseSave.board[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].moves[slot].level = pauseSave.board[ty][tx].moves[slot].level;
                    }
                    // Six effect slots, 144 bytes, closing this actor's 445-byte record.
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.board[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].effects[slot].startTime = (startTime - pauseSave.board[ty][tx].effects[slot].startTime);
                        pauseSave.board[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].effects[slot].endTime = (startTime - pauseSave.board[ty][tx].effects[slot].endTime);
                        pauseSave.board[ty][tx].effects[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].effects[slot].item = pauseSave.board[ty][tx].effects[slot].item;
                        pauseSave.board[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].effects[slot].level = pauseSave.board[ty][tx].effects[slot].level;
                    }
                    // page29Grid for the same [ty][tx] follows at once, field for field in the same
                    // order as board. Any change to the Actor layout must be made identically in
                    // all five blocks, or every later byte is misread.
                    pauseSave.page29Grid[ty][tx].kind = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].kind = pauseSave.page29Grid[ty][tx].kind;
                    pauseSave.page29Grid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].maxHp = pauseSave.page29Grid[ty][tx].maxHp;
                    pauseSave.page29Grid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].x = pauseSave.page29Grid[ty][tx].x;
                    pauseSave.page29Grid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].y = pauseSave.page29Grid[ty][tx].y;
                    pauseSave.page29Grid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].vx = pauseSave.page29Grid[ty][tx].vx;
                    pauseSave.page29Grid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].vy = pauseSave.page29Grid[ty][tx].vy;
                    pauseSave.page29Grid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].width = pauseSave.page29Grid[ty][tx].width;
                    pauseSave.page29Grid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].height = pauseSave.page29Grid[ty][tx].height;
                    pauseSave.page29Grid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].state = pauseSave.page29Grid[ty][tx].state;
                    pauseSave.page29Grid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].animFrame = pauseSave.page29Grid[ty][tx].animFrame;
                    pauseSave.page29Grid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].animTimer = pauseSave.page29Grid[ty][tx].animTimer;
                    pauseSave.page29Grid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].facing = pauseSave.page29Grid[ty][tx].facing;
                    pauseSave.page29Grid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].weapon = pauseSave.page29Grid[ty][tx].weapon;
                    pauseSave.page29Grid[ty][tx].tier = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].tier = pauseSave.page29Grid[ty][tx].tier;
                    pauseSave.page29Grid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].cooldown = pauseSave.page29Grid[ty][tx].cooldown;
                    pauseSave.page29Grid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].target = pauseSave.page29Grid[ty][tx].target;
                    pauseSave.page29Grid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page29Grid[ty][tx].team = pauseSave.page29Grid[ty][tx].team;
                    pauseSave.page29Grid[ty][tx].alive = (data[offset++] == 1);
                    page29Grid[ty][tx].alive = pauseSave.page29Grid[ty][tx].alive;
                    pauseSave.page29Grid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page29Grid[ty][tx].spawnTime = (startTime - pauseSave.page29Grid[ty][tx].spawnTime);
                    pauseSave.page29Grid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page29Grid[ty][tx].lastHitTime = (startTime - pauseSave.page29Grid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page29Grid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page29Grid[ty][tx].attacks[slot].startTime = (startTime - pauseSave.page29Grid[ty][tx].attacks[slot].startTime);
                        pauseSave.page29Grid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page29Grid[ty][tx].attacks[slot].endTime = (startTime - pauseSave.page29Grid[ty][tx].attacks[slot].endTime);
                        pauseSave.page29Grid[ty][tx].attacks[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page29Grid[ty][tx].attacks[slot].item = pauseSave.page29Grid[ty][tx].attacks[slot].item;
                        pauseSave.page29Grid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page29Grid[ty][tx].attacks[slot].level = pauseSave.page29Grid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        pauseSave.page29Grid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page29Grid[ty][tx].moves[slot].startTime = (startTime - pauseSave.page29Grid[ty][tx].moves[slot].startTime);
                        pauseSave.page29Grid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page29Grid[ty][tx].moves[slot].endTime = (startTime - pauseSave.page29Grid[ty][tx].moves[slot].endTime);
                        pauseSave.page29Grid[ty][tx].moves[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page29Grid[ty][tx].moves[slot].item = pauseSave.page29Grid[ty][tx].moves[slot].item;
                        pauseSave.page29Grid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page29Grid[ty][tx].moves[slot].level = pauseSave.page29Grid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page29Grid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page29Grid[ty][tx].effects[slot].startTime = (startTime - pauseSave.page29Grid[ty][tx].effects[slot].startTime);
                        pauseSave.page29Grid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page29Grid[ty][tx].effects[slot].endTime = (startTime - pauseSave.page29Grid[ty][tx].effects[slot].endTime);
                        pauseSave.page29Grid[ty][tx].effects[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page29Grid[ty][tx].effects[slot].item = pauseSave.page29Grid[ty][tx].effects[slot].item;
                        pauseSave.page29Grid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page29Grid[ty][tx].effects[slot].level = pauseSave.page29Grid[ty][tx].effects[slot].level;
                    }
                    // page31Grid, the third Actor record of this cell, with the identical 445-byte
                    // layout.
                    pauseSave.page31Grid[ty][tx].kind = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].kind = pauseSave.page31Grid[ty][tx].kind;
                    pauseSave.page31Grid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].maxHp = pauseSave.page31Grid[ty][tx].maxHp;
                    pauseSave.page31Grid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].x = pauseSave.page31Grid[ty][tx].x;
                    pauseSave.page31Grid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].y = pauseSave.page31Grid[ty][tx].y;
                    pauseSave.page31Grid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].vx = pauseSave.page31Grid[ty][tx].vx;
                    pauseSave.page31Grid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].vy = pauseSave.page31Grid[ty][tx].vy;
                    pauseSave.page31Grid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].width = pauseSave.page31Grid[ty][tx].width;
                    pauseSave.page31Grid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].height = pauseSave.page31Grid[ty][tx].height;
                    pauseSave.page31Grid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].state = pauseSave.page31Grid[ty][tx].state;
                    pauseSave.page31Grid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].animFrame = pauseSave.page31Grid[ty][tx].animFrame;
                    pauseSave.page31Grid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].animTimer = pauseSave.page31Grid[ty][tx].animTimer;
                    pauseSave.page31Grid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].facing = pauseSave.page31Grid[ty][tx].facing;
                    pauseSave.page31Grid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].weapon = pauseSave.page31Grid[ty][tx].weapon;
                    pauseSave.page31Grid[ty][tx].tier = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].tier = pauseSave.page31Grid[ty][tx].tier;
                    pauseSave.page31Grid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].cooldown = pauseSave.page31Grid[ty][tx].cooldown;
                    pauseSave.page31Grid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].target = pauseSave.page31Grid[ty][tx].target;
                    pauseSave.page31Grid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page31Grid[ty][tx].team = pauseSave.page31Grid[ty][tx].team;
                    pauseSave.page31Grid[ty][tx].alive = (data[offset++] == 1);
                    page31Grid[ty][tx].alive = pauseSave.page31Grid[ty][tx].alive;
                    pauseSave.page31Grid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page31Grid[ty][tx].spawnTime = (startTime - pauseSave.page31Grid[ty][tx].spawnTime);
                    pauseSave.page31Grid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page31Grid[ty][tx].lastHitTime = (startTime - pauseSave.page31Grid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page31Grid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page31Grid[ty][tx].attacks[slot].startTime = (startTime - pauseSave.page31Grid[ty][tx].attacks[slot].startTime);
                        pauseSave.page31Grid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page31Grid[ty][tx].attacks[slot].endTime = (startTime - pauseSave.page31Grid[ty][tx].attacks[slot].endTime);
                        pauseSave.page31Grid[ty][tx].attacks[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page31Grid[ty][tx].attacks[slot].item = pauseSave.page31Grid[ty][tx].attacks[slot].item;
                        pauseSave.page31Grid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page31Grid[ty][tx].attacks[slot].level = pauseSave.page31Grid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        pauseSave.page31Grid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page31Grid[ty][tx].moves[slot].startTime = (startTime - pauseSave.page31Grid[ty][tx].moves[slot].startTime);
                        pauseSave.page31Grid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page31Grid[ty][tx].moves[slot].endTime = (startTime - pauseSave.page31Grid[ty][tx].moves[slot].endTime);
                        pauseSave.page31Grid[ty][tx].moves[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page31Grid[ty][tx].moves[slot].item = pauseSave.page31Grid[ty][tx].moves[slot].item;
                        pauseSave.page31Grid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page31Grid[ty][tx].moves[slot].level = pauseSave.page31Grid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page31Grid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page31Grid[ty][tx].effects[slot].startTime = (startTime - pauseSave.page31Grid[ty][tx].effects[slot].startTime);
                        pauseSave.page31Grid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page31Grid[ty][tx].effects[slot].endTime = (startTime - pauseSave.page31Grid[ty][tx].effects[slot].endTime);
                        pauseSave.page31Grid[ty][tx].effects[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page31Grid[ty][tx].effects[slot].item = pauseSave.page31Grid[ty][tx].effects[slot].item;
                        pauseSave.page31Grid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page31Grid[ty][tx].effects[slot].level = pauseSave.page31Grid[ty][tx].effects[slot].level;
                    }
                    // page30Grid, the fourth Actor record of this cell, with the identical layout.
                    // Its timestamps are rebased on startTime like the others.
                    pauseSave.page30Grid[ty][tx].kind = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].kind = pauseSave.page30Grid[ty][tx].kind;
                    pauseSave.page30Grid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].maxHp = pauseSave.page30Grid[ty][tx].maxHp;
                    pauseSave.page30Grid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].x = pauseSave.page30Grid[ty][tx].x;
                    pauseSave.page30Grid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].y = pauseSave.page30Grid[ty][tx].y;
                    pauseSave.page30Grid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].vx = pauseSave.page30Grid[ty][tx].vx;
                    pauseSave.page30Grid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].vy = pauseSave.page30Grid[ty][tx].vy;
                    pauseSave.page30Grid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].width = pauseSave.page30Grid[ty][tx].width;
                    pauseSave.page30Grid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].height = pauseSave.page30Grid[ty][tx].height;
                    pauseSave.page30Grid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].state = pauseSave.page30Grid[ty][tx].state;
                    pauseSave.page30Grid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].animFrame = pauseSave.page30Grid[ty][tx].animFrame;
                    pauseSave.page30Grid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].animTimer = pauseSave.page30Grid[ty][tx].animTimer;
                    pauseSave.page30Grid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].facing = pauseSave.page30Grid[ty][tx].facing;
                    pauseSave.page30Grid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].weapon = pauseSave.page30Grid[ty][tx].weapon;
                    pauseSave.page30Grid[ty][tx].tier = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].tier = pauseSave.page30Grid[ty][tx].tier;
                    pauseSave.page30Grid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].cooldown = pauseSave.page30Grid[ty][tx].cooldown;
                    pauseSave.page30Grid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].target = pauseSave.page30Grid[ty][tx].target;
                    pauseSave.page30Grid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page30Grid[ty][tx].team = pauseSave.page30Grid[ty][tx].team;
                    pauseSave.page30Grid[ty][tx].alive = (data[offset++] == 1);
                    page30Grid[ty][tx].alive = pauseSave.page30Grid[ty][tx].alive;
                    pauseSave.page30Grid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page30Grid[ty][tx].spawnTime = (startTime - pauseSave.page30Grid[ty][tx].spawnTime);
                    pauseSave.page30Grid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page30Grid[ty][tx].lastHitTime = (startTime - pauseSave.page30Grid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page30Grid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page30Grid[ty][tx].attacks[slot].startTime = (startTime - pauseSave.page30Grid[ty][tx].attacks[slot].startTime);
                        pauseSave.page30Grid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page30Grid[ty][tx].attacks[slot].endTime = (startTime - pauseSave.page30Grid[ty][tx].attacks[slot].endTime);
                        pauseSave.page30Grid[ty][tx].attacks[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page30Grid[ty][tx].attacks[slot].item = pauseSave.page30Grid[ty][tx].attacks[slot].item;
                        pauseSave.page30Grid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page30Grid[ty][tx].attacks[slot].level = pauseSave.page30Grid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        pauseSave.page30Grid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page30Grid[ty][tx].moves[slot].startTime = (startTime - pauseSave.page30Grid[ty][tx].moves[slot].startTime);
                        pauseSave.page30Grid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page30Grid[ty][tx].moves[slot].endTime = (startTime - pauseSave.page30Grid[ty][tx].moves[slot].endTime);
                        pauseSave.page30Grid[ty][tx].moves[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page30Grid[ty][tx].moves[slot].item = pauseSave.page30Grid[ty][tx].moves[slot].item;
                        pauseSave.page30Grid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page30Grid[ty][tx].moves[slot].level = pauseSave.page30Grid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page30Grid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page30Grid[ty][tx].effects[slot].startTime = (startTime - pauseSave.page30Grid[ty][tx].effects[slot].startTime);
                        pauseSave.page30Grid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page30Grid[ty][tx].effects[slot].endTime = (startTime - pauseSave.page30Grid[ty][tx].effects[slot].endTime);
                        pauseSave.page30Grid[ty][tx].effects[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page30Grid[ty][tx].effects[slot].item = pauseSave.page30Grid[ty][tx].effects[slot].item;
                        pauseSave.page30Grid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page30Grid[ty][tx].effects[slot].level = pauseSave.page30Grid[ty][tx].effects[slot].level;
                    }
                    // page32Grid is the fifth and last record for this cell. After its effects loop the
                    // inner loop moves to tx + 1, or to the next row after tx 3.
                    pauseSave.page32Grid[ty][tx].kind = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].kind = pauseSave.page32Grid[ty][tx].kind;
                    pauseSave.page32Grid[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].maxHp = pauseSave.page32Grid[ty][tx].maxHp;
                    pauseSave.page32Grid[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].x = pauseSave.page32Grid[ty][tx].x;
                    pauseSave.page32Grid[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].y = pauseSave.page32Grid[ty][tx].y;
                    pauseSave.page32Grid[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].vx = pauseSave.page32Grid[ty][tx].vx;
                    pauseSave.page32Grid[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].vy = pauseSave.page32Grid[ty][tx].vy;
                    pauseSave.page32Grid[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].width = pauseSave.page32Grid[ty][tx].width;
                    pauseSave.page32Grid[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].height = pauseSave.page32Grid[ty][tx].height;
                    pauseSave.page32Grid[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].state = pauseSave.page32Grid[ty][tx].state;
                    pauseSave.page32Grid[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].animFrame = pauseSave.page32Grid[ty][tx].animFrame;
                    pauseSave.page32Grid[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].animTimer = pauseSave.page32Grid[ty][tx].animTimer;
                    pauseSave.page32Grid[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].facing = pauseSave.page32Grid[ty][tx].facing;
                    pauseSave.page32Grid[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].weapon = pauseSave.page32Grid[ty][tx].weapon;
                    pauseSave.page32Grid[ty][tx].tier = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].tier = pauseSave.page32Grid[ty][tx].tier;
                    pauseSave.page32Grid[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].cooldown = pauseSave.page32Grid[ty][tx].cooldown;
                    pauseSave.page32Grid[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].target = pauseSave.page32Grid[ty][tx].target;
                    pauseSave.page32Grid[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    page32Grid[ty][tx].team = pauseSave.page32Grid[ty][tx].team;
                    pauseSave.page32Grid[ty][tx].alive = (data[offset++] == 1);
                    page32Grid[ty][tx].alive = pauseSave.page32Grid[ty][tx].alive;
                    pauseSave.page32Grid[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page32Grid[ty][tx].spawnTime = (startTime - pauseSave.page32Grid[ty][tx].spawnTime);
                    pauseSave.page32Grid[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    page32Grid[ty][tx].lastHitTime = (startTime - pauseSave.page32Grid[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page32Grid[ty][tx].attacks[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page32Grid[ty][tx].attacks[slot].startTime = (startTime - pauseSave.page32Grid[ty][tx].attacks[slot].startTime);
                        pauseSave.page32Grid[ty][tx].attacks[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page32Grid[ty][tx].attacks[slot].endTime = (startTime - pauseSave.page32Grid[ty][tx].attacks[slot].endTime);
                        pauseSave.page32Grid[ty][tx].attacks[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page32Grid[ty][tx].attacks[slot].item = pauseSave.page32Grid[ty][tx].attacks[slot].item;
                        pauseSave.page32Grid[ty][tx].attacks[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page32Grid[ty][tx].attacks[slot].level = pauseSave.page32Grid[ty][tx].attacks[slot].level;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        pauseSave.page32Grid[ty][tx].moves[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page32Grid[ty][tx].moves[slot].startTime = (startTime - pauseSave.page32Grid[ty][tx].moves[slot].startTime);
                        pauseSave.page32Grid[ty][tx].moves[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page32Grid[ty][tx].moves[slot].endTime = (startTime - pauseSave.page32Grid[ty][tx].moves[slot].endTime);
                        pauseSave.page32Grid[ty][tx].moves[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page32Grid[ty][tx].moves[slot].item = pauseSave.page32Grid[ty][tx].moves[slot].item;
                        pauseSave.page32Grid[ty][tx].moves[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page32Grid[ty][tx].moves[slot].level = pauseSave.page32Grid[ty][tx].moves[slot].level;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        pauseSave.page32Grid[ty][tx].effects[slot].startTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page32Grid[ty][tx].effects[slot].startTime = (startTime - pauseSave.page32Grid[ty][tx].effects[slot].startTime);
                        pauseSave.page32Grid[ty][tx].effects[slot].endTime = GameGraphics.readLong(data, offset);
                        offset += 8;
                        page32Grid[ty][tx].effects[slot].endTime = (startTime - pauseSave.page32Grid[ty][tx].effects[slot].endTime);
                        pauseSave.page32Grid[ty][tx].effects[slot].item = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page32Grid[ty][tx].effects[slot].item = pauseSave.page32Grid[ty][tx].effects[slot].item;
                        pauseSave.page32Grid[ty][tx].effects[slot].level = GameGraphics.readInt(data, offset);
                        offset += 4;
                        page32Grid[ty][tx].effects[slot].level = pauseSave.page32Grid[ty][tx].effects[slot].level;
                    }
                }
            }
            // Twenty index steps, each reading one gridRows Particle2 and then one enemies Particle2. A Particle2
            // record is 20 ints (80 bytes): the 17 shared fields plus alive, spawnTime and
            // lastHitTime, all as 4-byte ints. The section takes 3200 bytes and starts at byte
            // 36118.
            for (int index = 0; index < 20; ++index) {
                pauseSave.enemies[index].hp = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].hp = pauseSave.enemies[index].hp;
                pauseSave.enemies[index].maxHp = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].maxHp = pauseSave.enemies[index].maxHp;
                pauseSave.enemies[index].x = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].x = pauseSave.enemies[index].x;
                pauseSave.enemies[index].y = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].y = pauseSave.enemies[index].y;
                pauseSave.enemies[index].vx = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].vx = pauseSave.enemies[index].vx;
                pauseSave.enemies[index].vy = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].vy = pauseSave.enemies[index].vy;
                pauseSave.enemies[index].width = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].width = pauseSave.enemies[index].width;
                pauseSave.enemies[index].height = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].height = pauseSave.enemies[index].height;
                pauseSave.enemies[index].state = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].state = pauseSave.enemies[index].state;
                pauseSave.enemies[index].animFrame = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].animFrame = pauseSave.enemies[index].animFrame;
                pauseSave.enemies[index].animTimer = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].animTimer = pauseSave.enemies[index].animTimer;
                pauseSave.enemies[index].facing = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].facing = pauseSave.enemies[index].facing;
                pauseSave.enemies[index].weapon = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].weapon = pauseSave.enemies[index].weapon;
                pauseSave.enemies[index].ammo = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].ammo = pauseSave.enemies[index].ammo;
                pauseSave.enemies[index].cooldown = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].cooldown = pauseSave.enemies[index].cooldown;
                pauseSave.enemies[index].target = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].target = pauseSave.enemies[index].target;
                pauseSave.enemies[index].team = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].team = pauseSave.enemies[index].team;
                // For Particle2 records, alive is read as a full int and copied as-is, so any nonzero value is
                // kept rather than collapsed to a boolean.
                pauseSave.enemies[index].alive = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].alive = pauseSave.enemies[index].alive;
                // Particle2 spawnTime and lastHitTime are 4-byte ints copied directly with no startTime
                // rebasing. Moving a Particle2 to rebased longs would change both its width and its
                // meaning.
                pauseSave.enemies[index].spawnTime = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].spawnTime = pauseSave.enemies[index].spawnTime;
                pauseSave.enemies[index].lastHitTime = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].lastHitTime = pauseSave.enemies[index].lastHitTime;
                // The enemies entry at the same index comes right after the gridRows entry, with
                // the identical 80-byte layout.
                pauseSave.bullets[index].hp = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].hp = pauseSave.bullets[index].hp;
                pauseSave.bullets[index].maxHp = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].maxHp = pauseSave.bullets[index].maxHp;
                pauseSave.bullets[index].x = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].x = pauseSave.bullets[index].x;
                pauseSave.bullets[index].y = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].y = pauseSave.bullets[index].y;
                pauseSave.bullets[index].vx = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].vx = pauseSave.bullets[index].vx;
                pauseSave.bullets[index].vy = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].vy = pauseSave.bullets[index].vy;
                pauseSave.bullets[index].width = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].width = pauseSave.bullets[index].width;
                pauseSave.bullets[index].height = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].height = pauseSave.bullets[index].height;
                pauseSave.bullets[index].state = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].state = pauseSave.bullets[index].state;
                pauseSave.bullets[index].animFrame = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].animFrame = pauseSave.bullets[index].animFrame;
                pauseSave.bullets[index].animTimer = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].animTimer = pauseSave.bullets[index].animTimer;
                pauseSave.bullets[index].facing = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].facing = pauseSave.bullets[index].facing;
                pauseSave.bullets[index].weapon = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].weapon = pauseSave.bullets[index].weapon;
                pauseSave.bullets[index].ammo = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].ammo = pauseSave.bullets[index].ammo;
                pauseSave.bullets[index].cooldown = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].cooldown = pauseSave.bullets[index].cooldown;
                pauseSave.bullets[index].target = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].target = pauseSave.bullets[index].target;
                pauseSave.bullets[index].team = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].team = pauseSave.bullets[index].team;
                pauseSave.bullets[index].alive = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].alive = pauseSave.bullets[index].alive;
                pauseSave.bullets[index].spawnTime = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].spawnTime = pauseSave.bullets[index].spawnTime;
                pauseSave.bullets[index].lastHitTime = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].lastHitTime = pauseSave.bullets[index].lastHitTime;
            }
            // Twenty-five option flags, one byte each, starting at byte 39318 and read in
            // declaration order from extraTime through cosmetics. Each lands in both
            // pauseSave.itemFlags and the live itemFlags.
            pauseSave.itemFlags.extraTime = (data[offset++] == 1);
            itemFlags.extraTime = pauseSave.itemFlags.extraTime;
            pauseSave.itemFlags.extraLives = (data[offset++] == 1);
            itemFlags.extraLives = pauseSave.itemFlags.extraLives;
            pauseSave.itemFlags.showGrid = (data[offset++] == 1);
            itemFlags.showGrid = pauseSave.itemFlags.showGrid;
            pauseSave.itemFlags.fullscreen = (data[offset++] == 1);
            itemFlags.fullscreen = pauseSave.itemFlags.fullscreen;
            pauseSave.itemFlags.pathLines = (data[offset++] == 1);
            itemFlags.pathLines = pauseSave.itemFlags.pathLines;
            pauseSave.itemFlags.autoAim = (data[offset++] == 1);
            itemFlags.autoAim = pauseSave.itemFlags.autoAim;
            pauseSave.itemFlags.smartHealth = (data[offset++] == 1);
            itemFlags.smartHealth = pauseSave.itemFlags.smartHealth;
            pauseSave.itemFlags.noUnitLimit = (data[offset++] == 1);
            itemFlags.noUnitLimit = pauseSave.itemFlags.noUnitLimit;
            pauseSave.itemFlags.rapidUpgrades = (data[offset++] == 1);
            itemFlags.rapidUpgrades = pauseSave.itemFlags.rapidUpgrades;
            pauseSave.itemFlags.divineShield = (data[offset++] == 1);
            itemFlags.divineShield = pauseSave.itemFlags.divineShield;
            pauseSave.itemFlags.gameStarted = (data[offset++] == 1);
            itemFlags.gameStarted = pauseSave.itemFlags.gameStarted;
            pauseSave.itemFlags.heroOnline = (data[offset++] == 1);
            itemFlags.heroOnline = pauseSave.itemFlags.heroOnline;
            pauseSave.itemFlags.expBoostActive = (data[offset++] == 1);
            itemFlags.expBoostActive = pauseSave.itemFlags.expBoostActive;
            pauseSave.itemFlags.expBoostCharged = (data[offset++] == 1);
            itemFlags.expBoostCharged = pauseSave.itemFlags.expBoostCharged;
            pauseSave.itemFlags.paused = (data[offset++] == 1);
            itemFlags.paused = pauseSave.itemFlags.paused;
            pauseSave.itemFlags.multiBattleMode = (data[offset++] == 1);
            itemFlags.multiBattleMode = pauseSave.itemFlags.multiBattleMode;
            pauseSave.itemFlags.multiBattle = (data[offset++] == 1);
            itemFlags.multiBattle = pauseSave.itemFlags.multiBattle;
            pauseSave.itemFlags.bladeEnabled = (data[offset++] == 1);
            itemFlags.bladeEnabled = pauseSave.itemFlags.bladeEnabled;
            pauseSave.itemFlags.mapVoting = (data[offset++] == 1);
            itemFlags.mapVoting = pauseSave.itemFlags.mapVoting;
            pauseSave.itemFlags.spyMode = (data[offset++] == 1);
            itemFlags.spyMode = pauseSave.itemFlags.spyMode;
            pauseSave.itemFlags.keepVehicles = (data[offset++] == 1);
            itemFlags.keepVehicles = pauseSave.itemFlags.keepVehicles;
            pauseSave.itemFlags.godMode = (data[offset++] == 1);
            itemFlags.godMode = pauseSave.itemFlags.godMode;
            pauseSave.itemFlags.skipTutorials = (data[offset++] == 1);
            itemFlags.skipTutorials = pauseSave.itemFlags.skipTutorials;
            pauseSave.itemFlags.creditShift = (data[offset++] == 1);
            itemFlags.creditShift = pauseSave.itemFlags.creditShift;
            pauseSave.itemFlags.cosmetics = (data[offset++] == 1);
            itemFlags.cosmetics = pauseSave.itemFlags.cosmetics;
            // missionId goes to progress, not to a canvas field. The seven ints from here to
            // canvasWidth take 28 bytes.
            pauseSave.score = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.missionId = pauseSave.score;
            // Restored cursorCol and cursorRow come straight from the record. Nothing clamps them
            // to the 0-to-3 range of the 4x4 grids.
            pauseSave.lives = GameGraphics.readInt(data, offset);
            offset += 4;
            cursorCol = pauseSave.lives;
            pauseSave.stage = GameGraphics.readInt(data, offset);
            offset += 4;
            cursorRow = pauseSave.stage;
            pauseSave.timer = GameGraphics.readInt(data, offset);
            offset += 4;
            missionTime = pauseSave.timer;
            pauseSave.pauseTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            missionScore = pauseSave.pauseTimer;
            pauseSave.combo = GameGraphics.readInt(data, offset);
            offset += 4;
            frame2 = pauseSave.combo;
            pauseSave.bonus = GameGraphics.readInt(data, offset);
            offset += 4;
            canvasWidth = pauseSave.bonus;
            // Five boolean bytes: four item flags and page32Open, each true only when the byte is
            // 1.
            pauseSave.paused = (data[offset++] == 1);
            page28Open = pauseSave.paused;
            pauseSave.muted = (data[offset++] == 1);
            page29Open = pauseSave.muted;
            pauseSave.gameOver = (data[offset++] == 1);
            page30Open = pauseSave.gameOver;
            pauseSave.started = (data[offset++] == 1);
            page31Open = pauseSave.started;
            pauseSave.redraw = (data[offset++] == 1);
            page32Open = pauseSave.redraw;
            // Sixty-four ints (8 * 8), 256 bytes, copied one-to-one into pauseSave.keyBuffer and
            // heights. The loop bound is fixed, so both arrays must have at least 64 entries
            // whatever their declared size.
            for (int index = 0; index < 8 * 8; ++index) {
                pauseSave.keyBuffer[index] = GameGraphics.readInt(data, offset);
                offset += 4;
                heights[index] = pauseSave.keyBuffer[index];
            }
            // maxHeight is read as stored, not recomputed from the 64 heights just loaded, so the
            // two can disagree if the record does.
            pauseSave.cursorX = GameGraphics.readInt(data, offset);
            offset += 4;
            maxHeight = pauseSave.cursorX;
            pauseSave.cursorY = GameGraphics.readInt(data, offset);
            offset += 4;
            hintTimer = pauseSave.cursorY;
            // Three multiplier ints copied as stored. No range check is applied.
            pauseSave.scrollX = GameGraphics.readInt(data, offset);
            offset += 4;
            multB = pauseSave.scrollX;
            pauseSave.scrollY = GameGraphics.readInt(data, offset);
            offset += 4;
            multC = pauseSave.scrollY;
            pauseSave.speed = GameGraphics.readInt(data, offset);
            offset += 4;
            multD = pauseSave.speed;
            // bladeTimer and turnsTaken also go to progress rather than to canvas fields.
            pauseSave.maxHealth = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.bladeTimer = pauseSave.maxHealth;
            pauseSave.health = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.turnsTaken = pauseSave.health;
            // Final boolean of the record; true only for byte value 1.
            pauseSave.debug = (data[offset++] == 1);
            gameOver = pauseSave.debug;
            // Last value, an 8-byte long rebased like the Actor timestamps. By the offset
            // arithmetic the record spans 39669 bytes; the offset is not advanced afterward
            // because nothing else is read. Any bytes past this point are ignored.
            pauseSave.startTime = GameGraphics.readLong(data, offset);
            boardLeftTime = (startTime - pauseSave.startTime);
        }
    }


/*
 * Holds the whole running game as fields of one canvas: five 4 by 4 grids of Actor objects, twenty
 * gridRows and twenty enemies Particle2 slots, the player Point, option flags, progress counters,
 * settings and a tile map. savePauseGame walks this state in a fixed order. For each value it does two
 * things: it assigns the value to the matching GameEngine field, and it appends the value to one
 * flat byte array at a running offset. It then hands the array to MenuScene.saveRecord. That order
 * and those widths are the only definition of the record layout, so code that reads the record
 * back must step through the same fields, loop counts and byte sizes.
 */
/**
 * Every field has package access and no accessor, so other classes in the package can read and
 * write this state directly. savePauseGame reads dozens of these fields one after another with no
 * locking. Its snapshot is consistent only if nothing else changes them while it runs.
 */

	// Copies the running game into the save state and packs it into a byte buffer that is
	// stored as "pausegamesave.cfg". Time stamps are stored relative to the current game time.
	public final void savePauseGame()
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

		// Each value is assigned to pauseSave and written into data at the current offset. When a
		// field is added, both places and the reading side must change together.
		pauseSave.frame = cellSize;
		GameGraphics.writeInt(data, offset, cellSize);
		offset += 4;

		pauseSave.level = returnScreen;
		GameGraphics.writeInt(data, offset, returnScreen);
		offset += 4;

		// The thirty-three stat values from x to bonusY fill bytes 8 through 139. The
		// first one starts right after the two header ints.
		pauseSave.playerState.x = playerState.x;
		GameGraphics.writeInt(data, offset, playerState.x);
		offset += 4;

		pauseSave.playerState.y = playerState.y;
		GameGraphics.writeInt(data, offset, playerState.y);
		offset += 4;

		pauseSave.playerState.stamina = playerState.stamina;
		GameGraphics.writeInt(data, offset, playerState.stamina);
		offset += 4;

		pauseSave.playerState.busy = playerState.busy;
		GameGraphics.writeInt(data, offset, playerState.busy);
		offset += 4;

		pauseSave.playerState.cellCol = playerState.cellCol;
		GameGraphics.writeInt(data, offset, playerState.cellCol);
		offset += 4;

		pauseSave.playerState.cellRow = playerState.cellRow;
		GameGraphics.writeInt(data, offset, playerState.cellRow);
		offset += 4;

		pauseSave.playerState.lockState = playerState.lockState;
		GameGraphics.writeInt(data, offset, playerState.lockState);
		offset += 4;

		pauseSave.playerState.gridX = playerState.gridX;
		GameGraphics.writeInt(data, offset, playerState.gridX);
		offset += 4;

		pauseSave.playerState.gridY = playerState.gridY;
		GameGraphics.writeInt(data, offset, playerState.gridY);
		offset += 4;

		pauseSave.playerState.facingX = playerState.facingX;
		GameGraphics.writeInt(data, offset, playerState.facingX);
		offset += 4;

		pauseSave.playerState.facingY = playerState.facingY;
		GameGraphics.writeInt(data, offset, playerState.facingY);
		offset += 4;

		pauseSave.playerState.pixelX = playerState.pixelX;
		GameGraphics.writeInt(data, offset, playerState.pixelX);
		offset += 4;

		pauseSave.playerState.floor = playerState.floor;
		GameGraphics.writeInt(data, offset, playerState.floor);
		offset += 4;

		pauseSave.playerState.targetPixelX = playerState.targetPixelX;
		GameGraphics.writeInt(data, offset, playerState.targetPixelX);
		offset += 4;

		pauseSave.playerState.targetPixelY = playerState.targetPixelY;
		GameGraphics.writeInt(data, offset, playerState.targetPixelY);
		offset += 4;

		pauseSave.playerState.startPixelX = playerState.startPixelX;
		GameGraphics.writeInt(data, offset, playerState.startPixelX);
		offset += 4;

		pauseSave.playerState.startPixelY = playerState.startPixelY;
		GameGraphics.writeInt(data, offset, playerState.startPixelY);
		offset += 4;

		pauseSave.playerState.moveStep = playerState.moveStep;
		GameGraphics.writeInt(data, offset, playerState.moveStep);
		offset += 4;

		pauseSave.playerState.attackAnimTimer = playerState.attackAnimTimer;
		GameGraphics.writeInt(data, offset, playerState.attackAnimTimer);
		offset += 4;

		pauseSave.playerState.hitFlashTimer = playerState.hitFlashTimer;
		GameGraphics.writeInt(data, offset, playerState.hitFlashTimer);
		offset += 4;

		pauseSave.playerState.attackPhase = playerState.attackPhase;
		GameGraphics.writeInt(data, offset, playerState.attackPhase);
		offset += 4;

		pauseSave.playerState.attackPause = playerState.attackPause;
		GameGraphics.writeInt(data, offset, playerState.attackPause);
		offset += 4;

		pauseSave.playerState.regenClock = playerState.regenClock;
		GameGraphics.writeInt(data, offset, playerState.regenClock);
		offset += 4;

		pauseSave.playerState.healFlashTimer = playerState.healFlashTimer;
		GameGraphics.writeInt(data, offset, playerState.healFlashTimer);
		offset += 4;

		pauseSave.playerState.levelUpTimer = playerState.levelUpTimer;
		GameGraphics.writeInt(data, offset, playerState.levelUpTimer);
		offset += 4;

		pauseSave.playerState.dashFrame = playerState.dashFrame;
		GameGraphics.writeInt(data, offset, playerState.dashFrame);
		offset += 4;

		pauseSave.playerState.goalX = playerState.goalX;
		GameGraphics.writeInt(data, offset, playerState.goalX);
		offset += 4;

		pauseSave.playerState.goalY = playerState.goalY;
		GameGraphics.writeInt(data, offset, playerState.goalY);
		offset += 4;

		pauseSave.playerState.localScore = playerState.localScore;
		GameGraphics.writeInt(data, offset, playerState.localScore);
		offset += 4;

		pauseSave.playerState.stealTarget = playerState.stealTarget;
		GameGraphics.writeInt(data, offset, playerState.stealTarget);
		offset += 4;

		pauseSave.playerState.bonusType = playerState.bonusType;
		GameGraphics.writeInt(data, offset, playerState.bonusType);
		offset += 4;

		pauseSave.playerState.bonusX = playerState.bonusX;
		GameGraphics.writeInt(data, offset, playerState.bonusX);
		offset += 4;

		pauseSave.playerState.bonusY = playerState.bonusY;
		GameGraphics.writeInt(data, offset, playerState.bonusY);
		offset += 4;

		// After the 35 ints written above (2 header values plus 33 stats), offset is exactly 140,
		// so the literal indices 140 and 141 used below match the running offset. Here offset is
		// bumped before each store instead of through data[offset++]. If an int is inserted above,
		// these two literal indices stop matching the offset and the flags land in the wrong
		// place.
		pauseSave.playerState.minigamePlayed = playerState.minigamePlayed;
		offset++;
		data[140] = (byte)(playerState.minigamePlayed ? 1 : 0);
		pauseSave.playerState.sneaking = playerState.sneaking;
		offset++;
		data[141] = (byte)(playerState.sneaking ? 1 : 0);

		// Writes five slot records of 24 bytes each: start age (8), last age (8), item (4) and
		// level (4). They fill bytes 142 through 261.
		for(int i = 0; i < 5; i++)
		{
			// The age is computed once and stored into pauseSave, then written from there. For
			// example, startTime 9000 and a slot startTime 8400 give 600 in both places.
			pauseSave.playerState.slots[i].startTime = startTime - playerState.slots[i].startTime;
			GameGraphics.writeLong(data, offset, pauseSave.playerState.slots[i].startTime);
			offset += 8;
			pauseSave.playerState.slots[i].endTime = startTime - playerState.slots[i].endTime;
			GameGraphics.writeLong(data, offset, pauseSave.playerState.slots[i].endTime);
			offset += 8;
			// item and level are copied unchanged. Only the two time stamps in each record are
			// turned into ages.
			pauseSave.playerState.slots[i].item = playerState.slots[i].item;
			GameGraphics.writeInt(data, offset, pauseSave.playerState.slots[i].item);
			offset += 4;
			pauseSave.playerState.slots[i].level = playerState.slots[i].level;
			GameGraphics.writeInt(data, offset, pauseSave.playerState.slots[i].level);
			offset += 4;
		}

		// Ten slotItems ints fill bytes 262 through 301.
		for(int i = 0; i < 10; i++)
		{
			pauseSave.playerState.slotItems[i] = playerState.slotItems[i];
			GameGraphics.writeInt(data, offset, playerState.slotItems[i]);
			offset += 4;
		}

		// Fifty-four ints follow, from mouseX to teamDmgMult, filling bytes 302 through
		// 517. Their order here is their order in the record.
		pauseSave.playerState.mouseX = playerState.mouseX;
		GameGraphics.writeInt(data, offset, playerState.mouseX);
		offset += 4;
		pauseSave.playerState.mouseY = playerState.mouseY;
		GameGraphics.writeInt(data, offset, playerState.mouseY);
		offset += 4;
		pauseSave.playerState.backupX = playerState.backupX;
		GameGraphics.writeInt(data, offset, playerState.backupX);
		offset += 4;
		pauseSave.playerState.backupY = playerState.backupY;
		GameGraphics.writeInt(data, offset, playerState.backupY);
		offset += 4;
		pauseSave.playerState.backupGridX = playerState.backupGridX;
		GameGraphics.writeInt(data, offset, playerState.backupGridX);
		offset += 4;
		pauseSave.playerState.backupGridY = playerState.backupGridY;
		GameGraphics.writeInt(data, offset, playerState.backupGridY);
		offset += 4;
		pauseSave.playerState.lastGX = playerState.lastGX;
		GameGraphics.writeInt(data, offset, playerState.lastGX);
		offset += 4;
		pauseSave.playerState.lastFX = playerState.lastFX;
		GameGraphics.writeInt(data, offset, playerState.lastFX);
		offset += 4;
		pauseSave.playerState.lastFY = playerState.lastFY;
		GameGraphics.writeInt(data, offset, playerState.lastFY);
		offset += 4;
		pauseSave.playerState.lastDrawTime = playerState.lastDrawTime;
		GameGraphics.writeInt(data, offset, playerState.lastDrawTime);
		offset += 4;
		pauseSave.playerState.renderCounter = playerState.renderCounter;
		GameGraphics.writeInt(data, offset, playerState.renderCounter);
		offset += 4;
		pauseSave.playerState.totalBases = playerState.totalBases;
		GameGraphics.writeInt(data, offset, playerState.totalBases);
		offset += 4;
		pauseSave.playerState.synergyLevel = playerState.synergyLevel;
		GameGraphics.writeInt(data, offset, playerState.synergyLevel);
		offset += 4;
		pauseSave.playerState.synergyClock = playerState.synergyClock;
		GameGraphics.writeInt(data, offset, playerState.synergyClock);
		offset += 4;
		pauseSave.playerState.coordDistance = playerState.coordDistance;
		GameGraphics.writeInt(data, offset, playerState.coordDistance);
		offset += 4;
		pauseSave.playerState.marchAngle = playerState.marchAngle;
		GameGraphics.writeInt(data, offset, playerState.marchAngle);
		offset += 4;
		pauseSave.playerState.spreadCounter = playerState.spreadCounter;
		GameGraphics.writeInt(data, offset, playerState.spreadCounter);
		offset += 4;
		pauseSave.playerState.magnetCounter = playerState.magnetCounter;
		GameGraphics.writeInt(data, offset, playerState.magnetCounter);
		offset += 4;
		pauseSave.playerState.multishot = playerState.multishot;
		GameGraphics.writeInt(data, offset, playerState.multishot);
		offset += 4;
		pauseSave.playerState.killStreak = playerState.killStreak;
		GameGraphics.writeInt(data, offset, playerState.killStreak);
		offset += 4;
		pauseSave.playerState.reinforceTimer = playerState.reinforceTimer;
		GameGraphics.writeInt(data, offset, playerState.reinforceTimer);
		offset += 4;
		pauseSave.playerState.prestigeLevel = playerState.prestigeLevel;
		GameGraphics.writeInt(data, offset, playerState.prestigeLevel);
		offset += 4;
		pauseSave.playerState.prestigeXP = playerState.prestigeXP;
		GameGraphics.writeInt(data, offset, playerState.prestigeXP);
		offset += 4;
		pauseSave.playerState.mapGridCol = playerState.mapGridCol;
		GameGraphics.writeInt(data, offset, playerState.mapGridCol);
		offset += 4;
		pauseSave.playerState.mapGridRow = playerState.mapGridRow;
		GameGraphics.writeInt(data, offset, playerState.mapGridRow);
		offset += 4;
		pauseSave.playerState.mapProgress = playerState.mapProgress;
		GameGraphics.writeInt(data, offset, playerState.mapProgress);
		offset += 4;
		pauseSave.playerState.bossWarningTimer = playerState.bossWarningTimer;
		GameGraphics.writeInt(data, offset, playerState.bossWarningTimer);
		offset += 4;
		pauseSave.playerState.lastEscortMilestone = playerState.lastEscortMilestone;
		GameGraphics.writeInt(data, offset, playerState.lastEscortMilestone);
		offset += 4;
		pauseSave.playerState.escortCount = playerState.escortCount;
		GameGraphics.writeInt(data, offset, playerState.escortCount);
		offset += 4;
		pauseSave.playerState.escortSpeedBonus = playerState.escortSpeedBonus;
		GameGraphics.writeInt(data, offset, playerState.escortSpeedBonus);
		offset += 4;
		pauseSave.playerState.talentPoints = playerState.talentPoints;
		GameGraphics.writeInt(data, offset, playerState.talentPoints);
		offset += 4;
		pauseSave.playerState.talentStartDmg = playerState.talentStartDmg;
		GameGraphics.writeInt(data, offset, playerState.talentStartDmg);
		offset += 4;
		pauseSave.playerState.talentStartSpd = playerState.talentStartSpd;
		GameGraphics.writeInt(data, offset, playerState.talentStartSpd);
		offset += 4;
		pauseSave.playerState.talentStartRng = playerState.talentStartRng;
		GameGraphics.writeInt(data, offset, playerState.talentStartRng);
		offset += 4;
		pauseSave.playerState.talentCritChance = playerState.talentCritChance;
		GameGraphics.writeInt(data, offset, playerState.talentCritChance);
		offset += 4;
		pauseSave.playerState.talentIncCrit = playerState.talentIncCrit;
		GameGraphics.writeInt(data, offset, playerState.talentIncCrit);
		offset += 4;
		pauseSave.playerState.talentAreaDmg = playerState.talentAreaDmg;
		GameGraphics.writeInt(data, offset, playerState.talentAreaDmg);
		offset += 4;
		pauseSave.playerState.talentLifesteal = playerState.talentLifesteal;
		GameGraphics.writeInt(data, offset, playerState.talentLifesteal);
		offset += 4;
		pauseSave.playerState.talentDashDist = playerState.talentDashDist;
		GameGraphics.writeInt(data, offset, playerState.talentDashDist);
		offset += 4;
		pauseSave.playerState.talentDashCd = playerState.talentDashCd;
		GameGraphics.writeInt(data, offset, playerState.talentDashCd);
		offset += 4;
		pauseSave.playerState.talentVit = playerState.talentVit;
		GameGraphics.writeInt(data, offset, playerState.talentVit);
		offset += 4;
		pauseSave.playerState.talentDodge = playerState.talentDodge;
		GameGraphics.writeInt(data, offset, playerState.talentDodge);
		offset += 4;
		pauseSave.playerState.talentExtraLife = playerState.talentExtraLife;
		GameGraphics.writeInt(data, offset, playerState.talentExtraLife);
		offset += 4;
		pauseSave.playerState.talentExecute = playerState.talentExecute;
		GameGraphics.writeInt(data, offset, playerState.talentExecute);
		offset += 4;
		pauseSave.playerState.talentHpProfCap = playerState.talentHpProfCap;
		GameGraphics.writeInt(data, offset, playerState.talentHpProfCap);
		offset += 4;
		pauseSave.playerState.talentHpExp = playerState.talentHpExp;
		GameGraphics.writeInt(data, offset, playerState.talentHpExp);
		offset += 4;
		pauseSave.playerState.spentTalentPoints = playerState.spentTalentPoints;
		GameGraphics.writeInt(data, offset, playerState.spentTalentPoints);
		offset += 4;
		pauseSave.playerState.talentStartingWave = playerState.talentStartingWave;
		GameGraphics.writeInt(data, offset, playerState.talentStartingWave);
		offset += 4;
		pauseSave.playerState.talentBossMult = playerState.talentBossMult;
		GameGraphics.writeInt(data, offset, playerState.talentBossMult);
		offset += 4;
		pauseSave.playerState.talentBossKillXP = playerState.talentBossKillXP;
		GameGraphics.writeInt(data, offset, playerState.talentBossKillXP);
		offset += 4;
		pauseSave.playerState.talentBunkerHP = playerState.talentBunkerHP;
		GameGraphics.writeInt(data, offset, playerState.talentBunkerHP);
		offset += 4;
		pauseSave.playerState.talentBunkerRegen = playerState.talentBunkerRegen;
		GameGraphics.writeInt(data, offset, playerState.talentBunkerRegen);
		offset += 4;
		pauseSave.playerState.talentBunkerDmg = playerState.talentBunkerDmg;
		GameGraphics.writeInt(data, offset, playerState.talentBunkerDmg);
		offset += 4;
		pauseSave.playerState.teamDmgMult = playerState.teamDmgMult;
		GameGraphics.writeInt(data, offset, playerState.teamDmgMult);
		offset += 4;

		// The grids are walked row by row, col by col. Each of the sixteen positions writes one
		// cell from each grid in turn: board, page29Grid, page31Grid, page30Grid, page32Grid. The grids are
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
				pauseSave.board[row][col].kind = board[row][col].kind;
				GameGraphics.writeInt(data, offset, board[row][col].kind);
				offset += 4;
				pauseSave.board[row][col].maxHp = board[row][col].maxHp;
				GameGraphics.writeInt(data, offset, board[row][col].maxHp);
				offset += 4;
				pauseSave.board[row][col].x = board[row][col].x;
				GameGraphics.writeInt(data, offset, board[row][col].x);
				offset += 4;
				pauseSave.board[row][col].y = board[row][col].y;
				GameGraphics.writeInt(data, offset, board[row][col].y);
				offset += 4;
				pauseSave.board[row][col].vx = board[row][col].vx;
				GameGraphics.writeInt(data, offset, board[row][col].vx);
				offset += 4;
				pauseSave.board[row][col].vy = board[row][col].vy;
				GameGraphics.writeInt(data, offset, board[row][col].vy);
				offset += 4;
				pauseSave.board[row][col].width = board[row][col].width;
				GameGraphics.writeInt(data, offset, board[row][col].width);
				offset += 4;
				pauseSave.board[row][col].height = board[row][col].height;
				GameGraphics.writeInt(data, offset, board[row][col].height);
				offset += 4;
				pauseSave.board[row][col].state = board[row][col].state;
				GameGraphics.writeInt(data, offset, board[row][col].state);
				offset += 4;
				pauseSave.board[row][col].animFrame = board[row][col].animFrame;
				GameGraphics.writeInt(data, offset, board[row][col].animFrame);
				offset += 4;
				pauseSave.board[row][col].animTimer = board[row][col].animTimer;
				GameGraphics.writeInt(data, offset, board[row][col].animTimer);
				offset += 4;
				pauseSave.board[row][col].facing = board[row][col].facing;
				GameGraphics.writeInt(data, offset, board[row][col].facing);
				offset += 4;
				pauseSave.board[row][col].weapon = board[row][col].weapon;
				GameGraphics.writeInt(data, offset, board[row][col].weapon);
				offset += 4;
				pauseSave.board[row][col].tier = board[row][col].tier;
				GameGraphics.writeInt(data, offset, board[row][col].tier);
				offset += 4;
				pauseSave.board[row][col].cooldown = board[row][col].cooldown;
				GameGraphics.writeInt(data, offset, board[row][col].cooldown);
				offset += 4;
				pauseSave.board[row][col].target = board[row][col].target;
				GameGraphics.writeInt(data, offset, board[row][col].target);
				offset += 4;
				pauseSave.board[row][col].team = board[row][col].team;
				GameGraphics.writeInt(data, offset, board[row][col].team);
				offset += 4;
				pauseSave.board[row][col].alive = board[row][col].alive;
				// The post-increment stores the flag and advances offset in one step, so no
				// separate offset++ follows.
				data[offset++] = (byte)(board[row][col].alive ? 1 : 0);
				// spawnTime and lastHitTime are saved as ages, the same way as the slot
				// records. Both the mirror and the buffer receive startTime minus the live stamp.
				pauseSave.board[row][col].spawnTime = startTime - board[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, pauseSave.board[row][col].spawnTime);
				offset += 8;
				pauseSave.board[row][col].lastHitTime = startTime - board[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, pauseSave.board[row][col].lastHitTime);
				offset += 8;
				// Six attack records of 24 bytes, 144 bytes in all, each laid out as start age,
				// last age, item, level.
				for(int k = 0; k < 6; k++)
				{
					pauseSave.board[row][col].attacks[k].startTime = startTime - board[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.board[row][col].attacks[k].startTime);
					offset += 8;
					pauseSave.board[row][col].attacks[k].endTime = startTime - board[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.board[row][col].attacks[k].endTime);
					offset += 8;
					pauseSave.board[row][col].attacks[k].item = board[row][col].attacks[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.board[row][col].attacks[k].item);
					offset += 4;
					pauseSave.board[row][col].attacks[k].level = board[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.board[row][col].attacks[k].level);
					offset += 4;
				}
				// Three move records, 72 bytes, in the same 24-byte layout as the attack
				// records.
				for(int k = 0; k < 3; k++)
				{
					pauseSave.board[row][col].moves[k].startTime = startTime - board[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.board[row][col].moves[k].startTime);
					offset += 8;
					pauseSave.board[row][col].moves[k].endTime = startTime - board[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.board[row][col].moves[k].endTime);
					offset += 8;
					pauseSave.board[row][col].moves[k].item = board[row][col].moves[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.board[row][col].moves[k].item);
					offset += 4;
					pauseSave.board[row][col].moves[k].level = board[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.board[row][col].moves[k].level);
					offset += 4;
				}
				// Six effect records, 144 bytes, which complete the 445-byte board cell.
				for(int k = 0; k < 6; k++)
				{
					pauseSave.board[row][col].effects[k].startTime = startTime - board[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.board[row][col].effects[k].startTime);
					offset += 8;
					pauseSave.board[row][col].effects[k].endTime = startTime - board[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.board[row][col].effects[k].endTime);
					offset += 8;
					pauseSave.board[row][col].effects[k].item = board[row][col].effects[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.board[row][col].effects[k].item);
					offset += 4;
					pauseSave.board[row][col].effects[k].level = board[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.board[row][col].effects[k].level);
					offset += 4;
				}
				// The page29Grid cell for the same position starts 445 bytes after the board cell,
				// using an identical field order and width.
				pauseSave.page29Grid[row][col].kind = page29Grid[row][col].kind;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].kind);
				offset += 4;
				pauseSave.page29Grid[row][col].maxHp = page29Grid[row][col].maxHp;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].maxHp);
				offset += 4;
				pauseSave.page29Grid[row][col].x = page29Grid[row][col].x;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].x);
				offset += 4;
				pauseSave.page29Grid[row][col].y = page29Grid[row][col].y;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].y);
				offset += 4;
				pauseSave.page29Grid[row][col].vx = page29Grid[row][col].vx;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].vx);
				offset += 4;
				pauseSave.page29Grid[row][col].vy = page29Grid[row][col].vy;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].vy);
				offset += 4;
				pauseSave.page29Grid[row][col].width = page29Grid[row][col].width;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].width);
				offset += 4;
				pauseSave.page29Grid[row][col].height = page29Grid[row][col].height;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].height);
				offset += 4;
				pauseSave.page29Grid[row][col].state = page29Grid[row][col].state;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].state);
				offset += 4;
				pauseSave.page29Grid[row][col].animFrame = page29Grid[row][col].animFrame;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].animFrame);
				offset += 4;
				pauseSave.page29Grid[row][col].animTimer = page29Grid[row][col].animTimer;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].animTimer);
				offset += 4;
				pauseSave.page29Grid[row][col].facing = page29Grid[row][col].facing;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].facing);
				offset += 4;
				pauseSave.page29Grid[row][col].weapon = page29Grid[row][col].weapon;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].weapon);
				offset += 4;
				pauseSave.page29Grid[row][col].tier = page29Grid[row][col].tier;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].tier);
				offset += 4;
				pauseSave.page29Grid[row][col].cooldown = page29Grid[row][col].cooldown;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].cooldown);
				offset += 4;
				pauseSave.page29Grid[row][col].target = page29Grid[row][col].target;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].target);
				offset += 4;
				pauseSave.page29Grid[row][col].team = page29Grid[row][col].team;
				GameGraphics.writeInt(data, offset, page29Grid[row][col].team);
				offset += 4;
				pauseSave.page29Grid[row][col].alive = page29Grid[row][col].alive;
				data[offset++] = (byte)(page29Grid[row][col].alive ? 1 : 0);
				pauseSave.page29Grid[row][col].spawnTime = startTime - page29Grid[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].spawnTime);
				offset += 8;
				pauseSave.page29Grid[row][col].lastHitTime = startTime - page29Grid[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page29Grid[row][col].attacks[k].startTime = startTime - page29Grid[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].attacks[k].startTime);
					offset += 8;
					pauseSave.page29Grid[row][col].attacks[k].endTime = startTime - page29Grid[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].attacks[k].endTime);
					offset += 8;
					pauseSave.page29Grid[row][col].attacks[k].item = page29Grid[row][col].attacks[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page29Grid[row][col].attacks[k].item);
					offset += 4;
					pauseSave.page29Grid[row][col].attacks[k].level = page29Grid[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page29Grid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					pauseSave.page29Grid[row][col].moves[k].startTime = startTime - page29Grid[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].moves[k].startTime);
					offset += 8;
					pauseSave.page29Grid[row][col].moves[k].endTime = startTime - page29Grid[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].moves[k].endTime);
					offset += 8;
					pauseSave.page29Grid[row][col].moves[k].item = page29Grid[row][col].moves[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page29Grid[row][col].moves[k].item);
					offset += 4;
					pauseSave.page29Grid[row][col].moves[k].level = page29Grid[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page29Grid[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page29Grid[row][col].effects[k].startTime = startTime - page29Grid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].effects[k].startTime);
					offset += 8;
					pauseSave.page29Grid[row][col].effects[k].endTime = startTime - page29Grid[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page29Grid[row][col].effects[k].endTime);
					offset += 8;
					pauseSave.page29Grid[row][col].effects[k].item = page29Grid[row][col].effects[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page29Grid[row][col].effects[k].item);
					offset += 4;
					pauseSave.page29Grid[row][col].effects[k].level = page29Grid[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page29Grid[row][col].effects[k].level);
					offset += 4;
				}
				// The page31Grid cell starts 890 bytes after the board cell for this position.
				pauseSave.page31Grid[row][col].kind = page31Grid[row][col].kind;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].kind);
				offset += 4;
				pauseSave.page31Grid[row][col].maxHp = page31Grid[row][col].maxHp;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].maxHp);
				offset += 4;
				pauseSave.page31Grid[row][col].x = page31Grid[row][col].x;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].x);
				offset += 4;
				pauseSave.page31Grid[row][col].y = page31Grid[row][col].y;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].y);
				offset += 4;
				pauseSave.page31Grid[row][col].vx = page31Grid[row][col].vx;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].vx);
				offset += 4;
				pauseSave.page31Grid[row][col].vy = page31Grid[row][col].vy;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].vy);
				offset += 4;
				pauseSave.page31Grid[row][col].width = page31Grid[row][col].width;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].width);
				offset += 4;
				pauseSave.page31Grid[row][col].height = page31Grid[row][col].height;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].height);
				offset += 4;
				pauseSave.page31Grid[row][col].state = page31Grid[row][col].state;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].state);
				offset += 4;
				pauseSave.page31Grid[row][col].animFrame = page31Grid[row][col].animFrame;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].animFrame);
				offset += 4;
				pauseSave.page31Grid[row][col].animTimer = page31Grid[row][col].animTimer;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].animTimer);
				offset += 4;
				pauseSave.page31Grid[row][col].facing = page31Grid[row][col].facing;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].facing);
				offset += 4;
				pauseSave.page31Grid[row][col].weapon = page31Grid[row][col].weapon;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].weapon);
				offset += 4;
				pauseSave.page31Grid[row][col].tier = page31Grid[row][col].tier;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].tier);
				offset += 4;
				pauseSave.page31Grid[row][col].cooldown = page31Grid[row][col].cooldown;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].cooldown);
				offset += 4;
				pauseSave.page31Grid[row][col].target = page31Grid[row][col].target;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].target);
				offset += 4;
				pauseSave.page31Grid[row][col].team = page31Grid[row][col].team;
				GameGraphics.writeInt(data, offset, page31Grid[row][col].team);
				offset += 4;
				pauseSave.page31Grid[row][col].alive = page31Grid[row][col].alive;
				data[offset++] = (byte)(page31Grid[row][col].alive ? 1 : 0);
				pauseSave.page31Grid[row][col].spawnTime = startTime - page31Grid[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].spawnTime);
				offset += 8;
				pauseSave.page31Grid[row][col].lastHitTime = startTime - page31Grid[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page31Grid[row][col].attacks[k].startTime = startTime - page31Grid[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].attacks[k].startTime);
					offset += 8;
					pauseSave.page31Grid[row][col].attacks[k].endTime = startTime - page31Grid[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].attacks[k].endTime);
					offset += 8;
					pauseSave.page31Grid[row][col].attacks[k].item = page31Grid[row][col].attacks[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page31Grid[row][col].attacks[k].item);
					offset += 4;
					pauseSave.page31Grid[row][col].attacks[k].level = page31Grid[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page31Grid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					pauseSave.page31Grid[row][col].moves[k].startTime = startTime - page31Grid[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].moves[k].startTime);
					offset += 8;
					pauseSave.page31Grid[row][col].moves[k].endTime = startTime - page31Grid[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].moves[k].endTime);
					offset += 8;
					pauseSave.page31Grid[row][col].moves[k].item = page31Grid[row][col].moves[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page31Grid[row][col].moves[k].item);
					offset += 4;
					pauseSave.page31Grid[row][col].moves[k].level = page31Grid[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page31Grid[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page31Grid[row][col].effects[k].startTime = startTime - page31Grid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].effects[k].startTime);
					offset += 8;
					pauseSave.page31Grid[row][col].effects[k].endTime = startTime - page31Grid[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page31Grid[row][col].effects[k].endTime);
					offset += 8;
					pauseSave.page31Grid[row][col].effects[k].item = page31Grid[row][col].effects[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page31Grid[row][col].effects[k].item);
					offset += 4;
					pauseSave.page31Grid[row][col].effects[k].level = page31Grid[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page31Grid[row][col].effects[k].level);
					offset += 4;
				}
				// The page30Grid cell starts 1335 bytes after the board cell for this position.
				pauseSave.page30Grid[row][col].kind = page30Grid[row][col].kind;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].kind);
				offset += 4;
				pauseSave.page30Grid[row][col].maxHp = page30Grid[row][col].maxHp;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].maxHp);
				offset += 4;
				pauseSave.page30Grid[row][col].x = page30Grid[row][col].x;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].x);
				offset += 4;
				pauseSave.page30Grid[row][col].y = page30Grid[row][col].y;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].y);
				offset += 4;
				pauseSave.page30Grid[row][col].vx = page30Grid[row][col].vx;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].vx);
				offset += 4;
				pauseSave.page30Grid[row][col].vy = page30Grid[row][col].vy;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].vy);
				offset += 4;
				pauseSave.page30Grid[row][col].width = page30Grid[row][col].width;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].width);
				offset += 4;
				pauseSave.page30Grid[row][col].height = page30Grid[row][col].height;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].height);
				offset += 4;
				pauseSave.page30Grid[row][col].state = page30Grid[row][col].state;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].state);
				offset += 4;
				pauseSave.page30Grid[row][col].animFrame = page30Grid[row][col].animFrame;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].animFrame);
				offset += 4;
				pauseSave.page30Grid[row][col].animTimer = page30Grid[row][col].animTimer;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].animTimer);
				offset += 4;
				pauseSave.page30Grid[row][col].facing = page30Grid[row][col].facing;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].facing);
				offset += 4;
				pauseSave.page30Grid[row][col].weapon = page30Grid[row][col].weapon;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].weapon);
				offset += 4;
				pauseSave.page30Grid[row][col].tier = page30Grid[row][col].tier;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].tier);
				offset += 4;
				pauseSave.page30Grid[row][col].cooldown = page30Grid[row][col].cooldown;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].cooldown);
				offset += 4;
				pauseSave.page30Grid[row][col].target = page30Grid[row][col].target;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].target);
				offset += 4;
				pauseSave.page30Grid[row][col].team = page30Grid[row][col].team;
				GameGraphics.writeInt(data, offset, page30Grid[row][col].team);
				offset += 4;
				pauseSave.page30Grid[row][col].alive = page30Grid[row][col].alive;
				data[offset++] = (byte)(page30Grid[row][col].alive ? 1 : 0);
				pauseSave.page30Grid[row][col].spawnTime = startTime - page30Grid[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].spawnTime);
				offset += 8;
				pauseSave.page30Grid[row][col].lastHitTime = startTime - page30Grid[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page30Grid[row][col].attacks[k].startTime = startTime - page30Grid[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].attacks[k].startTime);
					offset += 8;
					pauseSave.page30Grid[row][col].attacks[k].endTime = startTime - page30Grid[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].attacks[k].endTime);
					offset += 8;
					pauseSave.page30Grid[row][col].attacks[k].item = page30Grid[row][col].attacks[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page30Grid[row][col].attacks[k].item);
					offset += 4;
					pauseSave.page30Grid[row][col].attacks[k].level = page30Grid[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page30Grid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					pauseSave.page30Grid[row][col].moves[k].startTime = startTime - page30Grid[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].moves[k].startTime);
					offset += 8;
					pauseSave.page30Grid[row][col].moves[k].endTime = startTime - page30Grid[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].moves[k].endTime);
					offset += 8;
					pauseSave.page30Grid[row][col].moves[k].item = page30Grid[row][col].moves[k].item;
					// From here on, this block writes item and level from the live cell rather
					// than from pauseSave. The bytes are the same, because the mirror was assigned
					// that value on the line before.
					GameGraphics.writeInt(data, offset, page30Grid[row][col].moves[k].item);
					offset += 4;
					pauseSave.page30Grid[row][col].moves[k].level = page30Grid[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, page30Grid[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page30Grid[row][col].effects[k].startTime = startTime - page30Grid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].effects[k].startTime);
					offset += 8;
					pauseSave.page30Grid[row][col].effects[k].endTime = startTime - page30Grid[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page30Grid[row][col].effects[k].endTime);
					offset += 8;
					pauseSave.page30Grid[row][col].effects[k].item = page30Grid[row][col].effects[k].item;
					GameGraphics.writeInt(data, offset, page30Grid[row][col].effects[k].item);
					offset += 4;
					pauseSave.page30Grid[row][col].effects[k].level = page30Grid[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, page30Grid[row][col].effects[k].level);
					offset += 4;
				}
				// The page32Grid cell is the fifth and last cell for this position. It starts 1780
				// bytes after the board cell and ends just before the next position's board
				// cell.
				pauseSave.page32Grid[row][col].kind = page32Grid[row][col].kind;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].kind);
				offset += 4;
				pauseSave.page32Grid[row][col].maxHp = page32Grid[row][col].maxHp;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].maxHp);
				offset += 4;
				pauseSave.page32Grid[row][col].x = page32Grid[row][col].x;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].x);
				offset += 4;
				pauseSave.page32Grid[row][col].y = page32Grid[row][col].y;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].y);
				offset += 4;
				pauseSave.page32Grid[row][col].vx = page32Grid[row][col].vx;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].vx);
				offset += 4;
				pauseSave.page32Grid[row][col].vy = page32Grid[row][col].vy;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].vy);
				offset += 4;
				pauseSave.page32Grid[row][col].width = page32Grid[row][col].width;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].width);
				offset += 4;
				pauseSave.page32Grid[row][col].height = page32Grid[row][col].height;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].height);
				offset += 4;
				pauseSave.page32Grid[row][col].state = page32Grid[row][col].state;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].state);
				offset += 4;
				pauseSave.page32Grid[row][col].animFrame = page32Grid[row][col].animFrame;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].animFrame);
				offset += 4;
				pauseSave.page32Grid[row][col].animTimer = page32Grid[row][col].animTimer;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].animTimer);
				offset += 4;
				pauseSave.page32Grid[row][col].facing = page32Grid[row][col].facing;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].facing);
				offset += 4;
				pauseSave.page32Grid[row][col].weapon = page32Grid[row][col].weapon;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].weapon);
				offset += 4;
				pauseSave.page32Grid[row][col].tier = page32Grid[row][col].tier;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].tier);
				offset += 4;
				pauseSave.page32Grid[row][col].cooldown = page32Grid[row][col].cooldown;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].cooldown);
				offset += 4;
				pauseSave.page32Grid[row][col].target = page32Grid[row][col].target;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].target);
				offset += 4;
				pauseSave.page32Grid[row][col].team = page32Grid[row][col].team;
				GameGraphics.writeInt(data, offset, page32Grid[row][col].team);
				offset += 4;
				pauseSave.page32Grid[row][col].alive = page32Grid[row][col].alive;
				data[offset++] = (byte)(page32Grid[row][col].alive ? 1 : 0);
				pauseSave.page32Grid[row][col].spawnTime = startTime - page32Grid[row][col].spawnTime;
				GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].spawnTime);
				offset += 8;
				pauseSave.page32Grid[row][col].lastHitTime = startTime - page32Grid[row][col].lastHitTime;
				GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].lastHitTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page32Grid[row][col].attacks[k].startTime = startTime - page32Grid[row][col].attacks[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].attacks[k].startTime);
					offset += 8;
					pauseSave.page32Grid[row][col].attacks[k].endTime = startTime - page32Grid[row][col].attacks[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].attacks[k].endTime);
					offset += 8;
					pauseSave.page32Grid[row][col].attacks[k].item = page32Grid[row][col].attacks[k].item;
					GameGraphics.writeInt(data, offset, pauseSave.page32Grid[row][col].attacks[k].item);
					offset += 4;
					pauseSave.page32Grid[row][col].attacks[k].level = page32Grid[row][col].attacks[k].level;
					GameGraphics.writeInt(data, offset, pauseSave.page32Grid[row][col].attacks[k].level);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					pauseSave.page32Grid[row][col].moves[k].startTime = startTime - page32Grid[row][col].moves[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].moves[k].startTime);
					offset += 8;
					pauseSave.page32Grid[row][col].moves[k].endTime = startTime - page32Grid[row][col].moves[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].moves[k].endTime);
					offset += 8;
					pauseSave.page32Grid[row][col].moves[k].item = page32Grid[row][col].moves[k].item;
					GameGraphics.writeInt(data, offset, page32Grid[row][col].moves[k].item);
					offset += 4;
					pauseSave.page32Grid[row][col].moves[k].level = page32Grid[row][col].moves[k].level;
					GameGraphics.writeInt(data, offset, page32Grid[row][col].moves[k].level);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					pauseSave.page32Grid[row][col].effects[k].startTime = startTime - page32Grid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].effects[k].startTime);
					offset += 8;
					pauseSave.page32Grid[row][col].effects[k].endTime = startTime - page32Grid[row][col].effects[k].endTime;
					GameGraphics.writeLong(data, offset, pauseSave.page32Grid[row][col].effects[k].endTime);
					offset += 8;
					pauseSave.page32Grid[row][col].effects[k].item = page32Grid[row][col].effects[k].item;
					GameGraphics.writeInt(data, offset, page32Grid[row][col].effects[k].item);
					offset += 4;
					pauseSave.page32Grid[row][col].effects[k].level = page32Grid[row][col].effects[k].level;
					GameGraphics.writeInt(data, offset, page32Grid[row][col].effects[k].level);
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
			pauseSave.enemies[i].hp = gridRows[i].hp;
			GameGraphics.writeInt(data, offset, gridRows[i].hp);
			offset += 4;
			pauseSave.enemies[i].maxHp = gridRows[i].maxHp;
			GameGraphics.writeInt(data, offset, gridRows[i].maxHp);
			offset += 4;
			pauseSave.enemies[i].x = gridRows[i].x;
			GameGraphics.writeInt(data, offset, gridRows[i].x);
			offset += 4;
			pauseSave.enemies[i].y = gridRows[i].y;
			GameGraphics.writeInt(data, offset, gridRows[i].y);
			offset += 4;
			pauseSave.enemies[i].vx = gridRows[i].vx;
			GameGraphics.writeInt(data, offset, gridRows[i].vx);
			offset += 4;
			pauseSave.enemies[i].vy = gridRows[i].vy;
			GameGraphics.writeInt(data, offset, gridRows[i].vy);
			offset += 4;
			pauseSave.enemies[i].width = gridRows[i].width;
			GameGraphics.writeInt(data, offset, gridRows[i].width);
			offset += 4;
			pauseSave.enemies[i].height = gridRows[i].height;
			GameGraphics.writeInt(data, offset, gridRows[i].height);
			offset += 4;
			pauseSave.enemies[i].state = gridRows[i].state;
			GameGraphics.writeInt(data, offset, gridRows[i].state);
			offset += 4;
			pauseSave.enemies[i].animFrame = gridRows[i].animFrame;
			GameGraphics.writeInt(data, offset, gridRows[i].animFrame);
			offset += 4;
			pauseSave.enemies[i].animTimer = gridRows[i].animTimer;
			GameGraphics.writeInt(data, offset, gridRows[i].animTimer);
			offset += 4;
			pauseSave.enemies[i].facing = gridRows[i].facing;
			GameGraphics.writeInt(data, offset, gridRows[i].facing);
			offset += 4;
			pauseSave.enemies[i].weapon = gridRows[i].weapon;
			GameGraphics.writeInt(data, offset, gridRows[i].weapon);
			offset += 4;
			pauseSave.enemies[i].ammo = gridRows[i].ammo;
			GameGraphics.writeInt(data, offset, gridRows[i].ammo);
			offset += 4;
			pauseSave.enemies[i].cooldown = gridRows[i].cooldown;
			GameGraphics.writeInt(data, offset, gridRows[i].cooldown);
			offset += 4;
			pauseSave.enemies[i].target = gridRows[i].target;
			GameGraphics.writeInt(data, offset, gridRows[i].target);
			offset += 4;
			pauseSave.enemies[i].team = gridRows[i].team;
			GameGraphics.writeInt(data, offset, gridRows[i].team);
			offset += 4;
			pauseSave.enemies[i].alive = gridRows[i].alive;
			GameGraphics.writeInt(data, offset, gridRows[i].alive);
			offset += 4;
			pauseSave.enemies[i].spawnTime = gridRows[i].spawnTime;
			GameGraphics.writeInt(data, offset, gridRows[i].spawnTime);
			offset += 4;
			pauseSave.enemies[i].lastHitTime = gridRows[i].lastHitTime;
			GameGraphics.writeInt(data, offset, gridRows[i].lastHitTime);
			offset += 4;
			// The enemy half of the pair begins 80 bytes into this iteration's 160-byte block.
			pauseSave.bullets[i].hp = enemies[i].hp;
			GameGraphics.writeInt(data, offset, enemies[i].hp);
			offset += 4;
			pauseSave.bullets[i].maxHp = enemies[i].maxHp;
			GameGraphics.writeInt(data, offset, enemies[i].maxHp);
			offset += 4;
			pauseSave.bullets[i].x = enemies[i].x;
			GameGraphics.writeInt(data, offset, enemies[i].x);
			offset += 4;
			pauseSave.bullets[i].y = enemies[i].y;
			GameGraphics.writeInt(data, offset, enemies[i].y);
			offset += 4;
			pauseSave.bullets[i].vx = enemies[i].vx;
			GameGraphics.writeInt(data, offset, enemies[i].vx);
			offset += 4;
			pauseSave.bullets[i].vy = enemies[i].vy;
			GameGraphics.writeInt(data, offset, enemies[i].vy);
			offset += 4;
			pauseSave.bullets[i].width = enemies[i].width;
			GameGraphics.writeInt(data, offset, enemies[i].width);
			offset += 4;
			pauseSave.bullets[i].height = enemies[i].height;
			GameGraphics.writeInt(data, offset, enemies[i].height);
			offset += 4;
			pauseSave.bullets[i].state = enemies[i].state;
			GameGraphics.writeInt(data, offset, enemies[i].state);
			offset += 4;
			pauseSave.bullets[i].animFrame = enemies[i].animFrame;
			GameGraphics.writeInt(data, offset, enemies[i].animFrame);
			offset += 4;
			pauseSave.bullets[i].animTimer = enemies[i].animTimer;
			GameGraphics.writeInt(data, offset, enemies[i].animTimer);
			offset += 4;
			pauseSave.bullets[i].facing = enemies[i].facing;
			GameGraphics.writeInt(data, offset, enemies[i].facing);
			offset += 4;
			pauseSave.bullets[i].weapon = enemies[i].weapon;
			GameGraphics.writeInt(data, offset, enemies[i].weapon);
			offset += 4;
			pauseSave.bullets[i].ammo = enemies[i].ammo;
			GameGraphics.writeInt(data, offset, enemies[i].ammo);
			offset += 4;
			pauseSave.bullets[i].cooldown = enemies[i].cooldown;
			GameGraphics.writeInt(data, offset, enemies[i].cooldown);
			offset += 4;
			pauseSave.bullets[i].target = enemies[i].target;
			GameGraphics.writeInt(data, offset, enemies[i].target);
			offset += 4;
			pauseSave.bullets[i].team = enemies[i].team;
			GameGraphics.writeInt(data, offset, enemies[i].team);
			offset += 4;
			pauseSave.bullets[i].alive = enemies[i].alive;
			GameGraphics.writeInt(data, offset, enemies[i].alive);
			offset += 4;
			pauseSave.bullets[i].spawnTime = enemies[i].spawnTime;
			GameGraphics.writeInt(data, offset, enemies[i].spawnTime);
			offset += 4;
			pauseSave.bullets[i].lastHitTime = enemies[i].lastHitTime;
			GameGraphics.writeInt(data, offset, enemies[i].lastHitTime);
			offset += 4;
		}

		// Twenty-five option flags follow, one byte each, filling bytes 39318 through 39342.
		pauseSave.itemFlags.extraTime = itemFlags.extraTime;
		data[offset++] = (byte)(pauseSave.itemFlags.extraTime ? 1 : 0);
		pauseSave.itemFlags.extraLives = itemFlags.extraLives;
		data[offset++] = (byte)(pauseSave.itemFlags.extraLives ? 1 : 0);
		pauseSave.itemFlags.showGrid = itemFlags.showGrid;
		data[offset++] = (byte)(pauseSave.itemFlags.showGrid ? 1 : 0);
		pauseSave.itemFlags.fullscreen = itemFlags.fullscreen;
		data[offset++] = (byte)(pauseSave.itemFlags.fullscreen ? 1 : 0);
		pauseSave.itemFlags.pathLines = itemFlags.pathLines;
		data[offset++] = (byte)(pauseSave.itemFlags.pathLines ? 1 : 0);
		pauseSave.itemFlags.autoAim = itemFlags.autoAim;
		data[offset++] = (byte)(pauseSave.itemFlags.autoAim ? 1 : 0);
		pauseSave.itemFlags.smartHealth = itemFlags.smartHealth;
		data[offset++] = (byte)(pauseSave.itemFlags.smartHealth ? 1 : 0);
		pauseSave.itemFlags.noUnitLimit = itemFlags.noUnitLimit;
		data[offset++] = (byte)(pauseSave.itemFlags.noUnitLimit ? 1 : 0);
		pauseSave.itemFlags.rapidUpgrades = itemFlags.rapidUpgrades;
		data[offset++] = (byte)(pauseSave.itemFlags.rapidUpgrades ? 1 : 0);
		pauseSave.itemFlags.divineShield = itemFlags.divineShield;
		data[offset++] = (byte)(pauseSave.itemFlags.divineShield ? 1 : 0);
		pauseSave.itemFlags.gameStarted = itemFlags.gameStarted;
		data[offset++] = (byte)(pauseSave.itemFlags.gameStarted ? 1 : 0);
		pauseSave.itemFlags.heroOnline = itemFlags.heroOnline;
		data[offset++] = (byte)(pauseSave.itemFlags.heroOnline ? 1 : 0);
		pauseSave.itemFlags.expBoostActive = itemFlags.expBoostActive;
		data[offset++] = (byte)(pauseSave.itemFlags.expBoostActive ? 1 : 0);
		pauseSave.itemFlags.expBoostCharged = itemFlags.expBoostCharged;
		data[offset++] = (byte)(pauseSave.itemFlags.expBoostCharged ? 1 : 0);
		pauseSave.itemFlags.paused = itemFlags.paused;
		data[offset++] = (byte)(pauseSave.itemFlags.paused ? 1 : 0);
		pauseSave.itemFlags.multiBattleMode = itemFlags.multiBattleMode;
		data[offset++] = (byte)(pauseSave.itemFlags.multiBattleMode ? 1 : 0);
		pauseSave.itemFlags.multiBattle = itemFlags.multiBattle;
		data[offset++] = (byte)(pauseSave.itemFlags.multiBattle ? 1 : 0);
		pauseSave.itemFlags.bladeEnabled = itemFlags.bladeEnabled;
		data[offset++] = (byte)(pauseSave.itemFlags.bladeEnabled ? 1 : 0);
		pauseSave.itemFlags.mapVoting = itemFlags.mapVoting;
		data[offset++] = (byte)(pauseSave.itemFlags.mapVoting ? 1 : 0);
		pauseSave.itemFlags.spyMode = itemFlags.spyMode;
		data[offset++] = (byte)(pauseSave.itemFlags.spyMode ? 1 : 0);
		pauseSave.itemFlags.keepVehicles = itemFlags.keepVehicles;
		data[offset++] = (byte)(pauseSave.itemFlags.keepVehicles ? 1 : 0);
		pauseSave.itemFlags.godMode = itemFlags.godMode;
		data[offset++] = (byte)(pauseSave.itemFlags.godMode ? 1 : 0);
		pauseSave.itemFlags.skipTutorials = itemFlags.skipTutorials;
		data[offset++] = (byte)(pauseSave.itemFlags.skipTutorials ? 1 : 0);
		pauseSave.itemFlags.creditShift = itemFlags.creditShift;
		data[offset++] = (byte)(pauseSave.itemFlags.creditShift ? 1 : 0);
		pauseSave.itemFlags.cosmetics = itemFlags.cosmetics;
		data[offset++] = (byte)(pauseSave.itemFlags.cosmetics ? 1 : 0);

		// Seven four-byte slots follow, filling bytes 39343 through 39370. missionId comes first, and
		// canvasWidth is the last of the seven.
		pauseSave.score = progress.missionId;
		GameGraphics.writeInt(data, offset, progress.missionId);
		offset += 4;

		pauseSave.lives = cursorCol;
		GameGraphics.writeInt(data, offset, cursorCol);
		offset += 4;

		pauseSave.stage = cursorRow;
		GameGraphics.writeInt(data, offset, cursorRow);
		offset += 4;

		pauseSave.timer = missionTime;
		GameGraphics.writeInt(data, offset, missionTime);
		offset += 4;

		pauseSave.pauseTimer = missionScore;
		GameGraphics.writeInt(data, offset, missionScore);
		offset += 4;

		pauseSave.combo = frame2;
		GameGraphics.writeInt(data, offset, frame2);
		offset += 4;

		pauseSave.bonus = canvasWidth;
		GameGraphics.writeInt(data, offset, canvasWidth);
		offset += 4;

		// Five setting flags, one byte each, fill bytes 39371 through 39375.
		pauseSave.paused = page28Open;
		data[offset++] = (byte)(page28Open ? 1 : 0);
		pauseSave.muted = page29Open;
		data[offset++] = (byte)(page29Open ? 1 : 0);
		pauseSave.gameOver = page30Open;
		data[offset++] = (byte)(page30Open ? 1 : 0);
		pauseSave.started = page31Open;
		data[offset++] = (byte)(page31Open ? 1 : 0);
		pauseSave.redraw = page32Open;
		data[offset++] = (byte)(page32Open ? 1 : 0);

		// The first 64 heights fill 256 bytes, bytes 39376 through 39631. Entries beyond index
		// 63 are not saved.
		for(int i = 0; i < 64; i++)
		{
			pauseSave.keyBuffer[i] = heights[i];
			GameGraphics.writeInt(data, offset, heights[i]);
			offset += 4;
		}

		// maxHeight, hintTimer, multB, multC and multD fill bytes 39632 through 39651.
		pauseSave.cursorX = maxHeight;
		GameGraphics.writeInt(data, offset, maxHeight);
		offset += 4;

		pauseSave.cursorY = hintTimer;
		GameGraphics.writeInt(data, offset, hintTimer);
		offset += 4;

		pauseSave.scrollX = multB;
		GameGraphics.writeInt(data, offset, multB);
		offset += 4;

		pauseSave.scrollY = multC;
		GameGraphics.writeInt(data, offset, multC);
		offset += 4;

		pauseSave.speed = multD;
		GameGraphics.writeInt(data, offset, multD);
		offset += 4;

		// bladeTimer and turnsTaken fill bytes 39652 through 39659.
		pauseSave.maxHealth = progress.bladeTimer;
		GameGraphics.writeInt(data, offset, progress.bladeTimer);
		offset += 4;

		pauseSave.health = progress.turnsTaken;
		GameGraphics.writeInt(data, offset, progress.turnsTaken);
		offset += 4;

		// gameOver is the last flag byte, at 39660.
		pauseSave.debug = gameOver;
		data[offset++] = (byte)(gameOver ? 1 : 0);

		// pauseSave.startTime is the final field, at bytes 39661 through 39668. offset is not advanced after
		// it because nothing follows. A new field appended later must first add 8 to offset.
		pauseSave.startTime = startTime - boardLeftTime;
		GameGraphics.writeLong(data, offset, pauseSave.startTime);

		// The entire buffer is handed over, including the zero tail past byte 39668, under a fixed
		// record name that any loading code must use as well.
		MenuScene.saveRecord("pausegamesave.cfg", data);
	}

/*
 * Turns touch input on a J2ME Canvas into calls on key-style handlers. handlePointer first maps
 * the tap onto one of three grid layouts and stores the cell in cellX and cellY. Unless the choice
 * dialog is open, it then switches on cellSize to pick the active screen, tests the tap against
 * that screen's hit boxes, and passes a key code to menuScreen, controller, keyHandler, actions or
 * this canvas. The menuState fields hold the sub-screen and the current highlight, shared with
 * those handlers. Most lists highlight an entry on the first tap and activate it on a second tap.
 */
/**
 * Canvas subclass holding the state the pointer code reads: the screen selector cellSize, the
 * menuState region, the cursor position, the pop-up and item flags, and references to the
 * helpers that receive the key codes.
 */

    /**
     * Handles one touch at screen coordinates (x, y). It always recomputes cellX and cellY first,
     * because the board screens below read them. Then either the open dialog consumes the tap or
     * the cellSize switch routes it, and actions is notified last.
     */
    private void handlePointer(int x, int y) {
        // Map the touch to a board cell; 100 marks a touch outside the grid.
        if (cellSize != 33 && animState.mode != 33 || menuState.subState != 7) {
            if (cellSize != 33 && animState.mode != 33 || menuState.subState != 11) {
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
            // Three choice rows 15 px apart, each box placed relative to screenCenterX and
            // screenCenterY. Every row is tested and the last hit wins.
            for (int choice = 0; choice < 3; choice++) {
                if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 85, GameGraphics.screenCenterY + 15 + choice * 15, 160, GameGraphics.screenCenterY + 30 + choice * 15)) {
                    // A tap only moves the highlighted choice; this path confirms nothing.
                    dialog.count = choice;
                }
            }
            // Returning here also skips actions.pointerEvent at the end of the method.
            return;
        }
        // cellSize picks the active screen. Each case tests its boxes in a fixed order, so where
        // boxes overlap the earlier test decides which code is sent.
        switch (cellSize) {
            // Any tap anywhere on this screen sends -5 to handleIdleKey.
            case 3:
                menuScreen.handleIdleKey(-5);
                break;
            case 4:
                {
                    int ty = y;
                    // Every box in this case is given in coordinates 30 px above the raw tap, so a
                    // raw tap at y 160 is tested as 130.
                    ty -= 30;
                    // Sub-screen 0 is a five-entry list at a 28 px pitch, where entry i spans
                    // shifted y 99+28i to 127+28i. A raw tap at y 160 (shifted 130) lands on entry
                    // 1. The first tap moves the highlight, and a tap on the highlighted entry
                    // activates it.
                    if (this.menuState.subState == 0) {
                        for (int item = 0; item < 5; item++) {
                            if (GameGraphics.inRect(x, ty, 85, 79 + item * 28 + 20, 153, 107 + item * 28 + 20)) {
                                if (item == this.menuState.left) {
                                    this.menuScreen.handleTitleKey(-5);
                                } else {
                                    this.menuState.left = item;
                                    // animTick restarts from 0 each time the highlight moves.
                                    this.animTick = 0;
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 1 and 10 go on to the two-button row below. Sub-screens 12, 13
                    // and 100 share one button placed relative to screenCenterX and screenCenterY.
                    // Any other sub-screen ignores the tap.
                    if (this.menuState.subState != 1 && this.menuState.subState != 10) {
                        if (this.menuState.subState != 12 && this.menuState.subState != 13) {
                            if (this.menuState.subState == 100 && GameGraphics.inRect(x, ty, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                                this.menuScreen.handleTitleKey(-5);
                            }
                            break;
                        }
                        if (GameGraphics.inRect(x, ty, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                            this.menuScreen.handleTitleKey(-5);
                        }
                        break;
                    }
                    // Two-button row using menuState.top as the highlight: the left button
                    // spans x 52–107, the right 133–188, both at shifted y 201–219. A tap on the
                    // highlighted button sends -5 (left) or -7 (right); any other tap on a button
                    // only moves the highlight.
                    if (GameGraphics.inRect(x, ty, 52, 201, 107, 219)) {
                        if (this.menuState.top == 0) {
                            this.menuScreen.handleTitleKey(-5);
                            break;
                        }
                        this.menuState.top = 0;
                        break;
                    }
                    if (GameGraphics.inRect(x, ty, 133, 201, 188, 219)) {
                        if (this.menuState.top == 1) {
                            this.menuScreen.handleTitleKey(-7);
                            break;
                        }
                        this.menuState.top = 1;
                    }
                    break;
                }
            // Settings screen, routed to handleChapterKey with unshifted coordinates.
            case 5:
                {
                    // Outside sub-screens 2, 4 and 5, the bottom buttons (x 32–87 and 153–208, y
                    // 244–262) are tested first and win over any list entry. This includes
                    // sub-screens 6 and 7, which also have the single button further down.
                    if (this.menuState.subState != 2 && this.menuState.subState != 4 && this.menuState.subState != 5) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            this.menuScreen.handleChapterKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            this.menuScreen.handleChapterKey(-7);
                            break;
                        }
                    }
                    if (this.menuState.subState == 0) {
                        // Three entries 31 px apart, where entry i spans y 120+31i to 135+31i. The
                        // inner break only leaves the for loop; the break after it ends the case.
                        for (int item = 0; item < 3; item++) {
                            if (GameGraphics.inRect(x, y, 42, 120 + item * 31, 193, 135 + item * 31)) {
                                if (this.menuState.left == item) {
                                    this.menuScreen.handleChapterKey(-5);
                                    break;
                                }
                                this.menuState.left = item;
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screen 1 has a row of three buttons at y 214–243 sending 42, 48 and 35
                    // (Canvas.KEY_STAR, KEY_NUM0, KEY_POUND). It also has two arrows at y 83–106
                    // sending -3 and -4, and then a four-entry list.
                    if (this.menuState.subState == 1) {
                        if (GameGraphics.inRect(x, y, 32, 214, 90, 243)) {
                            this.menuScreen.handleChapterKey(KEY_STAR);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 93, 214, 149, 243)) {
                            this.menuScreen.handleChapterKey(KEY_NUM0);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 214, 211, 243)) {
                            this.menuScreen.handleChapterKey(KEY_POUND);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 59, 83, 93, 106)) {
                            this.menuScreen.handleChapterKey(-3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 147, 83, 181, 106)) {
                            this.menuScreen.handleChapterKey(-4);
                            break;
                        }
                        // Four entries 18 px apart, starting at y 112.
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.inRect(x, y, 42, 112 + item * 18, 193, 127 + item * 18)) {
                                if (this.menuState.left == item) {
                                    this.menuScreen.handleChapterKey(-5);
                                    break;
                                }
                                this.menuState.left = item;
                                // Moving the highlight also previews the entry, and left is
                                // assigned first so the id uses the new value. With bottom 2, left
                                // 1 and top 0 the id is 200 + (1 + 0 + 101) = 302, which
                                // actions then applies.
                                this.actions.setupStages(this.menuState.bottom * 100 + (this.menuState.left + this.menuState.top + 101));
                                this.actions.updateCompleteFlag();
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screen 3 is two entries 38 px apart, starting at y 133, with the same
                    // highlight-then-activate rule.
                    if (this.menuState.subState == 3) {
                        for (int item = 0; item < 2; item++) {
                            if (GameGraphics.inRect(x, y, 42, 133 + item * 38, 193, 148 + item * 38)) {
                                if (this.menuState.left == item) {
                                    this.menuScreen.handleChapterKey(-5);
                                    break;
                                }
                                this.menuState.left = item;
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screens 2 and 4 to 7 share one button placed relative to screenCenterX and
                    // screenCenterY. A tap on it sends -5, and anything else is dropped.
                    if (this.menuState.subState != 2 && this.menuState.subState != 4 && this.menuState.subState != 5 && this.menuState.subState != 6 && this.menuState.subState != 7
                            || !GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                        break;
                    }
                    this.menuScreen.handleChapterKey(-5);
                    break;
                }
            // Screen routed to handleItemKey.
            case 6:
                {
                    // Sub-screens 1 and 2 use the two-button row at the end of the case.
                    // Sub-screens 3, 5–8, 10 and 11 use a single button at x 97–152, y 205–223.
                    // All others get the full grid layout.
                    if (this.menuState.subState != 1 && this.menuState.subState != 2) {
                        if (this.menuState.subState != 3 && this.menuState.subState != 5 && this.menuState.subState != 6 && this.menuState.subState != 7 && this.menuState.subState != 8
                                && this.menuState.subState != 10 && this.menuState.subState != 11) {
                            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                                this.menuScreen.handleItemKey(-5);
                                break;
                            }
                            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                                this.menuScreen.handleItemKey(-7);
                                break;
                            }
                            // Two narrower buttons above the bottom bar send 42 (KEY_STAR) and 35
                            // (KEY_POUND).
                            if (GameGraphics.inRect(x, y, 32, 228, 108, 244)) {
                                this.menuScreen.handleItemKey(KEY_STAR);
                                break;
                            }
                            if (GameGraphics.inRect(x, y, 132, 228, 208, 244)) {
                                this.menuScreen.handleItemKey(KEY_POUND);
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
                                            if (col + row * 6 == this.menuState.left) {
                                                this.menuScreen.handleItemKey(-5);
                                            } else {
                                                this.menuState.left = col + row * 6;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                            this.menuScreen.handleItemKey(-5);
                        }
                        break;
                    }
                    // Two-button confirm using menuState.left as the highlight. A second tap
                    // sends -5 on the left button and -7 on the right.
                    if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                        if (this.menuState.left == 0) {
                            this.menuScreen.handleItemKey(-5);
                            break;
                        }
                        this.menuState.left = 0;
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                        if (this.menuState.left == 1) {
                            this.menuScreen.handleItemKey(-7);
                            break;
                        }
                        this.menuState.left = 1;
                    }
                    break;
                }
            // Shop screen routed to handleShopKey.
            case 7:
                {
                    // Sub-screen 0 tests the bottom buttons first, then a 3-by-2 grid of cells 54
                    // px wide and 61 px tall from (37, 76), indexed col + row*3 from 0 to 5. For
                    // example (100, 150) is in column 1 (91–144) and row 1 (137–197), which is
                    // index 4.
                    if (this.menuState.subState == 0) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            this.menuScreen.handleShopKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            this.menuScreen.handleShopKey(-7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 37, 76, 198, 197)) {
                            for (int row = 0; row < 2; row++) {
                                for (int col = 0; col < 3; col++) {
                                    if (GameGraphics.inRect(x, y, 37 + col * 54, 76 + row * 61, 90 + col * 54, 136 + row * 61)) {
                                        if (col + row * 3 == this.menuState.left) {
                                            this.menuScreen.handleShopKey(-5);
                                        } else {
                                            this.menuState.left = col + row * 3;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 1, 6 and 8 go on to the button pair at the end. Sub-screen 7 has
                    // bottom buttons and a four-entry list. Every other one, 100 included, has one
                    // button placed relative to screenCenterX and screenCenterY.
                    if (this.menuState.subState != 1 && this.menuState.subState != 6 && this.menuState.subState != 8) {
                        if (this.menuState.subState == 7) {
                            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                                this.menuScreen.handleShopKey(-5);
                                break;
                            }
                            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                                this.menuScreen.handleShopKey(-7);
                                break;
                            }
                            // Four entries 18 px apart from y 128, with the same
                            // highlight-then-activate rule.
                            for (int item = 0; item < 4; item++) {
                                if (GameGraphics.inRect(x, y, 42, 128 + item * 18, 193, 143 + item * 18)) {
                                    if (this.menuState.left == item) {
                                        this.menuScreen.handleShopKey(-5);
                                        break;
                                    }
                                    this.menuState.left = item;
                                    break;
                                }
                            }
                            break;
                        }
                        // Sub-screen 100 and all remaining sub-screens react the same way: only a
                        // tap on the button sends -5.
                        if (this.menuState.subState == 100) {
                            if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                                this.menuScreen.handleShopKey(-5);
                            }
                            break;
                        }
                        if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                            this.menuScreen.handleShopKey(-5);
                        }
                        break;
                    }
                    // Two buttons placed relative to screenCenterX and screenCenterY, with
                    // menuState.left as the highlight. Unlike the other confirm rows, both
                    // send -5 on a second tap, so only the value in menuState.left tells the
                    // handler which one was chosen.
                    if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX - 13, GameGraphics.screenCenterY + 59)) {
                        if (this.menuState.left == 0) {
                            this.menuScreen.handleShopKey(-5);
                            break;
                        }
                        this.menuState.left = 0;
                        break;
                    }
                    if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX + 12, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX + 68, GameGraphics.screenCenterY + 59)) {
                        if (this.menuState.left == 1) {
                            this.menuScreen.handleShopKey(-5);
                            break;
                        }
                        this.menuState.left = 1;
                    }
                    break;
                }
            // Pet screen routed to handlePetScreenKey.
            case 8:
                {
                    // scrollPos is zeroed on every tap on this screen, before any hit test and
                    // whether or not anything is hit.
                    InfoText.scrollPos = 0;
                    // Sub-screen 1 has the bottom buttons, then four entries 18 px apart from y
                    // 128.
                    if (this.menuState.subState == 1) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            this.menuScreen.handlePetScreenKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            this.menuScreen.handlePetScreenKey(-7);
                            break;
                        }
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.inRect(x, y, 42, 128 + item * 18, 193, 143 + item * 18)) {
                                if (this.menuState.left == item) {
                                    this.menuScreen.handlePetScreenKey(-5);
                                    break;
                                }
                                this.menuState.left = item;
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screen 2 is a two-button confirm row: a second tap sends -5 on the left
                    // button and -7 on the right.
                    if (this.menuState.subState == 2) {
                        if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                            if (this.menuState.left == 0) {
                                this.menuScreen.handlePetScreenKey(-5);
                                break;
                            }
                            this.menuState.left = 0;
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                            if (this.menuState.left == 1) {
                                this.menuScreen.handlePetScreenKey(-7);
                                break;
                            }
                            this.menuState.left = 1;
                        }
                        break;
                    }
                    // Outside sub-screens 3–5 there are the bottom buttons and a button sending 35
                    // (KEY_POUND). There are also small 12-pixel arrows at y 153–165 sending -3
                    // and -4, then four slots in a row.
                    if (this.menuState.subState != 3 && this.menuState.subState != 4 && this.menuState.subState != 5) {
                        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                            this.menuScreen.handlePetScreenKey(-5);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                            this.menuScreen.handlePetScreenKey(-7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 132, 228, 208, 244)) {
                            this.menuScreen.handlePetScreenKey(KEY_POUND);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 33, 153, 45, 165)) {
                            this.menuScreen.handlePetScreenKey(-3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, 191, 153, 203, 165)) {
                            this.menuScreen.handlePetScreenKey(-4);
                            break;
                        }
                        // Slots are 32 px wide at a 36 px pitch from x 48, over y 141–173, so the
                        // 4 px gaps hit nothing. A tap at x 120 falls in slot 2 (120–152).
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.inRect(x, y, 48 + item * 36, 141, 80 + item * 36, 173)) {
                                if (item == this.menuState.left) {
                                    this.menuScreen.handlePetScreenKey(-5);
                                } else {
                                    this.menuState.left = item;
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 3, 4 and 5 have a single button that sends -5.
                    if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                        this.menuScreen.handlePetScreenKey(-5);
                    }
                    break;
                }
            // These screens pass the raw coordinates to their own pointer methods; cellX and cellY
            // are already set when those run.
            case 9:
                handleOptionsTouch(x, y);
                break;
            case 11:
                handleHelpMenuTouch(x, y);
                break;
            case 12:
                handlePetShopTouch(x, y);
                break;
            case 15:
                {
                    // Paged screen: a centre button sends -7, and arrows either side at y 228–240
                    // send -3 and -4.
                    if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
                        this.menuScreen.handleIntroKey(-7);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {
                        this.menuScreen.handleIntroKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
                        this.menuScreen.handleIntroKey(-4);
                    }
                    break;
                }
            case 16:
                handleControlsHelpTouch(x, y);
                break;
            case 17:
                handleAboutTouch(x, y);
                break;
            // Board screen sending codes to controller.handleKeyPress. Tests run in this order:
            // the corner button, the pop-up around the cursor, the band under the cursor cell, the
            // grid cells, the header buttons, then the item icons.
            case 28:
                {
                    int offset = 0;
                    // With the cursor in column 3, the last of the four 60-pixel columns, every
                    // pop-up box moves 12 px left. With playerState.x at 100, for example, the first
                    // box spans x 79–119 and the second 119–159.
                    if (this.cursorCol == 3) {
                        offset = 12;
                    }
                    // The box at x 200–240, y 307–320 goes to this canvas's own handleKeyInput(-7)
                    // rather than to the board handler, and it is checked before anything else.
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        this.handleKeyInput(-7);
                        break;
                    }
                    // flags[0] gives one 40-pixel box at (playerState.x-9-offset, playerState.y-33) that
                    // sends 49 (Canvas.KEY_NUM1).
                    if (this.flags[0]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.controller.handleKeyPress(KEY_NUM1);
                            break;
                        }
                    } else if (this.flags[1]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.controller.handleKeyPress(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.controller.handleKeyPress(KEY_NUM3);
                            break;
                        }
                    } else if (this.flags[2]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33 - 33, this.playerState.x - 9 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.controller.handleKeyPress(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33 - 33, this.playerState.x + 31 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.controller.handleKeyPress(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.controller.handleKeyPress(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.controller.handleKeyPress(KEY_NUM9);
                            break;
                        }
                    }
                    // A 10-pixel band just below the cursor cell, because cell row r ends at y
                    // (r+1)*60+40. With cursorRow 1 and cursorCol 2 the band spans x 120–180, y
                    // 160–170. It sends -5, as a tap on the cell itself does.
                    if (GameGraphics.inRect(x, y, this.cursorCol * 60, (this.cursorRow + 1) * 60 + 40, (this.cursorCol + 1) * 60, (this.cursorRow + 1) * 60 + 50)) {
                        this.controller.handleKeyPress(-5);
                        break;
                    }
                    // A tap on the cursor cell sends -5, and a tap on any other cell sends -3 with
                    // no coordinates. The target cell is therefore available only through cellX
                    // and cellY.
                    if (this.cellX == this.cursorCol && this.cellY == this.cursorRow) {
                        this.controller.handleKeyPress(-5);
                        break;
                    }
                    // The 100 check keeps taps outside the grid out of the -3 branch, so they
                    // reach the header tests below.
                    if (this.cellX != 100 && this.cellY != 100) {
                        this.controller.handleKeyPress(-3);
                        break;
                    }
                    // Header buttons at y 2–12 send 42, 35 and 48 (KEY_STAR, KEY_POUND, KEY_NUM0),
                    // from left to right.
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        this.controller.handleKeyPress(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        this.controller.handleKeyPress(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        this.controller.handleKeyPress(KEY_NUM0);
                        break;
                    }
                    // Item icons at y 12–39 respond only while their flag holds. The icon at x
                    // 172–193 needs page29Open and sends 35, and the one at 193–215 needs page31Open,
                    // page30Open or page32Open and sends 42. The rightmost icon at 217–240 always
                    // responds and sends 48.
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && this.page29Open) {
                        this.controller.handleKeyPress(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 193, 12, 215, 39) && (this.page31Open || this.page30Open || this.page32Open)) {
                        this.controller.handleKeyPress(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        this.controller.handleKeyPress(KEY_NUM0);
                    }
                    break;
                }
            // Same layout as cellSize 28, but routed to keyHandler.handleFirstPageKey. Here the
            // first item icon sits at x 150–172, is gated by page28Open and sends 42, while the icon
            // at 193–215 sends 35.
            case 29:
                {
                    int offset = 0;
                    if (this.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        this.handleKeyInput(-7);
                        break;
                    }
                    if (this.flags[0]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFirstPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (this.flags[1]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFirstPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFirstPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (this.flags[2]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33 - 33, this.playerState.x - 9 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleFirstPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33 - 33, this.playerState.x + 31 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleFirstPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFirstPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFirstPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    // Same band below the cursor cell as on cellSize 28, with the same -5 code.
                    if (GameGraphics.inRect(x, y, this.cursorCol * 60, (this.cursorRow + 1) * 60 + 40, (this.cursorCol + 1) * 60, (this.cursorRow + 1) * 60 + 50)) {
                        this.keyHandler.handleFirstPageKey(-5);
                        break;
                    }
                    if (this.cellX == this.cursorCol && this.cellY == this.cursorRow) {
                        this.keyHandler.handleFirstPageKey(-5);
                        break;
                    }
                    if (this.cellX != 100 && this.cellY != 100) {
                        this.keyHandler.handleFirstPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        this.keyHandler.handleFirstPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        this.keyHandler.handleFirstPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        this.keyHandler.handleFirstPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && this.page28Open) {
                        this.keyHandler.handleFirstPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 193, 12, 215, 39) && (this.page31Open || this.page30Open || this.page32Open)) {
                        this.keyHandler.handleFirstPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        this.keyHandler.handleFirstPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Like cellSize 29, but routed to handleSecondPageKey and with no band below the
            // cursor cell. The icons are at x 150–172 (page28Open, sends 35), 172–193 (page29Open,
            // sends 42) and 217–240 (always, sends 48).
            case 30:
                {
                    int offset = 0;
                    if (this.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        this.handleKeyInput(-7);
                        break;
                    }
                    if (this.flags[0]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleSecondPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (this.flags[1]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleSecondPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleSecondPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (this.flags[2]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33 - 33, this.playerState.x - 9 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleSecondPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33 - 33, this.playerState.x + 31 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleSecondPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleSecondPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleSecondPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    // With no band test, only a tap on the cursor cell itself sends -5 here.
                    if (this.cellX == this.cursorCol && this.cellY == this.cursorRow) {
                        this.keyHandler.handleSecondPageKey(-5);
                        break;
                    }
                    if (this.cellX != 100 && this.cellY != 100) {
                        this.keyHandler.handleSecondPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        this.keyHandler.handleSecondPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        this.keyHandler.handleSecondPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        this.keyHandler.handleSecondPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && this.page28Open) {
                        this.keyHandler.handleSecondPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && this.page29Open) {
                        this.keyHandler.handleSecondPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        this.keyHandler.handleSecondPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Same tests and codes as cellSize 30, routed to handleThirdPageKey.
            case 31:
                {
                    int offset = 0;
                    if (this.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        this.handleKeyInput(-7);
                        break;
                    }
                    if (this.flags[0]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleThirdPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (this.flags[1]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleThirdPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleThirdPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (this.flags[2]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33 - 33, this.playerState.x - 9 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleThirdPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33 - 33, this.playerState.x + 31 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleThirdPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleThirdPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleThirdPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    if (this.cellX == this.cursorCol && this.cellY == this.cursorRow) {
                        this.keyHandler.handleThirdPageKey(-5);
                        break;
                    }
                    if (this.cellX != 100 && this.cellY != 100) {
                        this.keyHandler.handleThirdPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        this.keyHandler.handleThirdPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        this.keyHandler.handleThirdPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        this.keyHandler.handleThirdPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && this.page28Open) {
                        this.keyHandler.handleThirdPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && this.page29Open) {
                        this.keyHandler.handleThirdPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        this.keyHandler.handleThirdPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Same tests and codes as cellSize 30, routed to handleFourthPageKey.
            case 32:
                {
                    int offset = 0;
                    if (this.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        this.handleKeyInput(-7);
                        break;
                    }
                    if (this.flags[0]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFourthPageKey(KEY_NUM1);
                            break;
                        }
                    } else if (this.flags[1]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFourthPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFourthPageKey(KEY_NUM3);
                            break;
                        }
                    } else if (this.flags[2]) {
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33 - 33, this.playerState.x - 9 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleFourthPageKey(KEY_NUM1);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33 - 33, this.playerState.x + 31 - offset + 40,
                                this.playerState.y - 33 - 33 + 40)) {
                            this.keyHandler.handleFourthPageKey(KEY_NUM3);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x - 9 - offset, this.playerState.y - 33, this.playerState.x - 9 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFourthPageKey(KEY_NUM7);
                            break;
                        }
                        if (GameGraphics.inRect(x, y, this.playerState.x + 31 - offset, this.playerState.y - 33, this.playerState.x + 31 - offset + 40, this.playerState.y - 33 + 40)) {
                            this.keyHandler.handleFourthPageKey(KEY_NUM9);
                            break;
                        }
                    }
                    if (this.cellX == this.cursorCol && this.cellY == this.cursorRow) {
                        this.keyHandler.handleFourthPageKey(-5);
                        break;
                    }
                    if (this.cellX != 100 && this.cellY != 100) {
                        this.keyHandler.handleFourthPageKey(-3);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
                        this.keyHandler.handleFourthPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
                        this.keyHandler.handleFourthPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
                        this.keyHandler.handleFourthPageKey(KEY_NUM0);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 150, 12, 172, 39) && this.page28Open) {
                        this.keyHandler.handleFourthPageKey(KEY_POUND);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 172, 12, 193, 39) && this.page29Open) {
                        this.keyHandler.handleFourthPageKey(KEY_STAR);
                        break;
                    }
                    if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
                        this.keyHandler.handleFourthPageKey(KEY_NUM0);
                    }
                    break;
                }
            // Passes the raw coordinates on. cellSize 33 is also the value that switches the touch
            // grid to its alternate layouts above.
            case 33:
                handleCellMenuTouch(x, y);
                break;
            // Screens 34 and 35 go through controller and its game field, so the checks use
            // that game's minigame and cellSize.
            case 34:
            case 35:
                {
                    // The corner box again goes to handleKeyInput(-7), here on controller's
                    // game.
                    if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
                        controller.game.handleKeyInput(-7);
                        break;
                    }
                    // When minigame.phase is 46 the tap position does not matter: every tap sends
                    // -5 to handleKeyInput.
                    if (controller.game.minigame.phase == 46) {
                        controller.game.handleKeyInput(-5);
                        break;
                    }
                    // In state 47, a button at x 91–146, y 216–234 sends -5 to handleMinigameKey.
                    if (controller.game.minigame.phase == 47 && GameGraphics.inRect(x, y, 91, 216, 146, 234)) {
                        controller.handleMinigameKey(-5);
                        break;
                    }
                    // Reached when the earlier tests fail, including a state-47 tap outside the
                    // button. With that game's cellSize at 34 or 35 it still sends -5 to
                    // handleMinigameKey, and both checks give the same result.
                    if (controller.game.cellSize == 34) {
                        controller.handleMinigameKey(-5);
                        break;
                    }
                    if (controller.game.cellSize == 35) {
                        controller.handleMinigameKey(-5);
                    }
                    break;
                }
            case 36:
                handlePauseMenuTouch(x, y);
                break;
            case 37:
                // In sub-screen 2 with progress.duration at 0, only the relative button counts
                // and a miss ends the case. Otherwise, including sub-screen 2 while duration is
                // non-zero, the fixed box at x 89–153, y 232–263 sends -5.
                if (menuState.subState == 2 && progress.duration == 0) {
                    if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                        actions.handleSelectKey(-5);
                    }
                    break;
                }
                if (GameGraphics.inRect(x, y, 89, 232, 153, 263)) {
                    actions.handleSelectKey(-5);
                }
                break;
            case 39:
                handleStoryTouch(x, y);
                break;
            case 40:
                handlePracticeTouch(x, y);
                break;
            // Unlisted screens take no screen-specific action, but the call after the switch still
            // runs.
            default:
                break;
        }
        // Runs after every routed tap, whatever the screen and whether or not a box was hit. Only
        // the early return for the open dialog skips it.
        actions.pointerEvent(x, y, 1);
    }

/*
 * Turns pointer touches into the same key codes the keypad path uses, so every screen needs only
 * one input handler. handlePauseMenuTouch dispatches on menuState.subState to handlers for list,
 * dialog and help pages, which all forward to the menuScreen object. handleCellMenuTouch does the same
 * for the game screen and forwards to keyHandler.handleCellMenuKey. The handlers share menuState.left
 * as the highlighted entry: the first tap on an entry highlights it and a second tap confirms it.
 * Each touch is matched against fixed pixel boxes, and whichever box matches first decides the
 * action.
 */

    /**
     * Dispatches on menuState.bottom. Sub-pages 0 and 2 are lists with bottom buttons, 1 is a
     * two-choice dialog and 3 a single button.
     */
    private void handleOptionsTouch(int x, int y) {
        if (menuState.bottom == 0) {
            // In every call the four numbers after the point increase left to right and top to
            // bottom, so they read as the box's corners. The bottom-left box sends -5 and the
            // bottom-right box sends -7; this pair recurs on every list page.
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                menuScreen.handleOptionsKey(-5);
                return;
            } else if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                menuScreen.handleOptionsKey(-7);
                return;
            }

            // Rows 15 pixels tall at an 18-pixel pitch: row i spans y 129+18i to 144+18i. The
            // entries are 1-based, so rows 1 to 3 count. So y = 170 falls in row 2 (165 to 180),
            // while y = 146 lies in the gap after row 0 and matches nothing.
            for (int i = 1; i < 4; i++) {
                if (GameGraphics.inRect(x, y, 42, 129 + i * 18, 193, 144 + i * 18)) {
                    // A first tap only moves the highlight; a second tap on the same row confirms
                    // with -5.
                    if (menuState.left == i) {
                        menuScreen.handleOptionsKey(-5);
                    } else {
                        menuState.left = i;
                    }
                    return;
                }
            }

        } else if (menuState.bottom == 1) {
            // Two side-by-side boxes placed relative to GameGraphics.screenCenterX and screenCenterY.
            // On this page the highlighted choice is kept in menuState.top rather than left.
            if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX - 13, GameGraphics.screenCenterY + 59)) {
                if (menuState.top == 0) {
                    menuScreen.handleOptionsKey(-5);
                } else {
                    menuState.top = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX + 12, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX + 68, GameGraphics.screenCenterY + 59)) {
                if (menuState.top == 1) {
                    menuScreen.handleOptionsKey(-5);
                } else {
                    menuState.top = 1;
                }
                return;
            }
        } else if (menuState.bottom == 2) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                menuScreen.handleOptionsKey(-5);
                return;
            } else if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                menuScreen.handleOptionsKey(-7);
                return;
            } else if (GameGraphics.inRect(x, y, 42, 147, 193, 162)) {
                menuScreen.handleOptionsKey(-5);
                return;
            }
        } else if (menuState.bottom == 3) {
            // Page 3 reacts only to one centred button, which confirms.
            if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                menuScreen.handleOptionsKey(-5);
                return;
            }
        }
    }

    /**
     * Uses the same list pattern as the options page, but with two rows, routed to
     * menuScreen.handleHelpMenuKey. Rows start one pitch lower, so row 0 spans y 130 to 145 and row 1
     * spans 148 to 163.
     */
    private void handleHelpMenuTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
            menuScreen.handleHelpMenuKey(-5);
            return;
        }
        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
            menuScreen.handleHelpMenuKey(-7);
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (GameGraphics.inRect(x, y, 42, 112 + (i + 1) * 18, 193, 127 + (i + 1) * 18)) {
                if (menuState.left == i) {
                    menuScreen.handleHelpMenuKey(-5);
                } else {
                    menuState.left = i;
                }
                return;
            }
        }

    }

    /**
     * A centred bottom box sends -7 to menuScreen.handleHelpKey. Two small boxes just above it, the
     * left one at x 83 to 96 and the right one at 145 to 158, send -3 and -4.
     */
    private void handleControlsHelpTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
            menuScreen.handleHelpKey(-7);
            return;
        }
        if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {

            menuScreen.handleHelpKey(-3);
            return;
        }
        if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
            menuScreen.handleHelpKey(-4);
        }
    }

    /**
     * Uses the same box layout as handleControlsHelpTouch, routed to menuScreen.handleAboutScreenKey.
     */
    private void handleAboutTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
            menuScreen.handleAboutScreenKey(-7);
        }
        if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {
            menuScreen.handleAboutScreenKey(-3);
            return;
        }
        if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
            menuScreen.handleAboutScreenKey(-4);
        }
    }

    /**
     * The layout is chosen by menuState.subState: 100 is a three-row list, 101 and 102 are
     * four-row lists, and 103 depends on menuState.top. 104 and 107 are a button pair, and 105
     * and 106 a single button. Every action goes to menuScreen.handlePetShopKey.
     */
    private void handlePetShopTouch(int x, int y) {
        if (menuState.subState == 100) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                menuScreen.handlePetShopKey(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                menuScreen.handlePetShopKey(-7);
                return;
            }
            // Rows start at y 122, so row 2 spans 158 to 173.
            for (int i = 0; i < 3; i++) {
                if (GameGraphics.inRect(x, y, 42, 122 + i * 18, 193, 137 + i * 18)) {
                    if (menuState.left == i) {
                        menuScreen.handlePetShopKey(-5);
                    } else {
                        menuState.left = i;
                    }
                    return;
                }
            }
        } else if (menuState.subState == 101 || menuState.subState == 102) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                menuScreen.handlePetShopKey(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                menuScreen.handlePetShopKey(-7);
                return;
            }
            // Rows start at y 128, so row 3 spans 182 to 197.
            for (int i = 0; i < 4; i++) {
                if (GameGraphics.inRect(x, y, 42, 128 + i * 18, 193, 143 + i * 18)) {
                    if (menuState.left == i) {
                        menuScreen.handlePetShopKey(-5);
                    } else {
                        menuState.left = i;
                    }
                    return;
                }
            }
        } else if (menuState.subState == 103) {
            // With top at 0 the page shows two choices and the highlight moves in left. Any other
            // top value shows only the centred button at y 205 to 223.
            if (menuState.top == 0) {
                if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX - 13, GameGraphics.screenCenterY + 59)) {
                    if (menuState.left == 0) {
                        menuScreen.handlePetShopKey(-5);
                    } else {
                        menuState.left = 0;
                    }
                    return;
                } else if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX + 12, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX + 68, GameGraphics.screenCenterY + 59)) {
                    if (menuState.left == 1) {
                        menuScreen.handlePetShopKey(-5);
                    } else {
                        menuState.left = 1;
                    }
                    return;
                }
            } else {
                if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                    menuScreen.handlePetShopKey(-5);
                    return;
                }
            }
        } else if (menuState.subState == 104 || menuState.subState == 107) {
            // A fixed-position pair: the left box spans x 52 to 107 and the right box 133 to 188,
            // both at y 201 to 219. Either box confirms with -5 once it is highlighted.
            if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                if (menuState.left == 0) {
                    menuScreen.handlePetShopKey(-5);
                } else {
                    menuState.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                if (menuState.left == 1) {
                    menuScreen.handlePetShopKey(-5);
                } else {
                    menuState.left = 1;
                }
                return;
            }
        } else if (menuState.subState == 105 || menuState.subState == 106) {
            if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                menuScreen.handlePetShopKey(-5);
                return;
            }
        }
    }

    /**
     * The top-level touch dispatcher for menu screens. State 0 is an eight-row list, 100 to 202 go
     * to handlePetShopTouch, 5 goes to handleOptionsTouch, and 600, 602 and 603 go to their page
     * handlers. The remaining states are handled inline, with key codes sent to
     * menuScreen.handlePauseMenuKey.
     */
    private void handlePauseMenuTouch(int x, int y) {
        if (menuState.subState == 0) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                menuScreen.handlePauseMenuKey(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                menuScreen.handlePauseMenuKey(-7);
                return;
            }
            // Eight rows at a 19-pixel pitch from y 89: row i spans 89+19i to 104+19i. Row 7
            // therefore ends at 237, just above the bottom buttons at 244.
            for (int i = 0; i < 8; i++) {
                if (GameGraphics.inRect(x, y, 42, 89 + i * 19, 193, 104 + i * 19)) {
                    if (i == menuState.left) {
                        menuScreen.handlePauseMenuKey(-5);
                    } else {
                        menuState.left = i;
                    }
                }
            }
        } else if (menuState.subState >= 100 && menuState.subState <= 202) {
            handlePetShopTouch(x, y);
        } else if (menuState.subState == 2) {
            if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
                menuScreen.handlePauseMenuKey(-5);
                return;
            }
        } else if (menuState.subState == 3) {
            if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                menuScreen.handlePauseMenuKey(-5);
                return;
            }
        } else if (menuState.subState == 4 || menuState.subState == 1000) {
            if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                if (menuState.left == 0) {
                    menuScreen.handlePauseMenuKey(-5);
                } else {
                    menuState.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                if (menuState.left == 1) {
                    menuScreen.handlePauseMenuKey(-7);
                } else {
                    menuState.left = 1;
                }
                return;
            }
        } else if (menuState.subState == 5) {
            handleOptionsTouch(x, y);
        } else if (menuState.subState >= 600 && menuState.subState < 700) {
            if (menuState.subState == 600) {
                handleHelpMenuTouch(x, y);
            } else if (menuState.subState == 602) {
                handleControlsHelpTouch(x, y);
            } else if (menuState.subState == 603) {
                handleAboutTouch(x, y);
            }
        }
    }

    // x, y: coordinates of the touch; cellX, cellY: the touched board cell (100 when none)
    private void handleCellMenuTouch(int x, int y) {
        // The bottom-right box, x 200 to 240 and y 307 to 320, is tested first. It goes to
        // handleKeyInput with -7 and ends the method.
        if (GameGraphics.inRect(x, y, 200, 307, 240, 320)) {
            handleKeyInput(-7);
            return;
        } else if (menuState.subState == 0 && ((menuState.subState != 0) || (cellMenu.level == 0))) {
            if (GameGraphics.inRect(x, y, 60, 300, 116, 320)) {
                if ((menuState.subState == 0) || (menuState.subState == 1) || (menuState.subState == 7) || (menuState.subState == 11) || (menuState.subState == 16) || (menuState.subState == 20)) {
                    keyHandler.handleCellMenuKey(-5);
                    return;
                }
            }
        } else if (GameGraphics.inRect(x, y, 89, 300, 145, 320)) {
            if ((menuState.subState == 0) || (menuState.subState == 1) || (menuState.subState == 7) || (menuState.subState == 11) || (menuState.subState == 16) || (menuState.subState == 20)) {
                keyHandler.handleCellMenuKey(-5);
                return;
            }
        }

        // Small header boxes send '*' (42), '#' (35) and '0' (48); the last two boxes both send
        // '0'. These branches do not return, so the same touch still reaches the tab and board
        // checks below.
        if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
            this.keyHandler.handleCellMenuKey(KEY_STAR);
        } else if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
            this.keyHandler.handleCellMenuKey(KEY_POUND);

        } else if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
            this.keyHandler.handleCellMenuKey(KEY_NUM0);
        } else if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
            this.keyHandler.handleCellMenuKey(KEY_NUM0);
        }

        // tab strip: switch towards the touched tab with the '*' (42) and '#' (35) keys
        if (GameGraphics.inRect(x, y, 150, 12, 172, 39)) {
            // Tab 28 owns the left box, so touching it while 28 is active returns at once. From 29
            // the left box sends 42, and from 30, 31 or 32 it sends 35.
            if (cellMenu.nextScreen == 28) {
                return;
            } else if (cellMenu.nextScreen == 29) {
                this.keyHandler.handleCellMenuKey(KEY_STAR);
            } else if (cellMenu.nextScreen == 30 || cellMenu.nextScreen == 31 || cellMenu.nextScreen == 32) {
                this.keyHandler.handleCellMenuKey(KEY_POUND);
            }
        } else if (GameGraphics.inRect(x, y, 172, 12, 193, 39)) {
            // The middle box belongs to tab 29. From 28 it sends 35, and from 30 to 32 it sends
            // 42.
            if (cellMenu.nextScreen == 29) {
                return;
            } else if (cellMenu.nextScreen == 28) {
                this.keyHandler.handleCellMenuKey(KEY_POUND);

            } else if (cellMenu.nextScreen == 30 || cellMenu.nextScreen == 31 || cellMenu.nextScreen == 32) {
                this.keyHandler.handleCellMenuKey(KEY_STAR);
            }

        } else if (GameGraphics.inRect(x, y, 193, 12, 215, 39)) {
            // Tabs 30, 31 and 32 all share the right-hand box, so any of them counts as already
            // active there.
            if (cellMenu.nextScreen == 30 || cellMenu.nextScreen == 31 || cellMenu.nextScreen == 32) {
                return;
            } else if (cellMenu.nextScreen == 28) {
                this.keyHandler.handleCellMenuKey(KEY_STAR);
            } else if (cellMenu.nextScreen == 29) {
                this.keyHandler.handleCellMenuKey(KEY_POUND);
            }
        }

        // A touch on a board cell (cellX and cellY not 100) that matches the cursor confirms with
        // -5. Any other cell sends -3 and does not return.
        if (menuState.subState == 0) {
            if ((cellX != 100) && (cellY != 100)) {
                if ((cellX == cursorCol) && (cellY == cursorRow)) {
                    keyHandler.handleCellMenuKey(-5);
                    return;
                } else {
                    keyHandler.handleCellMenuKey(-3);
                }
            }
        } else if (menuState.subState == 1) {
            // State 1 is a vertical stack of four buttons, each 30 pixels tall, at x 86 to 180
            // with a 32-pixel pitch from y 101. The same highlight-then-confirm rule applies.
            if (GameGraphics.inRect(x, y, 86, 101, 180, 131)) {
                if (menuState.left == 0) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 133, 180, 163)) {
                if (menuState.left == 1) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 1;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 165, 180, 195)) {
                if (menuState.left == 2) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 2;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 197, 180, 227)) {
                // The fourth button responds only when keyHandler.checkCleared() returns non-zero;
                // otherwise the touch is ignored.
                if (keyHandler.checkCleared() != 0) {
                    if (menuState.left == 3) {
                        keyHandler.handleCellMenuKey(-5);
                    } else {
                        menuState.left = 3;
                    }
                    return;
                }
            }
        } else if (menuState.subState == 7) {
            if ((cellX != 100) && (cellY != 100)) {
                // In state 7 the target cell is held in menuState.top (column) and left (row)
                // instead of the cursor fields.
                if ((cellX == menuState.top) && (cellY == menuState.left)) {
                    keyHandler.handleCellMenuKey(-5);
                    return;
                } else {
                    keyHandler.handleCellMenuKey(-3);
                }
            }
        } else if (menuState.subState == 11) {
            if ((cellX != 100) && (cellY != 100)) {
                // State 11 packs the cell into one index over six columns. For example, left = 14
                // gives column 14 % 6 = 2 and row 14 / 6 = 2.
                if ((cellX == menuState.left % 6) && (cellY == menuState.left / 6)) {
                    keyHandler.handleCellMenuKey(-5);
                    return;
                } else {
                    keyHandler.handleCellMenuKey(-3);
                }
            }
        } else if (menuState.subState == 16) {
            // State 16 uses only the first two buttons of the state 1 stack.
            if (GameGraphics.inRect(x, y, 86, 101, 180, 131)) {
                if (menuState.left == 0) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 133, 180, 163)) {
                if (menuState.left == 1) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 1;
                }
                return;
            }
        } else if (menuState.subState == 20) {
            // State 20 has a single button at y 110 to 140 that follows the highlight-then-confirm
            // rule.
            if (GameGraphics.inRect(x, y, 86, 110, 180, 140)) {
                if (menuState.left == 0) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 0;
                }
                return;
            }
        } else if ((menuState.subState == 2) || (menuState.subState == 3) || (menuState.subState == 8) || (menuState.subState == 12)) {
            // The two-choice dialogs of states 2, 3, 8 and 12 use the same screen-relative boxes
            // as the options and menu dialogs.
            if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX - 13, GameGraphics.screenCenterY + 59)) {
                if (menuState.left == 0) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX + 12, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX + 68, GameGraphics.screenCenterY + 59)) {
                if (menuState.left == 1) {
                    keyHandler.handleCellMenuKey(-5);
                } else {
                    menuState.left = 1;
                }
                return;
            }
        } else if ((menuState.subState == 9) || (menuState.subState == 10) || (menuState.subState == 13) || (menuState.subState == 15) || (menuState.subState == 18) || (menuState.subState == 19) || (menuState.subState == 21) || (menuState.subState == 22) || (menuState.subState == 23) || (menuState.subState == 24) || (menuState.subState == 25) || (menuState.subState == 26)) {
            // Single-button message states confirm through one screen-relative box; touches
            // elsewhere do nothing.
            if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45, GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                keyHandler.handleCellMenuKey(-5);
            }
        }
    }

/*
 * Turns a touch position into a key code and passes it to controller.handleTutorialKey; the code is
 * either a small negative number or one of the Canvas KEY_ constants. Checks run in a fixed order:
 * the corner box first, then the two-button row while quitPromptShown is set, then the footer button for
 * mode 33. After that, the branch for animState.mode reads the state of scriptRows[scriptIndex], progress.missionId,
 * menuState, flags and the touched cell (cellX, cellY). The method only reads state that
 * other code sets, with one exception: it writes menuState.left when a touch moves the highlight
 * between two options.
 */

    // Turns a touch at (touchX, touchY) into the key code of the on-screen button under it.
    private void handlePracticeTouch(int touchX, int touchY) {
        // Horizontal shift for all choice buttons. For example, with cursorCol 3 and
        // playerState.x 100, the single button starts at 100 - 9 - 12 = 79 instead of 88.
        int popupOffsetX = 0;
        if (cursorCol == 3) {
            popupOffsetX = 12;
        }
        // Tested before everything else, so this box always sends -7, whatever the mode or quitPromptShown
        // state.
        if (GameGraphics.inRect(touchX, touchY, 200, 307, 240, 320)) {
            controller.handleTutorialKey(-7);
            return;
        }
        // While quitPromptShown is set, a pair of 56 by 18 buttons is checked. With screenCenterX 120 they span x 51 to
        // 107 and 132 to 188, leaving a gap between them.
        if (quitPromptShown) {
            if (GameGraphics.inRect(touchX, touchY, GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX - 13, GameGraphics.screenCenterY + 59)) {
                // Touching the option that is already highlighted (left == 0) sends -5. Touching
                // the other option only moves the highlight and sends nothing, so confirming takes
                // a second touch.
                if (menuState.left == 0) {
                    controller.handleTutorialKey(-5);
                    return;
                }
                menuState.left = 0;
                return;
            }
            // Mirror of the left button: highlight index 1 is confirmed by a second touch on the
            // same button.
            if (GameGraphics.inRect(touchX, touchY, GameGraphics.screenCenterX + 12, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX + 68, GameGraphics.screenCenterY + 59)) {
                if (menuState.left == 1) {
                    controller.handleTutorialKey(-5);
                    return;
                }
                menuState.left = 1;
                return;
            }
        }
        // Footer button for mode 33. No return follows a miss, so the touch still reaches the mode
        // branches below.
        if (animState.mode == 33) {
            // This condition holds only when subState is 0 and cellMenu.level is 0; the first footer
            // position is used then, and the box 29 pixels further right otherwise.
            if (menuState.subState == 0 && (menuState.subState != 0 || cellMenu.level == 0)) {
                if (GameGraphics.inRect(touchX, touchY, 60, 300, 116, 320)) {
                    controller.handleTutorialKey(-5);
                    return;
                }
            } else if (GameGraphics.inRect(touchX, touchY, 89, 300, 145, 320)) {
                controller.handleTutorialKey(-5);
                return;
            }
        }
        // Mode 28. Its structure matches mode 29; the two differ only in the stage codes that
        // choose the top-bar buttons.
        if (animState.mode == 28) {
            // For kinds 5 and 6, only the full-width strip at y 240 to 280 responds, further down
            // at the end of this branch.
            if (scriptRows[scriptIndex].kind != 6 && scriptRows[scriptIndex].kind != 5) {
                if (scriptRows[scriptIndex].kind == 7) {
                    // Cell shortcuts for y values 6, 4, 8 and 2 each send a key when a specific
                    // cell is touched. None of them returns, so the y tests that follow still run
                    // on the same touch.
                    if (scriptRows[scriptIndex].y == 6) {
                        if (cellX == 1 && cellY == 0) {
                            controller.handleTutorialKey(-4);
                        }
                    } else if (scriptRows[scriptIndex].y == 4) {
                        if (cellX == 0 && cellY == 0) {
                            controller.handleTutorialKey(-3);
                        }
                    } else if (scriptRows[scriptIndex].y == 8) {
                        if (cellX == 0 && cellY == 1) {
                            controller.handleTutorialKey(-2);
                        }
                    } else if (scriptRows[scriptIndex].y == 2 && cellX == 0 && cellY == 0) {
                        controller.handleTutorialKey(-1);
                    }
                    // When y is 0, two stacked boxes at the top right both send KEY_NUM0: a small
                    // one and a larger one below it.
                    if (scriptRows[scriptIndex].y == 0) {
                        if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            controller.handleTutorialKey(KEY_NUM0);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            controller.handleTutorialKey(KEY_NUM0);
                            return;
                        }
                    } else if (scriptRows[scriptIndex].y != 1 && scriptRows[scriptIndex].y != 3 && scriptRows[scriptIndex].y != 7 && scriptRows[scriptIndex].y != 9) {
                        // The touch confirms with -5 only when it lands on the cursor's own cell;
                        // a touch on any other cell is ignored here.
                        if (scriptRows[scriptIndex].y == 5) {
                            if (cellX == cursorCol && cellY == cursorRow) {
                                controller.handleTutorialKey(-5);
                                return;
                            }
                        } else if (scriptRows[scriptIndex].y == 100 || scriptRows[scriptIndex].y == 101) {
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
                                            controller.handleTutorialKey(KEY_POUND);
                                        } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                            controller.handleTutorialKey(KEY_POUND);
                                        }
                                    } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                        controller.handleTutorialKey(KEY_STAR);
                                    }
                                } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                    controller.handleTutorialKey(KEY_POUND);
                                }
                            } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                controller.handleTutorialKey(KEY_POUND);
                            }
                            // The two small boxes at y 2 to 12 respond for every stage code while
                            // y is 100 or 101.
                            if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                controller.handleTutorialKey(KEY_POUND);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                controller.handleTutorialKey(KEY_STAR);
                                return;
                            }
                        }
                    } else if (flags[0]) {
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM1);
                            return;
                        }
                    } else if (flags[1]) {
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33,
                                playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM3);
                            return;
                        }
                    } else if (flags[2]) {
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33 - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33 - 33,
                                playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM3);
                            return;
                        }
                        // The bottom row reuses the single-button position, so KEY_NUM7 and
                        // KEY_NUM9 sit where KEY_NUM1 and KEY_NUM3 sit in the one-row layouts.
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM7);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33,
                                playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM9);
                            return;
                        }
                    }
                } else if (scriptRows[scriptIndex].kind == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    controller.handleTutorialKey(-3);
                    return;
                }
            } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
                controller.handleTutorialKey(-5);
                return;
            }
        } else if (animState.mode == 29) {
            if (scriptRows[scriptIndex].kind != 6 && scriptRows[scriptIndex].kind != 5) {
                if (scriptRows[scriptIndex].kind == 7) {
                    if (scriptRows[scriptIndex].y == 6) {
                        if (cellX == 1 && cellY == 0) {
                            controller.handleTutorialKey(-4);
                        }
                    } else if (scriptRows[scriptIndex].y == 4) {
                        if (cellX == 0 && cellY == 0) {
                            controller.handleTutorialKey(-3);
                        }
                    } else if (scriptRows[scriptIndex].y == 8) {
                        if (cellX == 0 && cellY == 1) {
                            controller.handleTutorialKey(-2);
                        }
                    } else if (scriptRows[scriptIndex].y == 2 && cellX == 0 && cellY == 0) {
                        controller.handleTutorialKey(-1);
                    }
                    if (scriptRows[scriptIndex].y == 0) {
                        if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            controller.handleTutorialKey(KEY_NUM0);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            controller.handleTutorialKey(KEY_NUM0);
                            return;
                        }
                    } else if (scriptRows[scriptIndex].y != 1 && scriptRows[scriptIndex].y != 3 && scriptRows[scriptIndex].y != 7 && scriptRows[scriptIndex].y != 9) {
                        if (scriptRows[scriptIndex].y == 5) {
                            if (cellX == cursorCol && cellY == cursorRow) {
                                controller.handleTutorialKey(-5);
                                return;
                            }
                        } else if (scriptRows[scriptIndex].y == 100 || scriptRows[scriptIndex].y == 101) {
                            // For stage codes 104, 106, 204, 207 and 309, only the box at x 193 to
                            // 215 sends KEY_POUND.
                            if (progress.missionId != 104 && progress.missionId != 106 && progress.missionId != 204
                                    && progress.missionId != 207 && progress.missionId != 309) {
                                // Stage 201 gets only the box at x 150 to 172 for KEY_STAR. Any
                                // other stage code also gets that box, and if it misses, the box
                                // at x 193 to 215 sends KEY_POUND.
                                if (progress.missionId == 201) {
                                    if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                        controller.handleTutorialKey(KEY_STAR);
                                    }
                                } else if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                    controller.handleTutorialKey(KEY_STAR);
                                } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                    controller.handleTutorialKey(KEY_POUND);
                                }
                            } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                controller.handleTutorialKey(KEY_POUND);
                            }
                            // As in mode 28, the small boxes at y 2 to 12 are tested whatever the
                            // stage code.
                            if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                controller.handleTutorialKey(KEY_POUND);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                controller.handleTutorialKey(KEY_STAR);
                                return;
                            }
                        }
                    } else if (flags[0]) {
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM1);
                            return;
                        }
                    } else if (flags[1]) {
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33,
                                playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM3);
                            return;
                        }
                    } else if (flags[2]) {
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33 - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM1);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33 - 33,
                                playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM3);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                                playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM7);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33,
                                playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                            controller.handleTutorialKey(KEY_NUM9);
                            return;
                        }
                    }
                } else if (scriptRows[scriptIndex].kind == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    controller.handleTutorialKey(-3);
                    return;
                }
            } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
                controller.handleTutorialKey(-5);
                return;
            }
        } else if (animState.mode != 30 && animState.mode != 31 && animState.mode != 32) {
            if (animState.mode == 33) {
                if (scriptRows[scriptIndex].kind != 6 && scriptRows[scriptIndex].kind != 5) {
                    if (scriptRows[scriptIndex].kind == 7) {
                        // Outside sub-screen 5, panel variants h 9, 11 and 12 each have a wide
                        // button at x 86 to 180 that sends -2.
                        if (scriptRows[scriptIndex].y != 5) {
                            if (scriptRows[scriptIndex].h == 9) {
                                if (GameGraphics.inRect(touchX, touchY, 86, 165, 180, 195)) {
                                    controller.handleTutorialKey(-2);
                                    return;
                                }
                            } else if (scriptRows[scriptIndex].h == 11) {
                                if (GameGraphics.inRect(touchX, touchY, 86, 197, 180, 227)) {
                                    controller.handleTutorialKey(-2);
                                    return;
                                }
                            } else if (scriptRows[scriptIndex].h == 12 && GameGraphics.inRect(touchX, touchY, 86, 133, 180, 163) && menuState.left != 1) {
                                controller.handleTutorialKey(-2);
                            }
                        }
                        // Same two top-right KEY_NUM0 boxes as in the other modes.
                        if (scriptRows[scriptIndex].y == 0) {
                            if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                                controller.handleTutorialKey(KEY_NUM0);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                                controller.handleTutorialKey(KEY_NUM0);
                                return;
                            }
                        } else if (scriptRows[scriptIndex].y != 1 && scriptRows[scriptIndex].y != 3 && scriptRows[scriptIndex].y != 7 && scriptRows[scriptIndex].y != 9) {
                            if (scriptRows[scriptIndex].y == 5) {
                                // In sub-state 0, confirming works as in the other modes: the
                                // touch must land on the cursor's cell.
                                if (menuState.subState == 0) {
                                    if (cellX == cursorCol && cellY == cursorRow) {
                                        controller.handleTutorialKey(-5);
                                        return;
                                    }
                                } else if (menuState.subState == 1) {
                                    if (scriptRows[scriptIndex].h == 8) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                            controller.handleTutorialKey(-5);
                                            return;
                                        }
                                    } else if (scriptRows[scriptIndex].h == 9) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 165, 180, 195)) {
                                            controller.handleTutorialKey(-5);
                                            return;
                                        }
                                    } else if (scriptRows[scriptIndex].h == 10) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 110, 180, 140)) {
                                            controller.handleTutorialKey(-5);
                                            return;
                                        }
                                    } else if (scriptRows[scriptIndex].h == 11) {
                                        if (GameGraphics.inRect(touchX, touchY, 86, 197, 180, 227)) {
                                            controller.handleTutorialKey(-5);
                                            return;
                                        }
                                    } else if (scriptRows[scriptIndex].h == 12 && GameGraphics.inRect(touchX, touchY, 86, 133, 180, 163)) {
                                        controller.handleTutorialKey(-5);
                                        return;
                                    }
                                } else if (menuState.subState == 7) {
                                    if (cellX == menuState.top && cellY == menuState.left) {
                                        controller.handleTutorialKey(-5);
                                        return;
                                    }
                                } else if (menuState.subState == 11) {
                                    if (cellX != 100 && cellY != 100) {
                                        if (cellX == menuState.left % 6 && cellY == menuState.left / 6) {
                                            controller.handleTutorialKey(-5);
                                            return;
                                        }
                                        controller.handleTutorialKey(-3);
                                        return;
                                    }
                                } else if (menuState.subState == 16) {
                                    if (GameGraphics.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                        if (menuState.left == 0) {
                                            controller.handleTutorialKey(-5);
                                            return;
                                        }
                                        menuState.left = 0;
                                        return;
                                    }
                                    if (GameGraphics.inRect(touchX, touchY, 86, 133, 180, 163)) {
                                        if (menuState.left == 1) {
                                            controller.handleTutorialKey(-5);
                                            return;
                                        }
                                        menuState.left = 1;
                                        return;
                                    }
                                } else if (menuState.subState == 20) {
                                    if (GameGraphics.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                        controller.handleTutorialKey(-5);
                                        return;
                                    }
                                } else if (menuState.subState != 2 && menuState.subState != 3 && menuState.subState != 8 && menuState.subState != 12) {
                                    // Every sub-state in this list shares one centred 57 by 18
                                    // button that sends -5. Sub-states not listed here or
                                    // elsewhere respond to nothing in this block.
                                    if ((menuState.subState == 9 || menuState.subState == 10 || menuState.subState == 13
                                            || menuState.subState == 15 || menuState.subState == 18 || menuState.subState == 19
                                            || menuState.subState == 21 || menuState.subState == 22 || menuState.subState == 23
                                            || menuState.subState == 24 || menuState.subState == 25 || menuState.subState == 26)
                                            && GameGraphics.inRect(touchX, touchY, GameGraphics.screenCenterX - 25, GameGraphics.screenCenterY + 45,
                                                    GameGraphics.screenCenterX + 32, GameGraphics.screenCenterY + 63)) {
                                        controller.handleTutorialKey(-5);
                                        return;
                                    }
                                } else if (GameGraphics.inRect(touchX, touchY, GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 41,
                                        GameGraphics.screenCenterX - 13, GameGraphics.screenCenterY + 59)) {
                                    if (menuState.left == 0) {
                                        controller.handleTutorialKey(-5);
                                        return;
                                    }
                                    menuState.left = 0;
                                    return;
                                }
                            } else if (scriptRows[scriptIndex].y == 100 || scriptRows[scriptIndex].y == 101) {
                                if (progress.missionId != 201 && progress.missionId != 206) {
                                    // For stage codes 207 and 208, only the box at x 193 to 215
                                    // sends KEY_STAR. Every other stage code gets the small boxes
                                    // at y 2 to 12 instead. Unlike modes 28 and 29, the small
                                    // boxes are never combined with the larger ones here.
                                    if (progress.missionId != 207 && progress.missionId != 208) {
                                        if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                            controller.handleTutorialKey(KEY_POUND);
                                            return;
                                        }
                                        if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                            controller.handleTutorialKey(KEY_STAR);
                                            return;
                                        }
                                    } else if (GameGraphics.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                        controller.handleTutorialKey(KEY_STAR);
                                        return;
                                    }
                                } else {
                                    if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                        controller.handleTutorialKey(KEY_STAR);
                                        return;
                                    }
                                    if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                        controller.handleTutorialKey(KEY_POUND);
                                        return;
                                    }
                                }
                            }
                        } else if (flags[0]) {
                            if (GameGraphics.inRect(touchX, touchY, playerState.x - 12 - popupOffsetX, playerState.y - 36,
                                    playerState.x - 12 - popupOffsetX + 48, playerState.y - 36 + 48)) {
                                controller.handleTutorialKey(KEY_NUM1);
                                return;
                            }
                        } else if (flags[1]) {
                            if (GameGraphics.inRect(touchX, touchY, playerState.x - 12 - popupOffsetX, playerState.y - 36,
                                    playerState.x - 12 - popupOffsetX + 48, playerState.y - 36 + 48)) {
                                controller.handleTutorialKey(KEY_NUM1);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, playerState.x + 28 - popupOffsetX, playerState.y - 36,
                                    playerState.x + 28 - popupOffsetX + 48, playerState.y - 36 + 48)) {
                                controller.handleTutorialKey(KEY_NUM3);
                                return;
                            }
                        } else if (flags[2]) {
                            // Rows start 36 apart but are 48 tall, so they overlap by 12 pixels.
                            // With playerState.y 200 the top row spans y 128 to 176 and the
                            // bottom row 164 to 212.
                            if (GameGraphics.inRect(touchX, touchY, playerState.x - 12 - popupOffsetX, playerState.y - 36 - 36,
                                    playerState.x - 12 - popupOffsetX + 48, playerState.y - 36 - 36 + 48)) {
                                controller.handleTutorialKey(KEY_NUM1);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, playerState.x + 28 - popupOffsetX, playerState.y - 36 - 36,
                                    playerState.x + 28 - popupOffsetX + 48, playerState.y - 36 - 36 + 48)) {
                                controller.handleTutorialKey(KEY_NUM3);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, playerState.x - 12 - popupOffsetX, playerState.y - 36,
                                    playerState.x - 12 - popupOffsetX + 48, playerState.y - 36 + 48)) {
                                controller.handleTutorialKey(KEY_NUM7);
                                return;
                            }
                            if (GameGraphics.inRect(touchX, touchY, playerState.x + 28 - popupOffsetX, playerState.y - 36,
                                    playerState.x + 28 - popupOffsetX + 48, playerState.y - 36 + 48)) {
                                controller.handleTutorialKey(KEY_NUM9);
                                return;
                            }
                        }
                    } else if (scriptRows[scriptIndex].kind == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                        controller.handleTutorialKey(-3);
                    }
                } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
                    controller.handleTutorialKey(-5);
                    return;
                }
            }
        } else if (scriptRows[scriptIndex].kind != 6 && scriptRows[scriptIndex].kind != 5) {
            if (scriptRows[scriptIndex].kind == 8) {
                if (touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    controller.handleTutorialKey(-3);
                    return;
                }
            } else if (scriptRows[scriptIndex].kind == 7) {
                // In this branch y == 5 is tested before the exclusion of 1, 3, 7 and 9. The
                // outcome is the same, because 5 is not in that set.
                if (scriptRows[scriptIndex].y == 5) {
                    if (cellX == cursorCol && cellY == cursorRow) {
                        controller.handleTutorialKey(-5);
                        return;
                    }
                } else if (scriptRows[scriptIndex].y != 1 && scriptRows[scriptIndex].y != 3 && scriptRows[scriptIndex].y != 7 && scriptRows[scriptIndex].y != 9) {
                    if (scriptRows[scriptIndex].y == 0) {
                        if (GameGraphics.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            controller.handleTutorialKey(KEY_NUM0);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            controller.handleTutorialKey(KEY_NUM0);
                            return;
                        }
                    } else if (scriptRows[scriptIndex].y == 100 || scriptRows[scriptIndex].y == 101) {
                        // For stage codes 101, 102 and 309, only the box at x 150 to 172 is live.
                        // For 106, 204 and 207, only the box at x 172 to 193. Every other code
                        // gets both. All of them send KEY_STAR, and none returns.
                        if (progress.missionId != 101 && progress.missionId != 102 && progress.missionId != 309) {
                            if (progress.missionId != 106 && progress.missionId != 204 && progress.missionId != 207) {
                                if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                    controller.handleTutorialKey(KEY_STAR);
                                } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                    controller.handleTutorialKey(KEY_STAR);
                                }
                            } else if (GameGraphics.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                controller.handleTutorialKey(KEY_STAR);
                            }
                        } else if (GameGraphics.inRect(touchX, touchY, 150, 12, 172, 39)) {
                            controller.handleTutorialKey(KEY_STAR);
                        }
                        // Small top boxes are tested after the stage boxes for every stage code in
                        // this branch.
                        if (GameGraphics.inRect(touchX, touchY, 196, 2, 213, 12)) {
                            controller.handleTutorialKey(KEY_POUND);
                            return;
                        }
                        if (GameGraphics.inRect(touchX, touchY, 152, 2, 169, 12)) {
                            controller.handleTutorialKey(KEY_STAR);
                            return;
                        }
                    }
                } else if (flags[0]) {
                    if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                            playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                        controller.handleTutorialKey(KEY_NUM1);
                        return;
                    }
                } else if (flags[1]) {
                    if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                            playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                        controller.handleTutorialKey(KEY_NUM1);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33,
                            playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                        controller.handleTutorialKey(KEY_NUM3);
                        return;
                    }
                } else if (flags[2]) {
                    if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33 - 33,
                            playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 - 33 + 40)) {
                        controller.handleTutorialKey(KEY_NUM1);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33 - 33,
                            playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 - 33 + 40)) {
                        controller.handleTutorialKey(KEY_NUM3);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, playerState.x - 9 - popupOffsetX, playerState.y - 33,
                            playerState.x - 9 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                        controller.handleTutorialKey(KEY_NUM7);
                        return;
                    }
                    if (GameGraphics.inRect(touchX, touchY, playerState.x + 31 - popupOffsetX, playerState.y - 33,
                            playerState.x + 31 - popupOffsetX + 40, playerState.y - 33 + 40)) {
                        controller.handleTutorialKey(KEY_NUM9);
                        return;
                    }
                }
            }
        } else if (GameGraphics.inRect(touchX, touchY, 0, 240, 240, 280)) {
            controller.handleTutorialKey(-5);
            return;
        }
    }

/*
 * Drives a screen canvas: handleStoryTouch turns touch positions into key codes for the controller,
 * wrapText splits a dialogue entry into lines under 210 pixels with an optional colour prefix, and
 * drawTransition paints one frame of an eight-frame full-screen transition per call. The
 * transition keeps its progress in transitionTarget, animTick and cellSize, so the caller starts it with a
 * target mode and then keeps calling with 38.
 */

    /**
     * Touch targets depend on scriptRows[scriptIndex].kind. In state 1 any touch outside the 2,300 to 44,320
     * box sends -5. In state 2 the first tap on a button only moves menuState.left to it, and
     * a second tap on the selected button sends -5.
     */
    private void handleStoryTouch(int x, int y) {
        if (scriptRows[scriptIndex].kind == 0) {
            if (GameGraphics.inRect(x, y, 2, GameGraphics.screenCenterY + 91, 44, GameGraphics.screenCenterY + 107)) {
                this.controller.handleKey(KEY_STAR);
            } else if (GameGraphics.inRect(x, y, 156, GameGraphics.screenCenterY + 90, 216, GameGraphics.screenCenterY + 114)) {
                this.controller.handleKey(-5);
            }
        } else if (scriptRows[scriptIndex].kind == 1) {
            if (GameGraphics.inRect(x, y, 2, 300, 44, 320)) {
                this.controller.handleKey(KEY_STAR);
            } else {
                this.controller.handleKey(-5);
            }
        } else if (scriptRows[scriptIndex].kind == 2) {
            if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX - 13, GameGraphics.screenCenterY + 59)) {
                if (this.menuState.left == 0) {
                    this.controller.handleKey(-5);
                } else {
                    this.menuState.left = 0;
                }
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenCenterX + 12, GameGraphics.screenCenterY + 41, GameGraphics.screenCenterX + 68, GameGraphics.screenCenterY + 59)) {
                if (this.menuState.left == 1) {
                    this.controller.handleKey(-5);
                } else {
                    this.menuState.left = 1;
                }
            }
        }
    }

    final void wrapText(int index) {
        String str = new StringBuffer(String.valueOf(DialogueStrings.dialogueLines[index])).append("   ").toString();
        this.lineCount = 0;
        this.panelY = 0;
        this.typingLine = 0;
        this.charIndex = 0;
        for (int i = 0; i < 16; i++) {
            this.lines[i] = "";
        }
        this.colorIndex = 0;
        if (str.length() <= 0) {
            return;
        }
        try {
            String rest;
            // A "$" followed by one digit selects the text colour
            int markPos = str.indexOf("$", 0);
            if (markPos == -1) {
                rest = str;
            } else {
                // Only the one character after "$" is parsed. A non-digit there throws
                // NumberFormatException, which the catch prints, leaving no lines.
                int colorVal = Integer.parseInt(str.substring(markPos + 1, (markPos + 1) + 1));
                rest = str.substring(markPos + 2);
                this.colorIndex = (byte) colorVal;
            }
            // Split the text into lines no wider than 210 pixels
            while (true) {
                // The whole remaining text is measured first; if it is 210 or less it becomes the
                // last line.
                int tmpW = GameGraphics.textWidth(rest);
                if (tmpW <= 210) {
                    this.lines[this.lineCount] = rest;
                    this.lineCount++;
                    return;
                }
                int restLength = rest.length();
                // Otherwise the first prefix reaching 210 pixels is found and one character less
                // is kept. For example, if 30 characters first reach 212 pixels, 29 stay on this
                // line and the rest is wrapped again.
                for (int i2 = 1; i2 <= restLength; i2++) {
                    if (GameGraphics.font.substringWidth(rest, 0, i2) >= 210) {
                        String str2 = rest.substring(0, i2 - 1);
                        this.lines[this.lineCount] = str2;
                        this.lineCount++;
                        rest = rest.substring(i2 - 1, restLength);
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
    final void drawTransition(int target) {
        if (target != 38) {
            this.cellSize = 38;
            this.transitionTarget = target;
            this.animTick = 0;
        }
        // Mode 37 uses one of two image sets chosen by progress.variant, and other modes use a
        // third. Frames 0–1, 2–3 and 4–7 each load a different image.
        if (this.transitionTarget == 37) {
            if (this.progress.variant == 0) {
                if (this.animTick <= 1) {
                    this.transitionImage = GameGraphics.loadImage("205.png");
                } else if (this.animTick > 1 && this.animTick <= 3) {
                    this.transitionImage = GameGraphics.loadImage("206.png");
                } else if (this.animTick > 3 && this.animTick <= 7) {
                    this.transitionImage = GameGraphics.loadImage("201.png");
                }
            } else if (this.animTick <= 1) {
                this.transitionImage = GameGraphics.loadImage("207.png");
            } else if (this.animTick > 1 && this.animTick <= 3) {
                this.transitionImage = GameGraphics.loadImage("208.png");
            } else if (this.animTick > 3 && this.animTick <= 7) {
                this.transitionImage = GameGraphics.loadImage("202.png");
            }
        } else if (this.animTick <= 1) {
            this.transitionImage = GameGraphics.loadImage("203.png");
        } else if (this.animTick > 1 && this.animTick <= 3) {
            this.transitionImage = GameGraphics.loadImage("204.png");
        } else if (this.animTick > 3 && this.animTick <= 7) {
            this.transitionImage = GameGraphics.loadImage("200.png");
        }
        int imgW = GameGraphics.getImageWidth(this.transitionImage);
        int imgH = GameGraphics.getImageHeight(this.transitionImage);
        // Tile the transition image over the whole screen
        for (int j = 0; j < (GameGraphics.displayWidth / imgW) + 1; j++) {
            for (int i2 = 0; i2 < (GameGraphics.displayHeight / imgH) + 1; i2++) {
                if (this.animTick <= 1) {
                    GameGraphics.drawImageAlpha(this.transitionImage, j * imgW, i2 * imgH, 28);
                } else if (this.animTick > 1 && this.animTick <= 3) {
                    GameGraphics.drawImageAlpha(this.transitionImage, j * imgW, i2 * imgH, 30);
                } else {
                    GameGraphics.drawImageAt(this.transitionImage, j * imgW, i2 * imgH);
                }
            }
        }
        this.transitionImage = null;
        this.animTick++;
        // After the eighth call (animTick 0 through 7), cellSize takes the target mode and the
        // counters return to 0.
        if (this.animTick > 7) {
            this.cellSize = this.transitionTarget;
            this.backgroundHeight = 0;
            this.backgroundWidth = 0;
            this.animTick = 0;
        }
    }
}
