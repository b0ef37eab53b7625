/**
 * Data holder for two ints, selected and itemCount, both zero.
 */
final class Clock {
    int selected;
    int itemCount;

    public Clock() {
    }
}
