/*
 * Turns pointer touches into the same key codes the keypad path uses, so every screen needs only
 * one input handler. handleStateTouch dispatches on confirmDialog.right to handlers for list,
 * dialog and help pages, which all forward to the options object. handleGameTouch does the same
 * for the game screen and forwards to keyHandler.handleKey4. The handlers share confirmDialog.left
 * as the highlighted entry: the first tap on an entry highlights it and a second tap confirms it.
 * Each touch is matched against fixed pixel boxes, and whichever box matches first decides the
 * action.
 */
import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {
    Cookies cookies;
    GameController soundPlayer;
    /**
     * Receives the key codes translated from touches on the game screen.
     */
    KeyHandler keyHandler;
    /**
     * Receives every key code translated from touches on the menu, option and help pages.
     */
    MenuScreen options;
    Clock clock2 = new Clock();
    Timer timer2 = new Timer();
    boolean threadStarted;
    /**
     * A fixed 4 by 4 grid of Actor slots, allocated when the canvas is built; every slot starts as
     * null.
     */
    Actor[][] actors = new Actor[4][4];
    /**
     * Column and row of the board cursor. handleGameTouch compares them with cellX and cellY, so a
     * touch on the cursor's own cell confirms instead of moving.
     */
    int cursorCol;
    int cursorRow;
    SaveGame save;
    /**
     * Holds the UI state the touch handlers read and write: right selects the screen, left the
     * highlighted entry, and bottom and top a sub-page or a second choice.
     */
    ConfirmDialog confirmDialog;
    int cellX;
    int cellY;

    /**
     * Dispatches on confirmDialog.bottom. Sub-pages 0 and 2 are lists with bottom buttons, 1 is a
     * two-choice dialog and 3 a single button.
     */
    private void handleOptionsTouch(int x, int y) {
        int centerX = 0;
        if (confirmDialog.bottom == 0) {
            // In every call the four numbers after the point increase left to right and top to
            // bottom, so they read as the box's corners. The bottom-left box sends -5 and the
            // bottom-right box sends -7; this pair recurs on every list page.
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options.handleOptionsKey(-5);
                return;
            } else if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options.handleOptionsKey(-7);
                return;
            }

            // Four rows 15 pixels tall at an 18-pixel pitch: row i spans y 129+18i to 144+18i. So
            // y = 170 falls in row 2 (165 to 180), while y = 146 lies in the gap after row 0 and
            // matches nothing.
            for (int i = 0; i < 4; i++) {
                if (GameGraphics.inRect(x, y, 42, 129 + i * 18, 193, 144 + i * 18)) {
                    // A first tap only moves the highlight; a second tap on the same row confirms
                    // with -5.
                    if (confirmDialog.left == i) {
                        options.handleOptionsKey(-5);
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
                    options.handleOptionsKey(-5);
                } else {
                    confirmDialog.top = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                if (confirmDialog.top == 1) {
                    options.handleOptionsKey(-5);
                } else {
                    confirmDialog.top = 1;
                }
                return;
            }
        } else if (confirmDialog.bottom == 2) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options.handleOptionsKey(-5);
                return;
            } else if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options.handleOptionsKey(-7);
                return;
            } else if (GameGraphics.inRect(x, y, 42, 147, 193, 162)) {
                options.handleOptionsKey(-5);
                return;
            }
        } else if (confirmDialog.bottom == 3) {
            // Page 3 reacts only to one centred button, which confirms.
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                options.handleOptionsKey(-5);
                return;
            }
        }
    }

    /**
     * Uses the same list pattern as the options page, but with two rows, routed to
     * options.handleAboutKey. Rows start one pitch lower, so row 0 spans y 130 to 145 and row 1
     * spans 148 to 163.
     */
    private void handleDifficultyTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
            options.handleAboutKey(-5);
            return;
        }
        if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
            options.handleAboutKey(-7);
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (GameGraphics.inRect(x, y, 42, 112 + (i + 1) * 18, 193, 127 + (i + 1) * 18)) {
                if (confirmDialog.left == i) {
                    options.handleAboutKey(-5);
                } else {
                    confirmDialog.left = i;
                }
                return;
            }
        }

    }

    /**
     * A centred bottom box sends -7 to options.handleHelpKey. Two small boxes just above it, the
     * left one at x 83 to 96 and the right one at 145 to 158, send -3 and -4.
     */
    private void handleTutorialTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
            options.handleHelpKey(-7);
            return;
        }
        if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {

            options.handleHelpKey(-3);
            return;
        }
        if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
            options.handleHelpKey(-4);
        }
    }

    /**
     * Uses the same box layout as handleTutorialTouch, routed to options.handlePetKey.
     */
    private void handleHelpTouch(int x, int y) {
        if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
            options.handlePetKey(-7);
        }
        if (GameGraphics.inRect(x, y, 83, 228, 96, 240)) {
            options.handlePetKey(-3);
            return;
        }
        if (GameGraphics.inRect(x, y, 145, 228, 158, 240)) {
            options.handlePetKey(-4);
        }
    }

    /**
     * The layout is chosen by confirmDialog.right: 100 is a three-row list, 101 and 102 are
     * four-row lists, and 103 depends on confirmDialog.top. 104 and 107 are a button pair, and 105
     * and 106 a single button. Every action goes to options.handleMenuKey.
     */
    private void handleMenuTouch(int x, int y) {
        int centerX = 0;
        if (confirmDialog.right == 100) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options.handleMenuKey(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options.handleMenuKey(-7);
                return;
            }
            // Rows start at y 122, so row 2 spans 158 to 173.
            for (int i = 0; i < 3; i++) {
                if (GameGraphics.inRect(x, y, 42, 122 + i * 18, 193, 137 + i * 18)) {
                    if (confirmDialog.left == i) {
                        options.handleMenuKey(-5);
                    } else {
                        confirmDialog.left = i;
                    }
                    return;
                }
            }
        } else if (confirmDialog.right == 101 || confirmDialog.right == 102) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options.handleMenuKey(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options.handleMenuKey(-7);
                return;
            }
            // Rows start at y 128, so row 3 spans 182 to 197.
            for (int i = 0; i < 4; i++) {
                if (GameGraphics.inRect(x, y, 42, 128 + i * 18, 193, 143 + i * 18)) {
                    if (confirmDialog.left == i) {
                        options.handleMenuKey(-5);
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
                        options.handleMenuKey(-5);
                    } else {
                        confirmDialog.left = 0;
                    }
                    return;
                } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                    if (confirmDialog.left == 1) {
                        options.handleMenuKey(-5);
                    } else {
                        confirmDialog.left = 1;
                    }
                    return;
                }
            } else {
                if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                    options.handleMenuKey(-5);
                    return;
                }
            }
        } else if (confirmDialog.right == 104 || confirmDialog.right == 107) {
            // A fixed-position pair: the left box spans x 52 to 107 and the right box 133 to 188,
            // both at y 201 to 219. Either box confirms with -5 once it is highlighted.
            if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                if (confirmDialog.left == 0) {
                    options.handleMenuKey(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                if (confirmDialog.left == 1) {
                    options.handleMenuKey(-5);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            }
        } else if (confirmDialog.right == 105 || confirmDialog.right == 106) {
            if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                options.handleMenuKey(-5);
                return;
            }
        }
    }

    /**
     * The top-level touch dispatcher for menu screens. State 0 is an eight-row list, 100 to 202 go
     * to handleMenuTouch, 5 goes to handleOptionsTouch, and 600, 602 and 603 go to their page
     * handlers. The remaining states are handled inline, with key codes sent to
     * options.handleKeyEvent.
     */
    private void handleStateTouch(int x, int y) {
        if (confirmDialog.right == 0) {
            if (GameGraphics.inRect(x, y, 32, 244, 87, 262)) {
                options.handleKeyEvent(-5);
                return;
            }
            if (GameGraphics.inRect(x, y, 153, 244, 208, 262)) {
                options.handleKeyEvent(-7);
                return;
            }
            // Eight rows at a 19-pixel pitch from y 89: row i spans 89+19i to 104+19i. Row 7
            // therefore ends at 237, just above the bottom buttons at 244.
            for (int i = 0; i < 8; i++) {
                if (GameGraphics.inRect(x, y, 42, 89 + i * 19, 193, 104 + i * 19)) {
                    if (i == confirmDialog.left) {
                        options.handleKeyEvent(-5);
                    } else {
                        confirmDialog.left = i;
                    }
                }
            }
        } else if (confirmDialog.right >= 100 && confirmDialog.right <= 202) {
            handleMenuTouch(x, y);
        } else if (confirmDialog.right == 2) {
            if (GameGraphics.inRect(x, y, 93, 244, 148, 262)) {
                options.handleKeyEvent(-5);
                return;
            }
        } else if (confirmDialog.right == 3) {
            if (GameGraphics.inRect(x, y, 97, 205, 152, 223)) {
                options.handleKeyEvent(-5);
                return;
            }
        } else if (confirmDialog.right == 4 || confirmDialog.right == 1000) {
            if (GameGraphics.inRect(x, y, 52, 201, 107, 219)) {
                if (confirmDialog.left == 0) {
                    options.handleKeyEvent(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 133, 201, 188, 219)) {
                if (confirmDialog.left == 1) {
                    options.handleKeyEvent(-7);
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
        } else if (confirmDialog.right == 0 && ((confirmDialog.right != 0) || (save.mode == 0))) {
            if (GameGraphics.inRect(x, y, 60, 300, 116, 320)) {
                if ((confirmDialog.right == 0) || (confirmDialog.right == 1) || (confirmDialog.right == 7) || (confirmDialog.right == 11) || (confirmDialog.right == 16) || (confirmDialog.right == 20)) {
                    keyHandler.handleKey4(-5);
                    return;
                }
            }
        } else if (GameGraphics.inRect(x, y, 89, 300, 145, 320)) {
            if ((confirmDialog.right == 0) || (confirmDialog.right == 1) || (confirmDialog.right == 7) || (confirmDialog.right == 11) || (confirmDialog.right == 16) || (confirmDialog.right == 20)) {
                keyHandler.handleKey4(-5);
                return;
            }
        }

        // Small header boxes send '*' (42), '#' (35) and '0' (48); the last two boxes both send
        // '0'. These branches do not return, so the same touch still reaches the tab and board
        // checks below.
        if (GameGraphics.inRect(x, y, 152, 2, 169, 12)) {
            this.keyHandler.handleKey4(42);
        } else if (GameGraphics.inRect(x, y, 196, 2, 213, 12)) {
            this.keyHandler.handleKey4(35);

        } else if (GameGraphics.inRect(x, y, 222, 2, 234, 12)) {
            this.keyHandler.handleKey4(48);
        } else if (GameGraphics.inRect(x, y, 217, 12, 240, 39)) {
            this.keyHandler.handleKey4(48);
        }

        // tab strip: switch towards the touched tab with the '*' (42) and '#' (35) keys
        if (GameGraphics.inRect(x, y, 150, 12, 172, 39)) {
            // Tab 28 owns the left box, so touching it while 28 is active returns at once. From 29
            // the left box sends 42, and from 30, 31 or 32 it sends 35.
            if (save.currentTab == 28) {
                return;
            } else if (save.currentTab == 29) {
                this.keyHandler.handleKey4(42);
            } else if (save.currentTab == 30 || save.currentTab == 31 || save.currentTab == 32) {
                this.keyHandler.handleKey4(35);
            }
        } else if (GameGraphics.inRect(x, y, 172, 12, 193, 39)) {
            // The middle box belongs to tab 29. From 28 it sends 35, and from 30 to 32 it sends
            // 42.
            if (save.currentTab == 29) {
                return;
            } else if (save.currentTab == 28) {
                this.keyHandler.handleKey4(35);

            } else if (save.currentTab == 30 || save.currentTab == 31 || save.currentTab == 32) {
                this.keyHandler.handleKey4(42);
            }

        } else if (GameGraphics.inRect(x, y, 193, 12, 215, 39)) {
            // Tabs 30, 31 and 32 all share the right-hand box, so any of them counts as already
            // active there.
            if (save.currentTab == 30 || save.currentTab == 31 || save.currentTab == 32) {
                return;
            } else if (save.currentTab == 28) {
                this.keyHandler.handleKey4(42);
            } else if (save.currentTab == 29) {
                this.keyHandler.handleKey4(35);
            }
        }

        // A touch on a board cell (cellX and cellY not 100) that matches the cursor confirms with
        // -5. Any other cell sends -3 and does not return.
        if (confirmDialog.right == 0) {
            if ((cellX != 100) && (cellY != 100)) {
                if ((cellX == cursorCol) && (cellY == cursorRow)) {
                    keyHandler.handleKey4(-5);
                    return;
                } else {
                    keyHandler.handleKey4(-3);
                }
            }
        } else if (confirmDialog.right == 1) {
            // State 1 is a vertical stack of four buttons, each 30 pixels tall, at x 86 to 180
            // with a 32-pixel pitch from y 101. The same highlight-then-confirm rule applies.
            if (GameGraphics.inRect(x, y, 86, 101, 180, 131)) {
                if (confirmDialog.left == 0) {
                    keyHandler.handleKey4(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 133, 180, 163)) {
                if (confirmDialog.left == 1) {
                    keyHandler.handleKey4(-5);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 165, 180, 195)) {
                if (confirmDialog.left == 2) {
                    keyHandler.handleKey4(-5);
                } else {
                    confirmDialog.left = 2;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 197, 180, 227)) {
                // The fourth button responds only when keyHandler.checkCleared() returns non-zero;
                // otherwise the touch is ignored.
                if (keyHandler.checkCleared() != 0) {
                    if (confirmDialog.left == 3) {
                        keyHandler.handleKey4(-5);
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
                    keyHandler.handleKey4(-5);
                    return;
                } else {
                    keyHandler.handleKey4(-3);
                }
            }
        } else if (confirmDialog.right == 11) {
            if ((cellX != 100) && (cellY != 100)) {
                // State 11 packs the cell into one index over six columns. For example, left = 14
                // gives column 14 % 6 = 2 and row 14 / 6 = 2.
                if ((cellX == confirmDialog.left % 6) && (cellY == confirmDialog.left / 6)) {
                    keyHandler.handleKey4(-5);
                    return;
                } else {
                    keyHandler.handleKey4(-3);
                }
            }
        } else if (confirmDialog.right == 16) {
            // State 16 uses only the first two buttons of the state 1 stack.
            if (GameGraphics.inRect(x, y, 86, 101, 180, 131)) {
                if (confirmDialog.left == 0) {
                    keyHandler.handleKey4(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, 86, 133, 180, 163)) {
                if (confirmDialog.left == 1) {
                    keyHandler.handleKey4(-5);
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
                    keyHandler.handleKey4(-5);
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
                    keyHandler.handleKey4(-5);
                } else {
                    confirmDialog.left = 0;
                }
                return;
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                if (confirmDialog.left == 1) {
                    keyHandler.handleKey4(-5);
                } else {
                    confirmDialog.left = 1;
                }
                return;
            }
        } else if ((confirmDialog.right == 9) || (confirmDialog.right == 10) || (confirmDialog.right == 13) || (confirmDialog.right == 15) || (confirmDialog.right == 18) || (confirmDialog.right == 19) || (confirmDialog.right == 21) || (confirmDialog.right == 22) || (confirmDialog.right == 23) || (confirmDialog.right == 24) || (confirmDialog.right == 25) || (confirmDialog.right == 26)) {
            // Single-button message states confirm through one screen-relative box; touches
            // elsewhere do nothing.
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 25, GameGraphics.screenHeight + 45, GameGraphics.screenWidth + 32, GameGraphics.screenHeight + 63)) {
                keyHandler.handleKey4(-5);
            }
        }
    }
}
