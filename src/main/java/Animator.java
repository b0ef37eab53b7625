/**
 * Plain state record with no behaviour: counters, cursor and target coordinates, timers, and
 * arrays the constructor sizes to 4 slot pairs, 50 item positions and 5 background positions.
 * Every other field starts at zero.
 */
final class Animator {
    int phase;
    int frame;
    int score;
    int timeLeft;
    int itemCount;
    int itemId;
    int[] slotIds;
    int[] slotAlt;
    int[] itemX;
    int[] itemY;
    int[] bgX;
    int[] bgY;
    int bgX0;
    int bgY0;
    int cursorX;
    int cursorY;
    int targetX;
    int targetY;
    int homeY;
    int minX;
    int limitY;
    int dirFlag;
    int flashTimer;
    int hitFlash;
    int hitKind;
    int hitKindCopy;
    int hitTotal;
    int shakeTime;
    int shakeX;
    int savedFrameDelay;
    int rateStart;
    long lastTime;

    public Animator() {
        slotIds = new int[4];
        slotAlt = new int[4];
        itemX = new int[50];
        itemY = new int[50];
        bgX = new int[5];
        bgY = new int[5];
    }
}
