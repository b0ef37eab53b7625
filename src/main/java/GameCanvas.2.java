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
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    Cookies cookies;
    MenuScene recordStore;
    ActionProcessor effects3;
    GameController soundPlayer;
    KeyHandler hud;
    MenuScreen options2;
    Clock clock2 = new Clock();
    Timer animState = new Timer();
    boolean running;

    // Game grids and mapping tables
    Actor[][] board = new Actor[4][4];
    /**
     * Together with board, these are 4x4 grids of Actor. Only the arrays are allocated here, so
     * every cell must hold an object before resetGame runs. resetGame copies each grid's y and
     * ammo from the matching Values and Ammo tables in highlight.
     */
    Actor[][] cellsB = new Actor[4][4];
    Actor[][] cellsC = new Actor[4][4];
    Actor[][] bestTiles = new Actor[4][4];
    Actor[][] cells = new Actor[4][4];
    /**
     * Both tables have nine entries and line up by index. The weights climb from 7 to 35 at the
     * middle entry and fall back the same way.
     */
    int[] bonusSteps = {2, 4, 6, 8, 10, 11, 12, 14, 15};
    int[] weights = {7, 14, 22, 29, 35, 29, 22, 14, 7};

    int phase, bestScore, cursorCol, cursorRow;
    boolean[] flags = new boolean[3];
    int level, combo3, frame2, canvasWidth, bonus, penalty, menuIndex, checkpoint;
    Animator animator = new Animator();
    Particle2[] enemies = new Particle2[20];
    Particle2[] gridRows = new Particle2[20];

    int cursorX, cursorY, frame, moveSteps, rotation, combo, rowCount, colCount, limitA, combo2, limitC, delay, counter, capA, capB, capC, capD;
    boolean gameOver;

    int hintCount;
    boolean hasItemA, hasItemB, hasItemC, hasItemD, animating;
    long elapsedMs;
    boolean dirty;
    Particle[] sprites = new Particle[16];
    Progress progress = new Progress();
    Viewport[] buttons = new Viewport[5];

    int buttonCount;
    /**
     * Holds the fields of the "cookie.cfg" record: three shorts, an int and another short. Its x
     * field also sets the sound volume.
     */
    Vertex cookieData = new Vertex();
    Toggle dialog = new Toggle();
    FrameRect cursorState = new FrameRect();
    /**
     * Holds per-mission byte tables: 54 missions, each with 5 layers of 4x4 bytes in framesA,
     * framesB and framesC, a 4x4 pixels table and 5 indices. They are loaded from or saved to
     * "missionbase.cfg".
     */
    SpriteFrames grid = new SpriteFrames();
    /**
     * Holds the in-memory copy of the "mycookie.cfg" record. resetGame reads it, or creates it
     * from defaults, before copying values into the canvas fields and grids.
     */
    Highlight highlight = new Highlight();
    SaveGame config;

    int cellSize;
    int animA, animB, animC, animD, animE, animF, animG, animH, animI;

    boolean dragging;
    int dragIndex;
    int layoutRow;
    Region confirmDialog;
    int bonusA, bonusB, ammo;

    boolean ready;
    int hintX, fileBytes, hintTimer, multB, multC, multD, baseDelay, delay2, chainCount;
    boolean chained;
    private int menuMode;
    int cursorMode;

    Image[] images;
    Image[] iconImages;
    Image[] imagesC;

    Level animSeq42;
    int gapX;
    int gapY;
    int camX2;
    int animFrame;
    int blinkTimer;
    int colCount2;
    int lastLeftId;
    long lastAnimTime;

    private boolean saveDirty;
    private boolean loadDirty;
    int lastAction;
    /**
     * resetGame writes slots 0 and 1, so the array needs at least two entries.
     */
    private String[] fileNames;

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
        this.confirmDialog.x1 = 0;
        this.confirmDialog.y1 = 0;
        this.confirmDialog.x2 = 0;
        this.confirmDialog.y2 = 0;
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
        // ctx is only an alias for this. Writing through ctx or this reaches the same fields.
        GameCanvas ctx = this;
        // When the settings record is absent, defaults go into highlight and the record is written
        // at once. On later calls the else branch reads it back, so both branches must keep the
        // same byte layout.
        if (!MenuScene.recordExists("mycookie.cfg")) {
            // First run: fill in defaults and write them out
            ctx.highlight.timeLimit = 180;
            ctx.highlight.points = 5000;
            ctx.highlight.cursorX = 50;
            ctx.highlight.cursorY = 300;
            ctx.highlight.frame = 1;
            ctx.highlight.moveSteps = 40;
            ctx.highlight.rotation = 1;
            ctx.highlight.combo = 40;
            ctx.highlight.rowCount = 4;
            ctx.highlight.colCount = 15;
            ctx.highlight.threshold = 25;
            ctx.highlight.limitA = 0;
            ctx.highlight.combo2 = 0;
            ctx.highlight.limitC = 0;
            ctx.highlight.delay = 0;
            ctx.highlight.capA = 50;
            ctx.highlight.capB = 50;
            ctx.highlight.capC = 50;
            ctx.highlight.counter = 100;
            ctx.highlight.capD = 10;
            ctx.highlight.itemCountA = 5;
            ctx.highlight.itemCountB = 5;
            ctx.highlight.itemCountC = 5;
            ctx.highlight.itemCountD = 5;
            ctx.highlight.lives = 3;

            // These five loops set every Ammo table entry to 1 and zero each grid cell's y. The
            // Values tables are not set here, so whatever highlight already holds in them is
            // written to the record.
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    ctx.highlight.boardAmmo[i][j] = 1;
                    ctx.board[i][j].y = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    ctx.highlight.cellsBAmmo[i][j] = 1;
                    ctx.cellsB[i][j].y = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    ctx.highlight.cellsCAmmo[i][j] = 1;
                    ctx.cellsC[i][j].y = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    ctx.highlight.bestTilesAmmo[i][j] = 1;
                    ctx.bestTiles[i][j].y = 0;
                }
            }

            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    ctx.highlight.cellsAmmo[i][j] = 1;
                    ctx.cells[i][j].y = 0;
                }
            }

            // Layout: 25 ints, 5 flag bytes at 100..104, 11 4x4 int tables from 105, one int at 809
            byte[] data = new byte[813];
            Highlight src = ctx.highlight;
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
            Highlight dst = ctx.highlight;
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
        ctx.cursorX = ctx.highlight.cursorX;
        ctx.cursorY = ctx.highlight.cursorY;
        ctx.frame = ctx.highlight.frame;
        ctx.moveSteps = ctx.highlight.moveSteps;
        ctx.rotation = ctx.highlight.rotation;
        ctx.combo = ctx.highlight.combo;
        ctx.rowCount = ctx.highlight.rowCount;
        ctx.colCount = ctx.highlight.colCount;
        ctx.limitA = ctx.highlight.limitA;
        ctx.combo2 = ctx.highlight.combo2;
        ctx.limitC = ctx.highlight.limitC;
        ctx.delay = ctx.highlight.delay;
        ctx.capA = ctx.highlight.capA;
        ctx.capB = ctx.highlight.capB;
        ctx.capC = ctx.highlight.capC;
        ctx.counter = ctx.highlight.counter;
        ctx.capD = ctx.highlight.capD;
        ctx.hintCount = 3;
        // The starting level is drawn from randomBetween using cursorX and cursorY as bounds. With
        // the first-run defaults, those bounds are 50 and 300.
        ctx.level = GameGraphics.randomBetween(ctx.cursorX, ctx.cursorY);

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                // This copies each stored table into its grid: the Values table goes to y and the
                // Ammo table goes to ammo. The index [i][j] matches the [i][j] used in the record
                // offsets.
                ctx.board[i][j].y = ctx.highlight.boardValues[i][j];
                ctx.board[i][j].ammo = ctx.highlight.boardAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                ctx.cellsB[i][j].y = ctx.highlight.cellsBValues[i][j];
                ctx.cellsB[i][j].ammo = ctx.highlight.cellsBAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                ctx.cellsC[i][j].y = ctx.highlight.cellsCValues[i][j];
                ctx.cellsC[i][j].ammo = ctx.highlight.cellsCAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                ctx.bestTiles[i][j].y = ctx.highlight.bestTilesValues[i][j];
                ctx.bestTiles[i][j].ammo = ctx.highlight.bestTilesAmmo[i][j];
            }
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                ctx.cells[i][j].y = ctx.highlight.cellsValues[i][j];
                // Only the cells grid gets a slot value here, taken from cellsSlotValues. The
                // other four grids keep their existing slots[0] values.
                ctx.cells[i][j].slots[0].value = ctx.highlight.cellsSlotValues[i][j];
                ctx.cells[i][j].ammo = ctx.highlight.cellsAmmo[i][j];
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
        ctx.clock2.selected = 0;
        ctx.clock2.itemCount = 1;
        byte[] saved;
        // itemCount starts at 1. It becomes 2 only when "gamesave.cfg" loads as a non-null record,
        // which lets clock2 offer one more entry when a save exists.
        if ((saved = MenuScene.loadRecord("gamesave.cfg")) != null) {
            ++ctx.clock2.itemCount;
        }

        ctx.fileNames[0] = "cookie.cfg";
        ctx.fileNames[1] = "gamesave.cfg";
        int[] layoutX = new int[]{200, 170, 20, 192, 2, 5, 10, 150, 182, 35};
        int[] layoutY = new int[]{220, 270, 265, 155, 75, 200, -2, 5, 70, 160};
        int[] layoutSize = new int[]{2, 3, 4, 2, 4, 3, 4, 3, 2, 3};
        int[] layoutFlag = new int[10];
        layoutFlag[0] = 1;
        layoutFlag[3] = 1;
        layoutFlag[5] = 1;
        layoutFlag[7] = 1;
        layoutFlag[9] = 1;
        // On first run the cookie defaults are saved through saveCookies. Either branch then sets
        // the volume to x*19, so the default x of 3 gives 57.
        if (!MenuScene.recordExists("cookie.cfg")) {
            ctx.cookieData.x = 3;
            ctx.cookieData.y = 1;
            ctx.cookieData.color = 20;
            ctx.cookieData.flags = 1;
            ctx.cookieData.z = 0;
            ctx.saveCookies();
            SoundPlayer.setVolume(ctx.cookieData.x * 19);
        } else {
            byte[] cookieBytes = MenuScene.loadRecord("cookie.cfg");
            Vertex target = ctx.cookieData;
            // The cookie layout is shorts at offsets 0, 2 and 4, an int at 6, and a short at 10.
            // This read order must match what saveCookies writes.
            target.x = GameGraphics.readShort(cookieBytes, 0);
            target.y = GameGraphics.readShort(cookieBytes, 2);
            target.z = GameGraphics.readShort(cookieBytes, 4);
            target.color = GameGraphics.readInt(cookieBytes, 6);
            target.flags = GameGraphics.readShort(cookieBytes, 10);
            SoundPlayer.setVolume(ctx.cookieData.x * 19);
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
            SpriteFrames frames = ctx.grid;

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
                            ctx.grid.framesA[mission][layer][row][col] = base[offset];
                            ctx.grid.framesB[mission][layer][row][col] = base[offset + 4320];
                            ctx.grid.framesC[mission][layer][row][col] = base[offset + 8640];
                            offset++;
                        }
                    }

                    // Indices start right after the three tables at 3 × 4320 = 12960. There are 5
                    // bytes per mission, so mission 2, layer 3 reads base[12960 + 10 + 3] =
                    // base[12973].
                    ctx.grid.indices[mission][layer] = base[12960 + mission * 5 + layer];
                }

                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < 4; ++col) {
                        // Pixels follow the 54 × 5 = 270 index bytes at 12960 + 270 = 13230.
                        // extraOffset moves forward 16 bytes per mission, for 864 in total.
                        ctx.grid.pixels[mission][row][col] = base[13230 + extraOffset++];
                    }
                }
            }

            int pos = 0;
            // Each mission takes 5 layers × 4 rows × 12 bytes = 240, plus 16 pixel bytes, plus 5
            // index bytes, for 261 bytes. 54 × 261 = 14094.
            byte[] out = new byte[14094];
            // When a mission id is set, the table entry whose options2 mission id matches gets the
            // current five grids and item flags. If no id matches, nothing is overwritten.
            if (ctx.progress.missionId != 0) {
                for (int mission = 0; mission < 54; ++mission) {
                    if (ctx.options2.missions[mission].id == ctx.progress.missionId) {
                        for (int row = 0; row < 4; ++row) {
                            for (int col = 0; col < 4; ++col) {
                                // Each value is cast to byte, so only its low eight bits are
                                // stored. For example, a y of 200 becomes -56.
                                ctx.grid.framesA[mission][0][row][col] = (byte) ctx.board[row][col].y;
                                ctx.grid.framesB[mission][0][row][col] = (byte) ctx.board[row][col].ammo;
                                ctx.grid.framesC[mission][0][row][col] = (byte) ctx.board[row][col].slots[0].value;
                                ctx.grid.framesA[mission][1][row][col] = (byte) ctx.cellsB[row][col].y;
                                ctx.grid.framesB[mission][1][row][col] = (byte) ctx.cellsB[row][col].ammo;
                                ctx.grid.framesC[mission][1][row][col] = (byte) ctx.cellsB[row][col].slots[0].value;
                                ctx.grid.framesA[mission][2][row][col] = (byte) ctx.bestTiles[row][col].y;
                                ctx.grid.framesB[mission][2][row][col] = (byte) ctx.bestTiles[row][col].ammo;
                                ctx.grid.framesC[mission][2][row][col] = (byte) ctx.bestTiles[row][col].slots[0].value;
                                ctx.grid.framesA[mission][3][row][col] = (byte) ctx.cellsC[row][col].y;
                                ctx.grid.framesB[mission][3][row][col] = (byte) ctx.cellsC[row][col].ammo;
                                ctx.grid.framesC[mission][3][row][col] = (byte) ctx.cellsC[row][col].slots[0].value;
                                ctx.grid.framesA[mission][4][row][col] = (byte) ctx.cells[row][col].y;
                                ctx.grid.framesB[mission][4][row][col] = (byte) ctx.cells[row][col].ammo;
                                ctx.grid.framesC[mission][4][row][col] = (byte) ctx.cells[row][col].slots[0].value;
                                ctx.grid.pixels[mission][row][col] = (byte) ctx.cells[row][col].animFrame;
                            }
                        }

                        // The five indices bytes of this mission store the four item flags and the
                        // animating flag, as 1 or 0.
                        ctx.grid.indices[mission][0] = (byte) (ctx.hasItemA ? 1 : 0);
                        ctx.grid.indices[mission][1] = (byte) (ctx.hasItemB ? 1 : 0);
                        ctx.grid.indices[mission][2] = (byte) (ctx.hasItemC ? 1 : 0);
                        ctx.grid.indices[mission][3] = (byte) (ctx.hasItemD ? 1 : 0);
                        ctx.grid.indices[mission][4] = (byte) (ctx.animating ? 1 : 0);
                    }
                }
            }

            // Unlike the resource, the record is laid out one mission at a time. For each layer
            // and row it holds the A, B and C rows in turn, then that mission's pixels and
            // indices, so mission 1 starts at pos 261. The read branch walks the same order.
            for (int mission = 0; mission < 54; ++mission) {
                for (int layer = 0; layer < 5; ++layer) {
                    for (int row = 0; row < 4; ++row) {
                        System.arraycopy(ctx.grid.framesA[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                        System.arraycopy(ctx.grid.framesB[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                        System.arraycopy(ctx.grid.framesC[mission][layer][row], 0, out, pos, 4);
                        pos += 4;
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    System.arraycopy(ctx.grid.pixels[mission][row], 0, out, pos, 4);
                    pos += 4;
                }

                System.arraycopy(ctx.grid.indices[mission], 0, out, pos, 5);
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
                        System.arraycopy(stored, pos, ctx.grid.framesA[mission][layer][row], 0, 4);
                        pos += 4;
                        System.arraycopy(stored, pos, ctx.grid.framesB[mission][layer][row], 0, 4);
                        pos += 4;
                        System.arraycopy(stored, pos, ctx.grid.framesC[mission][layer][row], 0, 4);
                        pos += 4;
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    System.arraycopy(stored, pos, ctx.grid.pixels[mission][row], 0, 4);
                    pos += 4;
                }

                System.arraycopy(stored, pos, ctx.grid.indices[mission], 0, 5);
                pos += 5;
            }
        }

        // After the record work, dialog and per-round display fields are reset and the sprite data
        // held in animSeq42 is released.
        this.dialog.count = 0;
        this.dialog.active = false;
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
}
