/*
 * Turns touch input on a J2ME Canvas into calls on key-style handlers. handlePointer first maps
 * the tap onto one of three grid layouts and stores the cell in cellX and cellY. Unless the choice
 * dialog is open, it then switches on cellSize to pick the active screen, tests the tap against
 * that screen's hit boxes, and passes a key code to options, soundPlayer, stageInput, effects3 or
 * this canvas. The confirmDialog fields hold the sub-screen and the current highlight, shared with
 * those handlers. Most lists highlight an entry on the first tap and activate it on a second tap.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Canvas subclass holding the state the pointer code reads: the screen selector cellSize, the
 * confirmDialog region, the cursor position, the pop-up and item flags, and references to the
 * helpers that receive the key codes.
 */
public final class GameCanvas extends Canvas implements Runnable {
    Cookies cookies;
    Host host;
    /**
     * Receives select-key calls on screen 37 and preview ids from the settings list. It also gets
     * every pointer event that is not consumed by the open dialog.
     */
    Effects effects3;
    /**
     * Board input target for cellSize 28. For 34 and 35 its canvas field supplies the state that
     * is checked.
     */
    ScenePlayer soundPlayer;
    /**
     * Board input target for cellSize 29 to 32, with a separate handler method for each value.
     */
    StageInput stageInput;
    /**
     * Menu input target for cellSize 3 to 8 and 15. Each tap becomes a key code passed to the
     * handler for the current screen.
     */
    MenuScene options;
    Hand hand = new Hand();
    /**
     * Its mode works with cellSize to choose the touch grid: the value 33 in either field enables
     * the alternate layouts.
     */
    Progress progress = new Progress();
    boolean running;
    /**
     * Four 4x4 Creature grids. Their size matches the 60-pixel touch grid, whose cell indices run
     * 0 to 3.
     */
    Creature[][] board = new Creature[4][4];
    Creature[][] cellsB = new Creature[4][4];
    Creature[][] cellsC = new Creature[4][4];
    Creature[][] cells = new Creature[4][4];
    int[] bonusSteps = {2, 4, 6, 8, 10, 11, 12, 14, 15};
    /**
     * Column and row of the board cursor, in cells of the 60-pixel grid. A tap whose cellX and
     * cellY equal them is a tap on the cursor cell, and column 3 shifts the pop-up buttons left.
     */
    int cursorCol;
    int cursorRow;
    /**
     * Select the pop-up layout on board screens: one, two or four buttons near the cursor. They
     * are tested in the order 0, 1, 2 with else-if, so only the first true flag counts.
     */
    boolean[] flags = new boolean[3];
    Animator animator = new Animator();
    int tick;
    /**
     * These flags gate the item icons in the board header strip. A tap on the icon of a flag that
     * is false falls through to the next test.
     */
    boolean hasItemA;
    boolean hasItemB;
    boolean hasItemC;
    boolean hasItemD;
    /**
     * With hasItemC and hasItemD, this flag also gates the header icon at x 193–215 on cellSize 28
     * and 29.
     */
    boolean animating;
    /**
     * Its duration must be 0 for the relative button of screen 37's sub-screen 2 to respond.
     */
    Timer animState = new Timer();
    /**
     * While enabled, the pointer code only picks a choice, then skips both the screen switch and
     * effects3.pointerEvent.
     */
    Toggle dialog = new Toggle();
    /**
     * Selects the screen in the pointer switch. Its value 33 also selects the alternate touch
     * grids.
     */
    int cellSize;
    /**
     * Reset to 0 whenever a tap moves the main-menu highlight.
     */
    int menuTimer;
    /**
     * Anchors the pop-up buttons: their boxes sit at fixed offsets from cursor.x and cursor.y.
     */
    Rectangle cursor;
    /**
     * Shared sub-screen state. top picks the sub-screen within a screen, left (or right on some
     * confirm rows) holds the highlighted entry, and bottom goes into the settings preview id.
     */
    Region confirmDialog;
    /**
     * Cell under the last tap, or 100 in both fields when the tap missed the active grid. Board
     * screens compare them with the cursor.
     */
    int cellX;
    int cellY;

    /**
     * Handles one touch at screen coordinates (x, y). It always recomputes cellX and cellY first,
     * because the board screens below read them. Then either the open dialog consumes the tap or
     * the cellSize switch routes it, and effects3 is notified last.
     */
    private void handlePointer(int x, int y) {
        // Map the touch to a board cell; 100 marks a touch outside the grid.
        if (cellSize != 33 && progress.mode != 33 || confirmDialog.top != 7) {
            if (cellSize != 33 && progress.mode != 33 || confirmDialog.top != 11) {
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
                if (GameGraphics.hitTest(x, y, GameGraphics.screenWidth - 85, GameGraphics.screenHeight + 15 + choice * 15, 160, GameGraphics.screenHeight + 30 + choice * 15)) {
                    int previous = dialog.choiceCount;
                    int picked = choice;
                    // A tap only moves the highlighted choice; this path confirms nothing.
                    dialog.choiceCount = choice;
                }
            }
            // Returning here also skips effects3.pointerEvent at the end of the method.
            return;
        }
        // cellSize picks the active screen. Each case tests its boxes in a fixed order, so where
        // boxes overlap the earlier test decides which code is sent.
        switch (cellSize) {
            // Any tap anywhere on this screen sends -5 to handleSplashKey.
            case 3:
                options.handleSplashKey(-5);
                break;
            case 4:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    // Every box in this case is given in coordinates 30 px above the raw tap, so a
                    // raw tap at y 160 is tested as 130.
                    ty -= 30;
                    // Sub-screen 0 is a five-entry list at a 28 px pitch, where entry i spans
                    // shifted y 99+28i to 127+28i. A raw tap at y 160 (shifted 130) lands on entry
                    // 1. The first tap moves the highlight, and a tap on the highlighted entry
                    // activates it.
                    if (screen.confirmDialog.top == 0) {
                        for (int item = 0; item < 5; item++) {
                            if (GameGraphics.hitTest(tx, ty, 85, 79 + item * 28 + 20, 153, 107 + item * 28 + 20)) {
                                if (item == screen.confirmDialog.left) {
                                    screen.options.handleMainMenuKey(-5);
                                } else {
                                    screen.confirmDialog.left = item;
                                    // menuTimer restarts from 0 each time the highlight moves.
                                    screen.menuTimer = 0;
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 1 and 10 go on to the two-button row below. Sub-screens 12, 13
                    // and 100 share one button placed relative to screenWidth and screenHeight.
                    // Any other sub-screen ignores the tap.
                    if (screen.confirmDialog.top != 1 && screen.confirmDialog.top != 10) {
                        if (screen.confirmDialog.top != 12 && screen.confirmDialog.top != 13) {
                            if (screen.confirmDialog.top == 100 && GameGraphics.hitTest(tx, ty, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                                screen.options.handleMainMenuKey(-5);
                            }
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                            screen.options.handleMainMenuKey(-5);
                        }
                        break;
                    }
                    // Two-button row using confirmDialog.right as the highlight: the left button
                    // spans x 52–107, the right 133–188, both at shifted y 201–219. A tap on the
                    // highlighted button sends -5 (left) or -7 (right); any other tap on a button
                    // only moves the highlight.
                    if (GameGraphics.hitTest(tx, ty, 52, 201, 107, 219)) {
                        if (screen.confirmDialog.right == 0) {
                            screen.options.handleMainMenuKey(-5);
                            break;
                        }
                        screen.confirmDialog.right = 0;
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 133, 201, 188, 219)) {
                        if (screen.confirmDialog.right == 1) {
                            screen.options.handleMainMenuKey(-7);
                            break;
                        }
                        screen.confirmDialog.right = 1;
                    }
                    break;
                }
            // Settings screen, routed to handleSettingsKey with unshifted coordinates.
            case 5:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    int spare = 0;
                    // Outside sub-screens 2, 4 and 5, the bottom buttons (x 32–87 and 153–208, y
                    // 244–262) are tested first and win over any list entry. This includes
                    // sub-screens 6 and 7, which also have the single button further down.
                    if (screen.confirmDialog.top != 2 && screen.confirmDialog.top != 4 && screen.confirmDialog.top != 5) {
                        if (GameGraphics.hitTest(tx, ty, 32, 244, 87, 262)) {
                            screen.options.handleSettingsKey(-5);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 153, 244, 208, 262)) {
                            screen.options.handleSettingsKey(-7);
                            break;
                        }
                    }
                    if (screen.confirmDialog.top == 0) {
                        // Three entries 31 px apart, where entry i spans y 120+31i to 135+31i. The
                        // inner break only leaves the for loop; the break after it ends the case.
                        for (int item = 0; item < 3; item++) {
                            if (GameGraphics.hitTest(tx, ty, 42, 120 + item * 31, 193, 135 + item * 31)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options.handleSettingsKey(-5);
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
                    if (screen.confirmDialog.top == 1) {
                        if (GameGraphics.hitTest(tx, ty, 32, 214, 90, 243)) {
                            screen.options.handleSettingsKey(42);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 93, 214, 149, 243)) {
                            screen.options.handleSettingsKey(48);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 153, 214, 211, 243)) {
                            screen.options.handleSettingsKey(35);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 59, 83, 93, 106)) {
                            screen.options.handleSettingsKey(-3);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 147, 83, 181, 106)) {
                            screen.options.handleSettingsKey(-4);
                            break;
                        }
                        // Four entries 18 px apart, starting at y 112.
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.hitTest(tx, ty, 42, 112 + item * 18, 193, 127 + item * 18)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options.handleSettingsKey(-5);
                                    break;
                                }
                                screen.confirmDialog.left = item;
                                // Moving the highlight also previews the entry, and left is
                                // assigned first so the id uses the new value. With bottom 2, left
                                // 1 and right 0 the id is 200 + (1 + 0 + 101) = 302, which
                                // effects3 then applies.
                                screen.effects3.setCurrentId(screen.confirmDialog.bottom * 100 + (screen.confirmDialog.left + screen.confirmDialog.right + 101));
                                screen.effects3.applyCurrent();
                                break;
                            }
                        }
                        break;
                    }
                    // Sub-screen 3 is two entries 38 px apart, starting at y 133, with the same
                    // highlight-then-activate rule.
                    if (screen.confirmDialog.top == 3) {
                        for (int item = 0; item < 2; item++) {
                            if (GameGraphics.hitTest(tx, ty, 42, 133 + item * 38, 193, 148 + item * 38)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options.handleSettingsKey(-5);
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
                    if (screen.confirmDialog.top != 2 && screen.confirmDialog.top != 4 && screen.confirmDialog.top != 5 && screen.confirmDialog.top != 6 && screen.confirmDialog.top != 7
                            || !GameGraphics.hitTest(tx, ty, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                        break;
                    }
                    screen.options.handleSettingsKey(-5);
                    break;
                }
            // Screen routed to handleItemKey.
            case 6:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    int spare = 0;
                    // Sub-screens 1 and 2 use the two-button row at the end of the case.
                    // Sub-screens 3, 5–8, 10 and 11 use a single button at x 97–152, y 205–223.
                    // All others get the full grid layout.
                    if (screen.confirmDialog.top != 1 && screen.confirmDialog.top != 2) {
                        if (screen.confirmDialog.top != 3 && screen.confirmDialog.top != 5 && screen.confirmDialog.top != 6 && screen.confirmDialog.top != 7 && screen.confirmDialog.top != 8
                                && screen.confirmDialog.top != 10 && screen.confirmDialog.top != 11) {
                            if (GameGraphics.hitTest(tx, ty, 32, 244, 87, 262)) {
                                screen.options.handleItemKey(-5);
                                break;
                            }
                            if (GameGraphics.hitTest(tx, ty, 153, 244, 208, 262)) {
                                screen.options.handleItemKey(-7);
                                break;
                            }
                            // Two narrower buttons above the bottom bar send 42 (KEY_STAR) and 35
                            // (KEY_POUND).
                            if (GameGraphics.hitTest(tx, ty, 32, 228, 108, 244)) {
                                screen.options.handleItemKey(42);
                                break;
                            }
                            if (GameGraphics.hitTest(tx, ty, 132, 228, 208, 244)) {
                                screen.options.handleItemKey(35);
                                break;
                            }
                            // The outer box 46–190 by 105–177 exactly covers a 6-by-3 grid of 24
                            // px cells, so cells are tested only for taps inside it. The cell
                            // index is col + row*6, from 0 to 17. A tap at (100, 140) falls in
                            // column 2 (94–118) and row 1 (129–153), giving 8.
                            if (GameGraphics.hitTest(tx, ty, 46, 105, 190, 177)) {
                                for (int row = 0; row < 3; row++) {
                                    for (int col = 0; col < 6; col++) {
                                        if (GameGraphics.hitTest(tx, ty, 46 + col * 24, 105 + row * 24, 70 + col * 24, 129 + row * 24)) {
                                            // Tapping the highlighted cell activates it; tapping
                                            // any other cell only moves the highlight.
                                            if (col + row * 6 == screen.confirmDialog.left) {
                                                screen.options.handleItemKey(-5);
                                            } else {
                                                screen.confirmDialog.left = col + row * 6;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 97, 205, 152, 223)) {
                            screen.options.handleItemKey(-5);
                        }
                        break;
                    }
                    // Two-button confirm using confirmDialog.left as the highlight. A second tap
                    // sends -5 on the left button and -7 on the right.
                    if (GameGraphics.hitTest(tx, ty, 52, 201, 107, 219)) {
                        if (screen.confirmDialog.left == 0) {
                            screen.options.handleItemKey(-5);
                            break;
                        }
                        screen.confirmDialog.left = 0;
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 133, 201, 188, 219)) {
                        if (screen.confirmDialog.left == 1) {
                            screen.options.handleItemKey(-7);
                            break;
                        }
                        screen.confirmDialog.left = 1;
                    }
                    break;
                }
            // Shop screen routed to handleShopKey.
            case 7:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    int spare = 0;
                    int extra = 0;
                    // Sub-screen 0 tests the bottom buttons first, then a 3-by-2 grid of cells 54
                    // px wide and 61 px tall from (37, 76), indexed col + row*3 from 0 to 5. For
                    // example (100, 150) is in column 1 (91–144) and row 1 (137–197), which is
                    // index 4.
                    if (screen.confirmDialog.top == 0) {
                        if (GameGraphics.hitTest(tx, ty, 32, 244, 87, 262)) {
                            screen.options.handleShopKey(-5);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 153, 244, 208, 262)) {
                            screen.options.handleShopKey(-7);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 37, 76, 198, 197)) {
                            for (int row = 0; row < 2; row++) {
                                for (int col = 0; col < 3; col++) {
                                    if (GameGraphics.hitTest(tx, ty, 37 + col * 54, 76 + row * 61, 90 + col * 54, 136 + row * 61)) {
                                        if (col + row * 3 == screen.confirmDialog.left) {
                                            screen.options.handleShopKey(-5);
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
                    if (screen.confirmDialog.top != 1 && screen.confirmDialog.top != 6 && screen.confirmDialog.top != 8) {
                        if (screen.confirmDialog.top == 7) {
                            if (GameGraphics.hitTest(tx, ty, 32, 244, 87, 262)) {
                                screen.options.handleShopKey(-5);
                                break;
                            }
                            if (GameGraphics.hitTest(tx, ty, 153, 244, 208, 262)) {
                                screen.options.handleShopKey(-7);
                                break;
                            }
                            // Four entries 18 px apart from y 128, with the same
                            // highlight-then-activate rule.
                            for (int item = 0; item < 4; item++) {
                                if (GameGraphics.hitTest(tx, ty, 42, 128 + item * 18, 193, 143 + item * 18)) {
                                    if (screen.confirmDialog.left == item) {
                                        screen.options.handleShopKey(-5);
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
                        if (screen.confirmDialog.top == 100) {
                            if (GameGraphics.hitTest(tx, ty, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                                screen.options.handleShopKey(-5);
                            }
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                            screen.options.handleShopKey(-5);
                        }
                        break;
                    }
                    // Two buttons placed relative to screenWidth and screenHeight, with
                    // confirmDialog.left as the highlight. Unlike the other confirm rows, both
                    // send -5 on a second tap, so only the value in confirmDialog.left tells the
                    // handler which one was chosen.
                    if (GameGraphics.hitTest(tx, ty, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                        if (screen.confirmDialog.left == 0) {
                            screen.options.handleShopKey(-5);
                            break;
                        }
                        screen.confirmDialog.left = 0;
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                        if (screen.confirmDialog.left == 1) {
                            screen.options.handleShopKey(-5);
                            break;
                        }
                        screen.confirmDialog.left = 1;
                    }
                    break;
                }
            // Inventory screen routed to handleInventoryKey.
            case 8:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    // actionCounter is zeroed on every tap on this screen, before any hit test and
                    // whether or not anything is hit.
                    Effects.actionCounter = 0;
                    // Sub-screen 1 has the bottom buttons, then four entries 18 px apart from y
                    // 128.
                    if (screen.confirmDialog.top == 1) {
                        if (GameGraphics.hitTest(tx, ty, 32, 244, 87, 262)) {
                            screen.options.handleInventoryKey(-5);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 153, 244, 208, 262)) {
                            screen.options.handleInventoryKey(-7);
                            break;
                        }
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.hitTest(tx, ty, 42, 128 + item * 18, 193, 143 + item * 18)) {
                                if (screen.confirmDialog.left == item) {
                                    screen.options.handleInventoryKey(-5);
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
                    if (screen.confirmDialog.top == 2) {
                        if (GameGraphics.hitTest(tx, ty, 52, 201, 107, 219)) {
                            if (screen.confirmDialog.left == 0) {
                                screen.options.handleInventoryKey(-5);
                                break;
                            }
                            screen.confirmDialog.left = 0;
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 133, 201, 188, 219)) {
                            if (screen.confirmDialog.left == 1) {
                                screen.options.handleInventoryKey(-7);
                                break;
                            }
                            screen.confirmDialog.left = 1;
                        }
                        break;
                    }
                    // Outside sub-screens 3–5 there are the bottom buttons and a button sending 35
                    // (KEY_POUND). There are also small 12-pixel arrows at y 153–165 sending -3
                    // and -4, then four slots in a row.
                    if (screen.confirmDialog.top != 3 && screen.confirmDialog.top != 4 && screen.confirmDialog.top != 5) {
                        if (GameGraphics.hitTest(tx, ty, 32, 244, 87, 262)) {
                            screen.options.handleInventoryKey(-5);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 153, 244, 208, 262)) {
                            screen.options.handleInventoryKey(-7);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 132, 228, 208, 244)) {
                            screen.options.handleInventoryKey(35);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 33, 153, 45, 165)) {
                            screen.options.handleInventoryKey(-3);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, 191, 153, 203, 165)) {
                            screen.options.handleInventoryKey(-4);
                            break;
                        }
                        // Slots are 32 px wide at a 36 px pitch from x 48, over y 141–173, so the
                        // 4 px gaps hit nothing. A tap at x 120 falls in slot 2 (120–152).
                        for (int item = 0; item < 4; item++) {
                            if (GameGraphics.hitTest(tx, ty, 48 + item * 36, 141, 80 + item * 36, 173)) {
                                if (item == screen.confirmDialog.left) {
                                    screen.options.handleInventoryKey(-5);
                                } else {
                                    screen.confirmDialog.left = item;
                                }
                            }
                        }
                        break;
                    }
                    // Sub-screens 3, 4 and 5 have a single button that sends -5.
                    if (GameGraphics.hitTest(tx, ty, 97, 205, 152, 223)) {
                        screen.options.handleInventoryKey(-5);
                    }
                    break;
                }
            // These screens pass the raw coordinates to their own pointer methods; cellX and cellY
            // are already set when those run.
            case 9:
                handleOptionsPointer(x, y);
                break;
            case 11:
                handleDifficultyPointer(x, y);
                break;
            case 12:
                handleMenuPointer(x, y);
                break;
            case 15:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    // Paged screen: a centre button sends -7, and arrows either side at y 228–240
                    // send -3 and -4.
                    if (GameGraphics.hitTest(tx, ty, 93, 244, 148, 262)) {
                        screen.options.handlePageKey(-7);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 83, 228, 96, 240)) {
                        screen.options.handlePageKey(-3);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 145, 228, 158, 240)) {
                        screen.options.handlePageKey(-4);
                    }
                    break;
                }
            case 16:
                handleTutorialPointer(x, y);
                break;
            case 17:
                handleHelpPointer(x, y);
                break;
            // Board screen sending codes to soundPlayer.handleBoardKey. Tests run in this order:
            // the corner button, the pop-up around the cursor, the band under the cursor cell, the
            // grid cells, the header buttons, then the item icons.
            case 28:
                {
                    int ty = y;
                    int tx = x;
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
                    if (GameGraphics.hitTest(tx, ty, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    // flags[0] gives one 40-pixel box at (cursor.x-9-offset, cursor.y-33) that
                    // sends 49 (Canvas.KEY_NUM1).
                    if (screen.flags[0]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleBoardKey(49);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleBoardKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleBoardKey(51);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.soundPlayer.handleBoardKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.soundPlayer.handleBoardKey(51);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleBoardKey(55);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.soundPlayer.handleBoardKey(57);
                            break;
                        }
                    }
                    // A 10-pixel band just below the cursor cell, because cell row r ends at y
                    // (r+1)*60+40. With cursorRow 1 and cursorCol 2 the band spans x 120–180, y
                    // 160–170. It sends -5, as a tap on the cell itself does.
                    if (GameGraphics.hitTest(tx, ty, screen.cursorCol * 60, (screen.cursorRow + 1) * 60 + 40, (screen.cursorCol + 1) * 60, (screen.cursorRow + 1) * 60 + 50)) {
                        screen.soundPlayer.handleBoardKey(-5);
                        break;
                    }
                    // A tap on the cursor cell sends -5, and a tap on any other cell sends -3 with
                    // no coordinates. The target cell is therefore available only through cellX
                    // and cellY.
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.soundPlayer.handleBoardKey(-5);
                        break;
                    }
                    // The 100 check keeps taps outside the grid out of the -3 branch, so they
                    // reach the header tests below.
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.soundPlayer.handleBoardKey(-3);
                        break;
                    }
                    // Header buttons at y 2–12 send 42, 35 and 48 (KEY_STAR, KEY_POUND, KEY_NUM0),
                    // from left to right.
                    if (GameGraphics.hitTest(tx, ty, 152, 2, 169, 12)) {
                        screen.soundPlayer.handleBoardKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 196, 2, 213, 12)) {
                        screen.soundPlayer.handleBoardKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 222, 2, 234, 12)) {
                        screen.soundPlayer.handleBoardKey(48);
                        break;
                    }
                    // Item icons at y 12–39 respond only while their flag holds. The icon at x
                    // 172–193 needs hasItemB and sends 35, and the one at 193–215 needs hasItemD,
                    // hasItemC or animating and sends 42. The rightmost icon at 217–240 always
                    // responds and sends 48.
                    if (GameGraphics.hitTest(tx, ty, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.soundPlayer.handleBoardKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 193, 12, 215, 39) && (screen.hasItemD || screen.hasItemC || screen.animating)) {
                        screen.soundPlayer.handleBoardKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 217, 12, 240, 39)) {
                        screen.soundPlayer.handleBoardKey(48);
                    }
                    break;
                }
            // Same layout as cellSize 28, but routed to stageInput.handleSecondStageKey. Here the
            // first item icon sits at x 150–172, is gated by hasItemA and sends 42, while the icon
            // at 193–215 sends 35.
            case 29:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.hitTest(tx, ty, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleSecondStageKey(49);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleSecondStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleSecondStageKey(51);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleSecondStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleSecondStageKey(51);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleSecondStageKey(55);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleSecondStageKey(57);
                            break;
                        }
                    }
                    // Same band below the cursor cell as on cellSize 28, with the same -5 code.
                    if (GameGraphics.hitTest(tx, ty, screen.cursorCol * 60, (screen.cursorRow + 1) * 60 + 40, (screen.cursorCol + 1) * 60, (screen.cursorRow + 1) * 60 + 50)) {
                        screen.stageInput.handleSecondStageKey(-5);
                        break;
                    }
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.stageInput.handleSecondStageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.stageInput.handleSecondStageKey(-3);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 152, 2, 169, 12)) {
                        screen.stageInput.handleSecondStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 196, 2, 213, 12)) {
                        screen.stageInput.handleSecondStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 222, 2, 234, 12)) {
                        screen.stageInput.handleSecondStageKey(48);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.stageInput.handleSecondStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 193, 12, 215, 39) && (screen.hasItemD || screen.hasItemC || screen.animating)) {
                        screen.stageInput.handleSecondStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 217, 12, 240, 39)) {
                        screen.stageInput.handleSecondStageKey(48);
                    }
                    break;
                }
            // Like cellSize 29, but routed to handleThirdStageKey and with no band below the
            // cursor cell. The icons are at x 150–172 (hasItemA, sends 35), 172–193 (hasItemB,
            // sends 42) and 217–240 (always, sends 48).
            case 30:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.hitTest(tx, ty, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleThirdStageKey(49);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleThirdStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleThirdStageKey(51);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleThirdStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleThirdStageKey(51);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleThirdStageKey(55);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleThirdStageKey(57);
                            break;
                        }
                    }
                    // With no band test, only a tap on the cursor cell itself sends -5 here.
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.stageInput.handleThirdStageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.stageInput.handleThirdStageKey(-3);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 152, 2, 169, 12)) {
                        screen.stageInput.handleThirdStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 196, 2, 213, 12)) {
                        screen.stageInput.handleThirdStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 222, 2, 234, 12)) {
                        screen.stageInput.handleThirdStageKey(48);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.stageInput.handleThirdStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.stageInput.handleThirdStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 217, 12, 240, 39)) {
                        screen.stageInput.handleThirdStageKey(48);
                    }
                    break;
                }
            // Same tests and codes as cellSize 30, routed to handleFourthStageKey.
            case 31:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.hitTest(tx, ty, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFourthStageKey(49);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFourthStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFourthStageKey(51);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleFourthStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleFourthStageKey(51);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFourthStageKey(55);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFourthStageKey(57);
                            break;
                        }
                    }
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.stageInput.handleFourthStageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.stageInput.handleFourthStageKey(-3);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 152, 2, 169, 12)) {
                        screen.stageInput.handleFourthStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 196, 2, 213, 12)) {
                        screen.stageInput.handleFourthStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 222, 2, 234, 12)) {
                        screen.stageInput.handleFourthStageKey(48);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.stageInput.handleFourthStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.stageInput.handleFourthStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 217, 12, 240, 39)) {
                        screen.stageInput.handleFourthStageKey(48);
                    }
                    break;
                }
            // Same tests and codes as cellSize 30, routed to handleFifthStageKey.
            case 32:
                {
                    int ty = y;
                    int tx = x;
                    GameCanvas screen = this;
                    int offset = 0;
                    if (screen.cursorCol == 3) {
                        offset = 12;
                    }
                    if (GameGraphics.hitTest(tx, ty, 200, 307, 240, 320)) {
                        screen.handleKeyInput(-7);
                        break;
                    }
                    if (screen.flags[0]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFifthStageKey(49);
                            break;
                        }
                    } else if (screen.flags[1]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFifthStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFifthStageKey(51);
                            break;
                        }
                    } else if (screen.flags[2]) {
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33 - 33, screen.cursor.x - 9 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleFifthStageKey(49);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33 - 33, screen.cursor.x + 31 - offset + 40,
                                screen.cursor.y - 33 - 33 + 40)) {
                            screen.stageInput.handleFifthStageKey(51);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x - 9 - offset, screen.cursor.y - 33, screen.cursor.x - 9 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFifthStageKey(55);
                            break;
                        }
                        if (GameGraphics.hitTest(tx, ty, screen.cursor.x + 31 - offset, screen.cursor.y - 33, screen.cursor.x + 31 - offset + 40, screen.cursor.y - 33 + 40)) {
                            screen.stageInput.handleFifthStageKey(57);
                            break;
                        }
                    }
                    if (screen.cellX == screen.cursorCol && screen.cellY == screen.cursorRow) {
                        screen.stageInput.handleFifthStageKey(-5);
                        break;
                    }
                    if (screen.cellX != 100 && screen.cellY != 100) {
                        screen.stageInput.handleFifthStageKey(-3);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 152, 2, 169, 12)) {
                        screen.stageInput.handleFifthStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 196, 2, 213, 12)) {
                        screen.stageInput.handleFifthStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 222, 2, 234, 12)) {
                        screen.stageInput.handleFifthStageKey(48);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 150, 12, 172, 39) && screen.hasItemA) {
                        screen.stageInput.handleFifthStageKey(35);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 172, 12, 193, 39) && screen.hasItemB) {
                        screen.stageInput.handleFifthStageKey(42);
                        break;
                    }
                    if (GameGraphics.hitTest(tx, ty, 217, 12, 240, 39)) {
                        screen.stageInput.handleFifthStageKey(48);
                    }
                    break;
                }
            // Passes the raw coordinates on. cellSize 33 is also the value that switches the touch
            // grid to its alternate layouts above.
            case 33:
                handleSpecialBoardPointer(x, y);
                break;
            // Screens 34 and 35 go through soundPlayer and its canvas field, so the checks use
            // that canvas's animator and cellSize.
            case 34:
            case 35:
                {
                    ScenePlayer player = soundPlayer;
                    int ty = y;
                    int tx = x;
                    ScenePlayer scene = player;
                    // The corner box again goes to handleKeyInput(-7), here on soundPlayer's
                    // canvas.
                    if (GameGraphics.hitTest(tx, ty, 200, 307, 240, 320)) {
                        scene.canvas.handleKeyInput(-7);
                        break;
                    }
                    // When animator.state is 46 the tap position does not matter: every tap sends
                    // -5 to handleKeyInput.
                    if (scene.canvas.animator.state == 46) {
                        scene.canvas.handleKeyInput(-5);
                        break;
                    }
                    // In state 47, a button at x 91–146, y 216–234 sends -5 to handleSceneKey.
                    if (scene.canvas.animator.state == 47 && GameGraphics.hitTest(tx, ty, 91, 216, 146, 234)) {
                        scene.handleSceneKey(-5);
                        break;
                    }
                    // Reached when the earlier tests fail, including a state-47 tap outside the
                    // button. With that canvas's cellSize at 34 or 35 it still sends -5 to
                    // handleSceneKey, and both checks give the same result.
                    if (scene.canvas.cellSize == 34) {
                        scene.handleSceneKey(-5);
                        break;
                    }
                    if (scene.canvas.cellSize == 35) {
                        scene.handleSceneKey(-5);
                    }
                    break;
                }
            case 36:
                handleStatePointer(x, y);
                break;
            case 37:
                // In sub-screen 2 with animState.duration at 0, only the relative button counts
                // and a miss ends the case. Otherwise, including sub-screen 2 while duration is
                // non-zero, the fixed box at x 89–153, y 232–263 sends -5.
                if (confirmDialog.top == 2 && animState.duration == 0) {
                    if (GameGraphics.hitTest(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                        effects3.handleSelectKey(-5);
                    }
                    break;
                }
                if (GameGraphics.hitTest(x, y, 89, 232, 153, 263)) {
                    effects3.handleSelectKey(-5);
                }
                break;
            case 39:
                handleAlternatePointer(x, y);
                break;
            case 40:
                handleFinalPointer(x, y);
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
}
