/**
 * The settings record mycookie.cfg (813 bytes), members in record order: 25 ints, 5 flags,
 * eleven 4x4 tables, lastState.
 */
final class Highlight {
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
    int[][] boardValues;
    int[][] cellsBValues;
    int[][] bestTilesValues;
    int[][] cellsCValues;
    int[][] cellsValues;
    int[][] cellsSlotValues;
    int[][] boardAmmo;
    int[][] cellsBAmmo;
    int[][] bestTilesAmmo;
    int[][] cellsCAmmo;
    int[][] cellsAmmo;
    int lastState;

    public Highlight() {
        boardValues = new int[4][4];
        cellsBValues = new int[4][4];
        bestTilesValues = new int[4][4];
        cellsCValues = new int[4][4];
        cellsValues = new int[4][4];
        cellsSlotValues = new int[4][4];
        boardAmmo = new int[4][4];
        cellsBAmmo = new int[4][4];
        bestTilesAmmo = new int[4][4];
        cellsCAmmo = new int[4][4];
        cellsAmmo = new int[4][4];
    }
}
