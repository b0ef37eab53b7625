import javax.microedition.lcdui.Image;

/**
 * The board's frame (simulation tick, top bar, cursor, carried items, hint buttons), mission set-up
 * and result (screen 37), the player's record, screen changes and the shared drawing helpers. Like
 * GameController it keeps only its own effect state and works on the canvas it is given.
 */
final class ActionProcessor {

    // ─── Shared with MenuScreen ──────────────────────────────────────────────
    /** Marquee offsets of the item screen (6) and the equipment screen (7). */
    int limit;
    int textScroll;

    // ─── Own state ───────────────────────────────────────────────────────────
    /**
     * 26 while a mission runs; its clock only counts then. The clock (ms, game.missionTime) and the
     * items finished by the stations in this run (the mission's score, game.missionScore) are kept in
     * the canvas ints the pause record holds, so a continued mission goes on with both.
     */
    private int mode;
    private long lastTick;
    private int alertId = -1;
    private long alertTime;
    private int toneKey;
    private int toneTimer;
    private int moveTimer;
    private int resultIndex;
    private int resultScore;
    private int resultGrade;
    private Image resultImage;

    /**
     * Price of starting work, as the checks in GameController.handleStationKey require it:
     * stamina for items 1-10, coins for items 11-22.
     */
    int[] costs = {0, 1, 1, 2, 2, 3, 4, 5, 3, 5, 4, 3, 4, 7, 5, 1, 4, 2, 5, 5, 9, 7, 10};

    GameCanvas game;

    /** Runs before controller, keyHandler and menuScreen exist, so it only keeps the canvas. */
    public ActionProcessor(GameCanvas game) {
        this.game = game;
    }

    // ─── Screens and resources ───────────────────────────────────────────────

    /**
     * Board pages, the cell menu, the minigames and the tutorial paint boardBackground; the title and
     * the start-up prompt release it.
     */
    final void loadBackground(int screen) {
        if (screen == 1 || screen == 4) {
            game.boardBackground = null;
        } else if (screen >= 28 && screen <= 35 || screen == 40) {
            loadBoardImage();
        }
    }

    /**
     * Drops the icon sources and every running effect. Cell sprites stay: GameController calls
     * this right after restoreState (tutorial end) and the board is drawn with them afterwards.
     */
    final void unloadResources() {
        freeIcons();
        clearEffects();
    }

    /** Continue: the grids were just read from the pause record; reload what no record holds. */
    final void loadResources() {
        game.controller.resetBoard(0);
        loadBoardImage();
        mode = 26;
    }

    /** Board page or cell menu; in the tutorial the page is drawn from animState.mode. */
    final void openScreen(int screen) {
        if (game.cellSize == 40) {
            game.animState.mode = screen;
            return;
        }
        game.cellSize = screen;
        loadBackground(screen);
    }

    /** Tutorial action; nothing in the code says what it places. */
    final void placeUnit(int v) {
    }

    /** Screen 7 draws its equipment icons from the item icon sources. */
    final void loadSkillScreen() {
        loadIcons();
    }

    final void releaseSkillScreen() {
        freeIcons();
    }

    // ─── Missions, equipment and the player record ───────────────────────────

    /**
     * Builds the equipment list of screen 7: every station kind of the mission tables, in order of
     * first appearance, so a kind keeps its place (and its saved level) in every mission. The
     * maximum level is the highest tier the kind has in this mission's layout.
     */
    final void setupStages(int missionId) {
        int m = missionIndex(missionId);
        game.skills.size = 0;
        for (int i = 0; i < 45; i++) {
            game.skills.skillIds[i] = 0;
            game.skills.maxLevels[i] = 0;
        }
        for (int mm = 0; mm < 54; mm++) {
            for (int layer = 0; layer < 5; layer++) {
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < 4; c++) {
                        int kind = game.missionLayouts.framesA[mm][layer][r][c];
                        if (kind != 0 && skillIndex(kind) < 0 && game.skills.size < 45) {
                            game.skills.skillIds[game.skills.size++] = kind;
                        }
                    }
                }
            }
        }
        for (int layer = 0; layer < 5; layer++) {
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    int k = skillIndex(game.missionLayouts.framesA[m][layer][r][c]);
                    if (k >= 0 && game.missionLayouts.framesB[m][layer][r][c] > game.skills.maxLevels[k]) {
                        game.skills.maxLevels[k] = game.missionLayouts.framesB[m][layer][r][c];
                    }
                }
            }
        }
        game.skills.selected = 0;
    }

    /** No requirement of a mission is in the code, so every mission may start. */
    final void updateCompleteFlag() {
        game.skills.sorted = true;
    }

    /** The entry can be raised now: below this mission's maximum and affordable. */
    final boolean isSlotReady(int skillId) {
        int i = skillIndex(skillId);
        return i >= 0 && game.skills.levels[i] < game.skills.maxLevels[i] && game.playerState.points >= getPrice(skillId);
    }

    /** Experience price of the next level. */
    final int getPrice(int skillId) {
        int i = skillIndex(skillId);
        int level = i >= 0 ? game.skills.levels[i] : 0;
        return (level + 1) * 10;
    }

    /**
     * Rebuilds the five grids from the mission tables (the inverse of resetGame's copy into
     * missionbase.cfg), clears the run's contents and the carried items, and reloads the board.
     */
    final void restoreState(int missionId) {
        int m = missionIndex(missionId);
        resetGrid(game.board, m, 0);
        resetGrid(game.page29Grid, m, 1);
        resetGrid(game.page30Grid, m, 2);
        resetGrid(game.page31Grid, m, 3);
        resetGrid(game.page32Grid, m, 4);
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                game.page32Grid[r][c].animFrame = game.missionLayouts.pixels[m][r][c];
            }
        }
        game.page28Open = game.missionLayouts.indices[m][0] != 0;
        game.page29Open = game.missionLayouts.indices[m][1] != 0;
        game.page30Open = game.missionLayouts.indices[m][2] != 0;
        game.page31Open = game.missionLayouts.indices[m][3] != 0;
        game.page32Open = game.missionLayouts.indices[m][4] != 0;
        // Positions and sprites of page 28; KeyHandler.refresh does the other pages.
        game.controller.resetBoard(0);
        for (int s = 0; s < 5; s++) {
            game.playerState.slots[s].item = 0;
            game.playerState.slotTimers[s] = -1;
        }
        game.playerState.x = game.board[game.cursorRow][game.cursorCol].x - 2;
        game.playerState.y = game.board[game.cursorRow][game.cursorCol].y + 30;
        loadBoardImage();
    }

    /** Run parameters that the code reads and never writes. */
    final void loadMission(int missionId) {
        int m = missionIndex(missionId);
        game.progress.missionId = missionId;
        game.progress.missionName = game.menuScreen.missions[m].label;
        // The cell menu ('0') opens only with hasKey set.
        game.progress.hasKey = 1;
        // The crate kind whose minigame keeps a best result.
        game.progress.unlockSlot = 0;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (game.page29Grid[r][c].kind == 33) game.progress.unlockSlot = 33;
            }
        }
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (game.board[r][c].kind == 32) game.progress.unlockSlot = 32;
            }
        }
        // Stamina starts at the settings record's counter (100 by default).
        game.playerState.stamina = game.counter;
        game.playerState.lockState = 0;
        game.playerState.minigamePlayed = false;
        // Carried slots from the floor, as loadPauseGame computes them.
        game.slotCount = 2 + game.playerState.floor;
        if (game.slotCount > 5)
            game.slotCount -= 1;
    }

    /** Builds the crate menus for this mission (GameController.resetScene(22)). */
    final void collectValidCodes() {
        game.controller.resetScene(22);
    }

    /** No item list of a mission is in the code: every item may fill a crate. */
    final boolean isUnlocked(int itemId) {
        return true;
    }

    final boolean isOwned(int itemId) {
        return true;
    }

    /** New player: empty pets, bag and equipment, the first equipment slot open. */
    final void resetLevel(int phase) {
        game.playerState.heldType = 7;
        game.playerState.heldIndex = -1;
        for (int i = 0; i < 20; i++) game.playerState.petTypes[i] = 7;
        for (int i = 0; i < 36; i++) {
            game.playerState.inventory[i] = 100;
            game.playerState.slotFlags[i] = 102;
        }
        game.playerState.equipped[0] = 101;
        for (int i = 1; i < 6; i++) game.playerState.equipped[i] = 100;
    }

    /** One option flag per equipped item: item 8 sets flag 0, ... item 32 flag 24. */
    final void loadFlagsFromAe() {
        for (int i = 0; i < 25; i++) setFlag(i, false);
        for (int i = 0; i < 6; i++) {
            if (game.playerState.equipped[i] >= 8 && game.playerState.equipped[i] <= 32) {
                setFlag(game.playerState.equipped[i] - 8, true);
            }
        }
    }

    // ─── Feedback ────────────────────────────────────────────────────────────

    /** The last digit of code is the key pressed; its hint button shows pressed for 3 frames. */
    final void playTone(int code) {
        toneKey = code % 10;
        toneTimer = 3;
    }

    /** The messages are not in the code: a dimmed band marks the refusal for 1.5 s. */
    final void playAlert(int id, int arg) {
        alertId = id;
        alertTime = GameGraphics.getTimeMillis();
    }

    /** The cursor frame pulses for a few frames. */
    final void playMove(int dir) {
        moveTimer = 3;
    }

    // ─── Board data ──────────────────────────────────────────────────────────

    /** Packs the carried items towards slot 0, keeping their order and sparkle timers. */
    final void refreshInventory() {
        int k = 0;
        for (int s = 0; s < game.slotCount; s++) {
            if (game.playerState.slots[s].item != 0) {
                int item = game.playerState.slots[s].item;
                int timer = game.playerState.slotTimers[s];
                game.playerState.slots[s].item = 0;
                game.playerState.slotTimers[s] = -1;
                game.playerState.slots[k].item = item;
                game.playerState.slotTimers[k] = timer;
                k++;
            }
        }
    }

    /** Restarts the cell's animation. */
    final void refreshCell(int screen, int row, int col) {
        Actor a = gridFor(screen == 40 ? game.animState.mode : screen)[row][col];
        for (int i = 0; i < a.level.animCount; i++) {
            a.level.anims[i].tick = 0;
            a.level.anims[i].frame = 0;
        }
    }

    /**
     * Called exactly where a station starts paid work; the callers only check the price. Coin
     * checks are waived on screen 40, so is the coin price; item 127 always costs 20.
     */
    final void spawnIcon(int x, int y, int a, int itemId, int b) {
        if (itemId <= 10) {
            game.playerState.stamina -= costs[itemId];
        } else if (itemId <= 22 && game.cellSize != 40) {
            game.playerState.coins -= costs[itemId];
        } else if (itemId == 127) {
            game.playerState.coins -= 20;
        }
        for (int i = 0; i < 16; i++) {
            if (!game.sprites[i].visible) {
                game.sprites[i].x = x;
                game.sprites[i].y = y;
                game.sprites[i].itemId = itemId;
                game.sprites[i].life = 0;
                game.sprites[i].maxLife = 10;
                game.sprites[i].visible = true;
                break;
            }
        }
    }

    /** The mixing recipes are not in the code. */
    final void mixItems() {
    }

    final void mixAllItems() {
    }

    // ─── Scene transitions ───────────────────────────────────────────────────

    final void clearEffects() {
        for (int i = 0; i < 16; i++) game.sprites[i].visible = false;
        alertId = -1;
        toneTimer = 0;
        moveTimer = 0;
    }

    final void setMode(int m) {
        mode = m;
    }

    /** Per-run counters, before play starts. */
    final void resetAll() {
        game.missionTime = 0;
        game.missionScore = 0;
        game.progress.hitCount = 0;
        game.progress.bestStock = 0;
    }

    final void hideOverlay() {
        game.flags[0] = game.flags[1] = game.flags[2] = false;
        alertId = -1;
    }

    /**
     * Objective lines of screen 36. Their texts are not in the code; " " is the code's own mark of
     * an unused line.
     */
    final void showSprites() {
        for (int i = 0; i < 20; i++) {
            game.objectiveLines[i] = " ";
            game.objectiveColors[i] = 0;
        }
    }

    // ─── Board frame protocol (GameController.drawBoard and the page painters) ─

    /**
     * Advances the board once per frame: finished work pops out of its station and lands in the
     * first free finished slot; the mission clock runs and ends the mission.
     */
    final void beginFrame() {
        long now = GameGraphics.getTimeMillis();
        if (game.ingredientImages[0] == null || game.cookieImages[0] == null) loadIcons();
        stepGrid(game.board, now);
        stepGrid(game.page29Grid, now);
        stepGrid(game.page30Grid, now);
        stepGrid(game.page31Grid, now);
        stepGrid(game.page32Grid, now);
        // Hint buttons sit on the touch boxes of GameCanvas: keys 1/3 at playerState.y - 66 or - 33.
        int o = game.cursorCol == 3 ? 12 : 0;
        game.popupX = game.playerState.x - 9 - o;
        game.popupY = game.playerState.y - 69;
        // A gap of a second or more is a pause and does not count.
        if (mode == 26 && game.cellSize != 40 && now - lastTick < 1000) {
            game.missionTime += now - lastTick;
            if (game.missionTime >= game.settings.timeLimit * 1000) endMission();
        }
        lastTick = now;
    }

    /** No moving sprites are in the code. */
    final void flushRow() {
    }

    /** Cursor frame and the carried items above it. */
    final void drawCursorBox() {
        GameGraphics.drawFrameRect(game.playerState.x - moveTimer, game.playerState.y - 30 - moveTimer,
                56 + 2 * moveTimer, 60 + 2 * moveTimer, 255, 255, 0);
        for (int s = 0; s < game.slotCount; s++) {
            if (game.playerState.slots[s].item != 0) {
                drawItemIcon(game.playerState.slots[s].item, game.playerState.x + 8, game.playerState.y + 24 - s * 11);
            }
        }
    }

    /**
     * Top bar on the boxes the touch code tests: time left, coins and stamina; '*', '#', '0' at
     * y 2-12; page tabs at y 12-39 (the current one filled); the corner button at 201, 308.
     */
    final void endFrame() {
        int page = game.cellSize == 40 ? game.animState.mode : game.cellSize;
        GameGraphics.fillRect565(0, 0, GameGraphics.displayWidth, 40, GameGraphics.getRGBValue(124, 99, 96));
        GameGraphics.applyRgb(255, 255, 255);
        GameGraphics.drawText(String.valueOf((game.settings.timeLimit * 1000 - game.missionTime) / 1000), 4, 4, 1);
        GameGraphics.drawText(String.valueOf(game.playerState.coins), 70, 2, 1);
        GameGraphics.drawText(String.valueOf(game.playerState.stamina), 76, 16, 1);
        GameGraphics.drawText("*", 160, 2, 2);
        GameGraphics.drawText("#", 204, 2, 2);
        GameGraphics.drawText("0", 228, 2, 2);
        drawTab(150, 22, game.page28Open, page == 28);
        drawTab(172, 21, game.page29Open, page == 29);
        drawTab(193, 22, game.page30Open || game.page31Open || game.page32Open, page >= 30 && page <= 32);
        drawTab(217, 23, game.progress.hasKey != 0, page == 33);
        GameGraphics.drawImageAt(game.images[6], 201, 308);
        GameGraphics.applyRgb(0, 0, 0);
    }

    /** Floating price icons and the alert band, over everything else. */
    final void endSprites() {
        for (int i = 0; i < 16; i++) {
            if (game.sprites[i].visible) {
                drawItemIcon(game.sprites[i].itemId, game.sprites[i].x + 18, game.sprites[i].y + 10 - game.sprites[i].life * 2);
                if (++game.sprites[i].life > game.sprites[i].maxLife) game.sprites[i].visible = false;
            }
        }
        if (alertId >= 0 && GameGraphics.getTimeMillis() - alertTime < 1500) {
            GameGraphics.fillAlphaRect(0, GameGraphics.screenCenterY - 10, GameGraphics.displayWidth, 20, 0, 16);
        }
        if (toneTimer > 0) toneTimer--;
        if (moveTimer > 0) moveTimer--;
    }

    /** One 40x40 button, key 1. */
    final void drawFrameIcon(int x, int y, int id) {
        drawKey(x, y, 1, id);
        game.flags[0] = true;
    }

    /** Keys 1 and 3. */
    final void drawPair(int x, int y, int id1, int id2) {
        drawKey(x, y, 1, id1);
        drawKey(x + 40, y, 3, id2);
        game.flags[1] = true;
    }

    /** Keys 1 and 3 in the top row, 7 and 9 (when id4 != 0) in the row below. */
    final void drawTriple(int x, int y, int id1, int id2, int id3, int id4) {
        drawKey(x, y + 3, 1, id1);
        drawKey(x + 40, y + 3, 3, id2);
        drawKey(x, y + 36, 7, id3);
        if (id4 != 0) drawKey(x + 40, y + 36, 9, id4);
        game.flags[2] = true;
    }

    // ─── Drawing helpers ─────────────────────────────────────────────────────

    /** Fills the screen with img at its own size. */
    final void drawTiled(Image img, int tileW, int tileH) {
        for (int i = 0; i <= GameGraphics.displayWidth / tileW; i++) {
            for (int j = 0; j <= GameGraphics.displayHeight / tileH; j++) {
                GameGraphics.drawImageAt(img, i * tileW, j * tileH);
            }
        }
    }

    /**
     * Modal box centred on the screen (the box of MenuScreen's objectives page) with the buttons
     * the touch code tests: one OK button for 0, 1 and 10, yes/no otherwise, highlighted by
     * menuState.left (top for 121). Leaves the colour black.
     */
    final void drawPrompt(int code) {
        int sw = GameGraphics.screenCenterX;
        int sh = GameGraphics.screenCenterY;
        GameGraphics.drawImageAt(game.images[15], sw - 88, sh - 50);
        GameGraphics.fillRect565(sw - 88, sh - 45, 165, 110, GameGraphics.getRGBValue(124, 99, 96));
        GameGraphics.drawImageFlipped(sw - 88, sh + 65, game.images[15], 0, 2, 0, 0);
        if (code == 0 || code == 1 || code == 10) {
            drawButton(sw - 25, sh + 45, 57, true);
        } else {
            int choice = code == 121 ? game.menuState.top : game.menuState.left;
            drawButton(sw - 69, sh + 41, 56, choice == 0);
            drawButton(sw + 12, sh + 41, 56, choice == 1);
        }
        GameGraphics.setColorRgb(0, 0, 0);
    }

    /** Item icon: ingredients 1-31 from game_ingredient, cookies 40-119 from game_cookie. */
    final void drawItemIcon(int itemId, int x, int y) {
        Image img = itemImage(itemId);
        if (img != null) GameGraphics.drawImageAt(img, x, y);
    }

    final void drawItemIconSized(int itemId, int x, int y, int v) {
        Image img = itemImage(itemId);
        if (img != null) GameGraphics.drawImageAlpha(img, x, y, v);
    }

    final void drawRegion(int itemId, int x, int y, int v) {
        drawItemIconSized(itemId, x, y, v);
    }

    /** Right-aligned, ending at x. */
    final void drawNumber(int x, int y, int n) {
        GameGraphics.drawText(String.valueOf(n), x, y, 4);
    }

    final void drawPulse(int x, int y, int n, int dw, int dh) {
        drawNumber(x, y, n);
    }

    final void drawScore(int x, int y, int n) {
        GameGraphics.drawText(String.valueOf(n), x, y, 1);
    }

    final void drawCount(int x, int y, int n) {
        drawNumber(x, y, n);
    }

    /** Digits of the 5x7 strip images[36] (cell d at x d*5), right-aligned, ending at x. */
    final void drawPlainNumber(int x, int y, int n) {
        String s = String.valueOf(n);
        for (int i = 0; i < s.length(); i++) {
            GameGraphics.drawImageClip(x - (s.length() - i) * 5, y, game.images[36], (s.charAt(i) - '0') * 5, 0, 5, 7);
        }
    }

    final void drawLabelNumber(int x, int y, int n) {
        GameGraphics.drawText(String.valueOf(n), x, y, 1);
    }

    /** The key to press in the tutorial: 0-9, 100 '#', 101 '*'. */
    final void drawPercentNumber(int x, int y, int v) {
        GameGraphics.drawText(v == 100 ? "#" : v == 101 ? "*" : String.valueOf(v), x, y, 1);
    }

    /** The item descriptions are not in the code; only the marquee offset runs. */
    final void drawScrollingBonus(int itemId, int x, int y, int anchor) {
        limit++;
    }

    final void drawScrollingText(int skillId, int level, int x, int y, int anchor) {
        textScroll++;
    }

    /** Equipment icon, dimmed at level 0. */
    final void drawSkillIcon(int iconId, int x, int y, int greyed) {
        drawItemIcon(iconId, x, y);
        if (greyed == 1) GameGraphics.fillAlphaRect(x, y, 20, 20, 0x8410, 16);
    }

    /** Pet picture from game_pet (screen 8). */
    final void drawCharacter(int petType, int x, int y, int v) {
        GameGraphics.drawImageAt(game.petImages[petType], x, y);
    }

    // ─── Screen 37: mission result ───────────────────────────────────────────

    /** Result screen: mission, score counting up, grade, and the continue button. */
    final void tickCycle() {
        if (resultImage == null) {
            resultImage = GameGraphics.loadImage(game.progress.variant == 0 ? "201.png" : "202.png");
        }
        drawTiled(resultImage, GameGraphics.getImageWidth(resultImage), GameGraphics.getImageHeight(resultImage));
        GameGraphics.fillRect565(30, 70, 180, 140, GameGraphics.getRGBValue(124, 99, 96));
        GameGraphics.applyRgb(255, 255, 255);
        GameGraphics.drawText(new StringBuffer(String.valueOf(game.progress.missionId / 100)).append("-").append(game.progress.missionId % 100).append(" ").append(game.progress.missionName).toString(), 120, 80, 2);
        GameGraphics.drawText(String.valueOf(resultScore - resultScore * game.progress.duration / 30), 120, 120, 2);
        if (game.progress.duration == 0) {
            GameGraphics.drawText(game.progress.variant == 0 ? "DCBAS".substring(resultGrade - 1, resultGrade) : "F", 120, 160, 2);
        }
        GameGraphics.fillRect565(89, 232, 64, 31, 0xFFE0);
        GameGraphics.applyRgb(0, 0, 0);
        GameGraphics.graphics.drawRect(89, 232, 64, 31);
        if (game.progress.duration > 0) game.progress.duration--;
    }

    /**
     * Select first ends the count-up, then keeps the result (cleared, grade, score, next mission
     * open, experience and coins), saves and returns to the mission list, or plays the ending
     * event after the last mission.
     */
    final void handleSelectKey(int key) {
        if (key != -5 && key != 53) return;
        if (game.progress.duration != 0) {
            game.progress.duration = 0;
            return;
        }
        int m = resultIndex;
        if (game.progress.variant == 0) {
            game.gameSave.cleared[m] = 1;
            game.gameSave.grades[m] = resultGrade;
            game.gameSave.scores[m] = (byte) resultScore;
            if (m < 53) game.gameSave.unlocked[m + 1] = 1;
            game.playerState.points += resultScore;
            game.playerState.coins += resultScore;
        } else if (game.gameSave.cleared[m] != 1) {
            game.gameSave.grades[m] = -10;
        }
        resultImage = null;
        game.boardBackground = null;
        unloadResources();
        for (int i = 0; i < game.slotCount; i++) game.playerState.slots[i].item = 0;
        refreshInventory();
        game.saveGame();
        GameGraphics.loadImageSet("game_etc_menu.res", game.iconImages);
        // The list opens on the mission just played (chapters start at 0, 9, 22, 33, 42).
        int[] bases = {0, 9, 22, 33, 42};
        int chapter = 4;
        while (m < bases[chapter]) chapter--;
        game.menuState.subState = 1;
        game.menuState.bottom = chapter;
        game.menuState.left = m - bases[chapter] < 3 ? m - bases[chapter] : 3;
        game.menuState.top = m - bases[chapter] - game.menuState.left;
        if (m == 53 && game.progress.variant == 0) {
            // GameController returns from event 1513 to this list.
            game.menuState.left = 0;
            game.menuState.top = 0;
            game.progress.sceneId = 1513;
            game.boxSlide = 5;
            game.controller.loadEvent(game.progress.sceneId);
            game.drawTransition(39);
            return;
        }
        setupStages(game.menuScreen.missions[m].id);
        updateCompleteFlag();
        GameGraphics.unloadSpriteData(game.animSeq41);
        GameGraphics.loadSpriteData(304, game.animSeq41);
        game.drawTransition(5);
    }

    /** Tutorial action: the running work finishes at once. Screen 37 is not opened. */
    final void finishCycle() {
        finishAll(game.board);
        finishAll(game.page29Grid);
        finishAll(game.page30Grid);
        finishAll(game.page31Grid);
        finishAll(game.page32Grid);
    }

    /** After every routed tap: a tap dismisses the alert. */
    final void pointerEvent(int x, int y, int type) {
        alertId = -1;
    }

    // ─── Private helpers ─────────────────────────────────────────────────────

    /**
     * The mission ends when its clock reaches the settings record's time limit. It succeeds when
     * something was made; the grade uses the rating bands of MenuScreen's average
     * (score - (index - 20) * 10).
     */
    private void endMission() {
        mode = 0;
        resultIndex = missionIndex(game.progress.missionId);
        resultScore = game.missionScore > 127 ? 127 : game.missionScore;
        int rating = resultScore - (resultIndex - 20) * 10;
        resultGrade = rating >= 200 ? 5 : rating >= 150 ? 4 : rating >= 100 ? 3 : rating >= 50 ? 2 : 1;
        game.progress.variant = game.missionScore > 0 ? 0 : 1;
        game.progress.duration = 30;
        game.menuState.subState = 0;
        clearEffects();
        game.drawTransition(37);
    }

    /** Index into MenuScreen.missions (and the mission tables) of a mission id. */
    private int missionIndex(int missionId) {
        int m = 0;
        for (int i = 0; i < 54; i++) {
            if (game.menuScreen.missions[i].id == missionId) m = i;
        }
        return m;
    }

    private int skillIndex(int skillId) {
        for (int i = 0; i < game.skills.size; i++) {
            if (game.skills.skillIds[i] == skillId) return i;
        }
        return -1;
    }

    final Actor[][] gridFor(int screen) {
        if (screen == 29) return game.page29Grid;
        if (screen == 30) return game.page30Grid;
        if (screen == 31) return game.page31Grid;
        if (screen == 32) return game.page32Grid;
        return game.board;
    }

    /**
     * One layer of the mission tables into a grid (A kind, B tier, C the crate item), with the
     * run's contents cleared as GameController.resetBoard(22) clears them.
     */
    private void resetGrid(Actor[][] grid, int m, int layer) {
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                Actor a = grid[r][c];
                a.kind = game.missionLayouts.framesA[m][layer][r][c];
                a.tier = game.missionLayouts.framesB[m][layer][r][c];
                a.state = 0;
                a.height = 17;
                a.animTimer = 0;
                a.facing = 0;
                a.weapon = 0;
                a.alive = false;
                for (int s = 0; s < 3; s++) {
                    a.moves[s].item = 0;
                    a.cooldowns[s] = -1;
                }
                for (int s = 0; s < 6; s++) a.attacks[s].item = 0;
                a.attacks[0].item = game.missionLayouts.framesC[m][layer][r][c];
            }
        }
    }

    /** The station kinds that carry timers (MenuScreen.shiftTimers). */
    private boolean isTimed(int kind) {
        return kind >= 1 && kind <= 8 || kind >= 15 && kind <= 25 || kind == 27 || kind == 28 || kind == 37 || kind == 38;
    }

    /**
     * Work in attacks[s] is done delay (target) seconds after its time; it then pops out over
     * nine frames (animTimer into popArcX/popArcY) and lands in a free moves slot with a
     * sparkle (cooldowns 14).
     */
    private void stepGrid(Actor[][] grid, long now) {
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                Actor a = grid[r][c];
                for (int s = 0; s < 3; s++) {
                    if (a.cooldowns[s] >= 0) a.cooldowns[s]--;
                }
                if (a.facing != 0) {
                    if (++a.animTimer > 8) {
                        for (int k = 0; k < 3; k++) {
                            if (a.moves[k].item == 0) {
                                a.moves[k].item = a.facing;
                                a.cooldowns[k] = 14;
                                break;
                            }
                        }
                        game.missionScore++;
                        a.facing = 0;
                        a.animTimer = 0;
                    }
                } else if (isTimed(a.kind) && (a.moves[0].item == 0 || a.moves[1].item == 0 || a.moves[2].item == 0)) {
                    for (int s = 0; s < 6; s++) {
                        if (a.attacks[s].item != 0 && now >= a.attacks[s].startTime + a.target * 1000L) {
                            a.facing = a.attacks[s].item;
                            a.animTimer = 0;
                            a.attacks[s].item = 0;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void finishAll(Actor[][] grid) {
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (isTimed(grid[r][c].kind)) {
                    for (int s = 0; s < 6; s++) grid[r][c].attacks[s].startTime = 0L;
                }
            }
        }
    }

    private Image itemImage(int itemId) {
        if (itemId >= 1 && itemId <= 31) return game.ingredientImages[itemId - 1];
        if (itemId >= 40 && itemId < 120) return game.cookieImages[itemId - 40];
        return null;
    }

    /** The sets GameController's minigames load; the board draws its items from them too. */
    private void loadIcons() {
        GameGraphics.loadImageSet("game_ingredient.res", game.ingredientImages);
        GameGraphics.loadImageSet("game_cookie.res", game.cookieImages);
    }

    private void freeIcons() {
        for (int i = 0; i < 31; i++) game.ingredientImages[i] = null;
        for (int i = 0; i < 80; i++) game.cookieImages[i] = null;
    }

    /** The board's background; its own name is not in the code, so the menu tile is used. */
    private void loadBoardImage() {
        if (game.boardBackground == null) game.boardBackground = GameGraphics.loadImage("200.png");
    }

    private void drawKey(int x, int y, int key, int itemId) {
        GameGraphics.fillRect565(x + 2, y + 2, 36, 29, toneTimer > 0 && toneKey == key ? 0xFFE0 : 0xFFFF);
        drawItemIcon(itemId, x + 10, y + 6);
    }

    private void drawButton(int x, int y, int w, boolean lit) {
        GameGraphics.fillRect565(x, y, w, 18, lit ? 0xFFE0 : 0xFFFF);
        GameGraphics.setColorRgb(0, 0, 0);
        GameGraphics.graphics.drawRect(x, y, w, 18);
    }

    private void drawTab(int x, int w, boolean shown, boolean current) {
        if (current) {
            GameGraphics.fillRect565(x + 1, 13, w - 2, 25, 0xFFE0);
        } else if (shown) {
            GameGraphics.applyRgb(255, 255, 255);
            GameGraphics.graphics.drawRect(x + 1, 13, w - 2, 25);
        }
    }

    private void setFlag(int pos, boolean on) {
        Flags f = game.itemFlags;
        switch (pos) {
            case 0: f.extraTime = on; break;
            case 1: f.extraLives = on; break;
            case 2: f.showGrid = on; break;
            case 3: f.fullscreen = on; break;
            case 4: f.pathLines = on; break;
            case 5: f.autoAim = on; break;
            case 6: f.smartHealth = on; break;
            case 7: f.noUnitLimit = on; break;
            case 8: f.rapidUpgrades = on; break;
            case 9: f.divineShield = on; break;
            case 10: f.gameStarted = on; break;
            case 11: f.heroOnline = on; break;
            case 12: f.expBoostActive = on; break;
            case 13: f.expBoostCharged = on; break;
            case 14: f.paused = on; break;
            case 15: f.multiBattleMode = on; break;
            case 16: f.multiBattle = on; break;
            case 17: f.bladeEnabled = on; break;
            case 18: f.mapVoting = on; break;
            case 19: f.spyMode = on; break;
            case 20: f.keepVehicles = on; break;
            case 21: f.godMode = on; break;
            case 22: f.skipTutorials = on; break;
            case 23: f.creditShift = on; break;
            default: f.cosmetics = on; break;
        }
    }
}
