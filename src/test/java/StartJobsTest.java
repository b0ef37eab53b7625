/*
 * Checks the title-side features: first start and the stores it writes, the sound prompt, the
 * volume and speed options, help and about pages, more games, exit, resetting all data and pausing
 * while another screen hides the game. Tests reach their first screen through Phone's toTitle,
 * fromPrompt and toBoard. They then send keys and wait on screen ids, menu fields, or the volume
 * last given to the sound player. Kept settings are checked by stopping the game thread and
 * starting again on the same record files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs J1, J2, J24-J29: start, sound, options, help, about, more games, exit, resume. */
public class StartJobsTest {
    @After
    public void stop() {
        // Stops the game thread so that the next test's start runs alone.
        Phone.stop();
    }

    /** The volume the game last gave its sound player. */
    static int volume() throws Exception {
        // SoundPlayer's class is loaded through the canvas's loader; its static volume is the
        // value given to the player, not the level stored in cookieData.
        Field f = Phone.canvas.getClass().getClassLoader().loadClass("SoundPlayer").getDeclaredField("volume");
        f.setAccessible(true);
        return f.getInt(null);
    }

    static void waitForExit() throws Exception {
        // The game has ended once the emulator's current MIDlet is no longer of class Cookies.
        Phone.waitUntil("the game ends", () -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Cookies"));
    }

    /** Starts the first mission, declines the practice, opens the board and pauses it. */
    static void toPause() throws Exception {
        Phone.toTitle(-6);
        Phone.toBoard();
        Phone.key(-7);
        Phone.screen(36);
    }

    @Test
    public void j1StartReachesTheTitleMenu() throws Exception {
        Phone.toTitle(-6);
        assertEquals(4, Phone.num("cellSize"));
        // Sound on at the prompt gives the player volume 76.
        assertEquals(76, volume());
        assertTrue(Phone.records().containsAll(Arrays.asList("mycookie.cfg", "cookie.cfg", "gamesave.cfg", "missionbase.cfg")));
    }

    @Test
    public void j2SoundOffAtThePromptIsKept() throws Exception {
        Phone.startKeepingRecords();
        // -7 at the prompt turns sound off: level 0 and player volume 0. After the restart, the
        // level is still 0 on screen 1, before any key.
        Phone.fromPrompt(-7);
        assertEquals(0, Phone.num("cookieData.volume"));
        assertEquals(0, volume());
        Phone.stop();
        Phone.startKeepingRecords();
        Phone.screen(1);
        assertEquals(0, Phone.num("cookieData.volume"));
    }

    @Test
    public void j2SoundOnWithoutAJingleStillShowsTheWholeSplash() throws Exception {
        Phone.start();
        Phone.screen(1);
        Phone.waitUntil("sound prompt", () -> (Boolean) Phone.get("menuScene.active"));
        // The phone could not load the jingle.
        Phone.set("menuScene.music", null);
        Phone.key(-6);
        Phone.waitFor("cellSize", 3);
        // Each of the 20 blinking frames steps the blink frames on once.
        assertEquals(2, Phone.num("menuScene.leftBlink"));
    }

    @Test
    public void j24VolumeAndSoundOffInTheOptionsAreKept() throws Exception {
        Phone.startKeepingRecords();
        Phone.fromPrompt(-6);
        // Down twice and select open the options (screen 9). Four lefts take the level to 0, and
        // one right takes it to 1, which gives the player 19; level 5 in the pause-menu test gives
        // 95.
        Phone.keys(-2, 2);
        Phone.key(-5);
        Phone.screen(9);
        Phone.keys(-3, 4);
        Phone.waitFor("cookieData.volume", 0);
        assertEquals(0, volume());
        Phone.key(-4);
        Phone.waitFor("cookieData.volume", 1);
        assertEquals(19, volume());
        Phone.key(-7);
        Phone.screen(4);
        Phone.stop();
        Phone.startKeepingRecords();
        Phone.screen(1);
        assertEquals(1, Phone.num("cookieData.volume"));
    }

    @Test
    public void j25GameSpeedSetsTheFramePauseAndIsKept() throws Exception {
        Phone.startKeepingRecords();
        Phone.fromPrompt(-6);
        Phone.keys(-2, 2);
        Phone.key(-5);
        Phone.screen(9);
        // The second option row (left 2) is game speed, and two rights set the frame delay to 80.
        Phone.key(-2);
        Phone.waitFor("menuState.left", 2);
        Phone.keys(-4, 2);
        Phone.waitFor("cookieData.frameDelay", 80);
        Phone.key(-7);
        Phone.screen(4);
        // At 80 the loop sleeps 130 ms a frame, so 2 s hold at most 16 frames (the default 20 gives 28).
        int frames = 0;
        // The run loop's frame start time is polled every 5 ms for 2 s, and each change counts as
        // one frame.
        long last = Phone.frameTime();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            if (Phone.frameTime() != last) {
                last = Phone.frameTime();
                frames++;
            }
        }
        assertTrue("frames in 2 s: " + frames, frames <= 17);
        Phone.stop();
        Phone.startKeepingRecords();
        Phone.screen(1);
        assertEquals(80, Phone.num("cookieData.frameDelay"));
    }

    @Test
    public void j24j27OptionsAndHelpFromThePauseMenu() throws Exception {
        toPause();
        // Five downs reach the pause menu's options (sub-state 5). Entry 6 opens help (600), and
        // select shows a page (601). Each -7 steps back one level, ending on the pause list.
        Phone.keys(-2, 5);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 5);
        Phone.key(-4);
        Phone.waitFor("cookieData.volume", 5);
        assertEquals(95, volume());
        Phone.key(-7);
        Phone.waitFor("menuState.subState", 0);
        Phone.key(-2);
        Phone.waitFor("menuState.left", 6);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 600);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 601);
        Phone.key(-4);
        Phone.waitFor("menuState.left", 1);
        Phone.key(-7);
        Phone.waitFor("menuState.subState", 600);
        Phone.key(-7);
        Phone.waitFor("menuState.subState", 0);
        assertEquals(36, Phone.num("cellSize"));
    }

    @Test
    public void j26ResetDeletesAllDataAndClosesTheGame() throws Exception {
        toPause();
        // The third entry saves (sub-state 3) and writes the pause store. Next, the options are
        // opened and their fourth row (left 3) is chosen; left moves the answer to top 0.
        // Confirming leaves only cookie.cfg with volume level 3, and the last select ends the
        // game.
        Phone.keys(-2, 3);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 3);
        assertTrue(Phone.records().contains("pausegamesave.cfg"));
        Phone.key(-5);
        Phone.keys(-2, 2);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 5);
        Phone.keys(-2, 2);
        Phone.waitFor("menuState.left", 3);
        Phone.key(-5);
        Phone.waitFor("menuState.bottom", 1);
        Phone.key(-3);
        Phone.waitFor("menuState.top", 0);
        Phone.key(-5);
        Phone.waitFor("menuState.bottom", 3);
        assertEquals(Arrays.asList("cookie.cfg"), Phone.records());
        assertEquals(3, Phone.num("cookieData.volume"));
        Phone.key(-5);
        waitForExit();
    }

    @Test
    public void j27HelpIntroductionControlsAndAboutPages() throws Exception {
        Phone.toTitle(-6);
        // The fourth title entry opens help (11) and its first page (15). Seventeen rights stop at
        // page 16, so the extra press goes no further.
        Phone.keys(-2, 3);
        Phone.key(-5);
        Phone.screen(11);
        Phone.key(-5);
        Phone.screen(15);
        Phone.keys(-4, 17);
        Phone.waitFor("menuState.left", 16);
        Phone.key(-3);
        Phone.waitFor("menuState.left", 15);
        Phone.key(-7);
        Phone.screen(11);
        // Entry 1 of help opens screen 16, and entry 4 of the title opens screen 17. Extra rights
        // stop at their last pages, 1 and 2.
        Phone.key(-2);
        Phone.key(-5);
        Phone.screen(16);
        Phone.keys(-4, 2);
        Phone.waitFor("menuState.left", 1);
        Phone.key(-7);
        Phone.screen(11);
        Phone.key(-7);
        Phone.screen(4);
        Phone.key(-2);
        Phone.waitFor("menuState.left", 4);
        Phone.key(-5);
        Phone.screen(17);
        Phone.keys(-4, 3);
        Phone.waitFor("menuState.left", 2);
        Phone.key(-3);
        Phone.waitFor("menuState.left", 1);
        Phone.key(-7);
        Phone.screen(4);
        assertEquals(4, Phone.num("menuState.left"));
    }

    @Test
    public void j28MoreGamesAndExitGoBackOrEndTheGame() throws Exception {
        Phone.toTitle(-6);
        // Title entry 1 opens more games (66). Two ups from entry 1 wrap round to entry 5, the
        // exit screen (65). There, -6 returns to the title; a first -7 sets the scene step to 1
        // and a second ends the game. On more games, -6 also ends it.
        Phone.key(-2);
        Phone.key(-5);
        Phone.screen(66);
        Phone.key(-7);
        Phone.screen(4);
        Phone.keys(-1, 2);
        Phone.waitFor("menuState.left", 5);
        Phone.key(-5);
        Phone.screen(65);
        Phone.key(-6);
        Phone.screen(4);
        Phone.key(-5);
        Phone.screen(65);
        Phone.key(-7);
        Phone.waitFor("menuScene.step", 1);
        Phone.key(-7);
        waitForExit();
        Phone.stop();
        Phone.toTitle(-6);
        Phone.key(-2);
        Phone.key(-5);
        Phone.screen(66);
        Phone.key(-6);
        waitForExit();
    }

    @Test
    public void j29HiddenGamePausesUntilSelect() throws Exception {
        Phone.toTitle(-6);
        // Showing a form hides the canvas, which sets dialogOpen. Back on the canvas, down and
        // select close the pause; the title cursor is still on entry 0 and moves on the next down.
        Phone.display().setCurrent(new Form("call"));
        Phone.waitUntil("paused", () -> (Boolean) Phone.get("dialogOpen"));
        Phone.display().setCurrent((Displayable) Phone.canvas);
        Phone.key(-2);
        Phone.key(-5);
        Phone.waitUntil("resumed", () -> !(Boolean) Phone.get("dialogOpen"));
        assertEquals(4, Phone.num("cellSize"));
        assertEquals(0, Phone.num("menuState.left"));
        Phone.key(-2);
        Phone.waitFor("menuState.left", 1);
    }
}
