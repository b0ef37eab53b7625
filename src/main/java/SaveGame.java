/**
 * A save-state record. The constructor allocates 3 reward ints, 6 unlock ints, six State slots and
 * a Level map, so none of them is null.
 */
final class SaveGame {
    int level;
    int stage;
    int lives;
    int coins;
    int[] rewards;
    int[] unlocks;
    int selected;
    boolean completed;
    long lastSaved;
    int hiScore;
    int tries;
    int deaths;
    int kills;
    int time;
    int bestTime;
    int gold;
    int energy;
    int mana;
    int nextScreen;
    int col;
    int row;
    State[] slots;
    Level map;

    public SaveGame() {
        rewards = new int[3];
        unlocks = new int[6];
        slots = new State[6];
        for (int i = 0; i < 6; i++) {
            this.slots[i] = new State();
        }
        this.map = new Level();
    }
}
