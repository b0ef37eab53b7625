import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

/** Job J30: operate the game by touch. */
public class TouchJobsTest {
    @After
    public void stop() {
        Phone.stop();
    }

    static Object read(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void j30TapsReachTheTitleOpenTheMissionListAndADragScrollsIt() throws Exception {
        Phone.start();
        Phone.waitFor("cellSize", 1);
        Phone.key(-6); // the sound prompt has no touch code
        Phone.waitFor("cellSize", 3);
        // The splash takes a tap only while its prompt blinks: animTick past 50, 9 frames in every 20.
        Phone.waitUntil("title by tap", () -> {
            int a = Phone.num("animTick");
            if (Phone.num("cellSize") == 3 && a > 50 && (a - 20) % 20 > 10 && (a - 20) % 20 < 16) Phone.tap(120, 143);
            return Phone.num("cellSize") == 4;
        });
        Phone.tap(120, 199); // title entry 2: the first tap only highlights it
        assertEquals(4, Phone.num("cellSize"));
        assertEquals(2, Phone.num("menuState.left"));
        Phone.tap(120, 143); // entry 0: highlight, then confirm
        assertEquals(4, Phone.num("cellSize"));
        Phone.tap(120, 143);
        Phone.waitFor("cellSize", 5);
        Phone.tap(100, 127); // the highlighted first row opens the mission list
        Phone.waitFor("menuState.subState", 1);
        Phone.tap(100, 150); // a list row is tapped on release: row 2 is highlighted
        assertEquals(2, Phone.num("menuState.left"));
        // Dragging down steps the list up once per 10+ pixels; a release off the list taps nothing.
        Phone.pointer(() -> Phone.display().pointerPressed(100, 120));
        Phone.pointer(() -> Phone.display().pointerDragged(100, 135));
        assertEquals(1, Phone.num("menuState.left"));
        Phone.pointer(() -> Phone.display().pointerDragged(100, 150));
        Phone.pointer(() -> Phone.display().pointerReleased(100, 195));
        assertEquals(0, Phone.num("menuState.left"));
        assertEquals(1, Phone.num("menuState.subState"));
        assertEquals(5, Phone.num("cellSize"));
    }

    /** Options entries are 1-based; a tap on the heading above them must not highlight a row 0. */
    @Test
    public void optionsTapAboveTheEntriesHighlightsNothing() throws Exception {
        Phone.toTitle(-6);
        Phone.tap(120, 199);
        Phone.tap(120, 199);
        Phone.waitFor("cellSize", 9);
        assertEquals(1, Phone.num("menuState.left"));
        Phone.tap(100, 136);
        assertEquals(1, Phone.num("menuState.left"));
        Phone.tap(100, 170); // row 2 is highlighted
        assertEquals(2, Phone.num("menuState.left"));
    }

    /** One tap on the board's pop-up station button starts one batch; the corner button pauses. */
    @Test
    public void boardPopUpTapStartsOneBatchAndTheCornerPauses() throws Exception {
        Phone.toTitle(-6);
        Phone.key(-5);
        Phone.waitFor("cellSize", 5);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 1);
        Phone.waitUntil("board", () -> {
            if (Phone.num("cellSize") != 28) Phone.key(-5);
            return Phone.num("cellSize") == 28;
        });
        Phone.waitUntil("station pop-up", () -> ((boolean[]) Phone.get("flags"))[0]);
        Phone.tap(24, 50);
        Object[] slots = (Object[]) read(((Object[]) ((Object[]) Phone.get("board"))[0])[0], "attacks");
        assertEquals(1, read(slots[0], "item"));
        assertEquals(0, read(slots[1], "item"));
        Phone.tap(220, 315);
        Phone.waitFor("cellSize", 36);
    }
}
