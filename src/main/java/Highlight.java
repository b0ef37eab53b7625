/**
 * The settings record mycookie.cfg (813 bytes), members in record order: 25 ints, 5 flags,
 * eleven 4x4 tables, lastState.
 */
final class Highlight {
    /**
     * With 4-byte ints and 1-byte flags the record adds up exactly: 25 ints give 100 bytes, 5
     * flags give 5, the eleven tables' 176 ints give 704 and lastState gives 4, for 813.
     */
    int points;
    int timeLimit;
    int cursorX;
    int cursorY;
    int frame;
    int moveSteps;
    int rotation;
    int combo;
    int rowCount;
    int colCount;
    int threshold;
    int limitA;
    int combo2;
    int limitC;
    int delay;
    int capA;
    int capB;
    int capC;
    int counter;
    int capD;
    int itemCountA;
    int itemCountB;
    int itemCountC;
    int itemCountD;
    int lives;
    boolean enabledA;
    boolean enabledB;
    boolean enabledC;
    boolean enabledD;
    boolean enabledE;
    /**
     * Kinds tables come first, for the board and pages 29 to 32, then page32Items, then tiers
     * tables in the same page order.
     */
    int[][] boardKinds;
    int[][] page29Kinds;
    int[][] page30Kinds;
    int[][] page31Kinds;
    int[][] page32Kinds;
    int[][] page32Items;
    int[][] boardTiers;
    int[][] page29Tiers;
    int[][] page30Tiers;
    int[][] page31Tiers;
    int[][] page32Tiers;
    int lastState;

    /**
     * Only the tables are allocated; the ints and flags keep 0 and false.
     */
    public Highlight() {
        boardKinds = new int[4][4];
        page29Kinds = new int[4][4];
        page30Kinds = new int[4][4];
        page31Kinds = new int[4][4];
        page32Kinds = new int[4][4];
        page32Items = new int[4][4];
        boardTiers = new int[4][4];
        page29Tiers = new int[4][4];
        page30Tiers = new int[4][4];
        page31Tiers = new int[4][4];
        page32Tiers = new int[4][4];
    }
}
