/*
 * Holds the whole live state of a game drawn on a MIDP Canvas and rebuilds that state from a saved
 * pause record. The fields fall into a few groups: five parallel 4x4 grids of Actor, two 20-slot
 * Unit arrays, a Cursor with its own nested slot arrays, flags and counters, and helper objects
 * such as Progress, Options and SaveProfile. loadSavedGame reads one byte array front to back with
 * a single running offset. Every value goes first into the matching member of profile and then
 * into the live field, so the two stay equal, except for time values, which the live side rebases
 * on startTime.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Final Canvas subclass that also implements Runnable, so one instance can be both the display
 * surface and the body of a thread. All state is package-private instance fields, and
 * loadSavedGame writes straight into them rather than building new objects.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * These collaborators and cursor, achievements and heights have no initializer, so they start
     * as null. Something must assign cursor and heights before loadSavedGame runs, because that
     * method dereferences both and would throw NullPointerException otherwise.
     */
    Cookies cookies;
    MenuScene menuScene;
    Renderer renderer;
    Stage stage;
    Hud hud;
    GameTimer gameTimer = new GameTimer();
    Animator animator = new Animator();
    boolean running;
    /**
     * Five parallel 4x4 Actor grids, indexed [row][column] as loadSavedGame reads them (ty outer,
     * tx inner). Creating the array only allocates sixteen null slots. Each cell must hold an
     * Actor before a restore, because loadSavedGame assigns into board[ty][tx].hp and similar
     * members without checking for null.
     */
    Actor[][] board = new Actor[4][4];
    Actor[][] cellsB = new Actor[4][4];
    Actor[][] cellsC = new Actor[4][4];
    Actor[][] bestTiles = new Actor[4][4];
    /**
     * Read last of the five grids for each cell. The record stores a cell's board, cellsB, cellsC,
     * bestTiles and cells entries back to back before moving on to the next cell, not each whole
     * grid in turn.
     */
    Actor[][] cells = new Actor[4][4];
    /**
     * Nine constants that rise from 2 to 15 and have the same length as arcOffsets, so one index
     * can address both tables.
     */
    int[] stepValues = {2, 4, 6, 8, 10, 11, 12, 14, 15};
    /**
     * Nine constants that are symmetric around index 4: they climb 7, 14, 22, 29 to a peak of 35
     * and then fall back through the same values. An index counted from either end gives the same
     * offset.
     */
    int[] arcOffsets = {7, 14, 22, 29, 35, 29, 22, 14, 7};
    int screenWidth;
    int screenHeight;
    int cursorCol;
    int cursorRow;
    /**
     * Three boolean slots, so only indices 0 to 2 are valid.
     */
    boolean[] keyFlags = new boolean[3];
    int level;
    int combo3;
    int frame2;
    int canvasWidth;
    int offsetX;
    int offsetY;
    int scrollX;
    int scrollY;
    Camera camera = new Camera();
    /**
     * Twenty Unit slots that loadSavedGame fills in step with gridRows, one enemies entry right
     * after the gridRows entry at the same index. Like the Actor grids, the elements start null
     * and must be populated before a restore touches them.
     */
    Unit[] enemies = new Unit[20];
    /**
     * Same length as enemies (20). The restore loop walks both arrays with one index, so the two
     * lengths must stay equal.
     */
    Unit[] gridRows = new Unit[20];
    int frame;
    int frameCount;
    int keyCode;
    int menuState;
    int gameState;
    int subState;
    int selection;
    int blinkTimer;
    int messageTimer;
    int fadeLevel;
    int shakeTimer;
    int comboCount;
    int bonusTimer;
    int waveIndex;
    int waveTimer;
    boolean gameOver;
    int lives;
    boolean hasItemA;
    boolean hasItemB;
    boolean hasItemC;
    boolean hasItemD;
    boolean animating;
    /**
     * Base time for the restore. loadSavedGame turns every stored long timestamp into startTime
     * minus the stored value, so startTime must hold its final value before that method is called.
     * If startTime is still 0, every restored timestamp comes out as the negated stored number.
     */
    long startTime;
    long lastFrameTime;
    long pauseTime;
    /**
     * Rebased on startTime just like the per-object timestamps: a stored value of 3000 with
     * startTime 50000 becomes 47000.
     */
    long elapsed;
    long resumeTime;
    int fps;
    int frameDelay;
    boolean needsRepaint;
    /**
     * Receives three values during a restore (bossLevel, bladeTimer and turnsTaken) instead of
     * same-named canvas fields.
     */
    Progress progress = new Progress();
    /**
     * Message texts and their type bytes are kept in two arrays of 20 that share one index, so an
     * entry and its type must be written at the same position.
     */
    String[] messages = new String[20];
    byte[] messageTypes = new byte[20];
    /**
     * Five particle slots; particleCount presumably tracks how many are in use, so it should not
     * exceed 5.
     */
    Particle[] particles = new Particle[5];
    int particleCount;
    Menu menu = new Menu();
    Sound sound = new Sound();
    /**
     * Mirror of the saved game. loadSavedGame writes every value it reads into the matching
     * profile member before copying it to the live field. Time values are the exception: profile
     * keeps the raw stored numbers while the live objects get the startTime-based ones. Its nested
     * objects (cursor, board grids, units, options, heights) must exist, because every assignment
     * dereferences them.
     */
    SaveProfile profile = new SaveProfile();
    Dialog dialog = new Dialog();
    /**
     * Twenty-five boolean settings that a restore overwrites, one byte each, in the order they are
     * declared in the record.
     */
    Options options = new Options();
    /**
     * Three separate ten-slot ShopItem arrays, plus selectedItem, which is a standalone instance
     * and not an element of any of them.
     */
    ShopItem[] items = new ShopItem[10];
    ShopItem selectedItem = new ShopItem();
    ShopItem[] shopItems = new ShopItem[10];
    ShopItem[] inventoryItems = new ShopItem[10];
    Shop shop = new Shop();
    Button okButton = new Button();
    Button backButton = new Button();
    Button leftButton = new Button();
    Button rightButton = new Button();
    Button menuButton = new Button();
    int buttonIndex;
    Tutorial tutorial = new Tutorial();
    Weather weather = new Weather();
    Achievements achievements;
    int cellSize;
    int marginX;
    int marginY;
    int boardWidth;
    int boardHeight;
    int tileWidth;
    int tileHeight;
    /**
     * Live counterpart of profile.cursor. It carries scalar stats, five bases slots and ten
     * dashStreaks entries, and all of them are restored from the record. It has no initializer
     * here.
     */
    Cursor cursor;
    /**
     * Not stored in the save record. loadSavedGame derives it from the restored cursor.floor.
     */
    int difficulty;
    int bonusScore;
    int hintTimer;
    int multB;
    int multC;
    int multD;
    /**
     * Must have at least 64 entries, since loadSavedGame writes indices 0 to 63 of both heights
     * and profile.heights.
     */
    int[] heights;
    int maxHeight;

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
            profile.cellSize = GameGraphics.readInt(data, offset);
            offset += 4;
            cellSize = profile.cellSize;
            profile.marginX = GameGraphics.readInt(data, offset);
            offset += 4;
            marginX = profile.marginX;
            // Cursor block: 33 ints from hp through bonusY in a fixed order, then two boolean
            // bytes. With the 8 leading bytes this reaches byte 142, where the bases slots begin.
            profile.cursor.hp = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.hp = profile.cursor.hp;
            profile.cursor.maxHp = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.maxHp = profile.cursor.maxHp;
            profile.cursor.level = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.level = profile.cursor.level;
            profile.cursor.xp = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.xp = profile.cursor.xp;
            profile.cursor.xpToNext = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.xpToNext = profile.cursor.xpToNext;
            profile.cursor.atk = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.atk = profile.cursor.atk;
            profile.cursor.def = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.def = profile.cursor.def;
            profile.cursor.gridX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.gridX = profile.cursor.gridX;
            profile.cursor.gridY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.gridY = profile.cursor.gridY;
            profile.cursor.facingX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.facingX = profile.cursor.facingX;
            profile.cursor.facingY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.facingY = profile.cursor.facingY;
            profile.cursor.pixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.pixelX = profile.cursor.pixelX;
            profile.cursor.floor = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.floor = profile.cursor.floor;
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
            profile.cursor.targetPixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.targetPixelX = profile.cursor.targetPixelX;
            profile.cursor.targetPixelY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.targetPixelY = profile.cursor.targetPixelY;
            profile.cursor.startPixelX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.startPixelX = profile.cursor.startPixelX;
            profile.cursor.startPixelY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.startPixelY = profile.cursor.startPixelY;
            profile.cursor.moveStep = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.moveStep = profile.cursor.moveStep;
            // Cursor timers such as attackAnimTimer, hitFlashTimer and regenClock are stored as
            // plain ints and copied unchanged; only long values are rebased on startTime.
            profile.cursor.attackAnimTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.attackAnimTimer = profile.cursor.attackAnimTimer;
            profile.cursor.hitFlashTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.hitFlashTimer = profile.cursor.hitFlashTimer;
            profile.cursor.attackPhase = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.attackPhase = profile.cursor.attackPhase;
            profile.cursor.attackPause = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.attackPause = profile.cursor.attackPause;
            profile.cursor.regenClock = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.regenClock = profile.cursor.regenClock;
            profile.cursor.healFlashTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.healFlashTimer = profile.cursor.healFlashTimer;
            profile.cursor.levelUpTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.levelUpTimer = profile.cursor.levelUpTimer;
            profile.cursor.dashFrame = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.dashFrame = profile.cursor.dashFrame;
            profile.cursor.goalX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.goalX = profile.cursor.goalX;
            profile.cursor.goalY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.goalY = profile.cursor.goalY;
            profile.cursor.localScore = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.localScore = profile.cursor.localScore;
            profile.cursor.stealTarget = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.stealTarget = profile.cursor.stealTarget;
            profile.cursor.bonusType = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bonusType = profile.cursor.bonusType;
            profile.cursor.bonusX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bonusX = profile.cursor.bonusX;
            profile.cursor.bonusY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bonusY = profile.cursor.bonusY;
            // A boolean takes one byte and is true only when that byte equals 1, so 0, 2 or any
            // other value restores as false. These bytes are indexed directly, so a record shorter
            // than the offset throws ArrayIndexOutOfBoundsException at this point.
            profile.cursor.facingRight = (data[offset++] == 1);
            cursor.facingRight = profile.cursor.facingRight;
            profile.cursor.sneaking = (data[offset++] == 1);
            cursor.sneaking = profile.cursor.sneaking;
            // Five fixed-size slots of 24 bytes each: two longs (startedAt, updatedAt) followed by
            // two ints (type, active). They cover bytes 142 to 261, so dashStreaks starts at byte
            // 262. The cursor's bases array and profile's must each have at least five non-null
            // entries.
            for (int index = 0; index < 5; ++index) {
                profile.cursor.bases[index].startedAt = GameGraphics.readLong(data, offset);
                offset += 8;
                // The stored long is treated as a distance back from startTime: with startTime
                // 100000 and a stored 2500, the live startedAt becomes 97500 while profile keeps
                // 2500. A stored 0 restores as startTime itself.
                cursor.bases[index].startedAt = (startTime - profile.cursor.bases[index].startedAt);
                profile.cursor.bases[index].updatedAt = GameGraphics.readLong(data, offset);
                offset += 8;
                // updatedAt is rebased the same way as startedAt, so the gap between the two
                // survives a restore: stored 2500 and 1000 become 97500 and 99000 with startTime
                // 100000, still 1500 apart.
                cursor.bases[index].updatedAt = (startTime - profile.cursor.bases[index].updatedAt);
                profile.cursor.bases[index].type = GameGraphics.readInt(data, offset);
                offset += 4;
                cursor.bases[index].type = profile.cursor.bases[index].type;
                profile.cursor.bases[index].active = GameGraphics.readInt(data, offset);
                offset += 4;
                cursor.bases[index].active = profile.cursor.bases[index].active;
            }
            // Ten plain ints copied with no rebasing, 40 bytes ending at byte 301.
            for (int index = 0; index < 10; ++index) {
                profile.cursor.dashStreaks[index] = GameGraphics.readInt(data, offset);
                offset += 4;
                cursor.dashStreaks[index] = profile.cursor.dashStreaks[index];
            }
            // A run of 54 more cursor ints begins here, from mouseX through teamDmgMult. It
            // occupies bytes 302 to 517, so the grid section starts at byte 518.
            profile.cursor.mouseX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mouseX = profile.cursor.mouseX;
            profile.cursor.mouseY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mouseY = profile.cursor.mouseY;
            profile.cursor.backupX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupX = profile.cursor.backupX;
            profile.cursor.backupY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupY = profile.cursor.backupY;
            profile.cursor.backupGridX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupGridX = profile.cursor.backupGridX;
            profile.cursor.backupGridY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.backupGridY = profile.cursor.backupGridY;
            profile.cursor.lastGX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastGX = profile.cursor.lastGX;
            profile.cursor.lastFX = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastFX = profile.cursor.lastFX;
            profile.cursor.lastFY = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastFY = profile.cursor.lastFY;
            // lastDrawTime is read as a 4-byte int and copied unchanged, unlike the long
            // timestamps in the bases slots.
            profile.cursor.lastDrawTime = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastDrawTime = profile.cursor.lastDrawTime;
            profile.cursor.renderCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.renderCounter = profile.cursor.renderCounter;
            profile.cursor.totalBases = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.totalBases = profile.cursor.totalBases;
            profile.cursor.synergyLevel = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.synergyLevel = profile.cursor.synergyLevel;
            profile.cursor.synergyClock = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.synergyClock = profile.cursor.synergyClock;
            profile.cursor.coordDistance = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.coordDistance = profile.cursor.coordDistance;
            profile.cursor.marchAngle = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.marchAngle = profile.cursor.marchAngle;
            profile.cursor.spreadCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.spreadCounter = profile.cursor.spreadCounter;
            profile.cursor.magnetCounter = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.magnetCounter = profile.cursor.magnetCounter;
            profile.cursor.multishot = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.multishot = profile.cursor.multishot;
            profile.cursor.killStreak = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.killStreak = profile.cursor.killStreak;
            profile.cursor.reinforceTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.reinforceTimer = profile.cursor.reinforceTimer;
            profile.cursor.prestigeLevel = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.prestigeLevel = profile.cursor.prestigeLevel;
            profile.cursor.prestigeXP = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.prestigeXP = profile.cursor.prestigeXP;
            profile.cursor.mapGridCol = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mapGridCol = profile.cursor.mapGridCol;
            profile.cursor.mapGridRow = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mapGridRow = profile.cursor.mapGridRow;
            profile.cursor.mapProgress = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.mapProgress = profile.cursor.mapProgress;
            profile.cursor.bossWarningTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.bossWarningTimer = profile.cursor.bossWarningTimer;
            profile.cursor.lastEscortMilestone = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.lastEscortMilestone = profile.cursor.lastEscortMilestone;
            profile.cursor.escortCount = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.escortCount = profile.cursor.escortCount;
            profile.cursor.escortSpeedBonus = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.escortSpeedBonus = profile.cursor.escortSpeedBonus;
            // Talent values, from talentPoints through talentBunkerDmg, are copied one-to-one. No
            // sum or check ties talentPoints to spentTalentPoints during the restore.
            profile.cursor.talentPoints = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentPoints = profile.cursor.talentPoints;
            profile.cursor.talentStartDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartDmg = profile.cursor.talentStartDmg;
            profile.cursor.talentStartSpd = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartSpd = profile.cursor.talentStartSpd;
            profile.cursor.talentStartRng = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartRng = profile.cursor.talentStartRng;
            profile.cursor.talentCritChance = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentCritChance = profile.cursor.talentCritChance;
            profile.cursor.talentIncCrit = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentIncCrit = profile.cursor.talentIncCrit;
            profile.cursor.talentAreaDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentAreaDmg = profile.cursor.talentAreaDmg;
            profile.cursor.talentLifesteal = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentLifesteal = profile.cursor.talentLifesteal;
            profile.cursor.talentDashDist = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentDashDist = profile.cursor.talentDashDist;
            profile.cursor.talentDashCd = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentDashCd = profile.cursor.talentDashCd;
            profile.cursor.talentVit = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentVit = profile.cursor.talentVit;
            profile.cursor.talentDodge = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentDodge = profile.cursor.talentDodge;
            profile.cursor.talentExtraLife = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentExtraLife = profile.cursor.talentExtraLife;
            profile.cursor.talentExecute = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentExecute = profile.cursor.talentExecute;
            profile.cursor.talentHpProfCap = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentHpProfCap = profile.cursor.talentHpProfCap;
            profile.cursor.talentHpExp = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentHpExp = profile.cursor.talentHpExp;
            profile.cursor.spentTalentPoints = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.spentTalentPoints = profile.cursor.spentTalentPoints;
            profile.cursor.talentStartingWave = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentStartingWave = profile.cursor.talentStartingWave;
            profile.cursor.talentBossMult = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBossMult = profile.cursor.talentBossMult;
            profile.cursor.talentBossKillXP = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBossKillXP = profile.cursor.talentBossKillXP;
            profile.cursor.talentBunkerHP = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBunkerHP = profile.cursor.talentBunkerHP;
            profile.cursor.talentBunkerRegen = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBunkerRegen = profile.cursor.talentBunkerRegen;
            profile.cursor.talentBunkerDmg = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.talentBunkerDmg = profile.cursor.talentBunkerDmg;
            // Last cursor value. The next byte belongs to cell [0][0] of the grids.
            profile.cursor.teamDmgMult = GameGraphics.readInt(data, offset);
            offset += 4;
            cursor.teamDmgMult = profile.cursor.teamDmgMult;
            // Walks the 16 cells row by row, ty outer and tx inner. At each cell it reads five
            // Actor records in the order board, cellsB, cellsC, bestTiles, cells. Each Actor
            // record is 445 bytes, so one cell takes 2225 bytes and the whole grid section 35600
            // bytes, ending just before byte 36118.
            for (int ty = 0; ty < 4; ++ty) {
                for (int tx = 0; tx < 4; ++tx) {
                    // Actor record layout: 17 ints (hp through team, 68 bytes), one alive byte,
                    // two longs (spawnTime, lastHitTime), then 6 attacks, 3 moves and 6 effects
                    // slots of 24 bytes each. That is 68 + 1 + 16 + 360 = 445 bytes.
                    profile.board[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].hp = profile.board[ty][tx].hp;
                    profile.board[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].maxHp = profile.board[ty][tx].maxHp;
                    profile.board[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].x = profile.board[ty][tx].x;
                    profile.board[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].y = profile.board[ty][tx].y;
                    profile.board[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].vx = profile.board[ty][tx].vx;
                    profile.board[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].vy = profile.board[ty][tx].vy;
                    profile.board[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].width = profile.board[ty][tx].width;
                    profile.board[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].height = profile.board[ty][tx].height;
                    profile.board[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].state = profile.board[ty][tx].state;
                    profile.board[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].animFrame = profile.board[ty][tx].animFrame;
                    profile.board[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].animTimer = profile.board[ty][tx].animTimer;
                    profile.board[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].facing = profile.board[ty][tx].facing;
                    profile.board[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].weapon = profile.board[ty][tx].weapon;
                    profile.board[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].ammo = profile.board[ty][tx].ammo;
                    profile.board[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].cooldown = profile.board[ty][tx].cooldown;
                    profile.board[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].target = profile.board[ty][tx].target;
                    profile.board[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    board[ty][tx].team = profile.board[ty][tx].team;
                    // alive takes a single byte here, matching the rule that only 1 means true.
                    // Unit records later store their alive as a 4-byte int, so the two layouts are
                    // not interchangeable.
                    profile.board[ty][tx].alive = (data[offset++] == 1);
                    board[ty][tx].alive = profile.board[ty][tx].alive;
                    // Both Actor timestamps are 8-byte longs rebased on startTime. A stored
                    // spawnTime of 0 therefore puts the live spawnTime exactly at startTime.
                    profile.board[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    board[ty][tx].spawnTime = (startTime - profile.board[ty][tx].spawnTime);
                    profile.board[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    board[ty][tx].lastHitTime = (startTime - profile.board[ty][tx].lastHitTime);
                    // Six attack slots per actor in the same 24-byte layout as the cursor's bases:
                    // two rebased longs, then type and active copied as ints. The actor's attacks
                    // array must have at least six entries.
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.board[ty][tx].attacks[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].attacks[slot].startedAt = (startTime - profile.board[ty][tx].attacks[slot].startedAt);
                        profile.board[ty][tx].attacks[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].attacks[slot].updatedAt = (startTime - profile.board[ty][tx].attacks[slot].updatedAt);
                        profile.board[ty][tx].attacks[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].attacks[slot].type = profile.board[ty][tx].attacks[slot].type;
                        profile.board[ty][tx].attacks[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].attacks[slot].active = profile.board[ty][tx].attacks[slot].active;
                    }
                    // Three move slots, 72 bytes, same slot layout and rebasing.
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.board[ty][tx].moves[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].moves[slot].startedAt = (startTime - profile.board[ty][tx].moves[slot].startedAt);
                        profile.board[ty][tx].moves[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].moves[slot].updatedAt = (startTime - profile.board[ty][tx].moves[slot].updatedAt);
                        profile.board[ty][tx].moves[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].moves[slot].type = profile.board[ty][tx].moves[slot].type;
                        profile.board[ty][tx].moves[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].moves[slot].active = profile.board[ty][tx].moves[slot].active;
                    }
                    // Six effect slots, 144 bytes, closing this actor's 445-byte record.
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.board[ty][tx].effects[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].effects[slot].startedAt = (startTime - profile.board[ty][tx].effects[slot].startedAt);
                        profile.board[ty][tx].effects[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        board[ty][tx].effects[slot].updatedAt = (startTime - profile.board[ty][tx].effects[slot].updatedAt);
                        profile.board[ty][tx].effects[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].effects[slot].type = profile.board[ty][tx].effects[slot].type;
                        profile.board[ty][tx].effects[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        board[ty][tx].effects[slot].active = profile.board[ty][tx].effects[slot].active;
                    }
                    // cellsB for the same [ty][tx] follows at once, field for field in the same
                    // order as board. Any change to the Actor layout must be made identically in
                    // all five blocks, or every later byte is misread.
                    profile.cellsB[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].hp = profile.cellsB[ty][tx].hp;
                    profile.cellsB[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].maxHp = profile.cellsB[ty][tx].maxHp;
                    profile.cellsB[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].x = profile.cellsB[ty][tx].x;
                    profile.cellsB[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].y = profile.cellsB[ty][tx].y;
                    profile.cellsB[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].vx = profile.cellsB[ty][tx].vx;
                    profile.cellsB[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].vy = profile.cellsB[ty][tx].vy;
                    profile.cellsB[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].width = profile.cellsB[ty][tx].width;
                    profile.cellsB[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].height = profile.cellsB[ty][tx].height;
                    profile.cellsB[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].state = profile.cellsB[ty][tx].state;
                    profile.cellsB[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].animFrame = profile.cellsB[ty][tx].animFrame;
                    profile.cellsB[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].animTimer = profile.cellsB[ty][tx].animTimer;
                    profile.cellsB[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].facing = profile.cellsB[ty][tx].facing;
                    profile.cellsB[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].weapon = profile.cellsB[ty][tx].weapon;
                    profile.cellsB[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].ammo = profile.cellsB[ty][tx].ammo;
                    profile.cellsB[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].cooldown = profile.cellsB[ty][tx].cooldown;
                    profile.cellsB[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].target = profile.cellsB[ty][tx].target;
                    profile.cellsB[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsB[ty][tx].team = profile.cellsB[ty][tx].team;
                    profile.cellsB[ty][tx].alive = (data[offset++] == 1);
                    cellsB[ty][tx].alive = profile.cellsB[ty][tx].alive;
                    profile.cellsB[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsB[ty][tx].spawnTime = (startTime - profile.cellsB[ty][tx].spawnTime);
                    profile.cellsB[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsB[ty][tx].lastHitTime = (startTime - profile.cellsB[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.cellsB[ty][tx].attacks[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].attacks[slot].startedAt = (startTime - profile.cellsB[ty][tx].attacks[slot].startedAt);
                        profile.cellsB[ty][tx].attacks[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].attacks[slot].updatedAt = (startTime - profile.cellsB[ty][tx].attacks[slot].updatedAt);
                        profile.cellsB[ty][tx].attacks[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].attacks[slot].type = profile.cellsB[ty][tx].attacks[slot].type;
                        profile.cellsB[ty][tx].attacks[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].attacks[slot].active = profile.cellsB[ty][tx].attacks[slot].active;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.cellsB[ty][tx].moves[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].moves[slot].startedAt = (startTime - profile.cellsB[ty][tx].moves[slot].startedAt);
                        profile.cellsB[ty][tx].moves[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].moves[slot].updatedAt = (startTime - profile.cellsB[ty][tx].moves[slot].updatedAt);
                        profile.cellsB[ty][tx].moves[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].moves[slot].type = profile.cellsB[ty][tx].moves[slot].type;
                        profile.cellsB[ty][tx].moves[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].moves[slot].active = profile.cellsB[ty][tx].moves[slot].active;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.cellsB[ty][tx].effects[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].effects[slot].startedAt = (startTime - profile.cellsB[ty][tx].effects[slot].startedAt);
                        profile.cellsB[ty][tx].effects[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsB[ty][tx].effects[slot].updatedAt = (startTime - profile.cellsB[ty][tx].effects[slot].updatedAt);
                        profile.cellsB[ty][tx].effects[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].effects[slot].type = profile.cellsB[ty][tx].effects[slot].type;
                        profile.cellsB[ty][tx].effects[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsB[ty][tx].effects[slot].active = profile.cellsB[ty][tx].effects[slot].active;
                    }
                    // cellsC, the third Actor record of this cell, with the identical 445-byte
                    // layout.
                    profile.cellsC[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].hp = profile.cellsC[ty][tx].hp;
                    profile.cellsC[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].maxHp = profile.cellsC[ty][tx].maxHp;
                    profile.cellsC[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].x = profile.cellsC[ty][tx].x;
                    profile.cellsC[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].y = profile.cellsC[ty][tx].y;
                    profile.cellsC[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].vx = profile.cellsC[ty][tx].vx;
                    profile.cellsC[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].vy = profile.cellsC[ty][tx].vy;
                    profile.cellsC[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].width = profile.cellsC[ty][tx].width;
                    profile.cellsC[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].height = profile.cellsC[ty][tx].height;
                    profile.cellsC[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].state = profile.cellsC[ty][tx].state;
                    profile.cellsC[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].animFrame = profile.cellsC[ty][tx].animFrame;
                    profile.cellsC[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].animTimer = profile.cellsC[ty][tx].animTimer;
                    profile.cellsC[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].facing = profile.cellsC[ty][tx].facing;
                    profile.cellsC[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].weapon = profile.cellsC[ty][tx].weapon;
                    profile.cellsC[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].ammo = profile.cellsC[ty][tx].ammo;
                    profile.cellsC[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].cooldown = profile.cellsC[ty][tx].cooldown;
                    profile.cellsC[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].target = profile.cellsC[ty][tx].target;
                    profile.cellsC[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cellsC[ty][tx].team = profile.cellsC[ty][tx].team;
                    profile.cellsC[ty][tx].alive = (data[offset++] == 1);
                    cellsC[ty][tx].alive = profile.cellsC[ty][tx].alive;
                    profile.cellsC[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsC[ty][tx].spawnTime = (startTime - profile.cellsC[ty][tx].spawnTime);
                    profile.cellsC[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cellsC[ty][tx].lastHitTime = (startTime - profile.cellsC[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.cellsC[ty][tx].attacks[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].attacks[slot].startedAt = (startTime - profile.cellsC[ty][tx].attacks[slot].startedAt);
                        profile.cellsC[ty][tx].attacks[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].attacks[slot].updatedAt = (startTime - profile.cellsC[ty][tx].attacks[slot].updatedAt);
                        profile.cellsC[ty][tx].attacks[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].attacks[slot].type = profile.cellsC[ty][tx].attacks[slot].type;
                        profile.cellsC[ty][tx].attacks[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].attacks[slot].active = profile.cellsC[ty][tx].attacks[slot].active;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.cellsC[ty][tx].moves[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].moves[slot].startedAt = (startTime - profile.cellsC[ty][tx].moves[slot].startedAt);
                        profile.cellsC[ty][tx].moves[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].moves[slot].updatedAt = (startTime - profile.cellsC[ty][tx].moves[slot].updatedAt);
                        profile.cellsC[ty][tx].moves[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].moves[slot].type = profile.cellsC[ty][tx].moves[slot].type;
                        profile.cellsC[ty][tx].moves[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].moves[slot].active = profile.cellsC[ty][tx].moves[slot].active;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.cellsC[ty][tx].effects[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].effects[slot].startedAt = (startTime - profile.cellsC[ty][tx].effects[slot].startedAt);
                        profile.cellsC[ty][tx].effects[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cellsC[ty][tx].effects[slot].updatedAt = (startTime - profile.cellsC[ty][tx].effects[slot].updatedAt);
                        profile.cellsC[ty][tx].effects[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].effects[slot].type = profile.cellsC[ty][tx].effects[slot].type;
                        profile.cellsC[ty][tx].effects[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cellsC[ty][tx].effects[slot].active = profile.cellsC[ty][tx].effects[slot].active;
                    }
                    // bestTiles, the fourth Actor record of this cell, with the identical layout.
                    // Its timestamps are rebased on startTime like the others.
                    profile.bestTiles[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].hp = profile.bestTiles[ty][tx].hp;
                    profile.bestTiles[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].maxHp = profile.bestTiles[ty][tx].maxHp;
                    profile.bestTiles[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].x = profile.bestTiles[ty][tx].x;
                    profile.bestTiles[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].y = profile.bestTiles[ty][tx].y;
                    profile.bestTiles[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].vx = profile.bestTiles[ty][tx].vx;
                    profile.bestTiles[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].vy = profile.bestTiles[ty][tx].vy;
                    profile.bestTiles[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].width = profile.bestTiles[ty][tx].width;
                    profile.bestTiles[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].height = profile.bestTiles[ty][tx].height;
                    profile.bestTiles[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].state = profile.bestTiles[ty][tx].state;
                    profile.bestTiles[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].animFrame = profile.bestTiles[ty][tx].animFrame;
                    profile.bestTiles[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].animTimer = profile.bestTiles[ty][tx].animTimer;
                    profile.bestTiles[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].facing = profile.bestTiles[ty][tx].facing;
                    profile.bestTiles[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].weapon = profile.bestTiles[ty][tx].weapon;
                    profile.bestTiles[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].ammo = profile.bestTiles[ty][tx].ammo;
                    profile.bestTiles[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].cooldown = profile.bestTiles[ty][tx].cooldown;
                    profile.bestTiles[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].target = profile.bestTiles[ty][tx].target;
                    profile.bestTiles[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    bestTiles[ty][tx].team = profile.bestTiles[ty][tx].team;
                    profile.bestTiles[ty][tx].alive = (data[offset++] == 1);
                    bestTiles[ty][tx].alive = profile.bestTiles[ty][tx].alive;
                    profile.bestTiles[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    bestTiles[ty][tx].spawnTime = (startTime - profile.bestTiles[ty][tx].spawnTime);
                    profile.bestTiles[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    bestTiles[ty][tx].lastHitTime = (startTime - profile.bestTiles[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.bestTiles[ty][tx].attacks[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].attacks[slot].startedAt = (startTime - profile.bestTiles[ty][tx].attacks[slot].startedAt);
                        profile.bestTiles[ty][tx].attacks[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].attacks[slot].updatedAt = (startTime - profile.bestTiles[ty][tx].attacks[slot].updatedAt);
                        profile.bestTiles[ty][tx].attacks[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].attacks[slot].type = profile.bestTiles[ty][tx].attacks[slot].type;
                        profile.bestTiles[ty][tx].attacks[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].attacks[slot].active = profile.bestTiles[ty][tx].attacks[slot].active;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.bestTiles[ty][tx].moves[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].moves[slot].startedAt = (startTime - profile.bestTiles[ty][tx].moves[slot].startedAt);
                        profile.bestTiles[ty][tx].moves[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].moves[slot].updatedAt = (startTime - profile.bestTiles[ty][tx].moves[slot].updatedAt);
                        profile.bestTiles[ty][tx].moves[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].moves[slot].type = profile.bestTiles[ty][tx].moves[slot].type;
                        profile.bestTiles[ty][tx].moves[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].moves[slot].active = profile.bestTiles[ty][tx].moves[slot].active;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.bestTiles[ty][tx].effects[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].effects[slot].startedAt = (startTime - profile.bestTiles[ty][tx].effects[slot].startedAt);
                        profile.bestTiles[ty][tx].effects[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        bestTiles[ty][tx].effects[slot].updatedAt = (startTime - profile.bestTiles[ty][tx].effects[slot].updatedAt);
                        profile.bestTiles[ty][tx].effects[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].effects[slot].type = profile.bestTiles[ty][tx].effects[slot].type;
                        profile.bestTiles[ty][tx].effects[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        bestTiles[ty][tx].effects[slot].active = profile.bestTiles[ty][tx].effects[slot].active;
                    }
                    // cells is the fifth and last record for this cell. After its effects loop the
                    // inner loop moves to tx + 1, or to the next row after tx 3.
                    profile.cells[ty][tx].hp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].hp = profile.cells[ty][tx].hp;
                    profile.cells[ty][tx].maxHp = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].maxHp = profile.cells[ty][tx].maxHp;
                    profile.cells[ty][tx].x = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].x = profile.cells[ty][tx].x;
                    profile.cells[ty][tx].y = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].y = profile.cells[ty][tx].y;
                    profile.cells[ty][tx].vx = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].vx = profile.cells[ty][tx].vx;
                    profile.cells[ty][tx].vy = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].vy = profile.cells[ty][tx].vy;
                    profile.cells[ty][tx].width = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].width = profile.cells[ty][tx].width;
                    profile.cells[ty][tx].height = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].height = profile.cells[ty][tx].height;
                    profile.cells[ty][tx].state = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].state = profile.cells[ty][tx].state;
                    profile.cells[ty][tx].animFrame = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].animFrame = profile.cells[ty][tx].animFrame;
                    profile.cells[ty][tx].animTimer = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].animTimer = profile.cells[ty][tx].animTimer;
                    profile.cells[ty][tx].facing = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].facing = profile.cells[ty][tx].facing;
                    profile.cells[ty][tx].weapon = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].weapon = profile.cells[ty][tx].weapon;
                    profile.cells[ty][tx].ammo = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].ammo = profile.cells[ty][tx].ammo;
                    profile.cells[ty][tx].cooldown = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].cooldown = profile.cells[ty][tx].cooldown;
                    profile.cells[ty][tx].target = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].target = profile.cells[ty][tx].target;
                    profile.cells[ty][tx].team = GameGraphics.readInt(data, offset);
                    offset += 4;
                    cells[ty][tx].team = profile.cells[ty][tx].team;
                    profile.cells[ty][tx].alive = (data[offset++] == 1);
                    cells[ty][tx].alive = profile.cells[ty][tx].alive;
                    profile.cells[ty][tx].spawnTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cells[ty][tx].spawnTime = (startTime - profile.cells[ty][tx].spawnTime);
                    profile.cells[ty][tx].lastHitTime = GameGraphics.readLong(data, offset);
                    offset += 8;
                    cells[ty][tx].lastHitTime = (startTime - profile.cells[ty][tx].lastHitTime);
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.cells[ty][tx].attacks[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].attacks[slot].startedAt = (startTime - profile.cells[ty][tx].attacks[slot].startedAt);
                        profile.cells[ty][tx].attacks[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].attacks[slot].updatedAt = (startTime - profile.cells[ty][tx].attacks[slot].updatedAt);
                        profile.cells[ty][tx].attacks[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].attacks[slot].type = profile.cells[ty][tx].attacks[slot].type;
                        profile.cells[ty][tx].attacks[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].attacks[slot].active = profile.cells[ty][tx].attacks[slot].active;
                    }
                    for (int slot = 0; slot < 3; ++slot) {
                        profile.cells[ty][tx].moves[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].moves[slot].startedAt = (startTime - profile.cells[ty][tx].moves[slot].startedAt);
                        profile.cells[ty][tx].moves[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].moves[slot].updatedAt = (startTime - profile.cells[ty][tx].moves[slot].updatedAt);
                        profile.cells[ty][tx].moves[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].moves[slot].type = profile.cells[ty][tx].moves[slot].type;
                        profile.cells[ty][tx].moves[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].moves[slot].active = profile.cells[ty][tx].moves[slot].active;
                    }
                    for (int slot = 0; slot < 6; ++slot) {
                        profile.cells[ty][tx].effects[slot].startedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].effects[slot].startedAt = (startTime - profile.cells[ty][tx].effects[slot].startedAt);
                        profile.cells[ty][tx].effects[slot].updatedAt = GameGraphics.readLong(data, offset);
                        offset += 8;
                        cells[ty][tx].effects[slot].updatedAt = (startTime - profile.cells[ty][tx].effects[slot].updatedAt);
                        profile.cells[ty][tx].effects[slot].type = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].effects[slot].type = profile.cells[ty][tx].effects[slot].type;
                        profile.cells[ty][tx].effects[slot].active = GameGraphics.readInt(data, offset);
                        offset += 4;
                        cells[ty][tx].effects[slot].active = profile.cells[ty][tx].effects[slot].active;
                    }
                }
            }
            // Twenty index steps, each reading one gridRows Unit and then one enemies Unit. A Unit
            // record is 20 ints (80 bytes): the 17 shared fields plus alive, spawnTime and
            // lastHitTime, all as 4-byte ints. The section takes 3200 bytes and starts at byte
            // 36118.
            for (int index = 0; index < 20; ++index) {
                profile.gridRows[index].hp = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].hp = profile.gridRows[index].hp;
                profile.gridRows[index].maxHp = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].maxHp = profile.gridRows[index].maxHp;
                profile.gridRows[index].x = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].x = profile.gridRows[index].x;
                profile.gridRows[index].y = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].y = profile.gridRows[index].y;
                profile.gridRows[index].vx = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].vx = profile.gridRows[index].vx;
                profile.gridRows[index].vy = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].vy = profile.gridRows[index].vy;
                profile.gridRows[index].width = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].width = profile.gridRows[index].width;
                profile.gridRows[index].height = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].height = profile.gridRows[index].height;
                profile.gridRows[index].state = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].state = profile.gridRows[index].state;
                profile.gridRows[index].animFrame = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].animFrame = profile.gridRows[index].animFrame;
                profile.gridRows[index].animTimer = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].animTimer = profile.gridRows[index].animTimer;
                profile.gridRows[index].facing = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].facing = profile.gridRows[index].facing;
                profile.gridRows[index].weapon = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].weapon = profile.gridRows[index].weapon;
                profile.gridRows[index].ammo = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].ammo = profile.gridRows[index].ammo;
                profile.gridRows[index].cooldown = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].cooldown = profile.gridRows[index].cooldown;
                profile.gridRows[index].target = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].target = profile.gridRows[index].target;
                profile.gridRows[index].team = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].team = profile.gridRows[index].team;
                // For Units, alive is read as a full int and copied as-is, so any nonzero value is
                // kept rather than collapsed to a boolean.
                profile.gridRows[index].alive = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].alive = profile.gridRows[index].alive;
                // Unit spawnTime and lastHitTime are 4-byte ints copied directly with no startTime
                // rebasing. Moving a Unit to rebased longs would change both its width and its
                // meaning.
                profile.gridRows[index].spawnTime = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].spawnTime = profile.gridRows[index].spawnTime;
                profile.gridRows[index].lastHitTime = GameGraphics.readInt(data, offset);
                offset += 4;
                gridRows[index].lastHitTime = profile.gridRows[index].lastHitTime;
                // The enemies entry at the same index comes right after the gridRows entry, with
                // the identical 80-byte layout.
                profile.enemies[index].hp = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].hp = profile.enemies[index].hp;
                profile.enemies[index].maxHp = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].maxHp = profile.enemies[index].maxHp;
                profile.enemies[index].x = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].x = profile.enemies[index].x;
                profile.enemies[index].y = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].y = profile.enemies[index].y;
                profile.enemies[index].vx = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].vx = profile.enemies[index].vx;
                profile.enemies[index].vy = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].vy = profile.enemies[index].vy;
                profile.enemies[index].width = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].width = profile.enemies[index].width;
                profile.enemies[index].height = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].height = profile.enemies[index].height;
                profile.enemies[index].state = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].state = profile.enemies[index].state;
                profile.enemies[index].animFrame = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].animFrame = profile.enemies[index].animFrame;
                profile.enemies[index].animTimer = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].animTimer = profile.enemies[index].animTimer;
                profile.enemies[index].facing = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].facing = profile.enemies[index].facing;
                profile.enemies[index].weapon = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].weapon = profile.enemies[index].weapon;
                profile.enemies[index].ammo = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].ammo = profile.enemies[index].ammo;
                profile.enemies[index].cooldown = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].cooldown = profile.enemies[index].cooldown;
                profile.enemies[index].target = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].target = profile.enemies[index].target;
                profile.enemies[index].team = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].team = profile.enemies[index].team;
                profile.enemies[index].alive = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].alive = profile.enemies[index].alive;
                profile.enemies[index].spawnTime = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].spawnTime = profile.enemies[index].spawnTime;
                profile.enemies[index].lastHitTime = GameGraphics.readInt(data, offset);
                offset += 4;
                enemies[index].lastHitTime = profile.enemies[index].lastHitTime;
            }
            // Twenty-five option flags, one byte each, starting at byte 39318 and read in
            // declaration order from touchControls through cosmetics. Each lands in both
            // profile.options and the live options.
            profile.options.touchControls = (data[offset++] == 1);
            options.touchControls = profile.options.touchControls;
            profile.options.vibration = (data[offset++] == 1);
            options.vibration = profile.options.vibration;
            profile.options.showGrid = (data[offset++] == 1);
            options.showGrid = profile.options.showGrid;
            profile.options.fullscreen = (data[offset++] == 1);
            options.fullscreen = profile.options.fullscreen;
            profile.options.pathLines = (data[offset++] == 1);
            options.pathLines = profile.options.pathLines;
            profile.options.autoAim = (data[offset++] == 1);
            options.autoAim = profile.options.autoAim;
            profile.options.smartHealth = (data[offset++] == 1);
            options.smartHealth = profile.options.smartHealth;
            profile.options.noUnitLimit = (data[offset++] == 1);
            options.noUnitLimit = profile.options.noUnitLimit;
            profile.options.rapidUpgrades = (data[offset++] == 1);
            options.rapidUpgrades = profile.options.rapidUpgrades;
            profile.options.divineShield = (data[offset++] == 1);
            options.divineShield = profile.options.divineShield;
            profile.options.gameStarted = (data[offset++] == 1);
            options.gameStarted = profile.options.gameStarted;
            profile.options.heroOnline = (data[offset++] == 1);
            options.heroOnline = profile.options.heroOnline;
            profile.options.expBoostActive = (data[offset++] == 1);
            options.expBoostActive = profile.options.expBoostActive;
            profile.options.expBoostCharged = (data[offset++] == 1);
            options.expBoostCharged = profile.options.expBoostCharged;
            profile.options.paused = (data[offset++] == 1);
            options.paused = profile.options.paused;
            profile.options.multiBattleMode = (data[offset++] == 1);
            options.multiBattleMode = profile.options.multiBattleMode;
            profile.options.multiBattle = (data[offset++] == 1);
            options.multiBattle = profile.options.multiBattle;
            profile.options.bladeEnabled = (data[offset++] == 1);
            options.bladeEnabled = profile.options.bladeEnabled;
            profile.options.mapVoting = (data[offset++] == 1);
            options.mapVoting = profile.options.mapVoting;
            profile.options.spyMode = (data[offset++] == 1);
            options.spyMode = profile.options.spyMode;
            profile.options.keepVehicles = (data[offset++] == 1);
            options.keepVehicles = profile.options.keepVehicles;
            profile.options.godMode = (data[offset++] == 1);
            options.godMode = profile.options.godMode;
            profile.options.skipTutorials = (data[offset++] == 1);
            options.skipTutorials = profile.options.skipTutorials;
            profile.options.creditShift = (data[offset++] == 1);
            options.creditShift = profile.options.creditShift;
            profile.options.cosmetics = (data[offset++] == 1);
            options.cosmetics = profile.options.cosmetics;
            // bossLevel goes to progress, not to a canvas field. The seven ints from here to
            // canvasWidth take 28 bytes.
            profile.bossLevel = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.bossLevel = profile.bossLevel;
            // Restored cursorCol and cursorRow come straight from the record. Nothing clamps them
            // to the 0-to-3 range of the 4x4 grids.
            profile.cursorCol = GameGraphics.readInt(data, offset);
            offset += 4;
            cursorCol = profile.cursorCol;
            profile.cursorRow = GameGraphics.readInt(data, offset);
            offset += 4;
            cursorRow = profile.cursorRow;
            profile.level = GameGraphics.readInt(data, offset);
            offset += 4;
            level = profile.level;
            profile.combo3 = GameGraphics.readInt(data, offset);
            offset += 4;
            combo3 = profile.combo3;
            profile.frame2 = GameGraphics.readInt(data, offset);
            offset += 4;
            frame2 = profile.frame2;
            profile.canvasWidth = GameGraphics.readInt(data, offset);
            offset += 4;
            canvasWidth = profile.canvasWidth;
            // Five boolean bytes: four item flags and animating, each true only when the byte is
            // 1.
            profile.hasItemA = (data[offset++] == 1);
            hasItemA = profile.hasItemA;
            profile.hasItemB = (data[offset++] == 1);
            hasItemB = profile.hasItemB;
            profile.hasItemC = (data[offset++] == 1);
            hasItemC = profile.hasItemC;
            profile.hasItemD = (data[offset++] == 1);
            hasItemD = profile.hasItemD;
            profile.animating = (data[offset++] == 1);
            animating = profile.animating;
            // Sixty-four ints (8 * 8), 256 bytes, copied one-to-one into profile.heights and
            // heights. The loop bound is fixed, so both arrays must have at least 64 entries
            // whatever their declared size.
            for (int index = 0; index < 8 * 8; ++index) {
                profile.heights[index] = GameGraphics.readInt(data, offset);
                offset += 4;
                heights[index] = profile.heights[index];
            }
            // maxHeight is read as stored, not recomputed from the 64 heights just loaded, so the
            // two can disagree if the record does.
            profile.maxHeight = GameGraphics.readInt(data, offset);
            offset += 4;
            maxHeight = profile.maxHeight;
            profile.hintTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            hintTimer = profile.hintTimer;
            // Three multiplier ints copied as stored. No range check is applied.
            profile.multB = GameGraphics.readInt(data, offset);
            offset += 4;
            multB = profile.multB;
            profile.multC = GameGraphics.readInt(data, offset);
            offset += 4;
            multC = profile.multC;
            profile.multD = GameGraphics.readInt(data, offset);
            offset += 4;
            multD = profile.multD;
            // bladeTimer and turnsTaken also go to progress rather than to canvas fields.
            profile.bladeTimer = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.bladeTimer = profile.bladeTimer;
            profile.turnsTaken = GameGraphics.readInt(data, offset);
            offset += 4;
            progress.turnsTaken = profile.turnsTaken;
            // Final boolean of the record; true only for byte value 1.
            profile.gameOver = (data[offset++] == 1);
            gameOver = profile.gameOver;
            // Last value, an 8-byte long rebased like the Actor timestamps. By the offset
            // arithmetic the record spans 39669 bytes; the offset is not advanced afterward
            // because nothing else is read. Any bytes past this point are ignored.
            profile.elapsed = GameGraphics.readLong(data, offset);
            elapsed = (startTime - profile.elapsed);
        }
    }

}
