/**
 * A timed entry of item, level, start and end times, with a reset to zeros and a field-by-field
 * copy.
 */
final class State {
    int item;
    int level;
    long startTime;
    long endTime;

    public State() {
    }

    public final void reset(int status) {
        this.item = 0;
        this.level = 0;
        this.startTime = 0L;
        this.endTime = 0L;
    }

    /**
     * other must not be null.
     */
    public final void copyFrom(State other) {
        this.item = other.item;
        this.level = other.level;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
    }
}
