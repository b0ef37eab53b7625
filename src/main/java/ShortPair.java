/**
 * Two-short coordinate holder with no behaviour.
 */
final class ShortPair {
    short x;
    short y;

    public ShortPair() {
    }
}
