import javax.microedition.lcdui.Canvas;

/**
 * Board pages 29 to 32 (grids page29Grid, page30Grid, page31Grid, page32Grid) and the cell menu, screen 33. The
 * pages play like GameController's page 28 on their own grid, so keys, painting and the cell reset
 * go through GameController's methods with the page's grid; only what differs per page is here.
 * All state lives on the shared GameCanvas.
 */
final class KeyHandler {

    GameCanvas game;

    public KeyHandler(GameCanvas game) {
        this.game = game;
    }


    // ─── Page keys ───────────────────────────────────────────────────────────
    final void handleFirstPageKey(int key) {
        pageKey(29, key);
    }

    final void handleSecondPageKey(int key) {
        pageKey(30, key);
    }

    final void handleThirdPageKey(int key) {
        pageKey(31, key);
    }

    final void handleFourthPageKey(int key) {
        pageKey(32, key);
    }


    /**
     * '#' and '*' turn to the next or previous open page; every other key is page 28's key code on
     * this page's grid. Corner keys then also serve the kinds page 28 does not have: the timed
     * stations 18-25, 27, 37 and the catching crate 33.
     */
    private void pageKey(int screen, int key) {
        Actor[][] grid = game.actions.gridFor(screen);
        if (key == Canvas.KEY_POUND || key == Canvas.KEY_STAR) {
            if (key == Canvas.KEY_POUND) game.cursorStartX = 2;
            else game.cursorStartY = 2;
            game.playerState.cellCol = game.cursorCol;
            game.playerState.cellRow = game.cursorRow;
            int next = turnPage(screen, key);
            if (next != screen) {
                game.actions.openScreen(next);
                game.actions.playMove(key == Canvas.KEY_POUND ? 5 : 6);
            }
            return;
        }
        game.controller.handleKeyPress(screen, grid, key);
        if (key != 49 && key != 51 && key != 55 && key != 57) return;
        Actor cell = grid[game.cursorRow][game.cursorCol];
        if (cell.height != 17 || cell.state == 1) return;

        if (cell.kind == 33) { // Crate – starts the catching minigame, as kind 32 starts stacking
            if (game.playerState.lockState != 0) {
                game.actions.playAlert(6, 0);
                return;
            }
            if (game.playerState.minigamePlayed) {
                game.actions.playAlert(38, 0);
                return;
            }
            int item = 0;
            if (key == Canvas.KEY_NUM1) item = game.minigame.slotAlt[0];
            if (key == Canvas.KEY_NUM3) item = game.minigame.slotAlt[1];
            if (item != 0) {
                game.controller.resetScene(25);
                game.minigame.itemId = item;
                game.cellSize = 35;
                game.returnScreen = screen;
                game.boardLeftTime = GameGraphics.getTimeMillis();
                game.actions.loadBackground(35);
                if (game.minigame.slotAlt[2] == 0) game.actions.playTone(key == Canvas.KEY_NUM1 ? 131 : 133);
                else game.actions.playTone(key == Canvas.KEY_NUM1 ? 13791 : 13793);
                game.playerState.minigamePlayed = true;
            }
        } else if (key == Canvas.KEY_NUM1 && timed(cell.kind)) {
            // One product per station, the item of the station's own kind, in the first free slot.
            // Items up to 22 cost coins in spawnIcon, checked here as page 28 checks them.
            if (cell.kind <= 22 && game.playerState.coins < game.actions.costs[cell.kind] && game.cellSize != 40) {
                game.actions.playAlert(1, 0);
                return;
            }
            game.actions.playTone(1);
            for (int s = 0; s < cell.cooldown; s++) {
                if (cell.attacks[s].item == 0) {
                    cell.attacks[s].item = cell.kind;
                    cell.attacks[s].startTime = GameGraphics.getTimeMillis() + s * 1000 * cell.target;
                    game.actions.spawnIcon(cell.x, cell.y, 28, cell.kind, -1);
                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                    break;
                }
            }
        }
    }


    // ─── Page painters ───────────────────────────────────────────────────────
    final void render() {
        drawPage(game.page29Grid);
    }

    final void render2() {
        drawPage(game.page30Grid);
    }

    final void renderFrame() {
        drawPage(game.page31Grid);
    }

    final void drawBoard() {
        drawPage(game.page32Grid);
    }


    /**
     * Page 28's painter on this grid, then the key hint of the selected cell for the kinds that
     * painter does not know (the hint calls set game.flags, which the touch pop-up reads).
     */
    private void drawPage(Actor[][] grid) {
        game.controller.drawBoard(grid);
        Actor cell = grid[game.cursorRow][game.cursorCol];
        if (cell.height != 17 || cell.state == 1) return;
        if (timed(cell.kind)) {
            game.actions.drawFrameIcon(game.popupX, game.popupY + 36, cell.kind);
        } else if (cell.kind == 33 && game.minigame.slotAlt[0] != 0) {
            if (game.minigame.slotAlt[1] == 0) game.actions.drawFrameIcon(game.popupX, game.popupY + 36, game.minigame.slotAlt[0]);
            else game.actions.drawPair(game.popupX, game.popupY + 36, game.minigame.slotAlt[0], game.minigame.slotAlt[1]);
        }
    }


    // ─── Cell menu (screen 33) ───────────────────────────────────────────────
    /**
     * Sub-state in menuState.subState, highlight in left. 0 pick a cell on page cellMenu.nextScreen,
     * 1 command list, 7 target cell (column top, row left), 11 catalogue (entry left), 2, 3, 8, 12
     * yes/no (left 0 = yes), other states a message with one OK. Only the target command moves a
     * cell (it swaps the two); what the other commands do is not known.
     */
    final void handleCellMenuKey(int key) {
        Actor[][] grid = game.actions.gridFor(game.cellMenu.nextScreen);
        int state = game.menuState.subState;
        switch (key) {
            case -7: // Back – one step, or close the menu from sub-state 0
                if (state == 0) {
                    game.actions.openScreen(game.cellMenu.nextScreen);
                    return;
                }
                game.menuState.subState = (state == 2 || state == 3 || state == 7 || state == 8
                        || state == 11 || state == 12) ? 1 : 0;
                game.menuState.left = 0;
                break;
            case Canvas.KEY_NUM0: // 0 – close
                game.actions.openScreen(game.cellMenu.nextScreen);
                break;
            case Canvas.KEY_POUND: case Canvas.KEY_STAR: // # / * – show another page without leaving the menu
                game.cellMenu.nextScreen = turnPage(game.cellMenu.nextScreen, key);
                game.menuState.subState = 0;
                game.menuState.left = 0;
                break;
            case -1: case Canvas.KEY_NUM2: // Up
            case -2: case Canvas.KEY_NUM8: // Down
            case -3: case Canvas.KEY_NUM4: // Left
            case -4: case Canvas.KEY_NUM6: // Right
                if (state == 0) {
                    game.controller.handleKeyPress(game.cellMenu.nextScreen, grid, key);
                    break;
                }
                int dy = (key == -1 || key == Canvas.KEY_NUM2) ? -1 : (key == -2 || key == Canvas.KEY_NUM8) ? 1 : 0;
                int dx = (key == -3 || key == Canvas.KEY_NUM4) ? -1 : (key == -4 || key == Canvas.KEY_NUM6) ? 1 : 0;
                if (state == 1 || state == 16) {
                    int last = (state == 16) ? 1 : (checkCleared() != 0) ? 3 : 2;
                    game.menuState.left = Math.max(0, Math.min(last, game.menuState.left + dy));
                } else if (state == 7) {
                    if (dx < 0 && game.tapping) {
                        game.menuState.top = game.cellX;
                        game.menuState.left = game.cellY;
                    } else {
                        game.menuState.top = Math.max(0, Math.min(3, game.menuState.top + dx));
                        game.menuState.left = Math.max(0, Math.min(3, game.menuState.left + dy));
                    }
                } else if (state == 11) {
                    if (dx < 0 && game.tapping) {
                        game.menuState.left = game.cellY * 6 + game.cellX;
                    } else {
                        game.menuState.left = Math.max(0, Math.min(35, game.menuState.left + dx + dy * 6));
                    }
                } else if ((state == 2 || state == 3 || state == 8 || state == 12) && dx != 0) {
                    game.menuState.left = 1 - game.menuState.left;
                }
                break;
            case -5: case Canvas.KEY_NUM5: // Select / 5
                if (state == 0) {
                    game.cellMenu.col = game.cursorCol;
                    game.cellMenu.row = game.cursorRow;
                    game.menuState.subState = 1;
                    game.menuState.left = 0;
                } else if (state == 1) {
                    // The fourth entry is refused by the same test as the touch path.
                    if (game.menuState.left == 3 && checkCleared() == 0) break;
                    if (game.menuState.left == 0) {
                        game.menuState.subState = 7;
                        game.menuState.top = game.cellMenu.col;
                        game.menuState.left = game.cellMenu.row;
                    } else {
                        game.menuState.subState = (game.menuState.left == 1) ? 11 : (game.menuState.left == 2) ? 2 : 3;
                        game.menuState.left = 0;
                    }
                } else if (state == 7) {
                    // The target cell is kept in top as row*4 + column while left holds the yes/no
                    // choice.
                    game.menuState.top = game.menuState.left * 4 + game.menuState.top;
                    game.menuState.subState = 8;
                    game.menuState.left = 0;
                } else if (state == 11) {
                    game.menuState.top = game.menuState.left;
                    game.menuState.subState = 12;
                    game.menuState.left = 0;
                } else if (state == 2 || state == 3 || state == 8 || state == 12) {
                    if (game.menuState.left == 0) {
                        if (state == 8) {
                            Actor moved = grid[game.cellMenu.row][game.cellMenu.col];
                            grid[game.cellMenu.row][game.cellMenu.col] = grid[game.menuState.top / 4][game.menuState.top % 4];
                            grid[game.menuState.top / 4][game.menuState.top % 4] = moved;
                            refresh();
                        }
                        game.menuState.subState = (state == 2) ? 10 : (state == 3) ? 13 : (state == 8) ? 9 : 15;
                    } else {
                        game.menuState.subState = 1;
                    }
                    game.menuState.left = 0;
                } else {
                    game.menuState.subState = 0;
                    game.menuState.left = 0;
                }
                // Marks the press for select-type tutorial rows.
                game.animState.pending = true;
                break;
            default:
                break;
        }
    }


    /**
     * The page of cellMenu.nextScreen, a frame on the cell being edited (the cursor cell in sub-state
     * 0) and on the target, then the sub-state's boxes at the places the touch code tests.
     */
    final void paint() {
        drawPage(game.actions.gridFor(game.cellMenu.nextScreen));
        int state = game.menuState.subState;
        int col = (state == 0) ? game.cursorCol : game.cellMenu.col;
        int row = (state == 0) ? game.cursorRow : game.cellMenu.row;
        GameGraphics.drawFrameRect(col * 55 + 15 - 3, row * 60 + 40, 58, 62, 255, 255, 255);
        if (state == 1 || state == 16) {
            for (int i = 0; i < ((state == 1) ? 4 : 2); i++) {
                int color = 0xFFFF;
                if (i == game.menuState.left) color = 0xFFE0;
                else if (i == 3 && checkCleared() == 0) color = 0x8410;
                GameGraphics.fillRect565(86, 101 + i * 32, 94, 30, color);
            }
        } else if (state == 20) {
            GameGraphics.fillRect565(86, 110, 94, 30, 0xFFE0);
        } else if (state == 7) {
            GameGraphics.drawFrameRect(game.menuState.top * 55 + 15 - 3, game.menuState.left * 60 + 40, 58, 62, 255, 255, 0);
        } else if (state == 11) {
            for (int i = 0; i < 36; i++) {
                GameGraphics.fillRect565((i % 6) * 39 + 1, (i / 6) * 40 + 41, 37, 38, (i == game.menuState.left) ? 0xFFE0 : 0xFFFF);
            }
        } else if (state == 2 || state == 3 || state == 8 || state == 12) {
            game.actions.drawPrompt(12);
        } else if (state != 0) {
            game.actions.drawPrompt(10);
        }
        // Footer button (-5)
        if (state == 0 || state == 1 || state == 7 || state == 11 || state == 16 || state == 20) {
            GameGraphics.fillRect565((state == 0 && game.cellMenu.level == 0) ? 60 : 89, 300, 56, 20, 0xFFFF);
        }
    }


    /**
     * Non-zero when the fourth entry of the command list may be chosen. Its condition is not
     * known, so the entry stays closed.
     */
    final int checkCleared() {
        return 0;
    }


    /**
     * Once per mission entry, after the grids are set: places every cell of the five grids and
     * reloads its sprite and timings without touching contents, then gives the timed kinds page
     * 28 does not know (18-25, 27, 37) their slot count and delay.
     */
    final void refresh() {
        for (int screen = 28; screen <= 32; screen++) {
            Actor[][] grid = game.actions.gridFor(screen);
            game.controller.resetBoard(grid, 0);
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    if (timed(grid[r][c].kind)) {
                        grid[r][c].width = game.menuIndex++;
                        grid[r][c].cooldown = 2 + grid[r][c].tier;
                        grid[r][c].target = 9 - grid[r][c].tier;
                    }
                }
            }
        }
    }


    // ─── Shared helpers ──────────────────────────────────────────────────────

    /**
     * The next ('#') or previous ('*') open page of 28-32, wrapping round; screen itself when no
     * other page is open.
     */
    private int turnPage(int screen, int key) {
        int next = screen;
        do {
            next = (key == Canvas.KEY_POUND) ? 28 + (next - 27) % 5 : 28 + (next - 24) % 5;
        } while (next != screen && !(next == 28 && game.page28Open || next == 29 && game.page29Open
                || next == 30 && game.page30Open || next == 31 && game.page31Open || next == 32 && game.page32Open));
        return next;
    }

    /** Station kinds of pages 29-31 with production timers (MenuScreen.shiftTimers). */
    private boolean timed(int kind) {
        return kind >= 18 && kind <= 25 || kind == 27 || kind == 37;
    }
}
