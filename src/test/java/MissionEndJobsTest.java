/*
 * Checks how a mission ends, pauses, continues after the phone is stopped and started again,
 * restarts and quits to the title. It works through Phone key presses and reads of game fields.
 * toBoardKeepingRecords starts with fresh stored records, so a later startKeepingRecords reads
 * what the first run saved. makeAndCarryAnItem and pause are the shared steps; pause requires
 * screen 36 after back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Jobs J13-J17: mission result, pause and resume, continue after a restart, restart, quit to the title. */
public class MissionEndJobsTest {
    @After
    public void stop() {
        Phone.stop();
    }

    /** From the sound prompt to the mission list, sub-state 0. */
    static void toMissionMenu() throws Exception {
        Phone.fromPrompt(-7);
        Phone.key(-5);
        Phone.screen(5);
    }

    /** The first mission, with fresh records kept in files: start, story skipped, no practice, board. */
    static void toBoardKeepingRecords() throws Exception {
        Phone.startWithNewRecords();
        Phone.fromPrompt(-7);
        Phone.toBoard();
    }

    /** On the board: the first station (row 0, column 0) makes one item, which is picked up. */
    static void makeAndCarryAnItem() throws Exception {
        Phone.key(49);
        Phone.waitFor("board.0.0.moves.0.item", 1);
        Phone.key(-5);
        Phone.waitFor("playerState.slots.0.item", 1);
    }

    static void pause() throws Exception {
        Phone.key(-7);
        Phone.screen(36);
    }

    @Test
    public void j13FinishedMissionShowsItsResultAndOpensTheNext() throws Exception {
        toBoardKeepingRecords();
        makeAndCarryAnItem();
        // The mission ends when its clock reaches the time limit (180 s).
        long end = System.currentTimeMillis() + 400000;
        // Polls every half second for up to 400 s, over twice the mission limit, until screen 37
        // appears.
        while (Phone.num("cellSize") != 37) {
            assertTrue("the mission never ended", System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        assertEquals(0, Phone.num("progress.variant"));
        Phone.waitFor("progress.duration", 0);
        Phone.key(-5);
        Phone.screen(5);
        // Back on the list, mission 0 is cleared with a grade from 1 to 5, and mission 1 is
        // unlocked.
        assertEquals(1, Phone.num("menuState.subState"));
        assertEquals(1, Phone.num("gameSave.cleared.0"));
        assertTrue(Phone.num("gameSave.grades.0") >= 1 && Phone.num("gameSave.grades.0") <= 5);
        assertEquals(1, Phone.num("gameSave.unlocked.1"));

        // A second start with kept records must still show the clear and open the list on mission
        // 1.
        Phone.stop();
        Phone.startKeepingRecords();
        toMissionMenu();
        assertEquals(1, Phone.num("gameSave.cleared.0"));
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 1);
        assertEquals("the list opens on the next mission", 1, Phone.num("menuState.left"));
    }

    @Test
    public void j14PauseStopsClockAndWorkUntilResumed() throws Exception {
        BoardJobsTest.toBoard();
        // Key 49 starts the station's work; its ready time and the mission clock are read before
        // pausing.
        Phone.key(49);
        long ready = (Long) Phone.get("board.0.0.attacks.0.startTime");
        int clock = Phone.num("missionTime");
        pause();
        // Longer than the 8 s the work takes.
        Thread.sleep(9000);
        Phone.key(-5);
        Phone.screen(28);
        // After 9 s paused, no item is out yet, the ready time moved at least 9000 ms later and
        // the clock gained under 5000 ms, so both stand still while paused.
        assertEquals(0, Phone.num("board.0.0.moves.0.item"));
        assertTrue((Long) Phone.get("board.0.0.attacks.0.startTime") - ready >= 9000);
        assertTrue(Phone.num("missionTime") - clock < 5000);
        Phone.waitFor("board.0.0.moves.0.item", 1);
    }

    @Test
    public void j15SavedMissionContinuesAfterRestart() throws Exception {
        toBoardKeepingRecords();
        makeAndCarryAnItem();
        // A second order and a step right change the state; three downs and select then reach
        // sub-state 3.
        Phone.key(49);
        Phone.key(-4);
        pause();
        Phone.keys(-2, 3);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 3);
        int clock = Phone.num("missionTime");

        // After a restart, the second list row continues mission 101 with cursor column 1, the
        // carried item, score 1 and a clock no earlier than before. The queued work still
        // finishes.
        Phone.stop();
        Phone.startKeepingRecords();
        toMissionMenu();
        Phone.key(-2);
        Phone.key(-5);
        Phone.screen(28);
        assertEquals(101, Phone.num("progress.missionId"));
        assertEquals(1, Phone.num("cursorCol"));
        assertEquals(1, Phone.num("playerState.slots.0.item"));
        assertEquals(1, Phone.num("missionScore"));
        assertTrue(Phone.num("missionTime") >= clock);
        assertEquals(1, Phone.num("board.0.0.attacks.0.item"));
        Phone.waitFor("board.0.0.moves.0.item", 1);
    }

    @Test
    public void j16RestartReplaysTheStoryOnAFreshBoard() throws Exception {
        BoardJobsTest.toBoard();
        makeAndCarryAnItem();
        Phone.key(49);
        pause();
        // Four downs, select and a confirming select restart the mission: screen 39 at script row
        // 0, with the slot and the station emptied.
        Phone.keys(-2, 4);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 4);
        Phone.key(-5);
        Phone.screen(39);
        assertEquals(0, Phone.num("scriptIndex"));
        assertEquals(0, Phone.num("playerState.slots.0.item"));
        assertEquals(0, Phone.num("board.0.0.attacks.0.item"));
        assertEquals(0, Phone.num("board.0.0.moves.0.item"));
    }

    @Test
    public void j17QuitToTheTitleEmptiesTheHands() throws Exception {
        BoardJobsTest.toBoard();
        makeAndCarryAnItem();
        pause();
        // Up and select reach sub-state 1000, and one more select lands on the title, screen 4,
        // with the first slot empty.
        Phone.key(-1);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 1000);
        Phone.key(-5);
        Phone.screen(4);
        assertEquals(0, Phone.num("playerState.slots.0.item"));
    }
}
