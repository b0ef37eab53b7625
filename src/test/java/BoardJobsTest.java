import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

/** Jobs J8-J12: the board, its other pages, the cell menu, the crate minigames, practice. */
public class BoardJobsTest {
    @After
    public void stop() {
        Phone.stop();
    }

    /** Presses a key and releases it only once the run loop has taken it, so a slow frame loses none. */
    static void press(int code) throws Exception {
        Field taken = Phone.canvas.getClass().getClassLoader().loadClass("GameGraphics").getDeclaredField("frameCount");
        taken.setAccessible(true);
        Phone.display().keyPressed(code);
        long end = System.currentTimeMillis() + Phone.WAIT_MS;
        while (taken.getInt(null) != -1000 && System.currentTimeMillis() < end) Thread.sleep(5);
        Phone.display().keyReleased(code);
        Thread.sleep(100);
    }

    /** Reads a canvas path whose numeric parts index arrays, such as "board.0.2.weapon". */
    static int at(String path) throws Exception {
        Object o = Phone.canvas;
        for (String name : path.split("\\.")) {
            if (name.matches("\\d+")) {
                o = Array.get(o, Integer.parseInt(name));
            } else {
                Field f = o.getClass().getDeclaredField(name);
                f.setAccessible(true);
                o = f.get(o);
            }
        }
        return ((Number) o).intValue();
    }

    static void toMissionList() throws Exception {
        Phone.start();
        Phone.waitFor("cellSize", 1);
        press(-6);
        Phone.waitUntil("splash ready", () -> Phone.num("cellSize") == 3 && Phone.num("animA") > 50);
        press(-5);
        Phone.waitFor("cellSize", 4);
        press(-5);
        Phone.waitFor("cellSize", 5);
    }

    /** First mission: start, skip the story to its practise prompt, "no", objectives, board. */
    static void toBoard() throws Exception {
        toMissionList();
        press(-5);
        press(-5);
        Phone.waitFor("cellSize", 39);
        press(-7);
        Phone.waitUntil("practise prompt", () -> at("bullets." + Phone.num("bonusA") + ".x") == 2);
        press(-4);
        press(-5);
        Phone.waitFor("cellSize", 36);
        press(-5);
        Phone.waitFor("cellSize", 28);
    }

    /**
     * Plays the running minigame until one item counts (dropping over the target when stacking,
     * pressing as an item reaches the catcher when catching), then skips to its result and leaves.
     */
    static void playMinigame(int screen) throws Exception {
        while (at("animator.itemCount") == 0) {
            Phone.waitUntil("a moment to press", () -> {
                if (at("animator.phase") != 43) return false;
                if (screen == 34) return at("animator.cursorY") == at("animator.homeY") && Math.abs(at("animator.cursorX") - 110) <= 9;
                for (int i = 0; i < 50; i++) {
                    int d = at("animator.itemX." + i) - at("animator.cursorX") - 13;
                    if (d >= 2 && d <= 6) return true;
                }
                return false;
            });
            press(-5);
            Phone.waitUntil("turn over", () -> at("animator.phase") == 43 || at("animator.phase") == 46);
        }
        press(-7);
        Phone.waitUntil("result shown", () -> at("animator.phase") == 47 && at("animator.frame") > 10);
        press(-5);
    }

    @Test
    public void j8StationWorksAndItsProductIsCarried() throws Exception {
        toBoard();
        int stamina = Phone.num("cursor.stamina");
        press(49);
        assertEquals(1, at("board.0.0.attacks.0.mode"));
        assertEquals(stamina - 1, Phone.num("cursor.stamina"));
        Phone.waitUntil("work finished", () -> at("board.0.0.moves.0.mode") == 1);
        press(-5);
        assertEquals(1, at("cursor.slots.0.mode"));
        assertEquals(0, at("board.0.0.moves.0.mode"));
        press(-2);
        assertEquals(1, Phone.num("cursorRow"));
        assertEquals(at("board.1.0.y") + 30, Phone.num("cursor.y"));
    }

    /** Page 29's station costs coins the new player lacks (it was charged below 0); page 30's is free. */
    @Test
    public void j9OtherPagesPlayAndPauseReturnsToThem() throws Exception {
        toBoard();
        press(35);
        Phone.waitFor("cellSize", 29);
        press(49);
        assertEquals(0, at("cellsB.0.0.attacks.0.mode"));
        assertEquals(0, Phone.num("cursor.coins"));
        press(35);
        Phone.waitFor("cellSize", 30);
        press(49);
        Phone.waitUntil("work finished", () -> at("bestTiles.0.0.moves.0.mode") == 27);
        press(-5);
        assertEquals(27, at("cursor.slots.0.mode"));
        press(-7);
        Phone.waitFor("cellSize", 36);
        press(-5);
        Phone.waitFor("cellSize", 30);
        press(42);
        Phone.waitFor("cellSize", 29);
        press(42);
        Phone.waitFor("cellSize", 28);
    }

    @Test
    public void j10CellMenuSwapsTwoCellsAndCloses() throws Exception {
        toBoard();
        press(48);
        Phone.waitFor("cellSize", 33);
        press(-5);
        assertEquals(1, Phone.num("confirmDialog.right"));
        press(-5);
        assertEquals(7, Phone.num("confirmDialog.right"));
        press(-4);
        press(-5);
        assertEquals(8, Phone.num("confirmDialog.right"));
        press(-5);
        assertEquals(6, at("board.0.0.hp"));
        assertEquals(1, at("board.0.1.hp"));
        press(-5);
        press(-7);
        Phone.waitFor("cellSize", 28);
    }

    @Test
    public void j11StackingFillsTheCrate() throws Exception {
        toBoard();
        press(-4);
        press(-4);
        press(49);
        Phone.waitFor("cellSize", 34);
        int item = Phone.num("animator.itemId");
        playMinigame(34);
        Phone.waitFor("cellSize", 28);
        int count = at("board.0.2.weapon");
        assertEquals(true, count > 0);
        assertEquals(item, at("board.0.2.attacks.0.mode"));
        press(-5);
        assertEquals(item, at("cursor.slots.0.mode"));
        assertEquals(count - 1, at("board.0.2.weapon"));
    }

    @Test
    public void j11CatchingFillsTheCrateOnPage29() throws Exception {
        toBoard();
        press(35);
        Phone.waitFor("cellSize", 29);
        press(-4);
        press(49);
        Phone.waitFor("cellSize", 35);
        int item = Phone.num("animator.itemId");
        playMinigame(35);
        Phone.waitFor("cellSize", 29);
        assertEquals(true, at("cellsB.0.1.weapon") > 0);
        assertEquals(item, at("cellsB.0.1.attacks.0.mode"));
    }

    /** The practice row is reached by keys; a new player is refused, one who cleared every mission plays. */
    @Test
    public void j12PracticeFromTheMissionList() throws Exception {
        toMissionList();
        press(-2);
        press(-2);
        press(-5);
        assertEquals(6, Phone.num("confirmDialog.right"));
        press(-5);
        Array.setInt(Phone.get("history.xs"), 53, 1);
        press(-5);
        assertEquals(3, Phone.num("confirmDialog.right"));
        press(-5);
        Phone.waitFor("cellSize", 34);
        playMinigame(34);
        Phone.waitFor("cellSize", 5);
        assertEquals(3, Phone.num("confirmDialog.right"));
    }
}
