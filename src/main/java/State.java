final class State {
    int mode;
    int level;
    long startTime;
    long endTime;

    public State() {
    }

    /**
     * The status argument is ignored; all fields go to zero.
     */
    public final void reset(int status) {
        this.mode = 0;
        this.level = 0;
        this.startTime = 0L;
        this.endTime = 0L;
    }

    public final void copyFrom(State other) {
        this.mode = other.mode;
        this.level = other.level;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
    }
}
