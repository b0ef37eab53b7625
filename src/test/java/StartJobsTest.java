import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Jobs J1, J2, J24-J29: start, sound, options, help, about, more games, exit, resume. */
public class StartJobsTest {
    @After
    public void stop() {
        Phone.stop();
    }

    /** Sound prompt, logo, splash, title; plays the way a player starts the game. */
    static void toTitle(int soundKey) throws Exception {
        Phone.start();
        Phone.waitFor("cellSize", 1);
        Phone.key(soundKey);
        Phone.waitFor("cellSize", 3);
        Phone.waitUntil("animA > 50", () -> Phone.num("animA") > 50);
        Phone.key(-5);
        Phone.waitFor("cellSize", 4);
    }

    @Test
    public void j1StartReachesTheTitleMenu() throws Exception {
        toTitle(-6);
        assertEquals(4, Phone.num("cellSize"));
    }
}
