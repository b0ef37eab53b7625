/*
 * Plays one looping MIDI theme through a single static Player shared by all callers. setVolume
 * stores the level that playSound checks; at zero or below, playSound only stops whatever is
 * playing. Otherwise playSound records the requested id, stops and releases the current player,
 * loads /res/snd/charlotte_theme.mid into a new Player, prefetches it, sets endless looping and
 * the volume, and starts it. stopSound always clears player, so each playSound call that gets past
 * the checks builds a fresh Player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private static Player player;
    private static int volume;
    private static int currentSound;
    public static int soundId;
    /**
     * Caches the Class object for java.lang.System after the first lookup.
     */
    private static Class anchorClass;

    public static void playSound(int sndName, int bLoop) {
        try {
            Class systemClass;
            System.out.println(new StringBuffer("sndName =========== ").append(sndName).append("      volume ========= ").append(volume).append("    bLoop ============ ").append(bLoop).toString());
            if (volume <= 0) {
                stopSound();
                return;
            }
            // A negative id is ignored and does not stop the current sound.
            if (sndName < 0) {
                return;
            }
            // soundId is set before playback is tried, but currentSound only after start succeeds,
            // so the error message shows the last id that actually started.
            soundId = sndName;
            stopSound();
            if (player == null) {
                if (anchorClass != null) {
                    systemClass = anchorClass;
                } else {
                    try {
                        systemClass = Class.forName("java.lang.System");
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    anchorClass = systemClass;
                }
                InputStream is = systemClass.getClass().getResourceAsStream("/res/snd/charlotte_theme.mid");
                player = Manager.createPlayer(is, "audio/midi");
            }

            player.prefetch();
            // A loop count of -1 repeats the theme until it is stopped.
            player.setLoopCount(-1);
            VolumeControl volumeControl = (VolumeControl) (player).getControl("VolumeControl");
            // VolumeControl levels run from 0 to 100.
            volumeControl.setLevel(volume);
            player.start();
            currentSound = sndName;
        } catch (Exception e) {
            System.out.println(new StringBuffer("playSound error!   g_PlaySound ==================== ").append(currentSound).toString());
            e.printStackTrace();
        }
    }

    /**
     * Stops, closes and removes from memory the currently playing MIDI.
     */
    public static void stopSound() {
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the global volume level; zero or less mutes playback.
     */
    public static void setVolume(int aVolume) {
        volume = aVolume;
    }

    static {
        // Stays -1 until a sound first starts.
        currentSound = -1;
    }
}
