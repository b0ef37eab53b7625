/**
 * The gamesave.cfg record, with fixed capacities: 54 entries per mission array, 20 pet type/use
 * pairs, 36 inventory and slotFlags.
 */
final class MeshBuffers {
    byte[] scores;
    int[] cleared;
    int[] grades;
    int[] unlocked;
    int coins;
    int points;
    int heldType;
    int heldIndex;
    boolean dirty;
    int total;
    int[] petTypes;
    int[] petUses;
    int[] inventory;
    int[] slotFlags;
    int[] equipped;
    int[] skillIds;
    int[] skillLevels;

    public MeshBuffers() {
        scores = new byte[54];
        cleared = new int[54];
        grades = new int[54];
        unlocked = new int[54];
        petTypes = new int[20];
        petUses = new int[20];
        inventory = new int[36];
        slotFlags = new int[36];
        equipped = new int[6];
        skillIds = new int[45];
        skillLevels = new int[45];
    }
}
