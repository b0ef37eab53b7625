/*
 * Runs scripted dialog events, two timed minigames, a key-gated walkthrough and a 4×4 board of
 * work cells by reading and writing fields of the shared GameCanvas. loadEvent fills
 * game.scriptRows, and handleKey then moves game.scriptIndex through them while drawSlot,
 * drawSlotBack and drawTextBox draw portraits and text. resetScene must run before updateFrame and
 * handleMinigameKey, which share game.minigame and branch on game.cellSize (34 or 35) and on
 * minigame.phase (42 to 47). resetBoard prepares the cells that drawBoard renders and that
 * handleKeyPress and handleStationKey act on. handleTutorialKey passes a key on only when
 * refreshKeyFlags enabled it for the current row.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameController {

    // ─── Resources ───────────────────────────────────────────────────────────
    public Image leftPortraitImage;
    /**
     * Portrait drawn by drawSlotBack; leftPortraitImage plays the same role for drawSlot.
     * handleKey sets both to null, together with overlayImage and nameTagImage, when an event
     * ends, is skipped or has its dismiss row answered, so whatever shows the next portraits must
     * assign them again.
     */
    public Image rightPortraitImage;
    /**
     * Horizontal strip of overlay frames shared by both portrait layers. Frame n, counted from 1,
     * is cut at source x (n − 1) × overlayWidths[portrait], so with a width of 30, frame 3 starts
     * at x 60.
     */
    public Image overlayImage;
    /**
     * handleKey clears this whenever a speaker change lands on a row that is not kind 0 or 3, and
     * again on every path that leaves the event.
     */
    public Image nameTagImage;

    // ─── State ───────────────────────────────────────────────────────────────
    int inputCooldown;

    /**
     * The canvas whose fields hold the script, menu, board and minigame state. Apart from
     * inputCooldown and the four images, every value this class reads or changes is one of its
     * fields.
     */
    GameCanvas game;

    /**
     * Keeps only the canvas reference. No image is loaded here, so the four image fields start as
     * null.
     */
    public GameController(GameCanvas game) {
        this.game = game;
    }


    /**
     * Loads the script rows for one event into game.scriptRows and shows the first row's text. Resets
     * the script cursor, the slide offsets and the input cooldown first, so a new event never
     * inherits the previous one's position.
     */
    final void loadEvent(int eventId) {
        // Row 0 becomes current before any row is read, so the wrapText call at the end and the
        // first select in handleKey both act on the event's first row.
        game.scriptIndex = 0;
        // Outgoing slide positions start at −100 and 230, outside the 60 and 180 bases that
        // handleKey uses when it recomputes incoming and outgoing positions on each speaker
        // change.
        game.leftOutgoingX = -100;
        game.rightOutgoingX = 230;
        // handleKey ignores select while inputCooldown is above zero. Clearing it lets the first
        // select of a new event through, even if the previous event has just ended with the
        // cooldown set to 3.
        inputCooldown = 0;

        // Load event metadata
        byte[] eventList = GameGraphics.loadResource("img_240/event.lst");
        // The first two bytes hold the record count, and records follow from offset 2, each 16
        // bytes long.
        int eventCount = GameGraphics.readShort(eventList, 0);
        // Stops at the first matching id. If no record matches, scriptRange keeps whatever values it
        // already held.
        for (int i = 0; i < eventCount; i++) {
            // Record i starts at (i << 4) + 2, with its id at +0, firstRow at +12 and rowCount at
            // +14. For i = 3 the record starts at byte 50, so the id is read at 50, firstRow at 62
            // and rowCount at 64. Bytes +2 to +11 of each record are not read here.
            if (GameGraphics.readShort(eventList, (i << 4) + 2) == eventId) {
                game.scriptRange.firstRow = GameGraphics.readShort(eventList, (i << 4) + 14);
                game.scriptRange.rowCount = GameGraphics.readShort(eventList, (i << 4) + 16);
                break;
            }
        }
        // Load script
        byte[] scriptList = GameGraphics.loadResource("img_240/script.lst");
        // Copies exactly scriptRange.rowCount rows. game.scriptRows must have at least that many entries.
        for (int i = 0; i < game.scriptRange.rowCount; i++) {
            // Fields are read at +0 kind, +2 y, +4 w, +6 h and +8 index, and bytes +10 and +11 are
            // skipped. With firstRow 7 and i = 2 the row is table row 9 at byte 108, so kind is
            // read at 108, y at 110, w at 112, h at 114 and index at 116.
            game.scriptRows[i].kind  = GameGraphics.readShort(scriptList, (game.scriptRange.firstRow + i) * 12);
            game.scriptRows[i].y = GameGraphics.readShort(scriptList, (game.scriptRange.firstRow + i) * 12 + 2);
            game.scriptRows[i].w = GameGraphics.readShort(scriptList, (game.scriptRange.firstRow + i) * 12 + 4);
            game.scriptRows[i].h = GameGraphics.readShort(scriptList, (game.scriptRange.firstRow + i) * 12 + 6);
            game.scriptRows[i].index  = GameGraphics.readShort(scriptList, (game.scriptRange.firstRow + i) * 12 + 8);
        }
        // Reads scriptRows[0] even when count is 0, so slot 0 must always hold a valid row.
        game.wrapText(game.scriptRows[0].w);
    }


    /**
     * Handles one key while a dialog event is on screen. Each action answers to a negative key
     * code and a keypad constant that share one case. On kind 2 rows, menuState.left holds the
     * highlighted option and wraps between 0 and 1. h 0 rows ask a two-stage question whose stage
     * is kept in menuState.subState, and h 1 rows offer the final two-way choice. Select advances
     * speech rows, and star skips ahead.
     */
    final void handleKey(int key) {
        switch (key) {

            case -2: case Canvas.KEY_NUM8: // Down / 8 – nothing
                break;

            // Left moves the highlight only on kind 2 rows: on h 0 rows only while
            // menuState.subState is 0, and on h 1 rows always. Every other row ignores the key.
            case -3: case Canvas.KEY_NUM4: // Left / 4 – move selection
                if (game.scriptRows[game.scriptIndex].kind == 2) {
                    if (game.scriptRows[game.scriptIndex].h == 0 && game.menuState.subState == 0) {
                        // Wrap-around: with left at 0 the decrement gives −1, which is below 0, so
                        // left becomes 1. In the h 1 branch the decrement sits inside the
                        // condition and runs only after h == 1 has already been found true. An h 0
                        // row past stage 0 therefore leaves left untouched.
                        if (--game.menuState.left < 0)
                            game.menuState.left = 1;
                    } else if (game.scriptRows[game.scriptIndex].h == 1
                            && --game.menuState.left < 0) {
                        game.menuState.left = 1;
                    }
                }
                break;

            // Right mirrors Left: left at 1 increments to 2, which is above 1, so it wraps to 0.
            // The same h and subState gates apply.
            case -4: case Canvas.KEY_NUM6: // Right / 6 – move selection
                if (game.scriptRows[game.scriptIndex].kind == 2) {
                    if (game.scriptRows[game.scriptIndex].h == 0 && game.menuState.subState == 0) {
                        if (++game.menuState.left > 1)
                            game.menuState.left = 0;
                    } else if (game.scriptRows[game.scriptIndex].h == 1
                            && ++game.menuState.left > 1) {
                        game.menuState.left = 0;
                    }
                }
                break;

            // Works only on h 1 rows. A press whose option is already highlighted confirms it by
            // running the select case; otherwise the press only moves the highlight. Picking
            // option 0 while option 1 is highlighted therefore takes two presses of key 1.
            case Canvas.KEY_NUM1: // 1 – quick-select option A
                if (game.scriptRows[game.scriptIndex].kind == 2 && game.scriptRows[game.scriptIndex].h == 1) {
                    if (game.menuState.left == 0) {
                        // The recursive call runs the whole select case, so the inputCooldown and
                        // slideState checks there can still turn the press away.
                        handleKey(Canvas.KEY_NUM5); // trigger enter
                    } else {
                        game.menuState.left = 0;
                    }
                }
                break;

            // Key 2 mirrors key 1 for option 1: it confirms when option 1 is already highlighted
            // and otherwise highlights it.
            case Canvas.KEY_NUM2: // 2 – quick-select option B
                if (game.scriptRows[game.scriptIndex].kind == 2 && game.scriptRows[game.scriptIndex].h == 1) {
                    if (game.menuState.left == 1) {
                        handleKey(Canvas.KEY_NUM5); // trigger enter
                    } else {
                        game.menuState.left = 1;
                    }
                }
                break;

            // Select runs in this order: the w == 2002 exit, which ignores cooldown and
            // slideState; the cooldown and slideState gates; the per-kind handling, which may
            // advance scriptIndex; background cleanup; the end-of-event check on the possibly
            // advanced index; and last the cooldown reset.
            case -5: case Canvas.KEY_NUM5: // 5 / Select
                // Script target 2002 returns to the menu
                if (game.scriptRows[game.scriptIndex].w == 2002) {
                    // Returns to the menu screen (4). It drops the large images, clears the
                    // carried slots up to slotCount, and reloads the menu icons that the event
                    // paths below null out.
                    game.menuState.subState = 0;
                    // left and bottom go back to 0 together with subState, so no value set by this
                    // dialog's choice rows carries over to the menu screen.
                    game.menuState.left = 0;
                    game.menuState.bottom = 0;
                    // cellSize is used as the current screen number throughout this class:
                    // updateFrame and handleMinigameKey switch on it, and drawTransition receives
                    // it. Here it becomes 4 before loadBackground(4) runs.
                    game.cellSize = 4;
                    game.actions.loadBackground(4);
                    game.animTick = 0;
                    // unloadResources runs after the new background is requested and before the
                    // board and background image references below are dropped.
                    game.actions.unloadResources();
                    game.boardBackground = null;
                    // animSeq41 is unloaded here and not reloaded on this path. The board and
                    // background images are released only by setting their references to null.
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    game.backgroundImage = null;
                    // Only the first slotCount carried slots are emptied. refreshInventory and
                    // saveGame run after the emptying, so the save is taken with those slots
                    // already empty.
                    for (int i = 0; i < game.slotCount; i++) {
                        game.playerState.slots[i].item = 0;
                    }
                    game.actions.refreshInventory();
                    game.saveGame();
                    GameGraphics.loadImageSet("game_etc_menu.res", game.iconImages);
                    // Returning here skips the inputCooldown reset at the end of the case, so the
                    // cooldown keeps whatever value it had.
                    return;
                }

                // A nonzero cooldown swallows the press. This method sets the cooldown to 3 after
                // each handled select, and loadEvent clears it.
                if (inputCooldown > 0) break;
                // slideState must be 1. The star key sets it to 0 when it stays on a kind 0 row
                // with h 0 or 1, so select is refused there until slideState is set back to 1.
                if (game.slideState != 1) break;
                // Kinds 0 and 1 are speech rows. The h of a kind 0 row is rewritten below
                // according to who is already shown, and reaching a kind 1 row clears both
                // speakers.
                if (game.scriptRows[game.scriptIndex].kind == 1 || game.scriptRows[game.scriptIndex].kind == 0) {
                    // Avatar slide animation
                    if (game.typingLine == 0 || game.typingLine == 1) {
                        // The first select only moves typingLine to 2, and the row advances on a
                        // select that finds typingLine already at 2. A row reached with typingLine
                        // 0 therefore needs two presses to leave.
                        game.typingLine = 2;
                    } else if (game.typingLine == 2) {
                        // States 0 and 2 put the speaker on the left, so leftSpeakerId remembers it.
                        // Other states record the right-side speaker in rightSpeakerId.
                        if (game.scriptRows[game.scriptIndex].h == 0 || game.scriptRows[game.scriptIndex].h == 2) {
                            game.leftSpeakerId = game.scriptRows[game.scriptIndex].y;
                        } else {
                            game.rightSpeakerId = game.scriptRows[game.scriptIndex].y;
                        }
                        // Advancing past the last row leaves scriptIndex equal to rowCount. The
                        // wrapText call and slide lookups below then read scriptRows[rowCount], so
                        // the array needs one slot beyond the event's rows. The end-of-event check
                        // further down catches that index.
                        game.scriptIndex++;
                        game.typingLine = 0;
                        // The text of the new row is wrapped before the slide positions are
                        // computed, and both read the row at the new scriptIndex.
                        game.wrapText(game.scriptRows[game.scriptIndex].w);
                        // animFrame and speakerSettled restart at 0 for each new row, and
                        // typingLine has just returned to 0, so every per-row counter starts
                        // fresh.
                        game.animFrame = 0;
                        // Recalc slide positions
                        game.leftIncomingX     = 60  - (game.slideSteps[game.scriptRows[game.scriptIndex].y / 2] << 2);
                        game.rightIncomingX      = 180 + game.slideSteps[game.scriptRows[game.scriptIndex].y / 2] * 3;
                        // Outgoing positions use the same formulas with the stored speaker ids,
                        // which were just updated from the row being left. An id of 0 reads
                        // slideSteps[0].
                        game.leftOutgoingX = 60  - (game.slideSteps[game.leftSpeakerId / 2] << 2);
                        game.rightOutgoingX  = 180 + game.slideSteps[game.rightSpeakerId / 2] * 3;
                        // When a speaker already holds a side, the incoming position moves one
                        // more step outward. With the step of 5 from above, left 40 becomes 35 and
                        // right 195 becomes 200.
                        if (game.leftSpeakerId != 0)
                            game.leftIncomingX -= game.slideSteps[game.scriptRows[game.scriptIndex].y / 2];
                        if (game.rightSpeakerId != 0)
                            game.rightIncomingX  += game.slideSteps[game.scriptRows[game.scriptIndex].y / 2];
                        game.speakerSettled = 0;
                        // Check if this avatar is already visible – skip re-display
                        if (game.scriptRows[game.scriptIndex].kind == 0) {
                            // h 0 and h 1 mean a new left or right speaker, and h 2 and h 3 the
                            // same one again. Example: the row just left had y 4 and h 0, so
                            // leftSpeakerId is now 4, and a kind 0 row with h 0 and y 4 is
                            // rewritten to h 2. Only the first matching branch runs. The change is
                            // written into the loaded row, so it lasts until loadEvent reloads the
                            // rows.
                            if (game.scriptRows[game.scriptIndex].h == 0 && game.leftSpeakerId == game.scriptRows[game.scriptIndex].y && game.leftSpeakerId != 0) {
                                game.scriptRows[game.scriptIndex].h = 2;
                            } else if (game.scriptRows[game.scriptIndex].h == 2 && game.leftSpeakerId != game.scriptRows[game.scriptIndex].y) {
                                game.scriptRows[game.scriptIndex].h = 0;
                            } else if (game.scriptRows[game.scriptIndex].h == 1 && game.rightSpeakerId == game.scriptRows[game.scriptIndex].y && game.rightSpeakerId != 0) {
                                game.scriptRows[game.scriptIndex].h = 3;
                            } else if (game.scriptRows[game.scriptIndex].h == 3 && game.rightSpeakerId != game.scriptRows[game.scriptIndex].y) {
                                game.scriptRows[game.scriptIndex].h = 1;
                            }
                        }
                        // Kinds 0 and 3 keep both speakers. Reaching any other kind drops
                        // nameTagImage and zeroes both speaker ids, so the next outgoing positions
                        // use slideSteps[0].
                        if (game.scriptRows[game.scriptIndex].kind == 0 || game.scriptRows[game.scriptIndex].kind == 3) {
                            // keep avatars
                        } else {
                            nameTagImage = null;
                            game.leftSpeakerId = 0;
                            game.rightSpeakerId   = 0;
                        }
                    }
                } else if (game.scriptRows[game.scriptIndex].kind == 2) {
                    // Dialog choice
                    if (game.scriptRows[game.scriptIndex].h == 0) {
                        // Stage 0 of an h 0 row clears effects, switches to mode 26 and resets,
                        // then records the answer in subState as 1 or 2. The row does not advance
                        // yet; a second select in stage 1 or 2 moves it on.
                        if (game.menuState.subState == 0) {
                            // This cleanup runs before the answer is recorded, so both answers
                            // leave the same state apart from subState and the save.
                            GameGraphics.unloadSpriteData(game.animSeq41);
                            game.actions.clearEffects();
                            game.actions.setMode(26);
                            game.actions.resetAll();
                            // Selection 0 takes branch 1 and saves the game. Any other
                            // selection takes branch 2.
                            if (game.menuState.left == 0) {
                                game.menuState.subState = 1;
                                game.saveGame();
                            } else {
                                // Answer 1 moves to stage 2 without saving, and the next select
                                // advances the row exactly as it does after answer 0.
                                game.menuState.subState = 2;
                            }
                        } else if (game.menuState.subState == 1 || game.menuState.subState == 2) {
                            // The second select moves past the question row and puts left and
                            // subState back to 0, so the next kind 2 row starts from a clean
                            // stage. The end-of-event check runs right after, so a question that
                            // was the last row also ends the event here.
                            game.scriptIndex++;
                            game.menuState.left = 0;
                            game.menuState.subState = 0;
                        }
                    } else if (game.scriptRows[game.scriptIndex].h == 1) {
                        // Dismiss / exit. A choice row that the save answer above has just
                        // reached waits for a select of its own.
                        leftPortraitImage = null;
                        // Both answers first drop all four images, switch to mode 26, unload
                        // animSeq41 and null iconImages entries 0 to 18, then refresh the
                        // inventory.
                        rightPortraitImage = null;
                        nameTagImage = null;
                        overlayImage = null;
                        game.actions.setMode(26);
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        // iconImages entries 0 to 18 are dropped here. The w == 2002 exit and the
                        // kind 9 end in handleFollowKey reload the set from the menu resource.
                        for (int i = 0; i < 19; i++) game.iconImages[i] = null;
                        game.actions.refreshInventory();
                        // Option 0 sets up the gated board walkthrough. cellSize 40 makes
                        // handleStationKey skip its coin checks, animState.mode 28 makes
                        // dispatchKey pass keys to handleKeyPress, and the animState counters
                        // restart, so the pendingTicks gate in handleTutorialKey begins from 0.
                        if (game.menuState.left == 0) {
                            game.cellSize   = 40;
                            game.animState.mode = 28;
                            game.animState.pendingTicks = 0;
                            game.animState.holdSteps    = 0;
                            game.animState.tickCounter  = 0;
                            GameGraphics.loadSpriteData(323, game.animSeq41);
                            // Pre-increment: scriptIndex moves to the next row before its w is
                            // read, so the walkthrough begins on the row after this choice.
                            game.wrapText(game.scriptRows[++game.scriptIndex].w);
                            // Recomputes which keys the new row accepts before any key reaches
                            // handleTutorialKey.
                            refreshKeyFlags();
                            // These 20 coins match the 20 taken back in handleTutorialKey when the
                            // quit prompt is confirmed, and in handleFollowKey when a kind 9 row
                            // is reached.
                            game.playerState.coins += 20;
                            game.menuState.left = 0;
                            game.menuState.subState = 0;
                            // Only this answer plays a sound; the other answer below plays
                            // nothing.
                            SoundPlayer.playSound(7, 0);
                        } else {
                            // Option 1 leaves for screen 36 with returnScreen 28, the same
                            // sequence used when an event runs out of rows. subState is cleared
                            // and then set to 2 a few lines later, so only the 2 remains.
                            game.menuState.left = 0;
                            game.menuState.subState = 0;
                            GameGraphics.applyRgb(0, 0, 0);
                            game.menuState.subState = 2;
                            game.menuState.bottom = 1;
                            // returnScreen 28 is the same value handleKeyPress records when its
                            // back key leaves the main board for screen 36.
                            game.returnScreen = 28;
                            game.actions.hideOverlay();
                            game.actions.showSprites();
                            game.cellSize = 36;
                            GameGraphics.loadSpriteData(321, game.animSeq41);
                        }
                        // Shared tail of both options: effects are cleared, state is reset, then
                        // drawTransition moves to cellSize, which is 40 after option 0 and 36
                        // after option 1. Both speaker ids then go back to 0.
                        game.actions.clearEffects();
                        game.actions.resetAll();
                        game.drawTransition(game.cellSize);
                        game.leftSpeakerId = 0;
                        game.rightSpeakerId   = 0;
                    }
                }
                // Clear background image when leaving avatar event
                if (game.scriptRows[game.scriptIndex].kind != 0 && game.backgroundImage != null) {
                    game.backgroundImage = null;
                }
                // The event is over once scriptIndex reaches scriptRange.rowCount. This is checked after any
                // advance above.
                if (game.scriptRange.rowCount <= game.scriptIndex) {
                    // This scene finishes with menuState.left 3 and top 8, sprite set 304 and a
                    // transition to screen 5 instead of the usual exit. Returning skips the
                    // cooldown reset.
                    if (game.progress.sceneId == 1513) {
                        game.menuState.left = 3;
                        game.menuState.top = 8;
                        GameGraphics.loadSpriteData(304, game.animSeq41);
                        game.drawTransition(5);
                        return;
                    }
                    // Normal end of an event: drop sprites, speakers, the four images and icons 0
                    // to 18, clear effects, switch to mode 26, reset, then open screen 36 with
                    // returnScreen 28. Answer 1 of the dismiss row above and the skip path below
                    // repeat this sequence.
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    game.leftSpeakerId = 0;
                    game.rightSpeakerId   = 0;
                    leftPortraitImage = null;
                    rightPortraitImage = null;
                    nameTagImage = null;
                    overlayImage = null;
                    for (int i = 0; i < 19; i++) game.iconImages[i] = null;
                    game.actions.clearEffects();
                    game.actions.setMode(26);
                    game.actions.resetAll();
                    // ready2 is set here and in the skip path. During the walkthrough
                    // refreshKeyFlags recomputes it.
                    game.ready2 = true;
                    if (game.backgroundImage != null) game.backgroundImage = null;
                    game.menuState.subState = 2;
                    game.menuState.bottom = 1;
                    game.returnScreen = 28;
                    game.actions.hideOverlay();
                    game.actions.showSprites();
                    game.cellSize = 36;
                    GameGraphics.loadSpriteData(321, game.animSeq41);
                    game.drawTransition(game.cellSize);
                }
                // Set after every select that got past the two gates and did not return, including
                // presses on rows that changed nothing.
                inputCooldown = 3;
                break;

            case -7: case Canvas.KEY_STAR: // Back / * – skip the event
                // Skip is disabled while a choice is showing
                if (game.scriptRows[game.scriptIndex].kind == 2
                        && game.scriptRows[game.scriptIndex].h == 1) {
                    break;
                }
                // Event 1513 cannot be skipped
                if (game.progress.sceneId == 1513) break;

                // Skipping first drops the four images and sets ready2, then scans forward from
                // the current row.
                leftPortraitImage = null;
                rightPortraitImage = null;
                nameTagImage = null;
                overlayImage = null;
                game.ready2 = true;
                // The scan looks for a kind 2 row with h 1 at or after the current row, and jumps
                // only when the row the skip started from is kind 0 or 1. The first half of the
                // test reads scriptRows[scriptIndex], which does not change during the scan. From
                // any other kind no row qualifies, so the scan runs to i == rowCount, which ends
                // the event.
                for (int i = game.scriptIndex; i <= game.scriptRange.rowCount; i++) {
                    if (game.backgroundImage != null) game.backgroundImage = null;
                    if ((game.scriptRows[game.scriptIndex].kind == 0 || game.scriptRows[game.scriptIndex].kind == 1)
                            && game.scriptRows[i].kind == 2 && game.scriptRows[i].h == 1) {
                        // The player lands on the dismiss row with its text shown, so that choice
                        // still has to be answered by select.
                        game.scriptIndex = i;
                        game.wrapText(game.scriptRows[game.scriptIndex].w);
                        // break stops the scan at the first dismiss row found, so later rows and
                        // the end-of-event block are not reached.
                        break;
                    }
                    // Reached when no jump target was found up to rowCount. Unlike the normal end,
                    // this path also calls restoreState and then loadMission with the current
                    // missionId, and it leaves scriptIndex where it was.
                    if (i == game.scriptRange.rowCount) {
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        // As in the normal end, icons 0 to 18 are emptied and animSeq41 is
                        // unloaded before sprite set 321 is loaded into it a few lines later.
                        for (int j = 0; j < 19; j++) game.iconImages[j] = null;
                        game.actions.clearEffects();
                        game.actions.setMode(26);
                        game.actions.resetAll();
                        game.menuState.subState = 2;
                        game.menuState.bottom = 1;
                        game.actions.restoreState(game.progress.missionId);
                        game.actions.loadMission(game.progress.missionId);
                        game.returnScreen = 28;
                        game.actions.hideOverlay();
                        game.actions.showSprites();
                        game.cellSize = 36;
                        GameGraphics.loadSpriteData(321, game.animSeq41);
                        game.leftSpeakerId = 0;
                        game.rightSpeakerId   = 0;
                        // drawTransition(36) runs last, after both speaker ids have been cleared.
                        game.drawTransition(game.cellSize);
                    }
                }
                GameGraphics.applyRgb(0, 0, 0);
                // slideState ends at 1 unless the current row is kind 0 with h 0 or 1. After a
                // jump the current row is the kind 2 dismiss row, so select works at once. A skip
                // that stayed on a new-speaker row blocks select until slideState returns to 1.
                game.slideState = 1;
                if (game.scriptRows[game.scriptIndex].kind == 0
                        && (game.scriptRows[game.scriptIndex].h == 0 || game.scriptRows[game.scriptIndex].h == 1)) {
                    game.slideState = 0;
                }
                break;

            default:
                break;
        }
    }


    /**
     * Draws one portrait from leftPortraitImage. portrait indexes the per-portrait tables
     * slideSteps, offsetX, offsetY, overlayWidths and overlayHeights. When active, the portrait is
     * drawn at the slid position with an optional overlay frame. When inactive, side 0 draws it at
     * the slid position with a different last argument, and any other side pins it to a fixed
     * position near x 60.
     */
    final void drawSlot(int portrait, int x, int y, int frame,
                        int side, boolean active) {
        // Used only for the pinned inactive position; the active overlay takes its vertical offset
        // from game.offsetY instead.
        int offsetY = 0;
        int extraX = 0;
        int extraY = 0;
        // Every position below derives from the width of leftPortraitImage, so that image must be
        // set before this is called.
        int imgW = GameGraphics.getImageWidth(leftPortraitImage);
        // drawX = x + 2 × step − imgW. With imgW 80, step 10 and x 60 this gives 60 + 10 − 70 = 0.
        int drawX = x + game.slideSteps[portrait] - (imgW - game.slideSteps[portrait]);
        // The overlay sits at drawX + imgW − offsetX − overlayWidth, measured back from the
        // portrait's right edge. Continuing the example with offsetX 20 and overlay width 30: 0 +
        // 80 − 20 − 30 = 30.
        int overlayX = drawX + (imgW - game.offsetX[portrait] - game.overlayWidths[portrait]);
        // Portrait 8 is raised 10 px, but only when it is drawn at the pinned inactive position.
        if (portrait == 8) {
            offsetY = -10;
        }
        if (active) {
            // Speaking avatar with its animated overlay frame
            GameGraphics.drawImageFlipped(drawX, y, leftPortraitImage, 1, 0, 0, 0);
            // frame 0 draws no overlay. Frame n cuts the strip at (n − 1) ×
            // overlayWidths[portrait], so with width 30, frame 2 starts at source x 30.
            if (frame != 0) {
                // Portrait 12's overlay is shifted right 2 and down 13 here, while drawSlotBack
                // shifts it left 2 and down 13.
                if (portrait == 12) { extraX = 2; extraY = 13; }
                GameGraphics.drawImageSection(overlayX + extraX, y + game.offsetY[portrait] + extraY,
                        overlayImage,
                        (frame - 1) * game.overlayWidths[portrait],
                        0, game.overlayWidths[portrait], game.overlayHeights[portrait],
                        1, 0, 0, 0);
            }
        } else {
            // Inactive side 0 keeps the slid drawX; other sides are pinned at the standard left
            // position.
            if (side == 0) {
                GameGraphics.drawImageFlipped(drawX, y, leftPortraitImage, 1, 0, 0, 7);
            } else {
                // Pinned inactive position: x is 60 − (imgW − step) and y is screenCenterY − 70
                // plus the portrait-8 offset, so the x and y passed in are ignored. With imgW 80
                // and step 10 this gives x −10.
                GameGraphics.drawImageFlipped(60 - (imgW - game.slideSteps[portrait]),
                        GameGraphics.screenCenterY - 70 + offsetY, leftPortraitImage, 1, 0, 0, 7);
            }
        }
    }


    /**
     * Back-layer counterpart of drawSlot, using rightPortraitImage. Inactive portraits are blended
     * rather than drawn plainly.
     */
    final void drawSlotBack(int portrait, int x, int y, int frame,
                            int side, boolean active) {
        int offsetY = 0;
        int extraX = 0;
        int extraY = 0;
        if (portrait == 8) {
            offsetY = -10;
        }
        // Unlike drawSlot, the active portrait is drawn at (x, y) with no slide arithmetic, and
        // the overlay is placed at x + offsetX from the left edge rather than from the right.
        if (active) {
            GameGraphics.drawImageAt(rightPortraitImage, x, y);
            if (frame != 0) {
                if (portrait == 12) { extraX = -2; extraY = 13; }
                // Same frame cut as drawSlot: frame n reads source x (n − 1) ×
                // overlayWidths[portrait], with the width and height from the tables.
                GameGraphics.drawImageClip(
                        x + game.offsetX[portrait] + extraX,
                        y + game.offsetY[portrait] + extraY,
                        overlayImage,
                        (frame - 1) * game.overlayWidths[portrait], 0,
                        game.overlayWidths[portrait], game.overlayHeights[portrait]);
            }
        } else {
            // The inactive side test is the reverse of drawSlot's. Side 1 keeps the given (x, y);
            // any other side pins the portrait at x 180 − step and y screenCenterY − 70 plus the
            // portrait-8 offset. With step 10 that is x 170.
            if (side == 1) {
                GameGraphics.drawImageBlend(rightPortraitImage, x, y);
            } else {
                GameGraphics.drawImageBlend(rightPortraitImage,
                        180 - game.slideSteps[portrait],
                        GameGraphics.screenCenterY - 70 + offsetY);
            }
        }
    }


    /**
     * Advances and draws one frame of the current minigame, chosen by cellSize: 34 drops items
     * from a sweeping cursor onto a growing stack, and 35 times a press against items scrolling
     * past. It updates the one-second countdown and the shared background first, then runs the
     * phase logic for that game, then draws the HUD, the frame and the phase 46 and 47 overlays on
     * top. handleMinigameKey changes phases between calls, and resetScene must have set the fields
     * first.
     */
    final void updateFrame() {
        // startTime also serves as this frame's timestamp for the one-second label timeout in both
        // games.
        game.startTime = GameGraphics.getTimeMillis();
        // Accumulates real elapsed time between calls, measured from lastFrameTime.
        game.elapsedMs   += game.startTime - game.lastFrameTime;
        // playerState.busy is clamped to at most 100 on every call.
        if (game.playerState.busy > 100) game.playerState.busy = 100;
        // Tick every second
        if (game.elapsedMs > 1000L) {
            // The excess over 1000 ms is dropped rather than carried, so each countdown step takes
            // at least one second. With calls 300 ms apart the sum runs 300, 600, 900, 1200, which
            // gives one tick, and the 200 ms over are lost.
            game.elapsedMs = 0L;
            // The countdown pauses in the intro (42), finished (46) and result (47) phases.
            if (game.minigame.timeLeft > 0
                    && game.minigame.phase != 47
                    && game.minigame.phase != 42
                    && game.minigame.phase != 46) {
                // timeLeft only goes down through this tick, and the > 0 test stops it at 0.
                game.minigame.timeLeft--;
            }
        }
        game.lastFrameTime = game.startTime;
        // minigame.frame counts calls and is reset to 0 at phase changes. Thresholds such as 35
        // for the intro here, and 5 and 10 in handleMinigameKey, are therefore counted in calls to
        // this method.
        game.minigame.frame++;

        // Draw background tiles
        for (int row = 0; row < 5; row++) {
            // Fills the play area from image 0. The loop named row sets x = row × 50 and col sets
            // y: col 0 to 3 are drawn whole at y 40 to 220, and col 4 is drawn as a 240 × 40 clip
            // at y 240 shifted by shakeX. Example: row 2, col 1 draws at (100, 100).
            for (int col = 0; col < 5; col++) {
                if (col == 4) {
                    GameGraphics.drawImageClip(row * 50 + game.minigame.shakeX, col * 60,
                            game.minigameImages[0], 0, 0, 240, 40);
                } else {
                    GameGraphics.drawImageAt(game.minigameImages[0], row * 50, col * 60 + 40);
                }
            }
        }
        // Scroll overlay layer
        for (int i = 0; i < 5; i++) {
            // Five layers from images 5 to 9 at their bgX/bgY positions. resetScene seeds these
            // per game, and each game moves them differently.
            GameGraphics.drawImageAt(game.minigameImages[i + 5],
                    game.minigame.bgX[i] + game.minigame.shakeX, game.minigame.bgY[i]);
        }
        // Screen shake
        game.minigame.shakeX = game.minigame.shakeTime / 2;
        if (game.minigame.shakeX % 2 == 0) game.minigame.shakeX = -(game.minigame.shakeX);
        // At rest shakeTime is 0. The decrement makes it −1, which resets both fields to 0 on each
        // call.
        if (--game.minigame.shakeTime <= 0) {
            game.minigame.shakeTime = 0;
            game.minigame.shakeX    = 0;
        }

        // Only cellSize 34 and 35 have play logic here; any other value draws just the shared
        // background, HUD and frame.
        switch (game.cellSize) {

            // ── Stacking minigame ────────────────────────────────────────────
            case 34: {
                // The landing target sits at targetX, 110 after resetScene, and is drawn as item
                // 128 under the chosen itemId at size 10, at homeY + 35 and homeY + 20.
                game.actions.drawItemIconSized(128,
                        game.minigame.targetX - 10, game.minigame.homeY + 35, 10);
                game.actions.drawItemIconSized(game.minigame.itemId,
                        game.minigame.targetX - 10, game.minigame.homeY + 20, 10);
                for (int i = 0; i < 6; i++)
                    GameGraphics.drawImageAt(game.minigameImages[11], 31 + i * 30, 96);
                // Image 58 is drawn at x 31 and 203, level with the row of image 11 tiles that
                // runs from x 31 to 181.
                GameGraphics.drawImageAt(game.minigameImages[58], 31, 92);
                GameGraphics.drawImageAt(game.minigameImages[58], 203, 92);
                // Image 57 sits at bgX0, bgY0, which resetScene sets to 100, 240; its y grows by
                // 20 per landing once the stack scrolls.
                GameGraphics.drawImageAt(game.minigameImages[57], game.minigame.bgX0, game.minigame.bgY0);

                // Every landed item is redrawn from itemX and itemY, shaken sideways by shakeX.
                // itemCount is the number of items landed, each stored in the first empty slot.
                for (int i = 0; i < game.minigame.itemCount; i++) {
                    game.actions.drawItemIcon(128,
                            game.minigame.itemX[i] - 10 + game.minigame.shakeX,
                            game.minigame.itemY[i] + 35);
                    game.actions.drawItemIcon(game.minigame.itemId,
                            game.minigame.itemX[i] - 10 + game.minigame.shakeX,
                            game.minigame.itemY[i] + 20);
                }

                // Intro (42) plays a countdown from minigame.frame: 0-14 image 62, 15-16 image 64,
                // 17-21 image 63, 22-34 image 64 again. At 35 play starts (43).
                if (game.minigame.phase == 42) {
                    // During the intro the cursor item is drawn but does not move; the countdown
                    // images follow.
                    game.actions.drawItemIcon(128,
                            game.minigame.cursorX - 10, game.minigame.cursorY + 35);
                    game.actions.drawItemIcon(game.minigame.itemId,
                            game.minigame.cursorX - 10, game.minigame.cursorY + 20);
                    GameGraphics.drawImageClip(game.minigame.cursorX - 25, 43,
                            game.minigameImages[12], 0, 0, 63, 48);
                    if (game.minigame.frame < 15)
                        GameGraphics.drawImageAt(game.minigameImages[62], 81, 149);
                    if ((game.minigame.frame >= 15 && game.minigame.frame < 17)
                            || (game.minigame.frame >= 22 && game.minigame.frame < 35))
                        GameGraphics.drawImageAt(game.minigameImages[64], 81, 149);
                    if (game.minigame.frame >= 17 && game.minigame.frame < 22)
                        GameGraphics.drawImageAt(game.minigameImages[63], 81, 149);
                    // After 35 calls the intro hands over to play with frame restarted at 0.
                    if (game.minigame.frame >= 35) {
                        game.minigame.frame = 0;
                        game.minigame.phase = 43;
                    }
                }

                // Play: the cursor sweeps 3 px per call between minX and 180 until the countdown
                // reaches 0, which moves to the finished phase.
                if (game.minigame.phase == 43) {
                    game.actions.drawItemIcon(128,
                            game.minigame.cursorX - 10, game.minigame.cursorY + 35);
                    game.actions.drawItemIcon(game.minigame.itemId,
                            game.minigame.cursorX - 10, game.minigame.cursorY + 20);
                    GameGraphics.drawImageClip(game.minigame.cursorX - 25, 43,
                            game.minigameImages[12], 0, 0, 63, 48);
                    // When time runs out the phase changes at once, but the rest of this block
                    // still runs once in the same call.
                    if (game.minigame.timeLeft == 0) {
                        game.minigame.phase = 46;
                        game.minigame.frame = 0;
                    }
                    // Both direction tests run in one call, so a turn at the right edge takes
                    // effect at once: 179 + 3 = 182 > 180 sets dirFlag 0, then the second test
                    // subtracts 3 back to 179. At the left edge the order is the other way round:
                    // 52 − 3 = 49 < 50 only sets dirFlag 1, and the move right waits for the next
                    // call.
                    if (game.minigame.dirFlag == 1) {
                        game.minigame.cursorX += 3;
                        if (game.minigame.cursorX > 180) game.minigame.dirFlag = 0;
                    }
                    if (game.minigame.dirFlag == 0) {
                        game.minigame.cursorX -= 3;
                        if (game.minigame.cursorX < game.minigame.minX) game.minigame.dirFlag = 1;
                    }
                    // The label image (16 to 19) follows hitKind 1 to 4 and stays until a second
                    // has passed since lastTime.
                    if (game.minigame.hitKind != 0) {
                        if (game.minigame.hitKind == 1) GameGraphics.drawImageAt(game.minigameImages[16], 150, 150);
                        else if (game.minigame.hitKind == 2) GameGraphics.drawImageAt(game.minigameImages[17], 150, 150);
                        else if (game.minigame.hitKind == 3) GameGraphics.drawImageAt(game.minigameImages[18], 150, 150);
                        else if (game.minigame.hitKind == 4) GameGraphics.drawImageAt(game.minigameImages[19], 150, 150);
                    }
                    // The label is cleared a second after the last landing; startTime was taken at
                    // the top of this call.
                    if (game.startTime - game.minigame.lastTime > 1000L) game.minigame.hitKind = 0;
                }

                // Drop phase, entered from play by select while the cursor is at homeY. The item
                // falls 10 px per call from homeY until it passes limitY, then lands.
                if (game.minigame.phase == 44) {
                    game.actions.drawItemIconSized(128, game.minigame.cursorX - 10, game.minigame.homeY + 35, 24);
                    game.actions.drawItemIconSized(game.minigame.itemId, game.minigame.cursorX - 10, game.minigame.homeY + 20, 24);
                    game.actions.drawItemIcon(128, game.minigame.cursorX - 10, game.minigame.cursorY + 35);
                    game.actions.drawItemIcon(game.minigame.itemId, game.minigame.cursorX - 10, game.minigame.cursorY + 20);
                    GameGraphics.drawImageClip(game.minigame.cursorX - 24, 43,
                            game.minigameImages[12], 63, 0, 65, 48);
                    // The falling item is drawn before it moves, so each call shows it at its
                    // previous y.
                    game.minigame.cursorY += 10;
                    if (game.minigame.cursorY > game.minigame.limitY) {
                        // The landing stores the item in the first slot whose itemX is 0, and the
                        // i = 50 at the end stops the scan after that slot. Filling slot 49 ends
                        // the game; any other slot returns to play, though the checks below can
                        // still force phase 46.
                        for (int i = 0; i < 50; i++) {
                            if (game.minigame.itemX[i] == 0) {
                                // Slot 49 is the last one, so reaching it ends the game, and the
                                // item is not stored because the phase is then 46.
                                if (i == 49) {
                                    game.minigame.phase = 46;
                                    game.minigame.frame = 0;
                                } else {
                                    game.minigame.phase = 43;
                                }
                                // Each landing raises the speed by lowering rateStart by 4, but
                                // only while it is above 5. That value is copied into
                                // cookieData.frameDelay.
                                if (game.minigame.rateStart > 5) game.minigame.rateStart -= 4;
                                // Worked example: a rateStart of 20 becomes 16, 12, 8 and then 4
                                // on later landings, and stays at 4.
                                game.cookieData.frameDelay = game.minigame.rateStart;

                                // The distance d = |cursorX − targetX| sets the result: 0 to 2
                                // gives hitKind 1, 3 to 10 gives 2, 11 to 25 gives 3 (10 is taken
                                // by the branch before), and anything else gives 4, which ends the
                                // game with a shake. Kinds 1 and 2 count toward hitTotal and flash
                                // the counter, while kind 3 counts toward itemCount only and
                                // shakes the screen.
                                if (GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) >= 0
                                        && GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) <= 2) {
                                    game.minigame.hitKind = 1;
                                    // Score gains d × 5, plus 1 further down when play continues:
                                    // d = 4 gives hitKind 2 and 20 + 1 = 21 points.
                                    game.minigame.score += GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) * 5;
                                    game.minigame.itemCount++;
                                    game.minigame.hitTotal++;
                                    game.minigame.hitFlash = 5;
                                    game.minigame.frame = 0;
                                    // flashTimer 5 restarts the burst played under the stack at
                                    // limitY + 70.
                                    game.minigame.flashTimer = 5;
                                } else if (GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) >= 3
                                        && GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) <= 10) {
                                    game.minigame.hitKind = 2;
                                    game.minigame.score += GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) * 5;
                                    game.minigame.itemCount++;
                                    game.minigame.hitTotal++;
                                    game.minigame.hitFlash = 5;
                                    game.minigame.frame = 0;
                                    game.minigame.flashTimer = 5;
                                } else if (GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) >= 10
                                        && GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) <= 25) {
                                    game.minigame.hitKind = 3;
                                    game.minigame.itemCount++;
                                    game.minigame.score += GameGraphics.abs(game.minigame.cursorX - game.minigame.targetX) * 5;
                                    game.minigame.frame = 0;
                                    // hitKind 3 counts as a landed item but adds no hitTotal and
                                    // no counter flash; it shakes the screen for 10 calls instead.
                                    game.minigame.shakeTime = 10;
                                } else {
                                    // A miss ends the game, and phase 46 here also keeps the item
                                    // from being stored below.
                                    game.minigame.hitKind = 4;
                                    game.minigame.frame = 0;
                                    game.minigame.phase = 46;
                                    game.minigame.shakeTime  = 10;
                                }
                                // Score is capped at 100, and reaching the cap ends the game even
                                // after a good landing.
                                if (game.minigame.score >= 100) {
                                    game.minigame.score = 100;
                                    game.minigame.frame = 0;
                                    game.minigame.phase = 46;
                                }
                                // lastTime starts the one-second display of this landing's label.
                                game.minigame.lastTime = GameGraphics.getTimeMillis();
                                // When play continues, the landed item is kept in slot i, and the
                                // next item starts at homeY at an x from randomBetween(20, 200)
                                // with a random direction.
                                if (game.minigame.phase != 46) {
                                    game.minigame.itemX[i] = game.minigame.cursorX;
                                    game.minigame.itemY[i] = game.minigame.cursorY;
                                    game.minigame.cursorY = game.minigame.homeY;
                                    // cursorY returns to homeY, which the select test in
                                    // handleMinigameKey requires before the next drop.
                                    game.minigame.cursorX = GameGraphics.randomBetween(20, 200);
                                    game.minigame.dirFlag  = GameGraphics.randomBetween(0, 1);
                                    game.minigame.score++;
                                }
                                // From the third landed item on, the stack and image 57 move down
                                // 20 px per landing and the background layers 8 px, wrapping past
                                // 280 to 0, instead of the drop distance shrinking.
                                if (game.minigame.itemCount >= 3) {
                                    game.minigame.bgY0 += 20;
                                    // Every landed item moves with the stack, so the stored itemY
                                    // values keep their distance from bgY0.
                                    for (int j = 0; j < game.minigame.itemCount; j++) game.minigame.itemY[j] += 20;
                                    for (int j = 0; j < 5; j++) {
                                        game.minigame.bgY[j] += 8;
                                        if (game.minigame.bgY[j] > 280) game.minigame.bgY[j] = 0;
                                    }
                                } else {
                                    // Before that point each landing raises the landing line by
                                    // 20: itemCount 1 gives limitY 180 and itemCount 2 gives 160,
                                    // which then stays fixed while the stack scrolls.
                                    game.minigame.limitY = 200 - game.minigame.itemCount * 20;
                                }
                                // i = 50 ends the slot scan, so only the first empty slot is
                                // handled.
                                i = 50;
                            }
                        }
                    }
                }

                // Finished phase: frameDelay returns to the value saved by resetScene and the last
                // label stays up. handleMinigameKey moves on to the result after 5 more calls.
                if (game.minigame.phase == 46) {
                    // frameDelay is restored on every call of the finished phase, which undoes the
                    // speed-up from rateStart.
                    game.cookieData.frameDelay = game.minigame.savedFrameDelay;
                    game.actions.drawItemIcon(128, game.minigame.cursorX - 10, game.minigame.cursorY + 35);
                    game.actions.drawItemIcon(game.minigame.itemId, game.minigame.cursorX - 10, game.minigame.cursorY + 20);
                    GameGraphics.drawImageClip(game.minigame.cursorX - 24, 43,
                            game.minigameImages[12], 63, 0, 65, 48);
                    if (game.minigame.hitKind != 0) {
                        if (game.minigame.hitKind == 1) GameGraphics.drawImageAt(game.minigameImages[16], 150, 150);
                        else if (game.minigame.hitKind == 2) GameGraphics.drawImageAt(game.minigameImages[17], 150, 150);
                        else if (game.minigame.hitKind == 3) GameGraphics.drawImageAt(game.minigameImages[18], 150, 150);
                        else if (game.minigame.hitKind == 4) GameGraphics.drawImageAt(game.minigameImages[19], 150, 150);
                    }
                }

                // A flash plays frame 5 − flashTimer while counting down, so a landing that sets 5
                // shows frames 0 to 5 over six calls. After resetScene's 0 it shows frame 5 once
                // and then stops at −1.
                if (game.minigame.flashTimer >= 0) {
                    GameGraphics.playAnimationFrame(game.animSeq03,
                            GameGraphics.screenCenterX, game.minigame.limitY + 70, 0, 0, 5 - game.minigame.flashTimer);
                    game.minigame.flashTimer--;
                }
                break;
            }

            // ── Catching minigame ────────────────────────────────────────────
            case 35: {
                // Floor strip tiled every 10 px across displayWidth.
                for (int i = 0; i < GameGraphics.displayWidth / 10; i++)
                    GameGraphics.drawImageAt(game.minigameImages[3], i * 10, 148);

                // Catching intro: the countdown images are the same as in stacking. The catcher
                // waits at cursorX 100, y 192 from resetScene and moves up to y 74 when play
                // starts.
                if (game.minigame.phase == 42) {
                    if (game.minigame.frame < 15)
                        GameGraphics.drawImageAt(game.minigameImages[62], 81, 149);
                    if ((game.minigame.frame >= 15 && game.minigame.frame < 17)
                            || (game.minigame.frame >= 22 && game.minigame.frame < 35))
                        GameGraphics.drawImageAt(game.minigameImages[64], 81, 149);
                    if (game.minigame.frame >= 17 && game.minigame.frame < 22)
                        GameGraphics.drawImageAt(game.minigameImages[63], 81, 149);
                    // On reaching 35 calls play starts, with the catcher lifted to y 74.
                    if (game.minigame.frame >= 35) {
                        game.minigame.frame   = 0;
                        game.minigame.phase   = 43;
                        game.minigame.cursorY = 74;
                    }
                    // During the intro the catcher is drawn from the left half of image 4 at its
                    // current position.
                    GameGraphics.drawImageClip(game.minigame.cursorX, game.minigame.cursorY,
                            game.minigameImages[4], 0, 0, 48, 69);
                }
                // Phases 43, 44 and 45 share the scrolling, drawing and label logic below; 44 and
                // 45 only add the press-and-rise movement.
                if (game.minigame.phase == 43 || game.minigame.phase == 44 || game.minigame.phase == 45) {
                    // Running out of time and reaching 100 points both end the game, and in both
                    // cases score is set to 100.
                    if (game.minigame.timeLeft == 0 || game.minigame.score >= 100) {
                        game.minigame.score = 100;
                        game.minigame.frame = 0;
                        game.minigame.phase = 46;
                    }
                    // All 50 items slide left 3 px per call and are drawn only while strictly
                    // between x 0 and 240. With items starting at x 250 from resetScene, item 0
                    // enters view after 4 calls.
                    for (int i = 0; i < 50; i++) {
                        game.minigame.itemX[i] -= 3;
                        if (game.minigame.itemX[i] < 240 && game.minigame.itemX[i] > 0) {
                            // drawRegion draws each visible item at size 10 at its itemY, which
                            // resetScene sets to 180 for every item.
                            game.actions.drawRegion(game.minigame.itemId,
                                    game.minigame.itemX[i], game.minigame.itemY[i], 10);
                        }
                    }
                    // minigameImages[itemId - 15] assumes itemId >= 15.
                    GameGraphics.drawImageAt(game.minigameImages[game.minigame.itemId - 15], 110, 180);
                    // An item within 4 px of cursorX + 10 draws image itemId − 15 again at (110,
                    // 180) through drawImageTitle. The marker thrown on a press starts at cursorX
                    // + 13.
                    for (int i = 0; i < 50; i++) {
                        if (GameGraphics.abs(game.minigame.itemX[i] - game.minigame.cursorX - 10) <= 4) {
                            GameGraphics.drawImageTitle(game.minigameImages[game.minigame.itemId - 15], 110, 180);
                        }
                    }
                    // Background layers drift left 1 px per call and wrap from below −109 back to
                    // 300.
                    for (int i = 0; i < 5; i++) {
                        if (--game.minigame.bgX[i] < -109) game.minigame.bgX[i] = 300;
                    }
                    // The marker thrown by handleMinigameKey (cursorX + 13, y 180) drifts with the
                    // items at 3 px per call; resetScene parks it at −100.
                    game.minigame.targetX -= 3;
                    // hitKindCopy keeps the result of the last press after hitKind's label has
                    // timed out. Hits 1 and 2 draw the item icon, and other results draw the
                    // blended cookie image.
                    if (game.minigame.hitKindCopy == 1 || game.minigame.hitKindCopy == 2) {
                        game.actions.drawItemIcon(game.minigame.itemId,
                                game.minigame.targetX, game.minigame.targetY);
                    } else {
                        // cookieImages[itemId - 40] assumes itemId >= 40.
                        GameGraphics.drawImageBlend(game.cookieImages[game.minigame.itemId - 40],
                                game.minigame.targetX, game.minigame.targetY);
                    }
                    if (game.minigame.hitKind != 0) {
                        for (int i = 0; i < 50; i++) {
                            // While a label is shown, items between x 30 and 100 are drawn again
                            // with image itemId − 15.
                            if (game.minigame.itemX[i] >= 30 && game.minigame.itemX[i] <= 100) {
                                GameGraphics.drawImageAt(game.minigameImages[game.minigame.itemId - 15],
                                        game.minigame.itemX[i], game.minigame.itemY[i]);
                            }
                        }
                    }
                    // Phase 44 holds the catcher down at y 148 and plays the hit animation for
                    // good catches until frame passes 5; phase 45 then raises it.
                    if (game.minigame.phase == 44) {
                        game.minigame.cursorY = 148;
                        if (game.minigame.hitKind == 1 || game.minigame.hitKind == 2) {
                            GameGraphics.playAnimationFrame(game.animSeq03,
                                    GameGraphics.screenCenterX, GameGraphics.screenCenterY + 30,
                                    0, 0, game.minigame.frame);
                        }
                        // frame was set to 0 by the press and rises at the top of each call, so
                        // phase 44 lasts six calls.
                        if (game.minigame.frame > 5) {
                            game.minigame.phase = 45;
                            game.minigame.frame = 0;
                        }
                    } else if (game.minigame.phase == 45) {
                        // Rising 10 px per call from 148 goes 138, 128 and on to 78, then 68 is
                        // clamped to 74, so the climb takes eight calls before play resumes.
                        game.minigame.cursorY -= 10;
                        if (game.minigame.cursorY < 74) {
                            game.minigame.cursorY = 74;
                            game.minigame.phase   = 43;
                            // Each completed press shortens cookieData.frameDelay by 2 while it is
                            // above 7: 15 becomes 13, 11, 9, then 7, and stops there.
                            if (game.cookieData.frameDelay > 7) game.cookieData.frameDelay -= 2;
                        }
                    }
                    // Image 4 is a two-frame sheet with 48 px frames: the right frame while
                    // holding down in phase 44, the left frame otherwise.
                    if (game.minigame.phase == 44) {
                        GameGraphics.drawImageClip(game.minigame.cursorX, game.minigame.cursorY,
                                game.minigameImages[4], 48, 0, 48, 69);
                    } else {
                        GameGraphics.drawImageClip(game.minigame.cursorX, game.minigame.cursorY,
                                game.minigameImages[4], 0, 0, 48, 69);
                    }
                    // Labels time out a second after the press stored lastTime.
                    if (game.startTime - game.minigame.lastTime > 1000L) game.minigame.hitKind = 0;
                    if (game.minigame.hitKind != 0) {
                        if (game.minigame.hitKind == 1) GameGraphics.drawImageAt(game.minigameImages[16], 150, 150);
                        else if (game.minigame.hitKind == 2) GameGraphics.drawImageAt(game.minigameImages[17], 150, 150);
                        else if (game.minigame.hitKind == 3) GameGraphics.drawImageAt(game.minigameImages[18], 150, 150);
                        else if (game.minigame.hitKind == 4) GameGraphics.drawImageAt(game.minigameImages[19], 150, 150);
                    }
                }
                // Finished catching: frameDelay is restored, items stop moving, the catcher is
                // drawn with its right frame at y 148, and the label stays up.
                if (game.minigame.phase == 46) {
                    game.cookieData.frameDelay = game.minigame.savedFrameDelay;
                    for (int i = 0; i < 50; i++) {
                        if (game.minigame.itemX[i] < 240 && game.minigame.itemX[i] > 0) {
                            game.actions.drawRegion(game.minigame.itemId,
                                    game.minigame.itemX[i], game.minigame.itemY[i], 10);
                        }
                    }
                    // Uses minigameImages[itemId − 15] as the play phase does, so the same itemId
                    // range applies.
                    GameGraphics.drawImageAt(game.minigameImages[game.minigame.itemId - 15], 110, 180);
                    GameGraphics.drawImageClip(game.minigame.cursorX + 5, 148,
                            game.minigameImages[4], 48, 0, 48, 69);
                    if (game.minigame.hitKind != 0) {
                        if (game.minigame.hitKind == 1) GameGraphics.drawImageAt(game.minigameImages[16], 150, 150);
                        else if (game.minigame.hitKind == 2) GameGraphics.drawImageAt(game.minigameImages[17], 150, 150);
                        else if (game.minigame.hitKind == 3) GameGraphics.drawImageAt(game.minigameImages[18], 150, 150);
                        else if (game.minigame.hitKind == 4) GameGraphics.drawImageAt(game.minigameImages[19], 150, 150);
                    }
                }
                break;
            }
            default:
                break;
        }

        // ── HUD (always drawn) ───────────────────────────────────────────────
        if (game.returnScreen != 5) {
            // With returnScreen 5 the countdown frame and number are hidden, and the same value
            // forces timeLeft to 10 below.
            GameGraphics.drawImageAt(game.minigameImages[10], 5, 45);
        }
        // The item panel (image 20) and the chosen item icon are drawn for both games at the top
        // right.
        GameGraphics.drawImageAt(game.minigameImages[20], 198, 44);
        game.actions.drawItemIcon(game.minigame.itemId, 200, 48);

        // Counts of 10 or more put image 22 at x 195 and smaller counts at 205: 12 gives 195 and 7
        // gives 205.
        if (game.minigame.itemCount / 10 > 0) {
            GameGraphics.drawImageAt(game.minigameImages[22], 195, 70);
        } else if (game.minigame.itemCount / 10 / 10 > 0) {
            GameGraphics.drawImageAt(game.minigameImages[22], 185, 70);
        } else {
            GameGraphics.drawImageAt(game.minigameImages[22], 205, 70);
        }

        // After a hit the counter pulses at size hitFlash × 4, from 20 down to 4 over five calls,
        // then shows plainly. Stacking shows hitTotal (hits 1 and 2 only) and catching shows
        // itemCount.
        if (game.minigame.hitFlash > 0) {
            if (game.cellSize == 34) {
                game.actions.drawPulse(230, 70, game.minigame.hitTotal,
                        game.minigame.hitFlash << 2, game.minigame.hitFlash << 2);
            } else {
                game.actions.drawPulse(230, 70, game.minigame.itemCount,
                        game.minigame.hitFlash << 2, game.minigame.hitFlash << 2);
            }
            // hitFlash counts down by 1 per call until the counter is drawn plainly again.
            game.minigame.hitFlash--;
        } else {
            if (game.cellSize == 34) {
                game.actions.drawNumber(230, 70, game.minigame.hitTotal);
            } else {
                game.actions.drawNumber(230, 70, game.minigame.itemCount);
            }
        }

        if (game.returnScreen != 5) {
            // The timer is drawn at x 42 for three digits, 27 for two and 22 for one; 35 seconds
            // draws at 27.
            if (game.minigame.timeLeft / 10 / 10 > 0) {
                game.actions.drawNumber(42, 67, game.minigame.timeLeft);
            } else if (game.minigame.timeLeft / 10 > 0) {
                game.actions.drawNumber(27, 67, game.minigame.timeLeft);
            } else {
                game.actions.drawNumber(22, 67, game.minigame.timeLeft);
            }
        }

        if (game.returnScreen == 5) {
            // With returnScreen 5 the countdown goes back to 10 on every call, after any
            // one-second tick in the same call has lowered it to 9. Only score, a miss or the star
            // key can then end such a run.
            game.minigame.timeLeft = 10;
        }

        GameGraphics.drawImageAt(game.minigameImages[1], 5, 136);
        // Score drives a clip of image 2 drawn over image 1. At score s the clip starts at y 140 +
        // s and shows source rows s to 100. At 30 it covers y 170 to 240 with 70 rows; at 100 its
        // height is 0.
        GameGraphics.drawImageClip(9, 140 + game.minigame.score, game.minigameImages[2],
                0, game.minigame.score, 7, 100 - game.minigame.score);

        // Progress bar character icon
        if (game.minigame.score < 30) {
            // Below 30 points the icon shows a fixed 28 px frame of image 23.
            GameGraphics.drawImageClip(0, 245, game.minigameImages[23], 0, 0, 28, 30);
        } else if (game.minigame.score >= 30 && game.minigame.score < 70) {
            // From 30 to 69 points animTick cycles 0 to 19 and picks frame animTick / 5 of four 29
            // px frames: animTick 12 gives frame 2 at source x 58.
            if (++game.animTick > 19) game.animTick = 0;
            GameGraphics.drawImageClip(0, 245, game.minigameImages[23], game.animTick / 5 * 29, 0, 29, 30);
        } else if (game.minigame.score >= 70) {
            if (++game.animTick > 9) game.animTick = 0;
            // From 70 points up the cycle shortens to 10 calls over two frames of image 24:
            // animTick 7 gives frame 1 at source x 29.
            GameGraphics.drawImageClip(0, 245, game.minigameImages[24], game.animTick / 5 * 29, 0, 29, 30);
        }

        // Top/bottom letterbox bars
        for (int i = 0; i < GameGraphics.displayWidth / 136 + 1; i++) {
            // boardBackground tiles the top 40 rows and the bottom from y 280 with displayWidth /
            // 136 + 1 tiles, so a 240 px display gets tiles at x 0 and 136.
            GameGraphics.drawImageClip(i * 136, 0, game.boardBackground, 0, 0, 136, 40);
            GameGraphics.drawImageAt(game.boardBackground, i * 136, 280);
        }
        // Corner decorations
        GameGraphics.drawImageAt(game.minigameImages[15], 0, 40);
        // Image 15 goes in each corner, at displayWidth − 6 on the right and y 274 at the bottom,
        // with a different flip argument for each of the three flipped copies.
        GameGraphics.drawImageFlipped(GameGraphics.displayWidth - 6, 40, game.minigameImages[15],
                0, 3, 0, 0);
        GameGraphics.drawImageFlipped(0, 274, game.minigameImages[15],
                0, 1, 0, 0);
        GameGraphics.drawImageFlipped(GameGraphics.displayWidth - 6, 274, game.minigameImages[15],
                0, 2, 0, 0);
        // Two copies each of the horizontal edge image 14 (x 6 and 120) and of the vertical edge
        // image 13 (y 46 and 160), top and bottom, left and right.
        for (int i = 0; i < 2; i++) {
            GameGraphics.drawImageAt(game.minigameImages[14], i * 114 + 6, 40);
            GameGraphics.drawImageAt(game.minigameImages[14], i * 114 + 6, 277);
            GameGraphics.drawImageAt(game.minigameImages[13], 0,   i * 114 + 46);
            GameGraphics.drawImageAt(game.minigameImages[13], 237, i * 114 + 46);
        }
        // images[6] at (201, 308) is drawn after the play area, HUD and frame and before the phase
        // overlays.
        GameGraphics.drawImageAt(game.images[6], 201, 308);

        // Finished overlay
        if (game.minigame.phase == 46) {
            // Finished overlay: a translucent dark fill, then images 60 and 61 alternating every
            // two calls (frame % 4 of 0 or 1 shows 60), both centred by the width of image 60.
            GameGraphics.fillAlphaRect(0, 0, GameGraphics.displayWidth, GameGraphics.displayHeight,
                    GameGraphics.getRGBValue(0, 0, 0), 20);
            if (game.minigame.frame % 4 == 0 || game.minigame.frame % 4 == 1) {
                GameGraphics.drawImageAt(game.minigameImages[60],
                        GameGraphics.screenCenterX - GameGraphics.getImageWidth(game.minigameImages[60]) / 2,
                        GameGraphics.screenCenterY - 10);
            } else {
                GameGraphics.drawImageAt(game.minigameImages[61],
                        GameGraphics.screenCenterX - GameGraphics.getImageWidth(game.minigameImages[60]) / 2,
                        GameGraphics.screenCenterY - 10);
            }
            // frame % 8 below 4 shows image 59, so it blinks four calls on and four off.
            if (game.minigame.frame % 8 >= 0 && game.minigame.frame % 8 < 4) {
                GameGraphics.drawImageAt(game.minigameImages[59],
                        GameGraphics.screenCenterX - GameGraphics.getImageWidth(game.minigameImages[59]) / 2,
                        GameGraphics.screenCenterY + 50);
            }
        }

        if (game.minigame.phase == 47) { // result
            // Result overlay: the fill, image 65 centred on screen, then the item icon with
            // itemCount drawn as a score and a fixed caption to its right.
            GameGraphics.fillAlphaRect(0, 0, GameGraphics.displayWidth, GameGraphics.displayHeight,
                    GameGraphics.getRGBValue(0, 0, 0), 20);
            GameGraphics.drawImageAt(game.minigameImages[65],
                    GameGraphics.screenCenterX - GameGraphics.getImageWidth(game.minigameImages[65]) / 2,
                    GameGraphics.screenCenterY - GameGraphics.getImageHeight(game.minigameImages[65]) / 2);
            game.actions.drawItemIcon(game.minigame.itemId,
                    GameGraphics.screenCenterX - 20, GameGraphics.screenCenterY - 20);
            game.actions.drawScore(GameGraphics.screenCenterX - 20, GameGraphics.screenCenterY + 22,
                    game.minigame.itemCount);
            // applyRgb(0, 0, 0) is called before the caption is drawn at screenCenterX + 20, level
            // with the count.
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText("个获得！！！",
                    GameGraphics.screenCenterX + 20, GameGraphics.screenCenterY + 22, 2);
        }
    }


    /**
     * Handles a key during a minigame, dispatching on cellSize (34 stacking, 35 catching) and then
     * on minigame.phase. In play, select starts an action; it then leads from finished (46) to
     * result (47) once frame passes 5, and out of the minigame once frame passes 10 in the result.
     * Star jumps straight to the result without resetting frame.
     */
    final void handleMinigameKey(int key) {
        switch (game.cellSize) {
            case 34: // Stacking minigame
                switch (key) {
                    case -5: case Canvas.KEY_NUM5:
                        // A new drop can start only when the cursor is back at homeY, so the key
                        // is ignored during a drop. The drop runs with frameDelay back at
                        // savedFrameDelay, and the landing in updateFrame switches it to the
                        // sped-up rateStart.
                        if (game.minigame.phase == 43 && game.minigame.cursorY == game.minigame.homeY) {
                            game.minigame.phase         = 44;
                            game.cookieData.frameDelay = game.minigame.savedFrameDelay;
                        } else if (game.minigame.phase == 46 && game.minigame.frame > 5) {
                            // The finished screen must have been up for more than 5 calls before
                            // select moves to the result.
                            game.minigame.frame = 0;
                            game.minigame.phase = 47;
                        } else if (game.minigame.phase == 47 && game.minigame.frame > 10) {
                            // A practice run (returnScreen 5) returns to the dialog (state 3) without
                            // saving anything.
                            if (game.returnScreen == 5) {
                                // Leaving a run frees minigame images 0 to 66 and ingredient
                                // images 0 to 30 and unloads animSeq03; resetScene(24) loads them
                                // again for the next run.
                                for (int i = 0; i < 67; i++) game.minigameImages[i] = null;
                                for (int i = 0; i < 31; i++) game.ingredientImages[i] = null;
                                game.menuState.left = 0;
                                game.menuState.subState = 3;
                                // cellSize takes returnScreen's value before drawTransition, so
                                // the transition goes to screen 5.
                                game.cellSize = game.returnScreen;
                                GameGraphics.unloadSpriteData(game.animSeq03);
                                GameGraphics.loadSpriteData(309, game.animSeq41);
                                game.drawTransition(game.cellSize);
                            } else {
                                for (int i = 0; i < 67; i++) game.minigameImages[i] = null;
                                for (int i = 0; i < 31; i++) game.ingredientImages[i] = null;
                                GameGraphics.unloadSpriteData(game.animSeq03);
                                game.startTime = GameGraphics.getTimeMillis();
                                // In the normal exit, startTime is refreshed and shiftTimers runs
                                // before the return screen opens, and the crate results are
                                // written after the transition has been started.
                                game.menuScreen.shiftTimers();
                                game.actions.openScreen(game.returnScreen);
                                game.drawTransition(game.cellSize);
                                // bestStock keeps the largest itemCount seen while
                                // progress.unlockSlot is 32.
                                if (game.progress.unlockSlot == 32 && game.progress.bestStock < game.minigame.itemCount)
                                    game.progress.bestStock = game.minigame.itemCount;
                                // Every kind 32 cell on game.board receives the chosen itemId and
                                // the landed count in weapon. handleKeyPress hands these out one
                                // per select, and drawBoard shows the count.
                                for (int r = 0; r < 4; r++) {
                                    for (int c = 0; c < 4; c++) {
                                        if (game.board[r][c].kind == 32) {
                                            game.board[r][c].attacks[0].item = game.minigame.itemId;
                                            game.board[r][c].weapon        = game.minigame.itemCount;
                                        }
                                    }
                                }
                                // itemCount is zeroed after the copy, so the copied count is not
                                // used again.
                                game.minigame.itemCount = 0;
                                game.actions.clearEffects();
                            }
                        }
                        break;
                    case -7:
                        // Star ends a stacking run at once in any phase, even the intro. frame is
                        // left as it was, so if it is already above 10 the next select leaves the
                        // minigame.
                        game.minigame.phase = 47;
                        break;
                }
                break;

            case 35: // Catching minigame
                switch (key) {
                    case -5: case Canvas.KEY_NUM5: {
                        // A press in play sends the catcher down (phase 44), throws the marker to
                        // cursorX + 13 at y 180 and scores the first item, by index, that lies
                        // within 30 px of the marker. The method returns after that first match.
                        if (game.minigame.phase == 43) {
                            game.minigame.phase   = 44;
                            game.minigame.targetX = game.minigame.cursorX + 13;
                            game.minigame.targetY = 180;
                            game.minigame.frame   = 0;
                            // lastTime starts the one-second label display for this press.
                            game.minigame.lastTime = GameGraphics.getTimeMillis();
                            for (int i = 0; i < 50; i++) {
                                // Distance bands: 0 to 1 gives hitKind 1, 2 to 5 gives 2, 6 to 12
                                // gives 3, and 13 to 30 gives 4 (12 is taken by the band before).
                                // Items are tried by index, not nearest first: if item 3 is 20 px
                                // away and item 4 is 1 px away, item 3 decides and the press
                                // scores hitKind 4.
                                if (GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) <= 1) {
                                    game.minigame.hitKind     = 1;
                                    game.minigame.hitKindCopy = game.minigame.hitKind;
                                    game.minigame.itemCount++;
                                    game.minigame.hitFlash = 5;
                                    // Only hitKind 1 and 2 add to itemCount and flash the counter;
                                    // 3 and 4 shake the screen instead. All four add 5 points per
                                    // pixel of distance.
                                    game.minigame.score += GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) * 5;
                                    return;
                                } else if (GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) >= 2
                                        && GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) <= 5) {
                                    game.minigame.hitKind     = 2;
                                    game.minigame.hitKindCopy = game.minigame.hitKind;
                                    game.minigame.itemCount++;
                                    game.minigame.hitFlash = 5;
                                    game.minigame.score += GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) * 5;
                                    return;
                                } else if (GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) >= 6
                                        && GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) <= 12) {
                                    game.minigame.hitKind     = 3;
                                    game.minigame.hitKindCopy = game.minigame.hitKind;
                                    game.minigame.score += GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) * 5;
                                    game.minigame.shakeTime = 10;
                                    return;
                                } else if (GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) >= 12
                                        && GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) <= 30) {
                                    game.minigame.hitKind     = 4;
                                    game.minigame.hitKindCopy = game.minigame.hitKind;
                                    game.minigame.score += GameGraphics.abs(game.minigame.itemX[i] - game.minigame.targetX) * 5;
                                    game.minigame.shakeTime = 10;
                                    return;
                                }
                            }
                            // With no item within 30 px, hitKind and the score keep their old
                            // values.
                            return;
                        }
                        if (game.minigame.phase == 46 && game.minigame.frame > 5) {
                            game.minigame.frame = 0;
                            game.minigame.phase = 47;
                            return;
                        }
                        if (game.minigame.phase == 47 && game.minigame.frame > 10) {
                            // Catching exits mirror the stacking ones, but they free cookieImages
                            // 0 to 79 instead of the ingredient images, use unlockSlot 33 for
                            // bestStock, and write results into the kind 33 cells of
                            // game.page29Grid rather than game.board.
                            if (game.returnScreen == 5) {
                                for (int i = 0; i < 67; i++) game.minigameImages[i] = null;
                                for (int i = 0; i < 80; i++) game.cookieImages[i] = null;
                                GameGraphics.unloadSpriteData(game.animSeq03);
                                GameGraphics.loadSpriteData(309, game.animSeq41);
                                // The practice exit loads set 309 into animSeq41 before setting
                                // left and subState 3, the reverse of the stacking order; the end
                                // state is the same.
                                game.menuState.left = 0;
                                game.menuState.subState = 3;
                                game.cellSize = game.returnScreen;
                                game.drawTransition(game.cellSize);
                            } else {
                                game.startTime = GameGraphics.getTimeMillis();
                                for (int i = 0; i < 67; i++) game.minigameImages[i] = null;
                                for (int i = 0; i < 80; i++) game.cookieImages[i] = null;
                                GameGraphics.unloadSpriteData(game.animSeq03);
                                game.menuScreen.shiftTimers();
                                game.actions.openScreen(game.returnScreen);
                                game.drawTransition(game.cellSize);
                                if (game.progress.unlockSlot == 33 && game.progress.bestStock < game.minigame.itemCount)
                                    game.progress.bestStock = game.minigame.itemCount;
                                for (int r = 0; r < 4; r++) {
                                    for (int c = 0; c < 4; c++) {
                                        if (game.page29Grid[r][c].kind == 33) {
                                            game.page29Grid[r][c].attacks[0].item = game.minigame.itemId;
                                            game.page29Grid[r][c].weapon        = game.minigame.itemCount;
                                        }
                                    }
                                }
                                game.minigame.itemCount = 0;
                                game.actions.clearEffects();
                            }
                        }
                        break;
                    }
                    case -7:
                        game.minigame.phase = 47;
                        break;
                }
                break;
        }
    }


    /**
     * Resets minigame state for a minigame. Phase 22 also picks up to 4 unlocked item ids for each
     * crate menu. Phases 24 and 25 set up stacking and catching and load their images.
     */
    final void resetScene(int phase) {
        // Every field shared by both games is reset on each call whatever the phase; the
        // phase-specific blocks below then set positions, and only phases 24 and 25 load images.
        game.minigame.dirFlag      = 1;
        game.minigame.frame        = 0;
        game.minigame.hitFlash     = 0;
        game.minigame.shakeTime    = 0;
        game.minigame.shakeX       = 0;
        game.minigame.flashTimer   = 0;
        game.minigame.score        = 0;
        // savedFrameDelay and rateStart start from the current counter, so play speeds up and is later
        // restored from the same base.
        game.minigame.savedFrameDelay  = game.cookieData.frameDelay;
        game.minigame.rateStart    = game.cookieData.frameDelay;
        // Both games run 30 seconds by default, and the owned-item flags below can add 10 more.
        game.minigame.timeLeft     = 30;
        // itemId is cleared here, so callers choose the item after this call, as handleStationKey
        // does right after resetScene(24).
        game.minigame.itemId       = 0;
        game.minigame.hitKindCopy  = 0;
        game.minigame.itemCount    = 0;
        game.minigame.hitTotal     = 0;
        game.minigame.hitKind      = 0;
        game.minigame.bgX0         = 100;
        game.minigame.bgY0         = 240;

        // Phase 22 fills slotIds from unlocked ids 3 to 22 and slotAlt from owned ids 40 to 55.
        // The first four found go in order; each later one replaces slot r when nextRandom(5)
        // returns an r below 4 and is dropped otherwise. Example: unlocked 3, 5, 7, 9 and 11 give
        // 3, 5, 7, 9, and then 11 may replace one of them.
        if (phase == 22) {
            // Slots are zeroed first so unused ones read 0, which handleStationKey and drawBoard
            // treat as no item.
            for (int i = 0; i < 4; i++) game.minigame.slotIds[i] = 0;
            int slot = 0;
            for (int i = 3; i <= 22; i++) {
                if (game.actions.isUnlocked(i)) {
                    if (slot < 4) {
                        game.minigame.slotIds[slot++] = i;
                    } else {
                        int r = GameGraphics.nextRandom(5);
                        if (r < 4) game.minigame.slotIds[r] = i;
                    }
                }
            }
            for (int i = 0; i < 4; i++) game.minigame.slotAlt[i] = 0;
            slot = 0;
            for (int i = 40; i <= 55; i++) {
                if (game.actions.isOwned(i)) {
                    if (slot < 4) {
                        game.minigame.slotAlt[slot++] = i;
                    } else {
                        int r = GameGraphics.nextRandom(5);
                        if (r < 4) game.minigame.slotAlt[r] = i;
                    }
                }
            }
        }

        // With cellSize 5 the picks are random instead: four ids from randomBetween(11, 22) and
        // four from randomBetween(40, 55), each redrawn while it equals an earlier pick, so each
        // array ends with four different ids. This overrides any phase 22 choice made above.
        if (game.cellSize == 5) {
            for (int i = 0; i < 4; i++) game.minigame.slotIds[i] = 0;
            for (int i = 0; i < 4; i++) {
                game.minigame.slotIds[i] = GameGraphics.randomBetween(11, 22);
                for (int j = 0; j < i; j++) {
                    // On a duplicate, i−− with break makes the outer loop redraw the same slot:
                    // picks 14, 17, 14 redraw the third slot until it differs.
                    if (game.minigame.slotIds[i] == game.minigame.slotIds[j]) { i--; break; }
                }
            }
            for (int i = 0; i < 4; i++) game.minigame.slotAlt[i] = 0;
            for (int i = 0; i < 4; i++) {
                game.minigame.slotAlt[i] = GameGraphics.randomBetween(40, 55);
                for (int j = 0; j < i; j++) {
                    if (game.minigame.slotAlt[i] == game.minigame.slotAlt[j]) { i--; break; }
                }
            }
        }

        if (phase == 24) {
            // extraTime adds 10 seconds to stacking, and below the extraLives flag adds the same
            // 10 seconds to catching.
            if (game.itemFlags.extraTime) game.minigame.timeLeft += 10;
            game.minigame.phase   = 42;
            game.minigame.targetX = 110;
            game.minigame.minX    = 50;
            game.minigame.targetY = 210;
            game.minigame.limitY  = 200;
            // The cursor starts at x 20 and y 60, equal to homeY, so the first select after the
            // intro can drop at once.
            game.minigame.cursorX = 20;
            game.minigame.cursorY = 60;
            game.minigame.homeY   = 60;
            // All 50 slots start with itemX 0, the value updateFrame treats as an empty slot.
            for (int i = 0; i < 50; i++) {
                game.minigame.itemX[i] = 0;
                game.minigame.itemY[i] = 0;
            }
            // Stacking background layers start at fixed spots; updateFrame shifts their y by 8 per
            // landing once the stack holds three items.
            game.minigame.bgX[0] = 91;  game.minigame.bgY[0] = 47;
            game.minigame.bgX[1] = 44;  game.minigame.bgY[1] = 128;
            game.minigame.bgX[2] = 133; game.minigame.bgY[2] = 91;
            game.minigame.bgX[3] = 157; game.minigame.bgY[3] = 191;
            game.minigame.bgX[4] = 41;  game.minigame.bgY[4] = 196;
        } else if (phase == 25) {
            if (game.itemFlags.extraLives) game.minigame.timeLeft += 10;
            game.minigame.phase    = 42;
            // The catching marker starts at −100, −100 until the first press moves it.
            game.minigame.targetX  = -100;
            game.minigame.targetY  = -100;
            game.minigame.limitY   = 200;
            game.minigame.cursorX  = 100;
            game.minigame.cursorY  = 192;
            // Catching items form one row at y 180: the first at x 250 and each next one 60 to 150
            // px further right, for example 250, 340, 410, so they enter view one by one as
            // updateFrame scrolls them left.
            game.minigame.itemY[0] = 180;
            game.minigame.itemX[0] = 250;
            for (int i = 1; i < 50; i++) {
                game.minigame.itemX[i] = game.minigame.itemX[i - 1] + GameGraphics.randomBetween(60, 150);
                game.minigame.itemY[i] = game.minigame.itemY[0];
            }
            game.minigame.bgX[0] = 290; game.minigame.bgY[0] = 47;
            game.minigame.bgX[1] = 0;   game.minigame.bgY[1] = 67;
            game.minigame.bgX[2] = 37;  game.minigame.bgY[2] = 52;
            game.minigame.bgX[3] = 131; game.minigame.bgY[3] = 75;
            game.minigame.bgX[4] = 200; game.minigame.bgY[4] = 76;
        }

        if (phase == 24 || phase == 25) {
            // Both games call unloadResources, then load sprite set 326 into animSeq03 and the
            // minigame images, then their own item images: ingredients for stacking, cookies for
            // catching.
            game.actions.unloadResources();
            GameGraphics.loadSpriteData(326, game.animSeq03);
            GameGraphics.loadImageSet("game_minigame.res", game.minigameImages);
            if (phase == 24) {
                GameGraphics.loadImageSet("game_ingredient.res", game.ingredientImages);
            } else {
                GameGraphics.loadImageSet("game_cookie.res", game.cookieImages);
            }
        }
    }


    /**
     * Filters keys while a walkthrough runs. A key is looked at only once animState.pendingTicks
     * has passed 3, and it counts only if refreshKeyFlags enabled it for the current row. Accepted
     * keys go first to dispatchKey, so the active screen acts, and then to handleFollowKey, which
     * checks whether that action completes the row. The back key opens a quit prompt that takes
     * over left, right, select, 1 and 2.
     */
    final void handleTutorialKey(int key) {
        // Saved so the text timing counters can be reset when the key moved the script to another
        // row.
        int prevScript = game.scriptIndex;
        // Each accepted key sets pendingTicks back to 0, so the next key is ignored until
        // pendingTicks is above 3 again.
        if (game.animState.pendingTicks > 3) {
            game.animState.pendingTicks = 0;
            switch (key) {
                case -7: // Back – open the quit prompt
                    // left is reset to 0 only when the prompt opens, so pressing back while it is
                    // open keeps the highlighted answer.
                    if (!game.quitPromptShown) game.menuState.left = 0;
                    // quitPromptShown stays true until select answers the prompt.
                    game.quitPromptShown = true;
                    break;
                case -5: case Canvas.KEY_NUM5: // Select / 5
                    if (game.quitPromptShown) {
                        game.quitPromptShown = false;
                        // Answer 0 quits: restore and reload the mission, take back 20 coins,
                        // reset modes and open screen 36 with returnScreen 28. Answer 1 only
                        // closes the prompt.
                        if (game.menuState.left == 0) {
                            game.actions.restoreState(game.progress.missionId);
                            game.actions.loadMission(game.progress.missionId);
                            game.actions.setMode(26);
                            game.menuState.left = 0;
                            // subState 100 acts as a marker: refreshKeyFlags runs at the end of
                            // this call, sees it, sets ready2 and replaces it with 2.
                            game.menuState.subState = 100;
                            game.playerState.coins -= 20;
                            game.animState.mode        = 0;
                            game.animState.pendingTicks = 0;
                            GameGraphics.unloadSpriteData(game.animSeq41);
                            game.actions.resetAll();
                            if (game.animState.mode == 33) game.keyHandler.handleCellMenuKey(key);
                            game.actions.loadBackground(28);
                            game.ready2 = true;
                            game.menuState.bottom = 1;
                            game.returnScreen = 28;
                            game.actions.hideOverlay();
                            game.actions.showSprites();
                            game.cellSize = 36;
                            GameGraphics.loadSpriteData(321, game.animSeq41);
                            game.drawTransition(game.cellSize);
                        }
                        break;
                    }
                    // Each key is only passed on when refreshKeyFlags enabled it for the current
                    // script row.
                    if (game.animState.key5) {
                        // Select reaches the active screen only on a kind 7 row that waits for key
                        // 5. On kind 5 and 6 rows it only advances the text through
                        // handleFollowKey.
                        if (game.scriptRows[game.scriptIndex].kind == 7 && game.animState.keyIndex == 5) dispatchKey(key);
                        handleFollowKey(key);
                    }
                    break;
                case -4: case Canvas.KEY_NUM6: // Right
                    // While the prompt is open, left and right wrap the highlighted answer between
                    // 0 and 1 instead of reaching the screen.
                    if (game.quitPromptShown) {
                        if (++game.menuState.left > 1) game.menuState.left = 0;
                        break;
                    }
                    // Right reaches the screen only when key6 is enabled, which refreshKeyFlags
                    // does for kind 8 rows and for kind 7 rows with y 6.
                    if (game.animState.key6) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case -3: case Canvas.KEY_NUM4: // Left
                    if (game.quitPromptShown) {
                        if (--game.menuState.left < 0) game.menuState.left = 1;
                        break;
                    }
                    if (game.animState.key4) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case -2: case Canvas.KEY_NUM8: // Down / 8
                    if (game.animState.key8) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_NUM2: // 2 – quick select
                    // With the prompt open, keys 1 and 2 answer directly: left is set to the
                    // chosen answer and pendingTicks to 4, so the recursive select passes the
                    // pendingTicks gate.
                    if (game.quitPromptShown) {
                        game.menuState.left = 1;
                        game.animState.pendingTicks = 4;
                        handleTutorialKey(-5);
                        break;
                    }
                    // otherwise falls through to the Up handling
                case -1: // Up
                    if (game.animState.key2) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_POUND: // #
                    // Pound and star pass only on kind 7 rows whose y is 100 or 101.
                    if (game.animState.keyHash) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_STAR: // *
                    if (game.animState.keyStar) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_NUM0: // 0
                    if (game.animState.key0) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_NUM1: // 1 – quick select
                    if (game.quitPromptShown) {
                        game.menuState.left = 0;
                        game.animState.pendingTicks = 4;
                        handleTutorialKey(-5);
                        break;
                    }
                    if (game.animState.key1) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_NUM3: // 3
                    if (game.animState.key3) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_NUM7: // 7
                    if (game.animState.key7) { dispatchKey(key); handleFollowKey(key); }
                    break;
                case Canvas.KEY_NUM9: // 9
                    if (game.animState.key9) { dispatchKey(key); handleFollowKey(key); }
                    break;
                default:
                    break;
            }
            // Flags are recomputed after every key except back, so they follow the row the key may
            // have moved to; back leaves them as they were.
            if (key != -7) refreshKeyFlags();
            // A changed row restarts holdSteps and tickCounter, which drawTextBox uses to pace its
            // second text line.
            if (prevScript != game.scriptIndex) {
                game.animState.holdSteps    = 0;
                game.animState.tickCounter  = 0;
            }
        }
    }


    /**
     * Decides whether the key just handled finishes the current script row, and if so advances
     * scriptIndex and wraps the new text. It then reacts to the kind of the row that is now
     * current (kind 11 records a start time, kind 9 ends the walkthrough) and clears
     * animState.pending, so a pick-up flag set by handleKeyPress counts only for the key that set
     * it.
     */
    private void handleFollowKey(int key) {
        // On kind 7 rows the key must match animState.keyIndex, where 0 to 9 name keypad keys, 100
        // is pound and 101 is star. Arrows count for 2, 4, 6 and 8, while 1, 3, 7, 9, 0, pound and
        // star need the keypad code. refreshKeyFlags enables keys from the row's y, so the row can
        // advance only when keyIndex names the same key as y.
        if (game.scriptRows[game.scriptIndex].kind == 7) {
            // Follow-key type script: advance when correct key pressed
            if ((key == Canvas.KEY_NUM4 || key == -3) && game.animState.keyIndex == 4
                    || (key == Canvas.KEY_NUM6 || key == -4) && game.animState.keyIndex == 6
                    || (key == Canvas.KEY_NUM2 || key == -1) && game.animState.keyIndex == 2
                    || (key == Canvas.KEY_NUM8 || key == -2) && game.animState.keyIndex == 8
                    || (key == Canvas.KEY_NUM1) && game.animState.keyIndex == 1
                    || (key == Canvas.KEY_NUM3) && game.animState.keyIndex == 3
                    || (key == Canvas.KEY_NUM7) && game.animState.keyIndex == 7
                    || (key == Canvas.KEY_NUM9) && game.animState.keyIndex == 9
                    || (key == Canvas.KEY_NUM0) && game.animState.keyIndex == 0
                    || (key == Canvas.KEY_POUND) && game.animState.keyIndex == 100
                    || (key == Canvas.KEY_STAR) && game.animState.keyIndex == 101) {
                // Pre-increment: the text of the following row is wrapped, so that row must exist
                // in scriptRows.
                game.wrapText(game.scriptRows[++game.scriptIndex].w);
            } else if ((key == Canvas.KEY_NUM5 || key == -5) && game.animState.keyIndex == 5) {
                // A kind 7 select row with h 1 advances only if animState.pending is set, which
                // the pick-up branch of handleKeyPress does when dispatchKey routed this same
                // select to it just before. With any other h the select alone is enough.
                if (game.scriptRows[game.scriptIndex].h == 1) {
                    if (game.animState.pending) {
                        game.wrapText(game.scriptRows[++game.scriptIndex].w);
                    }
                } else {
                    game.wrapText(game.scriptRows[++game.scriptIndex].w);
                }
            }
        } else if (game.scriptRows[game.scriptIndex].kind == 5 || game.scriptRows[game.scriptIndex].kind == 6) {
            // Any key advances
            game.wrapText(game.scriptRows[++game.scriptIndex].w);
        } else if (game.scriptRows[game.scriptIndex].kind == 8) {
            // Cursor position match advances
            if (game.animState.mode == 33 && game.menuState.subState == 7) {
                // Kind 8 rows wait for a position. In the cell menu (mode 33, subState 7), h must
                // equal menuState.top and index must equal menuState.left; elsewhere h must equal
                // cursorCol and index cursorRow. dispatchKey has already moved the cursor, so the
                // check sees the new position: h 2 with index 1 advances once the cursor reaches
                // column 2, row 1.
                if (game.scriptRows[game.scriptIndex].h == game.menuState.top
                        && game.scriptRows[game.scriptIndex].index == game.menuState.left) {
                    game.wrapText(game.scriptRows[++game.scriptIndex].w);
                }
            } else {
                if (game.scriptRows[game.scriptIndex].h == game.cursorCol
                        && game.scriptRows[game.scriptIndex].index == game.cursorRow) {
                    game.wrapText(game.scriptRows[++game.scriptIndex].w);
                }
            }
        }

        // Timer wait (kind 11)
        if (game.scriptRows[game.scriptIndex].kind == 11) {
            // Checked on the row that is current after any advance, so a kind 11 row records its
            // start time at the moment it is reached.
            game.animState.waitStart = GameGraphics.getTimeMillis();
        }

        // Tutorial end (kind 9)
        if (game.scriptRows[game.scriptIndex].kind == 9) {
            // Reaching a kind 9 row ends the walkthrough: the mission is restored and reloaded,
            // the script moves past the kind 9 row, 20 coins are taken back, and screen 39 opens.
            // Menu icons are reloaded only when entry 0 is missing.
            game.actions.restoreState(game.progress.missionId);
            game.actions.loadMission(game.progress.missionId);
            game.actions.unloadResources();
            game.wrapText(game.scriptRows[++game.scriptIndex].w);
            game.menuState.left = 0;
            game.menuState.subState = 0;
            game.playerState.coins -= 20;
            game.animState.mode = 0;
            GameGraphics.unloadSpriteData(game.animSeq41);
            // Resources and animSeq41 are unloaded before the transition to screen 39.
            game.cellSize = 39;
            game.drawTransition(game.cellSize);
            if (game.iconImages[0] == null) {
                GameGraphics.loadImageSet("game_etc_menu.res", game.iconImages);
            }
        }

        // Cleared on every call, so a pick-up flag never carries over to a later key.
        game.animState.pending = false;
    }


    /**
     * Routes a key to the screen named by animState.mode: 28 goes to this class's handleKeyPress
     * on game.board, and 29 to 33 go to the matching keyHandler method. Any other mode drops the
     * key.
     */
    private void dispatchKey(int key) {
        if (game.animState.mode == 28) { handleKeyPress(key); return; }
        if (game.animState.mode == 29) { game.keyHandler.handleFirstPageKey(key); return; }
        if (game.animState.mode == 30) { game.keyHandler.handleSecondPageKey(key); return; }
        if (game.animState.mode == 31) { game.keyHandler.handleThirdPageKey(key); return; }
        if (game.animState.mode == 32) { game.keyHandler.handleFourthPageKey(key); return; }
        if (game.animState.mode == 33) { game.keyHandler.handleCellMenuKey(key); return; }
    }


    /**
     * Rebuilds the twelve key flags from the current row and sets ready2. Kinds 5 and 6 enable
     * only select, kind 8 the four arrow keys, and kind 7 the single key named by its y. Any other
     * kind enables none, so handleTutorialKey then ignores every key except back and the
     * quit-prompt keys.
     */
    final void refreshKeyFlags() {
        // All flags are cleared first, so a flag enabled for an earlier row never survives into a
        // row that does not enable it.
        game.animState.key6 = game.animState.key5 = game.animState.key4 = game.animState.key3 =
        game.animState.key2 = game.animState.key1 = game.animState.key0 = false;
        game.animState.keyStar = game.animState.keyHash = game.animState.key9 = game.animState.key8 = game.animState.key7 = false;

        if (game.scriptRows[game.scriptIndex].kind == 5 || game.scriptRows[game.scriptIndex].kind == 6) {
            game.animState.key5 = true;
        } else if (game.scriptRows[game.scriptIndex].kind == 8) {
            // Kind 8 rows enable only the directions 2, 4, 6 and 8, the keys handleKeyPress uses
            // to move the cursor toward the cell the row names.
            game.animState.key8 = game.animState.key6 = game.animState.key4 = game.animState.key2 = true;
        } else if (game.scriptRows[game.scriptIndex].kind == 7) {
            // y 100 enables pound, y 101 star, and y 0 to 9 that keypad key; a y outside these
            // leaves every key off.
            if (game.scriptRows[game.scriptIndex].y == 100)      game.animState.keyHash = true;
            else if (game.scriptRows[game.scriptIndex].y == 101) game.animState.keyStar = true;
            else if (game.scriptRows[game.scriptIndex].y == 0)   game.animState.key0 = true;
            else if (game.scriptRows[game.scriptIndex].y == 1)   game.animState.key1 = true;
            else if (game.scriptRows[game.scriptIndex].y == 2)   game.animState.key2 = true;
            else if (game.scriptRows[game.scriptIndex].y == 3)   game.animState.key3 = true;
            else if (game.scriptRows[game.scriptIndex].y == 4)   game.animState.key4 = true;
            else if (game.scriptRows[game.scriptIndex].y == 5)   game.animState.key5 = true;
            else if (game.scriptRows[game.scriptIndex].y == 6)   game.animState.key6 = true;
            else if (game.scriptRows[game.scriptIndex].y == 7)   game.animState.key7 = true;
            else if (game.scriptRows[game.scriptIndex].y == 8)   game.animState.key8 = true;
            else if (game.scriptRows[game.scriptIndex].y == 9)   game.animState.key9 = true;
        }

        // ready2 is decided last. It is true, with subState changed from 100 to 2, after a
        // confirmed quit or on screen 38. It is also true on kind 7 rows for keys 1, 3, 7 or 9 and
        // on kind 6 rows with y 1, and false otherwise.
        if (game.menuState.subState == 100 || game.cellSize == 38) {
            game.ready2 = true;
            game.menuState.subState = 2;
        } else if (game.scriptRows[game.scriptIndex].kind == 7
                && (game.scriptRows[game.scriptIndex].y == 1 || game.scriptRows[game.scriptIndex].y == 3
                || game.scriptRows[game.scriptIndex].y == 7 || game.scriptRows[game.scriptIndex].y == 9)) {
            game.ready2 = true;
        } else if (game.scriptRows[game.scriptIndex].kind == 6 && game.scriptRows[game.scriptIndex].y == 1) {
            game.ready2 = true;
        } else {
            game.ready2 = false;
        }
    }


    /**
     * Draws the three-line text panel across y 240 to 280 and advances the pacing counters.
     * holdSteps grows by 2 per call once tickCounter passes 10, until it reaches five times the
     * length of the second line: an 8-character line caps it at 40, reached 20 calls after the
     * wait. Nothing grows while that line is empty.
     */
    final void drawTextBox() {
        game.animState.tickCounter++;
        if (game.lines[1].length() > 0 && game.animState.holdSteps < game.lines[1].length() * 5
                && game.animState.tickCounter > 10) {
            game.animState.holdSteps += 2;
        }
        // The panel is a 240 × 40 translucent band with alpha 20, drawn before the text.
        GameGraphics.fillAlphaRect(0, 240, 240, 40, GameGraphics.getRGBValue(0, 0, 0), 20);
        GameGraphics.applyRgb(250, 250, 0);
        GameGraphics.drawText(game.lines[0], 10, 245, 1);
        if (game.lineCount > 1) GameGraphics.drawText(game.lines[1], 10, 258, 1);
        if (game.lineCount > 2) GameGraphics.drawText(game.lines[2], 10, 271, 1);
        GameGraphics.applyRgb(0, 0, 0);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // drawHighlights — draws highlighting rectangles around the relevant cell
    //   based on current kind/param of the active script.
    // ─────────────────────────────────────────────────────────────────────────
    final void drawHighlights(int kind) {
        // Every highlight is two frames 1 px apart, the inner one 2 px smaller, coloured (255,
        // pulse, pulse) so it follows animState.pulse. Cell frames use the board layout from
        // resetBoard: a cell at column c, row r starts at x c × 55 + 15 and y r × 60 + 40, and its
        // frame starts 3 px left of it. h 2 with index 1 gives x 122, y 100.
        int xAdj = 0;
        // In column 3 the frames around the player are drawn 12 px further left.
        if (game.cursorCol == 3) xAdj = 12;
        if (kind == 6) {
            if (game.scriptRows[game.scriptIndex].y == 0) {
                GameGraphics.drawFrameRect(game.scriptRows[game.scriptIndex].h * 55 + 15 - 3,
                        game.scriptRows[game.scriptIndex].index * 60 + 40,
                        58, 62, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.scriptRows[game.scriptIndex].h * 55 + 15 - 2,
                        game.scriptRows[game.scriptIndex].index * 60 + 41,
                        56, 60, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 1) {
                if (game.scriptRows[game.scriptIndex].h == 1) {
                    GameGraphics.drawFrameRect(game.playerState.x - 12 - xAdj, game.playerState.y - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                    GameGraphics.drawFrameRect(game.playerState.x - 11 - xAdj, game.playerState.y - 35, 46, 46, 255, game.animState.pulse, game.animState.pulse);
                }
                if (game.scriptRows[game.scriptIndex].h == 3) {
                    GameGraphics.drawFrameRect(game.playerState.x + 28 - xAdj, game.playerState.y - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                    GameGraphics.drawFrameRect(game.playerState.x + 29 - xAdj, game.playerState.y - 35, 46, 46, 255, game.animState.pulse, game.animState.pulse);
                }
            } else if (game.scriptRows[game.scriptIndex].y == 2) {
                GameGraphics.drawFrameRect(146, 12, 70, 25, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(147, 13, 68, 23, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 3) {
                GameGraphics.drawFrameRect(68, 1, 78, 13, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(69, 2, 76, 11, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 5) {
                GameGraphics.drawFrameRect(74, 16, 70, 12, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(75, 17, 68, 10, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 6) {
                GameGraphics.drawFrameRect(game.playerState.x - 8, game.playerState.y - 12, 40, 50, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.playerState.x - 7, game.playerState.y - 11, 38, 48, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 7) {
                GameGraphics.drawFrameRect(85, 100, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 101, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 8) {
                GameGraphics.drawFrameRect(85, 165, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 166, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 9) {
                GameGraphics.drawFrameRect(85, 110, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 111, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 10) {
                GameGraphics.drawFrameRect(85, 197, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 198, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 11) {
                GameGraphics.drawFrameRect(85, 132, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 133, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            }
        } else if (kind == 7) {
            // Key hint areas
            if (game.scriptRows[game.scriptIndex].y == 100 || game.scriptRows[game.scriptIndex].y == 101) {
                GameGraphics.drawFrameRect(146, 0, 69, 40, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(147, 1, 67, 38, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].y == 0) {
                GameGraphics.drawFrameRect(214, 0, 25, 40, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(215, 1, 23, 38, 255, game.animState.pulse, game.animState.pulse);
            }
            // Map cell indicator
            if (game.scriptRows[game.scriptIndex].h == 2) {
                GameGraphics.drawFrameRect(game.playerState.x - 12 - xAdj, game.playerState.y - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.playerState.x - 11 - xAdj, game.playerState.y - 35, 46, 46, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 3) {
                GameGraphics.drawFrameRect(game.playerState.x + 28 - xAdj, game.playerState.y - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.playerState.x + 29 - xAdj, game.playerState.y - 35, 46, 46, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 4) {
                GameGraphics.drawFrameRect(game.playerState.x - 12 - xAdj, game.playerState.y - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.playerState.x - 11 - xAdj, game.playerState.y - 35, 46, 46, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 5) {
                GameGraphics.drawFrameRect(game.playerState.x + 28 - xAdj, game.playerState.y - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.playerState.x + 29 - xAdj, game.playerState.y - 35, 46, 46, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 6) {
                GameGraphics.drawFrameRect(game.playerState.x - 12 - xAdj, game.playerState.y - 36 - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.playerState.x - 11 - xAdj, game.playerState.y - 35 - 36, 46, 46, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 7) {
                GameGraphics.drawFrameRect(game.playerState.x + 28 - xAdj, game.playerState.y - 36 - 36, 48, 48, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.playerState.x + 29 - xAdj, game.playerState.y - 35 - 36, 46, 46, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 8) {
                GameGraphics.drawFrameRect(85, 100, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 101, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 9) {
                GameGraphics.drawFrameRect(85, 165, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 166, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 10) {
                GameGraphics.drawFrameRect(85, 110, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 111, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 11) {
                GameGraphics.drawFrameRect(85, 197, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 198, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            } else if (game.scriptRows[game.scriptIndex].h == 12) {
                GameGraphics.drawFrameRect(85, 132, 120, 30, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(86, 133, 118, 28, 255, game.animState.pulse, game.animState.pulse);
            }
            // Neighbouring cell highlight on stage 101
            if (game.progress.missionId == 101) {
                if (game.scriptRows[game.scriptIndex].y == 6) {
                    GameGraphics.drawFrameRect(game.playerState.x + 55, game.playerState.y - 30, 58, 62, 255, game.animState.pulse, game.animState.pulse);
                    GameGraphics.drawFrameRect(game.playerState.x + 56, game.playerState.y - 29, 56, 60, 255, game.animState.pulse, game.animState.pulse);
                } else if (game.scriptRows[game.scriptIndex].y == 4) {
                    GameGraphics.drawFrameRect(game.playerState.x - 60, game.playerState.y - 30, 58, 62, 255, game.animState.pulse, game.animState.pulse);
                    GameGraphics.drawFrameRect(game.playerState.x - 59, game.playerState.y - 29, 56, 60, 255, game.animState.pulse, game.animState.pulse);
                } else if (game.scriptRows[game.scriptIndex].y == 2) {
                    GameGraphics.drawFrameRect(game.playerState.x - 5, game.playerState.y - 30 - 60, 58, 62, 255, game.animState.pulse, game.animState.pulse);
                    GameGraphics.drawFrameRect(game.playerState.x + 1 - 5, game.playerState.y - 29 - 60, 56, 60, 255, game.animState.pulse, game.animState.pulse);
                } else if (game.scriptRows[game.scriptIndex].y == 8) {
                    GameGraphics.drawFrameRect(game.playerState.x - 5, game.playerState.y - 30 + 60, 58, 62, 255, game.animState.pulse, game.animState.pulse);
                    GameGraphics.drawFrameRect(game.playerState.x + 1 - 5, game.playerState.y - 29 + 60, 56, 60, 255, game.animState.pulse, game.animState.pulse);
                }
            }
            if (game.scriptRows[game.scriptIndex].y == 5 && game.animState.mode != 33) {
                GameGraphics.drawFrameRect(game.cursorCol * 55 + 15 - 3, game.cursorRow * 60 + 40, 58, 62, 255, game.animState.pulse, game.animState.pulse);
                GameGraphics.drawFrameRect(game.cursorCol * 55 + 15 - 2, game.cursorRow * 60 + 41, 58, 62, 255, game.animState.pulse, game.animState.pulse);
            }
        } else if (kind == 8) {
            GameGraphics.drawFrameRect(game.scriptRows[game.scriptIndex].h * 55 + 15 - 3,
                    game.scriptRows[game.scriptIndex].index * 60 + 40,
                    58, 62, 255, game.animState.pulse, game.animState.pulse);
            GameGraphics.drawFrameRect(game.scriptRows[game.scriptIndex].h * 55 + 15 - 2,
                    game.scriptRows[game.scriptIndex].index * 60 + 41,
                    56, 60, 255, game.animState.pulse, game.animState.pulse);
        }
    }


    final void drawBoard() {
        drawBoard(game.board);
    }

    final void drawBoard(Actor[][] board) {
        int tileW = GameGraphics.getImageWidth(game.boardBackground);
        int tileH = GameGraphics.getImageHeight(game.boardBackground);
        // Draw tiled background
        for (int x = 0; x < GameGraphics.displayWidth / tileW + 1; x++) {
            for (int y = 0; y < GameGraphics.displayHeight / tileH; y++) {
                GameGraphics.drawImageAt(game.boardBackground, x * tileW, y * tileH + 40);
            }
        }

        game.actions.beginFrame();

        // Draw each cell
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (board[r][c].kind != 0) {
                    if (board[r][c].state == 0)
                        GameGraphics.playAnimation(board[r][c].level, board[r][c].x, board[r][c].y, 0, 0, true);
                    else if (board[r][c].state == 2)
                        GameGraphics.playAnimation(board[r][c].level, board[r][c].x, board[r][c].y, 1, 0, true);
                    else if (board[r][c].state == 4)
                        GameGraphics.playAnimation(board[r][c].level, board[r][c].x, board[r][c].y, 2, 0, true);
                    else if (board[r][c].state == 1)
                        GameGraphics.playOnce(board[r][c].level, board[r][c].x, board[r][c].y, 0, 0, 0);

                    // Lock overlay
                    if (board[r][c].alive) {
                        GameGraphics.drawEffect(game.animSeq01, board[r][c].x, board[r][c].y, 6, 0, board[r][c].vy);
                    }
                    if ((board[r][c].kind > 0 && board[r][c].kind <= 28)
                            || (board[r][c].kind == 29 && board[r][c].tier > 1)) {
                        GameGraphics.playAnimation(game.animSeq04, board[r][c].x, board[r][c].y, 0, 0, false);
                    }
                }
                // Deliver pop effect
                if (board[r][c].facing != 0) {
                    game.actions.drawItemIcon(board[r][c].facing,
                            board[r][c].x + game.popArcX[board[r][c].animTimer],
                            board[r][c].y - game.popArcY[board[r][c].animTimer]);
                    GameGraphics.playAnimationFrame(game.animSeq03, board[r][c].x + 20, board[r][c].y + 20,
                            0, 0, (board[r][c].animTimer - 1) / 2);
                }
                if (board[r][c].state == 1) {
                    GameGraphics.drawEffect(game.animSeq01, board[r][c].x, board[r][c].y, 3, 0, board[r][c].maxHp);
                } else if (board[r][c].state == 2) {
                    GameGraphics.drawEffect(game.animSeq01, board[r][c].x, board[r][c].y, 1, 0, board[r][c].maxHp);
                }
                // Finished item icons
                for (int s = 0; s < 3; s++) {
                    if (board[r][c].moves[s].item != 0) {
                        game.actions.drawItemIcon(board[r][c].moves[s].item,
                                board[r][c].x + 18, board[r][c].y + 23 + (-s * 11));
                    }
                    if (board[r][c].cooldowns[s] >= 0) {
                        GameGraphics.playAnimationFrame(game.animSeq03, board[r][c].x + 18 + 16, board[r][c].y + 23 + 16 + (-s * 11),
                                3, 0, 4 - board[r][c].cooldowns[s] / 3);
                    }
                }
                // Supply crate count
                if (board[r][c].kind == 32 || board[r][c].kind == 33) {
                    game.actions.drawItemIcon(board[r][c].attacks[0].item, board[r][c].x + 5, board[r][c].y + 30);
                    game.actions.drawCount(board[r][c].x + 45, board[r][c].y + 40, board[r][c].weapon);
                }
            }
            if (game.cursorRow == r) game.actions.drawCursorBox();
            game.actions.flushRow();
        }
        game.actions.endFrame();

        // Key hints for the selected cell
        game.flags[0] = game.flags[1] = game.flags[2] = false;
        if (board[game.cursorRow][game.cursorCol].height == 17
                && board[game.cursorRow][game.cursorCol].state != 1) {
            switch (board[game.cursorRow][game.cursorCol].kind) {
                case 1:
                    if (board[game.cursorRow][game.cursorCol].tier == 1)
                        game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 1);
                    else game.actions.drawPair(game.popupX, game.popupY + 36, 1, 2);
                    break;
                case 2:
                    if (board[game.cursorRow][game.cursorCol].tier == 1)
                        game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 3);
                    else game.actions.drawPair(game.popupX, game.popupY + 36, 3, 4);
                    break;
                case 3:
                    if (board[game.cursorRow][game.cursorCol].tier == 1)
                        game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 5);
                    else game.actions.drawPair(game.popupX, game.popupY + 36, 5, 8);
                    break;
                case 4:
                    if (board[game.cursorRow][game.cursorCol].tier == 1)
                        game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 6);
                    else game.actions.drawPair(game.popupX, game.popupY + 36, 6, 10);
                    break;
                case 5:
                    if (board[game.cursorRow][game.cursorCol].tier == 1)
                        game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 7);
                    else game.actions.drawPair(game.popupX, game.popupY + 36, 7, 9);
                    break;
                case 6:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.drawPair(game.popupX, game.popupY + 36, 15, 17);
                    if (board[game.cursorRow][game.cursorCol].tier == 2) game.actions.drawTriple(game.popupX, game.popupY, 15, 17, 16, 0);
                    if (board[game.cursorRow][game.cursorCol].tier >= 3) game.actions.drawTriple(game.popupX, game.popupY, 15, 17, 16, 18);
                    break;
                case 7:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.drawPair(game.popupX, game.popupY + 36, 12, 11);
                    if (board[game.cursorRow][game.cursorCol].tier == 2) game.actions.drawTriple(game.popupX, game.popupY, 12, 11, 19, 0);
                    if (board[game.cursorRow][game.cursorCol].tier >= 3) game.actions.drawTriple(game.popupX, game.popupY, 12, 11, 19, 20);
                    break;
                case 8:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.drawPair(game.popupX, game.popupY + 36, 13, 14);
                    if (board[game.cursorRow][game.cursorCol].tier == 2) game.actions.drawTriple(game.popupX, game.popupY, 13, 14, 21, 0);
                    if (board[game.cursorRow][game.cursorCol].tier >= 3) game.actions.drawTriple(game.popupX, game.popupY, 13, 14, 21, 22);
                    break;
                case 15:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 15) game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 15);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 2) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 15 || game.playerState.slotItems[s] == 17) game.actions.drawPair(game.popupX, game.popupY + 36, 15, 17);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 3) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 15 || game.playerState.slotItems[s] == 17 || game.playerState.slotItems[s] == 16) { game.actions.drawTriple(game.popupX, game.popupY, 15, 17, 16, 0); break; }
                    }
                    if (board[game.cursorRow][game.cursorCol].tier >= 4) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 15 || game.playerState.slotItems[s] == 17 || game.playerState.slotItems[s] == 16 || game.playerState.slotItems[s] == 18) { game.actions.drawTriple(game.popupX, game.popupY, 15, 17, 16, 18); break; }
                    }
                    break;
                case 16:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 12) game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 12);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 2) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 12 || game.playerState.slotItems[s] == 11) game.actions.drawPair(game.popupX, game.popupY + 36, 12, 11);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 3) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 12 || game.playerState.slotItems[s] == 11 || game.playerState.slotItems[s] == 19) { game.actions.drawTriple(game.popupX, game.popupY, 12, 11, 19, 0); break; }
                    }
                    if (board[game.cursorRow][game.cursorCol].tier >= 4) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 12 || game.playerState.slotItems[s] == 11 || game.playerState.slotItems[s] == 19 || game.playerState.slotItems[s] == 20) { game.actions.drawTriple(game.popupX, game.popupY, 12, 11, 19, 20); break; }
                    }
                    break;
                case 17:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 13) game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 13);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 2) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 13 || game.playerState.slotItems[s] == 14) game.actions.drawPair(game.popupX, game.popupY + 36, 13, 14);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 3) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 13 || game.playerState.slotItems[s] == 14 || game.playerState.slotItems[s] == 21) { game.actions.drawTriple(game.popupX, game.popupY, 13, 14, 21, 0); break; }
                    }
                    if (board[game.cursorRow][game.cursorCol].tier >= 4) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 13 || game.playerState.slotItems[s] == 14 || game.playerState.slotItems[s] == 21 || game.playerState.slotItems[s] == 22) { game.actions.drawTriple(game.popupX, game.popupY, 13, 14, 21, 22); break; }
                    }
                    break;
                case 28:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 23) game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 23);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 2) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 23 || game.playerState.slotItems[s] == 25) game.actions.drawPair(game.popupX, game.popupY + 36, 23, 25);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 3) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 23 || game.playerState.slotItems[s] == 25 || game.playerState.slotItems[s] == 26) { game.actions.drawTriple(game.popupX, game.popupY, 23, 24, 26, 0); break; }
                    }
                    if (board[game.cursorRow][game.cursorCol].tier >= 4) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 23 || game.playerState.slotItems[s] == 25 || game.playerState.slotItems[s] == 26 || game.playerState.slotItems[s] == 24) { game.actions.drawTriple(game.popupX, game.popupY, 23, 24, 26, 25); break; }
                    }
                    break;
                case 29:
                    if (game.playerState.slots[0].item != 0) {
                        if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.drawPair(game.popupX, game.popupY + 36, 142, 143);
                        if (board[game.cursorRow][game.cursorCol].tier == 2) game.actions.drawTriple(game.popupX, game.popupY, 142, 143, 144, 0);
                        if (board[game.cursorRow][game.cursorCol].tier >= 3) game.actions.drawTriple(game.popupX, game.popupY, 142, 143, 144, 145);
                    }
                    break;
                case 31:
                    // Shows the pair only while the last carried slot (index slotCount-1) is
                    // free.
                    if (game.playerState.slots[game.slotCount - 1].item == 0)
                        game.actions.drawPair(game.popupX, game.popupY + 36, 126, 127);
                    break;
                case 32:
                    if (game.minigame.slotIds[0] != 0) {
                        if (game.minigame.slotIds[1] == 0) game.actions.drawFrameIcon(game.popupX, game.popupY + 36, game.minigame.slotIds[0]);
                        else game.actions.drawPair(game.popupX, game.popupY + 36, game.minigame.slotIds[0], game.minigame.slotIds[1]);
                    }
                    break;
                case 38:
                    if (board[game.cursorRow][game.cursorCol].tier == 1) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 27) game.actions.drawFrameIcon(game.popupX, game.popupY + 36, 27);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 2) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 27 || game.playerState.slotItems[s] == 28) game.actions.drawPair(game.popupX, game.popupY + 36, 27, 28);
                    }
                    if (board[game.cursorRow][game.cursorCol].tier == 3) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 27 || game.playerState.slotItems[s] == 28 || game.playerState.slotItems[s] == 29) { game.actions.drawTriple(game.popupX, game.popupY, 27, 28, 29, 0); break; }
                    }
                    if (board[game.cursorRow][game.cursorCol].tier >= 4) {
                        for (int s = 0; s < 10; s++) if (game.playerState.slotItems[s] == 27 || game.playerState.slotItems[s] == 28 || game.playerState.slotItems[s] == 29 || game.playerState.slotItems[s] == 30) { game.actions.drawTriple(game.popupX, game.popupY, 27, 28, 29, 30); break; }
                    }
                    break;
                default:
                    break;
            }
        }

        // Pick-up effects on carried items
        for (int s = 0; s < game.slotCount; s++) {
            if (game.playerState.slotTimers[s] >= 0) {
                game.playerState.slotTimers[s]--;
                GameGraphics.playAnimationFrame(game.animSeq03, game.playerState.x + 8,
                        game.playerState.y - s * 11 + 24, 3, 0, 4 - game.playerState.slotTimers[s] / 3);
            }
        }
        game.actions.endSprites();
    }


    final void resetBoard(int phase) {
        resetBoard(game.board, phase);
    }

    final void resetBoard(Actor[][] board, int phase) {
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                board[r][c].x     = c * 55 + 15;
                board[r][c].y     = r * 60 + 40;
                board[r][c].maxHp = 2;
                board[r][c].vy = 0;
                board[r][c].width = -1;

                if (phase == 22) {
                    board[r][c].state    = 0;
                    board[r][c].height = 17;
                    board[r][c].animTimer    = 0;
                    board[r][c].facing = 0;
                    board[r][c].weapon    = 0;
                    board[r][c].alive   = false;
                    for (int s = 0; s < 3; s++) board[r][c].moves[s].item = 0;
                    for (int s = 0; s < 6; s++) board[r][c].attacks[s].item    = 0;
                }

                GameGraphics.unloadSpriteData(board[r][c].level);

                switch (board[r][c].kind) {
                    case 0:
                        board[r][c].tier     = 0;
                        board[r][c].animTimer    = 0;
                        board[r][c].facing = 0;
                        break;

                    case 1:
                        board[r][c].width    = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target    = 9 - board[r][c].tier - game.bonusRow;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(0, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(1, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(2, board[r][c].level);
                        break;
                    case 2:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier - game.bonusRow;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(200, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(204, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(208, board[r][c].level);
                        break;
                    case 3:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier - game.bonusRow;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(201, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(205, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(209, board[r][c].level);
                        break;
                    case 4:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier - game.bonusRow;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(202, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(206, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(210, board[r][c].level);
                        break;
                    case 5:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier - game.bonusRow;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(203, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(207, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(211, board[r][c].level);
                        break;
                    case 6:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 3 - board[r][c].tier;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(3, board[r][c].level);
                        else if (board[r][c].tier >= 2) GameGraphics.loadSpriteData(4, board[r][c].level);
                        break;
                    case 7:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 3 - board[r][c].tier;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(212, board[r][c].level);
                        else if (board[r][c].tier >= 2) GameGraphics.loadSpriteData(214, board[r][c].level);
                        break;
                    case 8:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 3 - board[r][c].tier;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(213, board[r][c].level);
                        else if (board[r][c].tier >= 2) GameGraphics.loadSpriteData(215, board[r][c].level);
                        break;
                    case 15:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier - game.bonusSteps;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(5, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(6, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(7, board[r][c].level);
                        break;
                    case 16:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier - game.bonusSteps;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(330, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(334, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(338, board[r][c].level);
                        break;
                    case 17:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier - game.bonusSteps;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(331, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(335, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(339, board[r][c].level);
                        break;
                    case 38:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 9 - board[r][c].tier;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(333, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(337, board[r][c].level);
                        else if (board[r][c].tier == 3) GameGraphics.loadSpriteData(341, board[r][c].level);
                        else if (board[r][c].tier == 4) GameGraphics.loadSpriteData(341, board[r][c].level);
                        break;
                    case 28:
                        board[r][c].width = game.menuIndex++;
                        board[r][c].cooldown = 2 + board[r][c].tier;
                        board[r][c].target = 8 - board[r][c].tier;
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(332, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(336, board[r][c].level);
                        else if (board[r][c].tier == 3) GameGraphics.loadSpriteData(340, board[r][c].level);
                        else if (board[r][c].tier == 4) GameGraphics.loadSpriteData(340, board[r][c].level);
                        break;
                    case 29:
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(37, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(38, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(39, board[r][c].level);
                        break;
                    case 31:
                        GameGraphics.loadSpriteData(55, board[r][c].level);
                        break;
                    case 32: // Supply crate
                        if (board[r][c].tier == 1) GameGraphics.loadSpriteData(8, board[r][c].level);
                        else if (board[r][c].tier == 2) GameGraphics.loadSpriteData(9, board[r][c].level);
                        else if (board[r][c].tier >= 3) GameGraphics.loadSpriteData(10, board[r][c].level);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    final void handleKeyPress(int key) {
        handleKeyPress(28, game.board, key);
    }

    final void handleKeyPress(int screen, Actor[][] board, int key) {
        switch (key) {
            case -7: // Back
                game.menuState.subState = 0;
                game.menuState.bottom = 0;
                game.boardLeftTime = GameGraphics.getTimeMillis();
                game.returnScreen = screen;
                game.actions.showSprites();
                game.drawTransition(36);
                GameGraphics.loadSpriteData(320, game.animSeq41);
                break;
            case -6:
                return;
            case -1: case Canvas.KEY_NUM2: // Up – move cell cursor up
                if (game.cursorRow > 0) {
                    game.cursorRow--;
                    game.actions.playMove(6);
                }
                game.playerState.x = board[game.cursorRow][game.cursorCol].x - 2;
                game.playerState.y = board[game.cursorRow][game.cursorCol].y + 30;
                game.cursorMode = 5;
                break;
            case -2: case Canvas.KEY_NUM8: // Down
                if (game.cursorRow < 3) {
                    game.cursorRow++;
                    game.actions.playMove(5);
                }
                game.playerState.x = board[game.cursorRow][game.cursorCol].x - 2;
                game.playerState.y = board[game.cursorRow][game.cursorCol].y + 30;
                game.cursorMode = 5;
                break;
            case -3: case Canvas.KEY_NUM4: // Left
                if (game.cursorCol > 0 && !game.tapping) {
                    game.cursorCol--;
                    game.actions.playMove(6);
                } else if (game.tapping) {
                    if (game.cellX == game.cursorCol && game.cellY == game.cursorRow) break;
                    game.cursorCol = game.cellX;
                    game.cursorRow = game.cellY;
                    game.actions.playMove(6);
                }
                game.playerState.x = board[game.cursorRow][game.cursorCol].x - 2;
                game.playerState.y = board[game.cursorRow][game.cursorCol].y + 30;
                game.cursorMode = 5;
                break;
            case -4: case Canvas.KEY_NUM6: // Right
                if (game.cursorCol < 3) {
                    game.cursorCol++;
                    game.actions.playMove(5);
                }
                game.playerState.x = board[game.cursorRow][game.cursorCol].x - 2;
                game.playerState.y = board[game.cursorRow][game.cursorCol].y + 30;
                game.cursorMode = 5;
                break;
            case -5: case Canvas.KEY_NUM5: { // Select / 5 – use carried item or pick up finished items
                int filledSubslots = 0;
                int itemsUsed = 0;
                for (int s = 0; s < game.slotCount; s++) {
                    if (game.playerState.slots[s].item == 126) {
                        game.playerState.slots[s].item = 0;
                        itemsUsed++;
                        if (board[game.cursorRow][game.cursorCol].state == 1) {
                            board[game.cursorRow][game.cursorCol].state = 0;
                            game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                        }
                        break;
                    }
                    if (game.playerState.slots[s].item == 127 && !board[game.cursorRow][game.cursorCol].alive
                            && (board[game.cursorRow][game.cursorCol].kind == 1
                            || board[game.cursorRow][game.cursorCol].kind == 2
                            || board[game.cursorRow][game.cursorCol].kind == 3
                            || board[game.cursorRow][game.cursorCol].kind == 4
                            || board[game.cursorRow][game.cursorCol].kind == 5
                            || board[game.cursorRow][game.cursorCol].kind == 15
                            || board[game.cursorRow][game.cursorCol].kind == 16
                            || board[game.cursorRow][game.cursorCol].kind == 17
                            || board[game.cursorRow][game.cursorCol].kind == 38
                            || board[game.cursorRow][game.cursorCol].kind == 28
                            || (board[game.cursorRow][game.cursorCol].kind >= 18 && board[game.cursorRow][game.cursorCol].kind <= 25))) {
                        // Lock all cells of these kinds on the board
                        for (int r = 0; r < 4; r++) {
                            for (int c = 0; c < 4; c++) {
                                if (board[r][c].kind == 1 || board[r][c].kind == 2
                                        || board[r][c].kind == 3 || board[r][c].kind == 4
                                        || board[r][c].kind == 5 || board[r][c].kind == 15
                                        || board[r][c].kind == 16 || board[r][c].kind == 17
                                        || board[r][c].kind == 38 || board[r][c].kind == 28
                                        || (board[r][c].kind >= 18 && board[r][c].kind <= 25)) {
                                    board[r][c].alive    = true;
                                    board[r][c].spawnTime  = GameGraphics.getTimeMillis();
                                }
                            }
                        }
                        game.playerState.slots[s].item = 0;
                        game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                        game.progress.hitCount++;
                        itemsUsed++;
                        break;
                    }
                }
                for (int s = 0; s < 3; s++) {
                    if (board[game.cursorRow][game.cursorCol].moves[s].item != 0) filledSubslots++;
                }
                if ((filledSubslots != 0 && game.playerState.slots[0].item != 126 && itemsUsed == 0)
                        || board[game.cursorRow][game.cursorCol].kind == 32 || board[game.cursorRow][game.cursorCol].kind == 33) {
                    if (board[game.cursorRow][game.cursorCol].kind != 31) {
                        if (game.playerState.slots[game.slotCount - 1].item == 0) {
                            if ((board[game.cursorRow][game.cursorCol].kind == 32 || board[game.cursorRow][game.cursorCol].kind == 33)
                                    && board[game.cursorRow][game.cursorCol].weapon > 0) {
                                for (int s = 0; s < game.slotCount; s++) {
                                    if (game.playerState.slots[s].item == 0) {
                                        game.playerState.slots[s].item = board[game.cursorRow][game.cursorCol].attacks[0].item;
                                        if (--board[game.cursorRow][game.cursorCol].weapon == 0)
                                            board[game.cursorRow][game.cursorCol].attacks[0].item = 0;
                                        game.actions.refreshInventory();
                                        game.playerState.slotTimers[s] = 14;
                                        break;
                                    }
                                }
                            } else {
                                pickUp:
                                for (int srcSlot = 2; srcSlot >= 0; srcSlot--) {
                                    if (board[game.cursorRow][game.cursorCol].moves[srcSlot].item != 0) {
                                        for (int dstSlot = 0; dstSlot < game.slotCount; dstSlot++) {
                                            if (game.playerState.slots[dstSlot].item == 0) {
                                                game.playerState.slots[dstSlot].item = board[game.cursorRow][game.cursorCol].moves[srcSlot].item;
                                                board[game.cursorRow][game.cursorCol].moves[srcSlot].item = 0;
                                                game.actions.refreshInventory();
                                                game.playerState.slotTimers[dstSlot] = 14;
                                                break pickUp;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            game.actions.playAlert(5, 0);
                        }
                    }
                    game.animState.pending = true;
                }
                game.cursorMode = 5;
                break;
            }
            case Canvas.KEY_POUND: // #
                game.cursorStartX = 2;
                game.playerState.cellCol  = game.cursorCol;
                game.playerState.cellRow  = game.cursorRow;
                // '#' opens the first available page in the order page29Open, page30Open, page31Open, page32Open. '*' tries
                // them in reverse.
                if      (game.page29Open) { game.actions.openScreen(29); }
                else if (game.page30Open) { game.actions.openScreen(30); }
                else if (game.page31Open) { game.actions.openScreen(31); }
                else if (game.page32Open) { game.actions.openScreen(32); }
                if (game.cellSize != 28) {
                    game.actions.playMove(5);
                    return;
                }
                break;
            case Canvas.KEY_STAR: // *
                game.cursorStartY = 2;
                game.playerState.cellCol  = game.cursorCol;
                game.playerState.cellRow  = game.cursorRow;
                if      (game.page32Open) { game.actions.openScreen(32); }
                else if (game.page31Open) { game.actions.openScreen(31); }
                else if (game.page30Open) { game.actions.openScreen(30); }
                else if (game.page29Open) { game.actions.openScreen(29); }
                if (game.cellSize != 28) {
                    game.actions.playMove(6);
                    return;
                }
                break;
            case Canvas.KEY_NUM0: // 0 – cell menu
                if (game.progress.hasKey != 0) {
                    game.cellMenuMode = 3;
                    game.playerState.cellCol  = game.cursorCol;
                    game.playerState.cellRow  = game.cursorRow;
                    game.cellMenu.col      = game.cursorCol;
                    game.cellMenu.row      = game.cursorRow;
                    game.cellMenu.nextScreen = screen;
                    game.menuState.subState    = 0;
                    game.playerState.x = board[game.cursorRow][game.cursorCol].x - 2;
                    game.playerState.y = board[game.cursorRow][game.cursorCol].y + 30;
                    game.actions.openScreen(33);
                    return;
                }
                break;
            case Canvas.KEY_NUM1: case Canvas.KEY_NUM3: // 1 / 3
            case Canvas.KEY_NUM7: case Canvas.KEY_NUM9: // 7 / 9
                if (board[game.cursorRow][game.cursorCol].height == 17
                        && board[game.cursorRow][game.cursorCol].state != 1) {
                    handleStationKey(board, key);
                }
                game.cursorMode = 5;
                break;
            default:
                break;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // handleStationKey — start work or interact with the cell at cursorCol/Row
    // ─────────────────────────────────────────────────────────────────────────
    private void handleStationKey(Actor[][] board, int key) {
        switch (board[game.cursorRow][game.cursorCol].kind) {
            case 1:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        game.actions.playTone(131);
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                if (game.playerState.stamina - 1 < 0) { game.actions.playAlert(0, 0); break; }
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 1;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                        GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 1, -1);
                                break;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            game.actions.playTone(133);
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    if (game.playerState.stamina - 1 < 0) { game.actions.playAlert(0, 0); break; }
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 2;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                            GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 2, -1);
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
            case 2:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        game.actions.playTone(131);
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                if (game.playerState.stamina - 2 < 0) { game.actions.playAlert(0, 0); break; }
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 3;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                        GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 3, -1);
                                break;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            game.actions.playTone(133);
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    if (game.playerState.stamina - 2 < 0) { game.actions.playAlert(0, 0); break; }
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 4;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                            GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 4, -1);
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
            case 3:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        game.actions.playTone(131);
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                if (game.playerState.stamina - 3 < 0) { game.actions.playAlert(0, 0); break; }
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 5;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                        GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 5, -1);
                                break;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            game.actions.playTone(133);
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    if (game.playerState.stamina - 3 < 0) { game.actions.playAlert(0, 0); break; }
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 8;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                            GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 8, -1);
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
            case 4:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        game.actions.playTone(131);
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                if (game.playerState.stamina - 4 < 0) { game.actions.playAlert(0, 0); break; }
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 6;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                        GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 6, -1);
                                break;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            game.actions.playTone(133);
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    if (game.playerState.stamina - 4 < 0) { game.actions.playAlert(0, 0); break; }
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 10;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                            GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 10, -1);
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
            case 5:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        game.actions.playTone(131);
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                if (game.playerState.stamina - 5 < 0) { game.actions.playAlert(0, 0); break; }
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 7;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                        GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 7, -1);
                                break;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            game.actions.playTone(133);
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    if (game.playerState.stamina - 5 < 0) { game.actions.playAlert(0, 0); break; }
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 9;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                            GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 9, -1);
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
            case 6:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        if (game.playerState.coins <= 0 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 15;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 15, -1);
                                if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.playTone(131);
                                else game.actions.playTone(13791);
                                return;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (game.playerState.coins < 2 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 17;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 17, -1);
                                if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.playTone(133);
                                else game.actions.playTone(13793);
                                return;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            if (game.playerState.coins < 4 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 16;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 16, -1);
                                    game.actions.playTone(13797);
                                    return;
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        if (board[game.cursorRow][game.cursorCol].tier > 2) {
                            if (game.playerState.coins < 5 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 18;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 18, -1);
                                    game.actions.playTone(13799);
                                    return;
                                }
                            }
                        }
                        break;
                }
                break;
            case 7:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        if (game.playerState.coins < 4 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 12;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 12, -1);
                                if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.playTone(131);
                                else game.actions.playTone(13791);
                                return;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (game.playerState.coins < 3 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 11;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 11, -1);
                                if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.playTone(133);
                                else game.actions.playTone(13793);
                                return;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            if (game.playerState.coins < 5 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 19;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 19, -1);
                                    game.actions.playTone(13797);
                                    return;
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        if (board[game.cursorRow][game.cursorCol].tier > 2) {
                            if (game.playerState.coins < 9 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 20;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 20, -1);
                                    game.actions.playTone(13799);
                                    return;
                                }
                            }
                        }
                        break;
                }
                break;
            case 8:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        if (game.playerState.coins < 7 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 13;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 13, -1);
                                if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.playTone(131);
                                else game.actions.playTone(13791);
                                return;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (game.playerState.coins < 5 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                        for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                            if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                board[game.cursorRow][game.cursorCol].attacks[s].item  = 14;
                                board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                        board[game.cursorRow][game.cursorCol].y, 28, 14, -1);
                                if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.playTone(133);
                                else game.actions.playTone(13793);
                                return;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        if (board[game.cursorRow][game.cursorCol].tier > 1) {
                            if (game.playerState.coins < 7 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 21;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 21, -1);
                                    game.actions.playTone(13797);
                                    return;
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        if (board[game.cursorRow][game.cursorCol].tier > 2) {
                            if (game.playerState.coins < 10 && game.cellSize != 40) { game.actions.playAlert(1, 0); return; }
                            for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                    board[game.cursorRow][game.cursorCol].attacks[s].item  = 22;
                                    board[game.cursorRow][game.cursorCol].attacks[s].startTime = GameGraphics.getTimeMillis() + s * 500;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 22, -1);
                                    game.actions.playTone(13799);
                                    return;
                                }
                            }
                        }
                        break;
                }
                break;
            case 15:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 15) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 1) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                if (board[game.cursorRow][game.cursorCol].tier <= 2) game.actions.playTone(1);
                                                else game.actions.playTone(13791);
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 15;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier >= 2) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 17) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 2) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshInventory();
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    if (board[game.cursorRow][game.cursorCol].tier == 2) game.actions.playTone(133);
                                                    else game.actions.playTone(13793);
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 17;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        if (board[game.cursorRow][game.cursorCol].tier > 2) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 16) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 1) {
                                                    game.playerState.slots[k].item = 0;
                                                    break;
                                                }
                                            }
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 3) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    game.actions.playTone(13797);
                                                    game.actions.refreshInventory();
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 16;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        if (board[game.cursorRow][game.cursorCol].tier > 3) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 18) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 1) {
                                                    game.playerState.slots[k].item = 0;
                                                    break;
                                                }
                                            }
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 4) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshInventory();
                                                    game.actions.playTone(13799);
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 18;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case 16:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 12) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 4) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                if (board[game.cursorRow][game.cursorCol].tier <= 2) game.actions.playTone(1);
                                                else game.actions.playTone(13791);
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 12;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier >= 2) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 11) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 3) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshInventory();
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    game.actions.playTone(13791);
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 11;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        if (board[game.cursorRow][game.cursorCol].tier > 2) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 19) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 5) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshInventory();
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    if (board[game.cursorRow][game.cursorCol].tier == 2) game.actions.playTone(133);
                                                    else game.actions.playTone(13793);
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 19;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        if (board[game.cursorRow][game.cursorCol].tier > 3) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 20) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 6) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshInventory();
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    game.actions.playTone(13797);
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 20;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case 17:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 13) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 4) {
                                                game.playerState.slots[k].item = 0;
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 3) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                if (board[game.cursorRow][game.cursorCol].tier <= 2) game.actions.playTone(133);
                                                else game.actions.playTone(13793);
                                                game.actions.refreshInventory();
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 13;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (board[game.cursorRow][game.cursorCol].tier >= 2) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 14) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 4) {
                                                    game.playerState.slots[k].item = 0;
                                                    break;
                                                }
                                            }
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 2) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    game.actions.playTone(13797);
                                                    game.actions.refreshInventory();
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 14;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        if (board[game.cursorRow][game.cursorCol].tier > 2) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 21) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 3) {
                                                    game.playerState.slots[k].item = 0;
                                                    break;
                                                }
                                            }
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 7) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshInventory();
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    game.actions.playTone(13799);
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 21;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        if (board[game.cursorRow][game.cursorCol].tier > 3) {
                            for (int i = 0; i < 10; i++) {
                                if (game.playerState.slotItems[i] == 22) {
                                    for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                        if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 8) {
                                                    game.playerState.slots[k].item = 0;
                                                    break;
                                                }
                                            }
                                            for (int k = 0; k < game.slotCount; k++) {
                                                if (game.playerState.slots[k].item == 3) {
                                                    game.playerState.slots[k].item = 0;
                                                    game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                    if (board[game.cursorRow][game.cursorCol].tier <= 2) game.actions.playTone(1);
                                                    else game.actions.playTone(13791);
                                                    game.actions.refreshInventory();
                                                    break;
                                                }
                                            }
                                            board[game.cursorRow][game.cursorCol].attacks[s].item = 22;
                                            board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                    GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                            i = 10;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case 28:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 23) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 9) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 23;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 24) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 9) {
                                                game.playerState.slots[k].item = 0;
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 7) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                game.actions.playTone(13791);
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 24;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 26) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 9) {
                                                game.playerState.slots[k].item = 0;
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 22) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                game.actions.playTone(13797);
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 26;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 25) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 9) {
                                                game.playerState.slots[k].item = 0;
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 13) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                game.actions.playTone(13799);
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 25;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case 29:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        if (game.playerState.slots[0].item != 0) {
                            if (board[game.cursorRow][game.cursorCol].tier <= 2) game.actions.playTone(131);
                            else game.actions.playTone(13791);
                        }
                        game.actions.mixItems();
                        game.actions.refreshInventory();
                        break;
                    case Canvas.KEY_NUM3:
                        if (game.playerState.slots[0].item != 0) {
                            if (board[game.cursorRow][game.cursorCol].tier == 1) game.actions.playTone(133);
                            else game.actions.playTone(13793);
                        }
                        for (int k = 0; k < game.slotCount; k++) {
                            game.playerState.slots[k].item = 0;
                        }
                        game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                        game.actions.refreshInventory();
                        break;
                    case Canvas.KEY_NUM7:
                        if (board[game.cursorRow][game.cursorCol].tier >= 2
                                && board[game.cursorRow][game.cursorCol].moves[2].item == 0
                                && game.playerState.slots[0].item != 0) {
                            for (int k = game.slotCount - 1; k >= 0; k--) {
                                if (game.playerState.slots[k].item != 0) {
                                    for (int s = 0; s < 3; s++) {
                                        if (board[game.cursorRow][game.cursorCol].moves[s].item == 0) {
                                            board[game.cursorRow][game.cursorCol].moves[s].item = game.playerState.slots[k].item;
                                            game.playerState.slots[k].item = 0;
                                            game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                            game.actions.playTone(13797);
                                            game.actions.refreshInventory();
                                            k = -1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        if (board[game.cursorRow][game.cursorCol].tier >= 3) {
                            if (game.playerState.slots[0].item != 0) game.actions.playTone(13799);
                            game.actions.mixAllItems();
                        }
                        break;
                }
                break;
            case 31:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        // Gives item 126 in the first free carried slot. Setting k to slotCount
                        // stops after one.
                        for (int k = 0; k < game.slotCount; k++) {
                            if (game.playerState.slots[k].item == 0) {
                                game.playerState.slots[k].item = 126;
                                game.playerState.slotTimers[k] = 14;
                                game.actions.playTone(131);
                                k = game.slotCount;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        for (int k = 0; k < game.slotCount; k++) {
                            if (game.playerState.slots[k].item == 0) {
                                game.actions.playTone(133);
                                if (game.playerState.coins - 20 < 0) {
                                    game.actions.playAlert(127, 0);
                                } else {
                                    game.playerState.slots[k].item = 127;
                                    game.playerState.slotTimers[k] = 14;
                                    game.actions.spawnIcon(board[game.cursorRow][game.cursorCol].x,
                                            board[game.cursorRow][game.cursorCol].y, 28, 127, -1);
                                }
                                k = game.slotCount;
                            }
                        }
                        break;
                }
                break;
            case 32: // Supply crate – starts the stacking minigame
                // A crate can't start the minigame while lockState is set, and only once per
                // playerState (minigamePlayed).
                if (game.playerState.lockState != 0) {
                    game.actions.playAlert(6, 0);
                    return;
                }
                if (game.playerState.minigamePlayed) {
                    game.actions.playAlert(38, 0);
                    return;
                }
                switch (key) {
                    case Canvas.KEY_NUM1:
                        if (game.minigame.slotIds[0] != 0) {
                            resetScene(24);
                            game.minigame.itemId = game.minigame.slotIds[0];
                            game.cellSize = 34;
                            game.returnScreen = 28;
                            game.boardLeftTime = GameGraphics.getTimeMillis();
                            game.actions.loadBackground(34);
                            if (game.minigame.slotIds[2] == 0) game.actions.playTone(131);
                            else game.actions.playTone(13791);
                            game.playerState.minigamePlayed = true;
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        if (game.minigame.slotIds[1] != 0) {
                            resetScene(24);
                            game.minigame.itemId = game.minigame.slotIds[1];
                            game.cellSize = 34;
                            game.returnScreen = 28;
                            game.boardLeftTime = GameGraphics.getTimeMillis();
                            game.actions.loadBackground(34);
                            if (game.minigame.slotIds[2] == 0) game.actions.playTone(133);
                            else game.actions.playTone(13793);
                            game.playerState.minigamePlayed = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 38:
                switch (key) {
                    case Canvas.KEY_NUM1:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 27) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 3) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                game.actions.playTone(13791);
                                                game.actions.refreshInventory();
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 27;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM3:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 28) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 3) {
                                                game.playerState.slots[k].item = 0;
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 5) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                game.actions.playTone(13793);
                                                game.actions.refreshInventory();
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 28;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 30) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 3) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 6) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                game.actions.playTone(13797);
                                                game.actions.refreshInventory();
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 30;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case Canvas.KEY_NUM9:
                        for (int i = 0; i < 10; i++) {
                            if (game.playerState.slotItems[i] == 29) {
                                for (int s = 0; s < board[game.cursorRow][game.cursorCol].cooldown; s++) {
                                    if (board[game.cursorRow][game.cursorCol].attacks[s].item == 0) {
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 3) {
                                                game.playerState.slots[k].item = 0;
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 8) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshCell(game.cellSize, game.cursorRow, game.cursorCol);
                                                game.actions.playTone(13799);
                                                game.actions.refreshInventory();
                                                break;
                                            }
                                        }
                                        for (int k = 0; k < game.slotCount; k++) {
                                            if (game.playerState.slots[k].item == 7) {
                                                game.playerState.slots[k].item = 0;
                                                game.actions.refreshInventory();
                                                break;
                                            }
                                        }
                                        board[game.cursorRow][game.cursorCol].attacks[s].item = 29;
                                        board[game.cursorRow][game.cursorCol].attacks[s].startTime =
                                                GameGraphics.getTimeMillis() + s * 1000 * board[game.cursorRow][game.cursorCol].target;
                                        i = 10;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

}
