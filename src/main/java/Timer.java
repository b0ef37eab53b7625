/**
 * Plain record with one flag per keypad key (0-9, star, hash), a pending flag, a start time and
 * int counters.
 */
final class Timer {
    int mode;
    int pendingTicks;
    int keyIndex;
    int holdSteps;
    int tickCounter;
    int pulse;
    long waitStart;
    boolean pending;
    boolean key0;
    boolean key1;
    boolean key2;
    boolean key3;
    boolean key4;
    boolean key5;
    boolean key6;
    boolean key7;
    boolean key8;
    boolean key9;
    boolean keyStar;
    boolean keyHash;
    int frame;

    public Timer() {
    }
}
