/**
 * A single static switch, enabled, that starts false.
 */
public final class DebugFlags {
    public static boolean enabled = false;

    public DebugFlags() {
    }
}
