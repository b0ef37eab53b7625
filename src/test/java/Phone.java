import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real Cookies MIDlet in MicroEmulator's headless phone (240x320), sends keys
 * and pointer events through the emulator's display, and reads the canvas's fields by name (the MIDlet's
 * classes live in the emulator's own class loader, so they are reached by reflection).
 */
final class Phone {
    static final long WAIT_MS = 60000;

    static Object canvas;

    static {
        // The emulator fixes its record folder at its first start: this test run's own.
        try {
            System.setProperty("user.home", Files.createTempDirectory("phone-records").toString());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the MIDlet with records kept in files, so that they outlive a restart. */
    static void startKeepingRecords() throws Exception {
        start("--rms", "file");
    }

    /** Starts a new player whose records are kept in files: those of earlier starts are deleted first. */
    static void startWithNewRecords() throws Exception {
        File[] suites = new File(System.getProperty("user.home"), ".microemulator").listFiles();
        if (suites != null) {
            for (File suite : suites) {
                for (File f : suite.listFiles()) f.delete();
            }
        }
        startKeepingRecords();
    }

    /** Names of the record stores the game has written. */
    static List<String> records() {
        String[] names = MIDletBridge.getRecordStoreManager().listRecordStores();
        return names == null ? new ArrayList<String>() : Arrays.asList(names);
    }

    /** Starts the MIDlet; extra emulator options (such as "--rms", "file") go before the class name. */
    static void start(String... options) throws Exception {
        String[] args = new String[options.length + 4];
        args[0] = "--resizableDevice";
        args[1] = "240";
        args[2] = "320";
        System.arraycopy(options, 0, args, 3, options.length);
        args[args.length - 1] = "Cookies";
        Headless.main(args);
        long end = System.currentTimeMillis() + WAIT_MS;
        while ((canvas = display().getCurrent()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no screen shown");
            Thread.sleep(50);
        }
    }

    /** Ends the game thread of the running MIDlet, so that the next start runs alone. */
    @SuppressWarnings("deprecation")
    static void stop() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals("GameCanvas") && e.getMethodName().equals("run")) t.stop();
            }
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses a key and releases it only once the run loop has taken it, so a slow frame loses none. */
    static void key(int code) throws Exception {
        Field taken = canvas.getClass().getClassLoader().loadClass("GameGraphics").getDeclaredField("frameCount");
        taken.setAccessible(true);
        display().keyPressed(code);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (taken.getInt(null) != -1000 && System.currentTimeMillis() < end) Thread.sleep(5);
        display().keyReleased(code);
        Thread.sleep(100);
    }

    /**
     * Sends one pointer event and waits until the emulator has delivered it to the canvas (a call queued
     * behind it has run) and the run loop has handed it on (it clears GameGraphics.stateId).
     */
    static void pointer(Runnable event) throws Exception {
        event.run();
        CountDownLatch delivered = new CountDownLatch(1);
        display().getDisplay().callSerially(delivered::countDown);
        if (!delivered.await(WAIT_MS, TimeUnit.MILLISECONDS)) throw new AssertionError("pointer event not delivered");
        Field f = canvas.getClass().getClassLoader().loadClass("GameGraphics").getDeclaredField("stateId");
        f.setAccessible(true);
        waitUntil("pointer event handed on", () -> f.getInt(null) == 0);
    }

    /** A finger pressed at (x, y), then lifted there. */
    static void tap(int x, int y) throws Exception {
        pointer(() -> display().pointerPressed(x, y));
        pointer(() -> display().pointerReleased(x, y));
    }

    static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) key(code);
    }

    /** Waits for the screen and for a frame drawn on it, so that a slow first frame loses no key. */
    static void screen(int id) throws Exception {
        waitFor("cellSize", id);
        long t = frameTime();
        waitUntil("a frame drawn", () -> frameTime() != t);
    }

    /** When the run loop began its last frame. */
    static long frameTime() throws Exception {
        return ((Number) get("startTime")).longValue();
    }

    /** Sound prompt, logo, splash, title; plays the way a player starts the game. */
    static void toTitle(int soundKey) throws Exception {
        start();
        fromPrompt(soundKey);
    }

    /** Answers the sound prompt once it takes keys and presses select when the splash blinks its prompt. */
    static void fromPrompt(int soundKey) throws Exception {
        screen(1);
        waitUntil("sound prompt", () -> (Boolean) get("menuScene.active"));
        key(soundKey);
        waitFor("cellSize", 3);
        waitUntil("splash prompt shown", () -> {
            int a = num("animTick");
            return a > 50 && (a - 20) % 20 > 10;
        });
        key(-5);
        screen(4);
    }

    /** From the title: the first mission started, its story skipped to the practise prompt, "no", objectives, board. */
    static void toBoard() throws Exception {
        key(-5);
        screen(5);
        key(-5);
        waitFor("menuState.subState", 1);
        key(-5);
        screen(39);
        key(-7);
        waitUntil("practise prompt", () -> num("scriptRows." + num("scriptIndex") + ".kind") == 2);
        key(-4);
        waitFor("menuState.left", 1);
        key(-5);
        screen(36);
        key(-5);
        screen(28);
    }

    /** Reads a field path such as "cellSize", "playerState.coins" or "board.0.2.weapon" (array indexes) from the canvas. */
    static Object get(String path) throws Exception {
        Object o = canvas;
        for (String name : path.split("\\.")) {
            if (name.matches("\\d+")) {
                o = Array.get(o, Integer.parseInt(name));
                continue;
            }
            Class<?> c = o.getClass();
            Field f = null;
            while (f == null) {
                try {
                    f = c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                    if (c == null) throw e;
                }
            }
            f.setAccessible(true);
            o = f.get(o);
        }
        return o;
    }

    /** Writes a field path such as "scriptRows.2.kind" of the canvas; the value has the field's own type. */
    static void set(String path, Object value) throws Exception {
        int dot = path.lastIndexOf('.');
        Object o = dot < 0 ? canvas : get(path.substring(0, dot));
        Field f = o.getClass().getDeclaredField(path.substring(dot + 1));
        f.setAccessible(true);
        f.set(o, value);
    }

    static int num(String path) throws Exception {
        return ((Number) get(path)).intValue();
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Waits until the check holds, failing after a generous time. */
    static void waitUntil(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("never: " + what);
            Thread.sleep(50);
        }
    }

    /** Waits until the field path holds the value, failing after a generous time. */
    static void waitFor(String path, int value) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (num(path) != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(path + " stayed " + num(path) + ", wanted " + value);
            }
            Thread.sleep(50);
        }
    }
}
