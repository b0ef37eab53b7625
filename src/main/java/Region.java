/**
 * A screen's menu state (entry, scroll, sub-state, page), stored as is; nothing checks its ranges.
 */
final class Region {
    int left;
    int top;
    int subState;
    int bottom;

    public Region() {
    }
}
