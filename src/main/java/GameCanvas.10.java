/*
 * Turns a touch position into a key code and passes it to soundPlayer.handleMenuKey; the code is
 * either a small negative number or one of the Canvas KEY_ constants. Checks run in a fixed order:
 * the corner box first, then the two-button row while running is set, then the footer button for
 * mode 33. After that, the branch for gameMode.id reads the state of bullets[in], phase.stageCode,
 * clearFlags, choiceLayout and the touched cell (cellX, cellY). The method only reads state that
 * other code sets, with one exception: it writes clearFlags.left when a touch moves the highlight
 * between two options.
 */
import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Receives every key code this canvas derives from a touch; apart from writing
     * clearFlags.left, handleTouch acts on a touch only through this object.
     */
    GameController soundPlayer;
    /**
     * Its id picks the touch layout: 28, 29 and 33 each have their own branch, and 30, 31 and 32
     * share one. Any other id gets only the corner box and the running button row.
     */
    GameMode gameMode = new GameMode();
    /**
     * When true, two side-by-side buttons below the screen centre are tested before any
     * mode-specific region.
     */
    boolean running;
    Actor[][] board = new Actor[4][4];
    Actor[][] cells = new Actor[4][4];
    /**
     * Compared with the touched cellX in the y == 5 states. The value 3 also moves every choice
     * button 12 pixels to the left.
     */
    int cursorCol;
    /**
     * Compared with the touched cellY in the y == 5 states, so a touch counts only when both the
     * column and the row match.
     */
    int cursorRow;
    /**
     * Selects the button arrangement tested when bullets[in].y is 1, 3, 7 or 9: index 0 is one
     * button, 1 is two side by side, 2 is two rows of two. If more than one flag is true, the
     * lowest index wins because the tests form an else-if chain.
     */
    boolean[] choiceLayout = new boolean[3];
    /**
     * Its stageCode decides which top-bar boxes are live when bullets[in].y is 100 or 101, and
     * that choice differs for each mode branch.
     */
    Progress phase = new Progress();
    /**
     * Only level is read here, and only to place the footer button for mode 33.
     */
    SaveGame config;
    /**
     * Reference point for the choice buttons; every choice rectangle is an offset from its x and
     * y.
     */
    Anchor choiceAnchor;
    /**
     * Shared selection state. right picks the sub-state in mode 33 when y == 5. left holds the
     * highlighted option, and touch toggles it between 0 and 1. In sub-state 7, top is the target
     * column and left the target row.
     */
    Trigger clearFlags;
    /**
     * Indexed by in. In the branches here, x picks the screen kind (5 or 6, 7, or 8), y the
     * sub-screen, and h a panel variant in mode 33; every mode branch from 28 to 33 reads
     * bullets[in], so it must be non-null with in in range.
     */
    ShortBox[] bullets;
    int in;
    /**
     * Column of the grid cell under the touch, set outside this method and compared with cursor or
     * target positions.
     */
    int cellX;
    /**
     * Row of the grid cell under the touch, paired with cellX in each comparison.
     */
    int cellY;

    // Turns a touch at (touchX, touchY) into the key code of the on-screen button under it.
    private void handleTouch(int touchX, int touchY) {
        // Horizontal shift for all choice buttons. For example, with cursorCol 3 and
        // choiceAnchor.x 100, the single button starts at 100 - 9 - 12 = 79 instead of 88.
        int dialogTextOffsetX = 0;
        if (cursorCol == 3) {
            dialogTextOffsetX = 12;
        }
        // Tested before everything else, so this box always sends -7, whatever the mode or running
        // state.
        if (Layout.inRect(touchX, touchY, 200, 307, 240, 320)) {
            soundPlayer.handleMenuKey(-7);
            return;
        }
        // While running, a pair of 56 by 18 buttons is checked. With centerX 120 they span x 51 to
        // 107 and 132 to 188, leaving a gap between them.
        if (running) {
            if (Layout.inRect(touchX, touchY, Layout.centerX - 69, Layout.centerY + 41, Layout.centerX - 13, Layout.centerY + 59)) {
                // Touching the option that is already highlighted (left == 0) sends -5. Touching
                // the other option only moves the highlight and sends nothing, so confirming takes
                // a second touch.
                if (clearFlags.left == 0) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
                clearFlags.left = 0;
                return;
            }
            // Mirror of the left button: highlight index 1 is confirmed by a second touch on the
            // same button.
            if (Layout.inRect(touchX, touchY, Layout.centerX + 12, Layout.centerY + 41, Layout.centerX + 68, Layout.centerY + 59)) {
                if (clearFlags.left == 1) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
                clearFlags.left = 1;
                return;
            }
        }
        // Footer button for mode 33. No return follows a miss, so the touch still reaches the mode
        // branches below.
        if (gameMode.id == 33) {
            // This condition holds only when right is 0 and config.level is 0; the first footer
            // position is used then, and the box 29 pixels further right otherwise.
            if (clearFlags.right == 0 && (clearFlags.right != 0 || config.level == 0)) {
                if (Layout.inRect(touchX, touchY, 60, 300, 116, 320)) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
            } else if (Layout.inRect(touchX, touchY, 89, 300, 145, 320)) {
                soundPlayer.handleMenuKey(-5);
                return;
            }
        }
        // Mode 28. Its structure matches mode 29; the two differ only in the stage codes that
        // choose the top-bar buttons.
        if (gameMode.id == 28) {
            // For kinds 5 and 6, only the full-width strip at y 240 to 280 responds, further down
            // at the end of this branch.
            if (bullets[in].x != 6 && bullets[in].x != 5) {
                if (bullets[in].x == 7) {
                    // Cell shortcuts for y values 6, 4, 8 and 2 each send a key when a specific
                    // cell is touched. None of them returns, so the y tests that follow still run
                    // on the same touch.
                    if (bullets[in].y == 6) {
                        if (cellX == 1 && cellY == 0) {
                            soundPlayer.handleMenuKey(-4);
                        }
                    } else if (bullets[in].y == 4) {
                        if (cellX == 0 && cellY == 0) {
                            soundPlayer.handleMenuKey(-3);
                        }
                    } else if (bullets[in].y == 8) {
                        if (cellX == 0 && cellY == 1) {
                            soundPlayer.handleMenuKey(-2);
                        }
                    } else if (bullets[in].y == 2 && cellX == 0 && cellY == 0) {
                        soundPlayer.handleMenuKey(-1);
                    }
                    // When y is 0, two stacked boxes at the top right both send KEY_NUM0: a small
                    // one and a larger one below it.
                    if (bullets[in].y == 0) {
                        if (Layout.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                    } else if (bullets[in].y != 1 && bullets[in].y != 3 && bullets[in].y != 7 && bullets[in].y != 9) {
                        // The touch confirms with -5 only when it lands on the cursor's own cell;
                        // a touch on any other cell is ignored here.
                        if (bullets[in].y == 5) {
                            if (cellX == cursorCol && cellY == cursorRow) {
                                soundPlayer.handleMenuKey(-5);
                                return;
                            }
                        } else if (bullets[in].y == 100 || bullets[in].y == 101) {
                            if (phase.stageCode != 101 && phase.stageCode != 102) {
                                // Stage codes in this first list get only the box at x 172 to 193,
                                // which sends KEY_POUND.
                                if (phase.stageCode != 103 && phase.stageCode != 104 && phase.stageCode != 108
                                        && phase.stageCode != 201 && phase.stageCode != 209 && phase.stageCode != 306
                                        && phase.stageCode != 307 && phase.stageCode != 308 && phase.stageCode != 403
                                        && phase.stageCode != 407 && phase.stageCode != 409 && phase.stageCode != 501
                                        && phase.stageCode != 505 && phase.stageCode != 509) {
                                    // Stage codes in this second list get only the box at x 193 to
                                    // 215, which sends KEY_STAR. Any other code gets both boxes,
                                    // each sending KEY_POUND.
                                    if (phase.stageCode != 105 && phase.stageCode != 106 && phase.stageCode != 109
                                            && phase.stageCode != 202 && phase.stageCode != 203 && phase.stageCode != 204
                                            && phase.stageCode != 302 && phase.stageCode != 309 && phase.stageCode != 405) {
                                        // These boxes do not return, so the small boxes tested
                                        // next are reached as well.
                                        if (Layout.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                            soundPlayer.handleMenuKey(KEY_POUND);
                                        } else if (Layout.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                            soundPlayer.handleMenuKey(KEY_POUND);
                                        }
                                    } else if (Layout.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                    }
                                } else if (Layout.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                    soundPlayer.handleMenuKey(KEY_POUND);
                                }
                            } else if (Layout.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                            }
                            // The two small boxes at y 2 to 12 respond for every stage code while
                            // y is 100 or 101.
                            if (Layout.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                                return;
                            }
                            if (Layout.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                soundPlayer.handleMenuKey(KEY_STAR);
                                return;
                            }
                        }
                    } else if (choiceLayout[0]) {
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                    } else if (choiceLayout[1]) {
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                    } else if (choiceLayout[2]) {
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33 - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33 - 33,
                                choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                        // The bottom row reuses the single-button position, so KEY_NUM7 and
                        // KEY_NUM9 sit where KEY_NUM1 and KEY_NUM3 sit in the one-row layouts.
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM7);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM9);
                            return;
                        }
                    }
                } else if (bullets[in].x == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    soundPlayer.handleMenuKey(-3);
                    return;
                }
            } else if (Layout.inRect(touchX, touchY, 0, 240, 240, 280)) {
                soundPlayer.handleMenuKey(-5);
                return;
            }
        } else if (gameMode.id == 29) {
            if (bullets[in].x != 6 && bullets[in].x != 5) {
                if (bullets[in].x == 7) {
                    if (bullets[in].y == 6) {
                        if (cellX == 1 && cellY == 0) {
                            soundPlayer.handleMenuKey(-4);
                        }
                    } else if (bullets[in].y == 4) {
                        if (cellX == 0 && cellY == 0) {
                            soundPlayer.handleMenuKey(-3);
                        }
                    } else if (bullets[in].y == 8) {
                        if (cellX == 0 && cellY == 1) {
                            soundPlayer.handleMenuKey(-2);
                        }
                    } else if (bullets[in].y == 2 && cellX == 0 && cellY == 0) {
                        soundPlayer.handleMenuKey(-1);
                    }
                    if (bullets[in].y == 0) {
                        if (Layout.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                    } else if (bullets[in].y != 1 && bullets[in].y != 3 && bullets[in].y != 7 && bullets[in].y != 9) {
                        if (bullets[in].y == 5) {
                            if (cellX == cursorCol && cellY == cursorRow) {
                                soundPlayer.handleMenuKey(-5);
                                return;
                            }
                        } else if (bullets[in].y == 100 || bullets[in].y == 101) {
                            // For stage codes 104, 106, 204, 207 and 309, only the box at x 193 to
                            // 215 sends KEY_POUND.
                            if (phase.stageCode != 104 && phase.stageCode != 106 && phase.stageCode != 204
                                    && phase.stageCode != 207 && phase.stageCode != 309) {
                                // Stage 201 gets only the box at x 150 to 172 for KEY_STAR. Any
                                // other stage code also gets that box, and if it misses, the box
                                // at x 193 to 215 sends KEY_POUND.
                                if (phase.stageCode == 201) {
                                    if (Layout.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                    }
                                } else if (Layout.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                    soundPlayer.handleMenuKey(KEY_STAR);
                                } else if (Layout.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                    soundPlayer.handleMenuKey(KEY_POUND);
                                }
                            } else if (Layout.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                            }
                            // As in mode 28, the small boxes at y 2 to 12 are tested whatever the
                            // stage code.
                            if (Layout.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                soundPlayer.handleMenuKey(KEY_POUND);
                                return;
                            }
                            if (Layout.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                soundPlayer.handleMenuKey(KEY_STAR);
                                return;
                            }
                        }
                    } else if (choiceLayout[0]) {
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                    } else if (choiceLayout[1]) {
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                    } else if (choiceLayout[2]) {
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33 - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM1);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33 - 33,
                                choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM3);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM7);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33,
                                choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                            soundPlayer.handleMenuKey(KEY_NUM9);
                            return;
                        }
                    }
                } else if (bullets[in].x == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    soundPlayer.handleMenuKey(-3);
                    return;
                }
            } else if (Layout.inRect(touchX, touchY, 0, 240, 240, 280)) {
                soundPlayer.handleMenuKey(-5);
                return;
            }
        } else if (gameMode.id != 30 && gameMode.id != 31 && gameMode.id != 32) {
            if (gameMode.id == 33) {
                if (bullets[in].x != 6 && bullets[in].x != 5) {
                    if (bullets[in].x == 7) {
                        // Outside sub-screen 5, panel variants h 9, 11 and 12 each have a wide
                        // button at x 86 to 180 that sends -2.
                        if (bullets[in].y != 5) {
                            if (bullets[in].h == 9) {
                                if (Layout.inRect(touchX, touchY, 86, 165, 180, 195)) {
                                    soundPlayer.handleMenuKey(-2);
                                    return;
                                }
                            } else if (bullets[in].h == 11) {
                                if (Layout.inRect(touchX, touchY, 86, 197, 180, 227)) {
                                    soundPlayer.handleMenuKey(-2);
                                    return;
                                }
                            } else if (bullets[in].h == 12 && Layout.inRect(touchX, touchY, 86, 133, 180, 163) && clearFlags.left != 1) {
                                soundPlayer.handleMenuKey(-2);
                            }
                        }
                        // Same two top-right KEY_NUM0 boxes as in the other modes.
                        if (bullets[in].y == 0) {
                            if (Layout.inRect(touchX, touchY, 222, 2, 234, 12)) {
                                soundPlayer.handleMenuKey(KEY_NUM0);
                                return;
                            }
                            if (Layout.inRect(touchX, touchY, 217, 12, 240, 39)) {
                                soundPlayer.handleMenuKey(KEY_NUM0);
                                return;
                            }
                        } else if (bullets[in].y != 1 && bullets[in].y != 3 && bullets[in].y != 7 && bullets[in].y != 9) {
                            if (bullets[in].y == 5) {
                                // In sub-state 0, confirming works as in the other modes: the
                                // touch must land on the cursor's cell.
                                if (clearFlags.right == 0) {
                                    if (cellX == cursorCol && cellY == cursorRow) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (clearFlags.right == 1) {
                                    if (bullets[in].h == 8) {
                                        if (Layout.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[in].h == 9) {
                                        if (Layout.inRect(touchX, touchY, 86, 165, 180, 195)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[in].h == 10) {
                                        if (Layout.inRect(touchX, touchY, 86, 110, 180, 140)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[in].h == 11) {
                                        if (Layout.inRect(touchX, touchY, 86, 197, 180, 227)) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                    } else if (bullets[in].h == 12 && Layout.inRect(touchX, touchY, 86, 133, 180, 163)) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (clearFlags.right == 7) {
                                    if (cellX == clearFlags.top && cellY == clearFlags.left) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (clearFlags.right == 11) {
                                    if (cellX != 100 && cellY != 100) {
                                        if (cellX == clearFlags.left % 6 && cellY == clearFlags.left / 6) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                        soundPlayer.handleMenuKey(-3);
                                        return;
                                    }
                                } else if (clearFlags.right == 16) {
                                    if (Layout.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                        if (clearFlags.left == 0) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                        clearFlags.left = 0;
                                        return;
                                    }
                                    if (Layout.inRect(touchX, touchY, 86, 133, 180, 163)) {
                                        if (clearFlags.left == 1) {
                                            soundPlayer.handleMenuKey(-5);
                                            return;
                                        }
                                        clearFlags.left = 1;
                                        return;
                                    }
                                } else if (clearFlags.right == 20) {
                                    if (Layout.inRect(touchX, touchY, 86, 101, 180, 131)) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (clearFlags.right != 2 && clearFlags.right != 3 && clearFlags.right != 8 && clearFlags.right != 12) {
                                    // Every sub-state in this list shares one centred 57 by 18
                                    // button that sends -5. Sub-states not listed here or
                                    // elsewhere respond to nothing in this block.
                                    if ((clearFlags.right == 9 || clearFlags.right == 10 || clearFlags.right == 13
                                            || clearFlags.right == 15 || clearFlags.right == 18 || clearFlags.right == 19
                                            || clearFlags.right == 21 || clearFlags.right == 22 || clearFlags.right == 23
                                            || clearFlags.right == 24 || clearFlags.right == 25 || clearFlags.right == 26)
                                            && Layout.inRect(touchX, touchY, Layout.centerX - 25, Layout.centerY + 45,
                                                    Layout.centerX + 32, Layout.centerY + 63)) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                } else if (Layout.inRect(touchX, touchY, Layout.centerX - 69, Layout.centerY + 41,
                                        Layout.centerX - 13, Layout.centerY + 59)) {
                                    if (clearFlags.left == 0) {
                                        soundPlayer.handleMenuKey(-5);
                                        return;
                                    }
                                    clearFlags.left = 0;
                                    return;
                                }
                            } else if (bullets[in].y == 100 || bullets[in].y == 101) {
                                if (phase.stageCode != 201 && phase.stageCode != 206) {
                                    // For stage codes 207 and 208, only the box at x 193 to 215
                                    // sends KEY_STAR. Every other stage code gets the small boxes
                                    // at y 2 to 12 instead. Unlike modes 28 and 29, the small
                                    // boxes are never combined with the larger ones here.
                                    if (phase.stageCode != 207 && phase.stageCode != 208) {
                                        if (Layout.inRect(touchX, touchY, 196, 2, 213, 12)) {
                                            soundPlayer.handleMenuKey(KEY_POUND);
                                            return;
                                        }
                                        if (Layout.inRect(touchX, touchY, 152, 2, 169, 12)) {
                                            soundPlayer.handleMenuKey(KEY_STAR);
                                            return;
                                        }
                                    } else if (Layout.inRect(touchX, touchY, 193, 12, 215, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                        return;
                                    }
                                } else {
                                    if (Layout.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                        soundPlayer.handleMenuKey(KEY_STAR);
                                        return;
                                    }
                                    if (Layout.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                        soundPlayer.handleMenuKey(KEY_POUND);
                                        return;
                                    }
                                }
                            }
                        } else if (choiceLayout[0]) {
                            if (Layout.inRect(touchX, touchY, choiceAnchor.x - 12 - dialogTextOffsetX, choiceAnchor.y - 36,
                                    choiceAnchor.x - 12 - dialogTextOffsetX + 48, choiceAnchor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM1);
                                return;
                            }
                        } else if (choiceLayout[1]) {
                            if (Layout.inRect(touchX, touchY, choiceAnchor.x - 12 - dialogTextOffsetX, choiceAnchor.y - 36,
                                    choiceAnchor.x - 12 - dialogTextOffsetX + 48, choiceAnchor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM1);
                                return;
                            }
                            if (Layout.inRect(touchX, touchY, choiceAnchor.x + 28 - dialogTextOffsetX, choiceAnchor.y - 36,
                                    choiceAnchor.x + 28 - dialogTextOffsetX + 48, choiceAnchor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM3);
                                return;
                            }
                        } else if (choiceLayout[2]) {
                            // Rows start 36 apart but are 48 tall, so they overlap by 12 pixels.
                            // With choiceAnchor.y 200 the top row spans y 128 to 176 and the
                            // bottom row 164 to 212.
                            if (Layout.inRect(touchX, touchY, choiceAnchor.x - 12 - dialogTextOffsetX, choiceAnchor.y - 36 - 36,
                                    choiceAnchor.x - 12 - dialogTextOffsetX + 48, choiceAnchor.y - 36 - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM1);
                                return;
                            }
                            if (Layout.inRect(touchX, touchY, choiceAnchor.x + 28 - dialogTextOffsetX, choiceAnchor.y - 36 - 36,
                                    choiceAnchor.x + 28 - dialogTextOffsetX + 48, choiceAnchor.y - 36 - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM3);
                                return;
                            }
                            if (Layout.inRect(touchX, touchY, choiceAnchor.x - 12 - dialogTextOffsetX, choiceAnchor.y - 36,
                                    choiceAnchor.x - 12 - dialogTextOffsetX + 48, choiceAnchor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM7);
                                return;
                            }
                            if (Layout.inRect(touchX, touchY, choiceAnchor.x + 28 - dialogTextOffsetX, choiceAnchor.y - 36,
                                    choiceAnchor.x + 28 - dialogTextOffsetX + 48, choiceAnchor.y - 36 + 48)) {
                                soundPlayer.handleMenuKey(KEY_NUM9);
                                return;
                            }
                        }
                    } else if (bullets[in].x == 8 && touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                        soundPlayer.handleMenuKey(-3);
                    }
                } else if (Layout.inRect(touchX, touchY, 0, 240, 240, 280)) {
                    soundPlayer.handleMenuKey(-5);
                    return;
                }
            }
        } else if (bullets[in].x != 6 && bullets[in].x != 5) {
            if (bullets[in].x == 8) {
                if (touchX >= 0 && touchX < 240 && touchY >= 40 && touchY < 280) {
                    soundPlayer.handleMenuKey(-3);
                    return;
                }
            } else if (bullets[in].x == 7) {
                // In this branch y == 5 is tested before the exclusion of 1, 3, 7 and 9. The
                // outcome is the same, because 5 is not in that set.
                if (bullets[in].y == 5) {
                    if (cellX == cursorCol && cellY == cursorRow) {
                        soundPlayer.handleMenuKey(-5);
                        return;
                    }
                } else if (bullets[in].y != 1 && bullets[in].y != 3 && bullets[in].y != 7 && bullets[in].y != 9) {
                    if (bullets[in].y == 0) {
                        if (Layout.inRect(touchX, touchY, 222, 2, 234, 12)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, 217, 12, 240, 39)) {
                            soundPlayer.handleMenuKey(KEY_NUM0);
                            return;
                        }
                    } else if (bullets[in].y == 100 || bullets[in].y == 101) {
                        // For stage codes 101, 102 and 309, only the box at x 150 to 172 is live.
                        // For 106, 204 and 207, only the box at x 172 to 193. Every other code
                        // gets both. All of them send KEY_STAR, and none returns.
                        if (phase.stageCode != 101 && phase.stageCode != 102 && phase.stageCode != 309) {
                            if (phase.stageCode != 106 && phase.stageCode != 204 && phase.stageCode != 207) {
                                if (Layout.inRect(touchX, touchY, 150, 12, 172, 39)) {
                                    soundPlayer.handleMenuKey(KEY_STAR);
                                } else if (Layout.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                    soundPlayer.handleMenuKey(KEY_STAR);
                                }
                            } else if (Layout.inRect(touchX, touchY, 172, 12, 193, 39)) {
                                soundPlayer.handleMenuKey(KEY_STAR);
                            }
                        } else if (Layout.inRect(touchX, touchY, 150, 12, 172, 39)) {
                            soundPlayer.handleMenuKey(KEY_STAR);
                        }
                        // Small top boxes are tested after the stage boxes for every stage code in
                        // this branch.
                        if (Layout.inRect(touchX, touchY, 196, 2, 213, 12)) {
                            soundPlayer.handleMenuKey(KEY_POUND);
                            return;
                        }
                        if (Layout.inRect(touchX, touchY, 152, 2, 169, 12)) {
                            soundPlayer.handleMenuKey(KEY_STAR);
                            return;
                        }
                    }
                } else if (choiceLayout[0]) {
                    if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                            choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM1);
                        return;
                    }
                } else if (choiceLayout[1]) {
                    if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                            choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM1);
                        return;
                    }
                    if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33,
                            choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM3);
                        return;
                    }
                } else if (choiceLayout[2]) {
                    if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33 - 33,
                            choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM1);
                        return;
                    }
                    if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33 - 33,
                            choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM3);
                        return;
                    }
                    if (Layout.inRect(touchX, touchY, choiceAnchor.x - 9 - dialogTextOffsetX, choiceAnchor.y - 33,
                            choiceAnchor.x - 9 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM7);
                        return;
                    }
                    if (Layout.inRect(touchX, touchY, choiceAnchor.x + 31 - dialogTextOffsetX, choiceAnchor.y - 33,
                            choiceAnchor.x + 31 - dialogTextOffsetX + 40, choiceAnchor.y - 33 + 40)) {
                        soundPlayer.handleMenuKey(KEY_NUM9);
                        return;
                    }
                }
            }
        } else if (Layout.inRect(touchX, touchY, 0, 240, 240, 280)) {
            soundPlayer.handleMenuKey(-5);
            return;
        }
    }
}
