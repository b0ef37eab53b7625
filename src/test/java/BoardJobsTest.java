/*
 * Drives the game end to end through Phone by pressing raw key codes, then reads game fields by
 * dotted paths such as board.0.0.attacks.0.item. Timed effects are awaited with waitUntil or
 * waitFor rather than assumed. Tests tell screens apart by cellSize: 28 is the board, 29 and 30
 * are other pages, 33 is the cell menu, and 34 and 35 are the stacking and catching minigames.
 * Each test reaches its start through toBoard or toMissionList. The @After hook calls Phone.stop
 * after every test, pass or fail.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;

import org.junit.After;
import org.junit.Test;

/** Jobs J8-J12: the board, its other pages, the cell menu, the crate minigames, practice. */
public class BoardJobsTest {
    @After
    public void stop() {
        Phone.stop();
    }

    /**
     * Leaves the title with soft key -6, selects, then requires screen 5.
     */
    static void toMissionList() throws Exception {
        Phone.toTitle(-6);
        Phone.key(-5);
        Phone.screen(5);
    }

    static void toBoard() throws Exception {
        Phone.toTitle(-6);
        Phone.toBoard();
    }

    /**
     * Plays the running minigame until one item counts (dropping over the target when stacking,
     * pressing as an item reaches the catcher when catching), then skips to its result and leaves.
     */
    static void playMinigame(int screen) throws Exception {
        // Each pass waits for phase 43, presses select once, and waits for the turn to settle back
        // at 43 or at 46, until itemCount shows a counted item.
        while (Phone.num("minigame.itemCount") == 0) {
            Phone.waitUntil("a moment to press", () -> {
                if (Phone.num("minigame.phase") != 43) return false;
                // Stacking drops only with the cursor back at homeY and within 9 px of x 110, so
                // cursorX must be 101 to 119.
                if (screen == 34) return Phone.num("minigame.cursorY") == Phone.num("minigame.homeY") && Math.abs(Phone.num("minigame.cursorX") - 110) <= 9;
                // Catching presses when any of the 50 items lies 2 to 6 px past cursorX + 13; with
                // cursorX 100 that is an item at x 115 to 119.
                for (int i = 0; i < 50; i++) {
                    int d = Phone.num("minigame.itemX." + i) - Phone.num("minigame.cursorX") - 13;
                    if (d >= 2 && d <= 6) return true;
                }
                return false;
            });
            Phone.key(-5);
            Phone.waitUntil("turn over", () -> Phone.num("minigame.phase") == 43 || Phone.num("minigame.phase") == 46);
        }
        // Back ends the round; select is pressed only after phase 47 has run more than 10 frames.
        Phone.key(-7);
        Phone.waitUntil("result shown", () -> Phone.num("minigame.phase") == 47 && Phone.num("minigame.frame") > 10);
        Phone.key(-5);
    }

    @Test
    public void j8StationWorksAndItsProductIsCarried() throws Exception {
        toBoard();
        int stamina = Phone.num("playerState.stamina");
        // Key 49 (KEY_NUM1) on the first station queues item 1 in attack slot 0 for one stamina;
        // once the work ends it sits in moves slot 0, and select moves it to the player's first
        // slot.
        Phone.key(49);
        assertEquals(1, Phone.num("board.0.0.attacks.0.item"));
        assertEquals(stamina - 1, Phone.num("playerState.stamina"));
        Phone.waitUntil("work finished", () -> Phone.num("board.0.0.moves.0.item") == 1);
        Phone.key(-5);
        assertEquals(1, Phone.num("playerState.slots.0.item"));
        assertEquals(0, Phone.num("board.0.0.moves.0.item"));
        // Moving down puts the cursor on row 1 and the player 30 px below that row's cell y.
        Phone.key(-2);
        assertEquals(1, Phone.num("cursorRow"));
        assertEquals(Phone.num("board.1.0.y") + 30, Phone.num("playerState.y"));
    }

    /** Page 29's station costs coins the new player lacks (it was charged below 0); page 30's is free. */
    @Test
    public void j9OtherPagesPlayAndPauseReturnsToThem() throws Exception {
        toBoard();
        // '#' (35) turns to page 29, where pageKey's coin check refuses key 49, so slot 0 stays
        // empty and coins stay 0.
        Phone.key(35);
        Phone.waitFor("cellSize", 29);
        Phone.key(49);
        assertEquals(0, Phone.num("page29Grid.0.0.attacks.0.item"));
        assertEquals(0, Phone.num("playerState.coins"));
        Phone.key(35);
        Phone.waitFor("cellSize", 30);
        // Page 30's station makes item 27; kind 27 is above 22, so the coin check does not apply.
        Phone.key(49);
        Phone.waitUntil("work finished", () -> Phone.num("page30Grid.0.0.moves.0.item") == 27);
        Phone.key(-5);
        assertEquals(27, Phone.num("playerState.slots.0.item"));
        // Back pauses (screen 36) and select resumes on page 30, not the board; '*' (42) then
        // turns back through 29 to 28.
        Phone.key(-7);
        Phone.waitFor("cellSize", 36);
        Phone.key(-5);
        Phone.waitFor("cellSize", 30);
        Phone.key(42);
        Phone.waitFor("cellSize", 29);
        Phone.key(42);
        Phone.waitFor("cellSize", 28);
    }

    @Test
    public void j10CellMenuSwapsTwoCellsAndCloses() throws Exception {
        toBoard();
        // Key 0 opens the cell menu on cell 0,0; select picks that cell, and select on entry 0
        // starts choosing a target at the same cell.
        Phone.key(48);
        Phone.waitFor("cellSize", 33);
        Phone.key(-5);
        assertEquals(1, Phone.num("menuState.subState"));
        Phone.key(-5);
        assertEquals(7, Phone.num("menuState.subState"));
        // Right moves the target to column 1; select stores top = 0*4 + 1 = 1 and asks yes/no with
        // yes highlighted.
        Phone.key(-4);
        Phone.key(-5);
        assertEquals(8, Phone.num("menuState.subState"));
        // Yes swaps grid[0][0] with grid[0][1] (top/4 = 0, top%4 = 1), so kinds 1 and 6 trade
        // places.
        Phone.key(-5);
        assertEquals(6, Phone.num("board.0.0.kind"));
        assertEquals(1, Phone.num("board.0.1.kind"));
        // Select turns result sub-state 9 back to 0, from which back closes the menu.
        Phone.key(-5);
        Phone.key(-7);
        Phone.waitFor("cellSize", 28);
    }

    @Test
    public void j11StackingFillsTheCrate() throws Exception {
        toBoard();
        // Two rights put the cursor on column 2's crate; key 49 starts stacking with the crate's
        // first slot item.
        Phone.key(-4);
        Phone.key(-4);
        Phone.key(49);
        Phone.waitFor("cellSize", 34);
        int item = Phone.num("minigame.itemId");
        playMinigame(34);
        Phone.waitFor("cellSize", 28);
        // The crate's weapon field counts stored items; one pick-up with select lowers it by one.
        int count = Phone.num("board.0.2.weapon");
        assertEquals(true, count > 0);
        assertEquals(item, Phone.num("board.0.2.attacks.0.item"));
        Phone.key(-5);
        assertEquals(item, Phone.num("playerState.slots.0.item"));
        assertEquals(count - 1, Phone.num("board.0.2.weapon"));
    }

    @Test
    public void j11CatchingFillsTheCrateOnPage29() throws Exception {
        toBoard();
        // On page 29 the crate is at column 1; catching returns to page 29 because pageKey stores
        // it as returnScreen.
        Phone.key(35);
        Phone.waitFor("cellSize", 29);
        Phone.key(-4);
        Phone.key(49);
        Phone.waitFor("cellSize", 35);
        int item = Phone.num("minigame.itemId");
        playMinigame(35);
        Phone.waitFor("cellSize", 29);
        assertEquals(true, Phone.num("page29Grid.0.1.weapon") > 0);
        assertEquals(item, Phone.num("page29Grid.0.1.attacks.0.item"));
    }

    /** The practice row is reached by keys; a new player is refused, one who cleared every mission plays. */
    @Test
    public void j12PracticeFromTheMissionList() throws Exception {
        toMissionList();
        // Two downs reach the practice row, where a new player's select ends at message sub-state
        // 6.
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(6, Phone.num("menuState.subState"));
        Phone.key(-5);
        // Setting cleared[53] to 1 by reflection lets the next select through to yes/no sub-state
        // 3.
        Array.setInt(Phone.get("gameSave.cleared"), 53, 1);
        Phone.key(-5);
        assertEquals(3, Phone.num("menuState.subState"));
        Phone.key(-5);
        Phone.waitFor("cellSize", 34);
        playMinigame(34);
        // Practice returns to the mission list, still at sub-state 3.
        Phone.waitFor("cellSize", 5);
        assertEquals(3, Phone.num("menuState.subState"));
    }
}
