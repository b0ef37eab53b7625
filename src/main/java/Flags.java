/**
 * The 25 option flags (GameCanvas.itemFlags, GameEngine.itemFlags); one byte each in
 * pausegamesave.cfg in declaration order.
 */
final class Flags {
    /**
     * The save record follows this field order, so moving, adding or removing a field shifts every
     * later byte of pausegamesave.cfg.
     */
    boolean extraTime;
    boolean extraLives;
    boolean showGrid;
    boolean fullscreen;
    boolean pathLines;
    boolean autoAim;
    boolean smartHealth;
    boolean noUnitLimit;
    boolean rapidUpgrades;
    boolean divineShield;
    boolean gameStarted;
    boolean heroOnline;
    boolean expBoostActive;
    boolean expBoostCharged;
    boolean paused;
    boolean multiBattleMode;
    boolean multiBattle;
    boolean bladeEnabled;
    boolean mapVoting;
    boolean spyMode;
    boolean keepVehicles;
    boolean godMode;
    boolean skipTutorials;
    boolean creditShift;
    boolean cosmetics;

    /**
     * Nothing is set here, so a fresh record has all 25 flags false.
     */
    public Flags() {
    }
}
