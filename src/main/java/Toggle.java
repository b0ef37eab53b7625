/**
 * An enabled flag with a count.
 */
final class Toggle {
    boolean enabled;
    int count;
}
