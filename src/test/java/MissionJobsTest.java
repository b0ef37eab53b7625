/*
 * Drives the game through the emulated phone to check starting a mission, its story event, saving,
 * the practice tutorial and the objectives screen. Each test climbs a ladder of helpers in which
 * toBoard builds on toEvent, and toEvent builds on toMissionList. Through Phone, each test then
 * reads or writes the canvas's fields to assert screen ids (cellSize), menu positions, script rows
 * and record stores. press repeats a key until a condition on the game's own state holds, so the
 * tests do not depend on fixed delays. The @After hook stops the game thread so that the next
 * test's start runs alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs J3-J7: start a mission, its story event, saving, the tutorial, the objectives. */
public class MissionJobsTest {
    /**
     * Runs after every test, failed ones too, so no game thread from this test is still running
     * when the next one starts.
     */
    @After
    public void stop() {
        Phone.stop();
    }

    /** Presses the key until the check holds, giving each press a few seconds to take effect. */
    static void press(int key, Phone.Check check) throws Exception {
        // Up to 20 presses, each followed by up to 3 s of polling every 50 ms. A press the game
        // did not take is sent again, and the worst case waits about 60 s before failing.
        for (int i = 0; i < 20; i++) {
            Phone.key(key);
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                if (check.holds()) return;
                Thread.sleep(50);
            }
        }
        throw new AssertionError("key " + key + " never took effect");
    }

    /**
     * Shorthand for press with an integer field check; pressUntil(-5, "scriptIndex", 1), for
     * example, repeats select until the script is on row 1.
     */
    static void pressUntil(int key, String path, int value) throws Exception {
        press(key, () -> Phone.num(path) == value);
    }

    /** Sound on, splash, title entry 0, "choose": the chapter list on the first mission. */
    static void toMissionList(boolean keepRecords) throws Exception {
        // With keepRecords, the record files of earlier starts are deleted and the new ones are
        // kept in files for a later restart; otherwise the emulator's default record options are
        // used.
        if (keepRecords) {
            Phone.startWithNewRecords();
        } else {
            Phone.start();
        }
        Phone.waitFor("cellSize", 1);
        // Screen 1 is the sound prompt; -6 answers it, and the check waits for the prompt scene to
        // turn inactive rather than for the next screen id.
        press(-6, () -> !(Boolean) Phone.get("menuScene.active"));
        Phone.waitFor("cellSize", 3);
        // On the splash (screen 3), the test waits for the animation counter to pass 50, the same
        // threshold Phone.fromPrompt waits for before the splash prompt, and then selects until
        // the title (4) shows.
        Phone.waitUntil("animTick > 50", () -> Phone.num("animTick") > 50);
        pressUntil(-5, "cellSize", 4);
        // Waiting for any screen other than 4 lets the repeat stop as soon as the title is left;
        // the next line then requires the mission screen (5).
        press(-5, () -> Phone.num("cellSize") != 4);
        Phone.waitFor("cellSize", 5);
        pressUntil(-5, "menuState.subState", 1);
    }

    /** Starts the first mission: its story event (screen 39) on its first row. */
    static void toEvent(boolean keepRecords) throws Exception {
        toMissionList(keepRecords);
        // The check only waits for screen 5 to be left, and the following line requires the event
        // screen itself.
        press(-5, () -> Phone.num("cellSize") != 5);
        Phone.waitFor("cellSize", 39);
    }

    /** Skips the event to its practice question, answers no, and leaves the objectives for the board. */
    static void toBoard(boolean keepRecords) throws Exception {
        toEvent(keepRecords);
        // Skip reaches script row 3, the practice question; right moves the answer to no (left 1).
        // The first select then reaches the objectives (36), and the second reaches the board
        // (28).
        pressUntil(-7, "scriptIndex", 3);
        pressUntil(-4, "menuState.left", 1);
        press(-5, () -> Phone.num("cellSize") != 39);
        Phone.waitFor("cellSize", 36);
        press(-5, () -> Phone.num("cellSize") != 36);
        Phone.waitFor("cellSize", 28);
    }

    /**
     * Deleting the store lets a test see whether a later step writes it again.
     */
    static void deleteRecord(String name) throws Exception {
        MIDletBridge.getRecordStoreManager().deleteRecordStore(name);
    }

    static int recordSize(String name) throws Exception {
        // false means the store is not created if it is absent. Record ids in a store start at 1,
        // so this returns the size of its first record.
        RecordStore rs = MIDletBridge.getRecordStoreManager().openRecordStore(name, false);
        int size = rs.getRecordSize(1);
        rs.closeRecordStore();
        return size;
    }

    @Test
    public void j3ChooseAndStartAMission() throws Exception {
        toMissionList(false);
        assertEquals(0, Phone.num("menuState.bottom"));
        assertEquals(0, Phone.num("menuState.left"));
        // The save store is removed before the mission starts, so finding it afterwards shows that
        // starting the mission writes it.
        deleteRecord("gamesave.cfg");
        press(-5, () -> Phone.num("cellSize") != 5);
        Phone.waitFor("cellSize", 39);
        assertEquals(1101, Phone.num("progress.sceneId"));
        assertEquals(101, Phone.num("progress.missionId"));
        assertEquals(0, Phone.num("scriptIndex"));
        assertTrue(Phone.records().contains("gamesave.cfg"));
    }

    @Test
    public void j3TheFirstChapterScrollsToItsFifthMission() throws Exception {
        toMissionList(false);
        // The array returned is the game's own, so setting entries 1 to 4 opens four more missions
        // without playing them.
        int[] open = (int[]) Phone.get("gameSave.unlocked");
        for (int i = 1; i <= 4; i++) open[i] = 1;
        for (int i = 1; i <= 3; i++) pressUntil(-2, "menuState.left", i);
        // Down on the last of the four rows shown scrolls the list by one mission.
        pressUntil(-2, "menuState.top", 1);
        assertEquals(3, Phone.num("menuState.left"));
    }

    @Test
    public void j4AColouredLineKeepsAllItsText() throws Exception {
        toMissionList(false);
        // The dialogue class lives in the MIDlet's class loader, so the test reaches it through
        // the canvas's loader rather than its own.
        Field f = Phone.canvas.getClass().getClassLoader().loadClass("DialogueStrings").getDeclaredField("dialogueLines");
        f.setAccessible(true);
        String[] text = (String[]) f.get(null);
        text[0] = "$2Hello";
        try {
            press(-5, () -> Phone.num("cellSize") != 5);
            Phone.waitFor("cellSize", 39);
            // "$2" picks colour 2 and is not shown; the rest of the line is.
            assertEquals(2, Phone.num("colorIndex"));
            assertEquals("Hello", ((String) Phone.get("lines.0")).trim());
        } finally {
            // Runs whatever the asserts do, so the changed first line is not left in the array.
            text[0] = "";
        }
    }

    @Test
    public void j4WatchAndSkipTheStoryEvent() throws Exception {
        toEvent(false);
        // Select turns the text page over; the save question is answered no.
        pressUntil(-5, "scriptIndex", 1);
        // Right sets the answer to no (left 1), and select then gives sub-state 2; in j5, select
        // without right gives sub-state 1 and writes the save.
        pressUntil(-4, "menuState.left", 1);
        pressUntil(-5, "menuState.subState", 2);
        pressUntil(-5, "scriptIndex", 2);
        // Skip jumps to the event's last question.
        pressUntil(-7, "scriptIndex", 3);
        pressUntil(-4, "menuState.left", 1);
        press(-5, () -> Phone.num("cellSize") != 39);
        Phone.waitFor("cellSize", 36);
        assertEquals(1, Phone.num("menuState.bottom"));
        press(-5, () -> Phone.num("cellSize") != 36);
        Phone.waitFor("cellSize", 28);
    }

    @Test
    public void j5SaveAtTheStoryPrompt() throws Exception {
        toEvent(false);
        pressUntil(-5, "scriptIndex", 1);
        // The store is deleted while the save question is showing, so the yes answer (sub-state 1)
        // must be what writes it. waitUntil allows up to 60 s for that write.
        deleteRecord("gamesave.cfg");
        pressUntil(-5, "menuState.subState", 1);
        Phone.waitUntil("gamesave.cfg written", () -> Phone.records().contains("gamesave.cfg"));
        pressUntil(-5, "scriptIndex", 2);
    }

    @Test
    public void j5AQuestionRightAfterTheSaveAnswerWaitsForThePlayer() throws Exception {
        toEvent(false);
        pressUntil(-5, "scriptIndex", 1);
        // The row after the save question asks whether to practise.
        Phone.set("scriptRows.2.kind", (short) 2);
        Phone.set("scriptRows.2.h", (short) 1);
        pressUntil(-5, "menuState.subState", 1);
        // The test waits only for the script to leave row 1. After the 1 s sleep, the script must
        // still be on row 2 and screen 39, so the question waits for a key.
        press(-5, () -> Phone.num("scriptIndex") != 1);
        Thread.sleep(1000);
        assertEquals(2, Phone.num("scriptIndex"));
        assertEquals(39, Phone.num("cellSize"));
    }

    @Test
    public void j5SaveFromThePauseMenuKeepsBothRecords() throws Exception {
        // Records are kept in files, so the restart later in this test sees what the pause menu
        // wrote.
        toBoard(true);
        press(-7, () -> Phone.num("cellSize") != 28);
        Phone.waitFor("cellSize", 36);
        deleteRecord("gamesave.cfg");
        // There is no save store at this point, so both stores found after the restart were
        // written by the pause menu's save (fourth entry, sub-state 3, then back to 0).
        assertFalse(Phone.records().contains("pausegamesave.cfg"));
        for (int i = 1; i <= 3; i++) pressUntil(-2, "menuState.left", i);
        pressUntil(-5, "menuState.subState", 3);
        pressUntil(-5, "menuState.subState", 0);
        Phone.stop();
        Phone.startKeepingRecords();
        Phone.waitFor("cellSize", 1);
        assertTrue(Phone.records().contains("gamesave.cfg"));
        // The pause save is checked by the exact byte size of its first record.
        assertEquals(40153, recordSize("pausegamesave.cfg"));
    }

    @Test
    public void j6PractiseTheControlsToTheEnd() throws Exception {
        toEvent(false);
        pressUntil(-7, "scriptIndex", 3);
        // Coins are read before the tutorial. Entering it (screen 40) adds 20 and returning to the
        // event takes them back, so the count ends where it began.
        int coins = Phone.num("playerState.coins");
        press(-5, () -> Phone.num("cellSize") != 39);
        Phone.waitFor("cellSize", 40);
        assertEquals(coins + 20, Phone.num("playerState.coins"));
        assertEquals(28, Phone.num("animState.mode"));
        // The tutorial's dialog row takes select; its end row returns to the event.
        press(-5, () -> Phone.num("cellSize") != 40);
        Phone.waitFor("cellSize", 39);
        // The event resumes at script row 6, past the practice rows.
        assertEquals(6, Phone.num("scriptIndex"));
        assertEquals(coins, Phone.num("playerState.coins"));
        press(-5, () -> Phone.num("cellSize") != 39);
        Phone.waitFor("cellSize", 36);
    }

    @Test
    public void j7ReadTheObjectivesAfterTheEventAndFromThePauseMenu() throws Exception {
        toEvent(false);
        pressUntil(-7, "scriptIndex", 3);
        pressUntil(-4, "menuState.left", 1);
        press(-5, () -> Phone.num("cellSize") != 39);
        Phone.waitFor("cellSize", 36);
        // Reached from the event, the objectives show as sub-state 2 with a non-empty mission
        // name.
        assertEquals(2, Phone.num("menuState.subState"));
        assertTrue(((String) Phone.get("progress.missionName")).length() > 0);
        press(-5, () -> Phone.num("cellSize") != 36);
        Phone.waitFor("cellSize", 28);
        press(-7, () -> Phone.num("cellSize") != 28);
        Phone.waitFor("cellSize", 36);
        // Down twice reaches the pause menu's third entry (left 2). After the objectives close,
        // the cursor is still on that entry and the screen is still 36.
        for (int i = 1; i <= 2; i++) pressUntil(-2, "menuState.left", i);
        pressUntil(-5, "menuState.subState", 2);
        // From the pause menu the objectives return to its list.
        pressUntil(-5, "menuState.subState", 0);
        assertEquals(2, Phone.num("menuState.left"));
        assertEquals(36, Phone.num("cellSize"));
    }
}
