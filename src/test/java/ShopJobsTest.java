/*
 * Checks buying pets, choosing the carried pet, drawing and equipping items, buying equipment
 * slots and upgrading skills, and that the results survive a restart. Most tests begin with
 * newPlayer, which starts from no records. give puts coins or points straight into playerState,
 * since play earns them too slowly. Each purchase is driven by single Phone.key presses and
 * awaited through menuState.subState, then checked on playerState arrays. restart stops the game
 * thread and starts again on the same record files, and the same fields are then checked again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

/** Jobs J18-J23: pets, items and equipment, each kept across a restart of the game. */
public class ShopJobsTest {
    @After
    public void stop() {
        // Ends the game thread after every test, so the next test's start runs alone.
        Phone.stop();
    }

    /** A new player (no records) at the title; what the game writes is kept for restart(). */
    static void newPlayer() throws Exception {
        // Record files of earlier starts are deleted, so nothing saved by another test is loaded;
        // -6 then answers the sound prompt.
        Phone.startWithNewRecords();
        Phone.fromPrompt(-6);
    }

    static void restart() throws Exception {
        // Only the game thread is stopped and the same record folder is reused, so the values
        // checked after the restart come from what the game saved.
        Phone.stop();
        Phone.startKeepingRecords();
        Phone.fromPrompt(-6);
    }

    /** Title entry 0, then "choose": the mission list (screen 5, sub-state 1). */
    static void toMissionList() throws Exception {
        // The first select leaves the title for screen 5, and the second opens the mission list as
        // sub-state 1.
        Phone.key(-5);
        Phone.waitFor("cellSize", 5);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 1);
    }

    /**
     * Coins and experience points come in play only at the end of a mission (ActionProcessor
     * handleSelectKey: the score, at most 127, after the 180 s time limit of producing goods), too
     * slow for these tests: so the player is given them through the field.
     */
    static void give(String field, int value) throws Exception {
        Object cursor = Phone.get("playerState");
        // getDeclaredField looks only at the player state's own class, not its superclasses as
        // Phone.get does, and setInt needs an int field.
        Field f = cursor.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(cursor, value);
    }

    static int[] ints(String path) throws Exception {
        // The cast returns the game's own array, so later reads see its current contents.
        return (int[]) Phone.get(path);
    }

    /** On the pet screen (8): '#' opens the price list, -5 on the first pet (40 coins), yes. */
    static void buyFirstPet() throws Exception {
        // 35 is the key code of '#'. -3 before the last select picks yes; no wait follows it, so
        // callers wait for the sub-state the purchase ends in.
        Phone.key(35);
        Phone.waitFor("menuState.subState", 1);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 2);
        Phone.key(-3);
        Phone.key(-5);
    }

    @Test
    public void j18BuyAPetOnThePetScreen() throws Exception {
        newPlayer();
        toMissionList();
        Phone.key(35);
        Phone.waitFor("cellSize", 8);
        give("coins", 50);
        buyFirstPet();
        Phone.waitFor("menuState.subState", 3);
        // 50 coins less the pet's 40 leave 10. Slot 0 gets pet type 0 with 50 uses.
        assertEquals(10, Phone.num("playerState.coins"));
        assertEquals(0, ints("playerState.petTypes")[0]);
        assertEquals(50, ints("playerState.petUses")[0]);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 0);
        buyFirstPet();
        // The second purchase, with only 10 coins, ends in sub-state 5, charges nothing and leaves
        // petTypes[1] at 7.
        Phone.waitFor("menuState.subState", 5);
        assertEquals(10, Phone.num("playerState.coins"));
        assertEquals(7, ints("playerState.petTypes")[1]);
        restart();
        assertEquals(10, Phone.num("playerState.coins"));
        assertEquals(0, ints("playerState.petTypes")[0]);
        assertEquals(50, ints("playerState.petUses")[0]);
    }

    /** Shop of the pause menu; when all 20 pet slots are full the purchase is refused. */
    @Test
    public void j18BuyAPetInThePauseShop() throws Exception {
        // Records are not kept in files here, since nothing is checked after a restart.
        Phone.start();
        Phone.fromPrompt(-6);
        toMissionList();
        Phone.key(-5);
        Phone.waitFor("cellSize", 39);
        // Skip, right and select decline the practice, as Phone.toBoard does. The objectives then
        // lead to the board (28), and -7 opens the pause menu (36).
        Phone.key(-7);
        Phone.key(-4);
        Phone.key(-5);
        Phone.waitFor("cellSize", 36);
        Phone.key(-5);
        Phone.waitFor("cellSize", 28);
        Phone.key(-7);
        Phone.waitFor("cellSize", 36);
        // Down and select on the pause menu open its shop, sub-state 101.
        Phone.key(-2);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 101);
        // 810 coins are 20 pets at 40 each plus 10, so the loop's 20 purchases leave 10 coins and
        // fill slots 0 to 19.
        give("coins", 810);
        for (int i = 0; i < 20; i++) {
            // Each round: select gives 104, left and select confirm to 105, and select returns to
            // the shop list at 101.
            Phone.key(-5);
            Phone.waitFor("menuState.subState", 104);
            Phone.key(-3);
            Phone.key(-5);
            Phone.waitFor("menuState.subState", 105);
            Phone.key(-5);
            Phone.waitFor("menuState.subState", 101);
        }
        assertEquals(10, Phone.num("playerState.coins"));
        assertEquals(0, ints("playerState.petTypes")[19]);
        // A 21st purchase shows sub-state 114 and leaves the coins at 10.
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 114);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 101);
        assertEquals(10, Phone.num("playerState.coins"));
    }

    @Test
    public void j19ChooseTheCarriedPet() throws Exception {
        newPlayer();
        toMissionList();
        Phone.key(35);
        Phone.waitFor("cellSize", 8);
        // 40 coins are exactly one pet's price.
        give("coins", 40);
        buyFirstPet();
        Phone.waitFor("menuState.subState", 3);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 0);
        // Each select on the owned pet switches whether it is carried: held index 0, then -1, then
        // 0 again.
        Phone.key(-5);
        Phone.waitFor("playerState.heldIndex", 0);
        Phone.key(-5);
        Phone.waitFor("playerState.heldIndex", -1);
        Phone.key(-5);
        Phone.waitFor("playerState.heldIndex", 0);
        assertEquals(0, Phone.num("playerState.heldType"));
        Phone.key(-7);
        Phone.waitFor("cellSize", 5);
        Phone.key(-5);
        Phone.waitFor("cellSize", 39);
        // Starting a mission while carrying the pet spends one use, 50 to 49. Both the held index
        // and the count survive the restart.
        assertEquals(49, ints("playerState.petUses")[0]);
        restart();
        assertEquals(0, Phone.num("playerState.heldIndex"));
        assertEquals(49, ints("playerState.petUses")[0]);
    }

    /** Number of option flags set (each equipped item sets its own). */
    static int flagsOn() throws Exception {
        // Only boolean fields declared directly on the itemFlags object are counted; fields of any
        // other type are skipped.
        Object options = Phone.get("itemFlags");
        int on = 0;
        for (Field f : options.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == boolean.class && f.getBoolean(options)) on++;
        }
        return on;
    }

    /** Item screen (6), '*' from the mission list. */
    static void toItems() throws Exception {
        toMissionList();
        // 42 is the key code of '*'.
        Phone.key(42);
        Phone.waitFor("cellSize", 6);
    }

    /** '#' and yes: a random item for 10 coins; -5 ends the reveal. */
    static void drawItem() throws Exception {
        // No wait follows the last select. Callers wait for the sub-state the draw ends in: 5
        // after a paid draw, 3 when j21's second draw finds no coins.
        Phone.key(35);
        Phone.waitFor("menuState.subState", 2);
        Phone.key(-5);
    }

    @Test
    public void j20EquipAndUnequipAnItem() throws Exception {
        newPlayer();
        toItems();
        give("coins", 10);
        drawItem();
        Phone.waitFor("menuState.subState", 5);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 0);
        int item = ints("playerState.inventory")[0];
        // Select on inventory row 0 equips that item: slot 0's flag becomes 103 and equipped[0]
        // takes the item's id.
        Phone.key(-5);
        Phone.waitUntil("equipped", () -> ints("playerState.slotFlags")[0] == 103);
        assertEquals(item, ints("playerState.equipped")[0]);
        Phone.key(-7);
        Phone.waitFor("cellSize", 5);
        // Checked after leaving for screen 5: one flag is set for the one equipped item.
        assertEquals(1, flagsOn());
        restart();
        assertEquals(item, ints("playerState.equipped")[0]);
        assertEquals(1, flagsOn());
        toItems();
        Phone.key(-5);
        // Select again unequips the item: the flag becomes 102, equipped[0] becomes 101, and no
        // flag stays set.
        Phone.waitUntil("unequipped", () -> ints("playerState.slotFlags")[0] == 102);
        assertEquals(101, ints("playerState.equipped")[0]);
        Phone.key(-7);
        Phone.waitFor("cellSize", 5);
        assertEquals(0, flagsOn());
    }

    @Test
    public void j21DrawARandomItem() throws Exception {
        newPlayer();
        toItems();
        give("coins", 10);
        drawItem();
        Phone.waitFor("menuState.subState", 5);
        // 10 coins pay for exactly one draw, and the drawn id lies between 8 and 32.
        assertEquals(0, Phone.num("playerState.coins"));
        int item = ints("playerState.inventory")[0];
        assertTrue(item >= 8 && item <= 32);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 0);
        drawItem();
        Phone.waitFor("menuState.subState", 3);
        // The second draw, with 0 coins, ends in sub-state 3 and leaves inventory slot 1 at 100.
        assertEquals(100, ints("playerState.inventory")[1]);
        Phone.key(-5);
        Phone.key(-7);
        Phone.waitFor("cellSize", 5);
        restart();
        assertEquals(item, ints("playerState.inventory")[0]);
        assertEquals(0, Phone.num("playerState.coins"));
    }

    @Test
    public void j22BuyAnEquipmentSlot() throws Exception {
        newPlayer();
        toItems();
        give("coins", 250);
        // '*' on the item screen offers a slot. Buying it takes 250 down to 50 and sets
        // equipped[1] to 101, the value j20 sees for an empty slot.
        Phone.key(42);
        Phone.waitFor("menuState.subState", 1);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 7);
        assertEquals(50, Phone.num("playerState.coins"));
        assertEquals(101, ints("playerState.equipped")[1]);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 0);
        Phone.key(42);
        Phone.waitFor("menuState.subState", 1);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 3);
        // A second slot with 50 coins ends in sub-state 3 and slot 2 stays 100.
        assertEquals(100, ints("playerState.equipped")[2]);
        Phone.key(-5);
        Phone.key(-7);
        Phone.waitFor("cellSize", 5);
        restart();
        assertEquals(101, ints("playerState.equipped")[1]);
        assertEquals(50, Phone.num("playerState.coins"));
    }

    @Test
    public void j23UpgradeEquipmentWithPoints() throws Exception {
        newPlayer();
        toMissionList();
        // 48 is the key code of '0' and opens the upgrade screen (7).
        Phone.key(48);
        Phone.waitFor("cellSize", 7);
        give("points", 15);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 1);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 2);
        // 15 points less 5 left over means the first level of skill 0 cost 10.
        assertEquals(5, Phone.num("playerState.points"));
        assertEquals(1, ints("skills.levels")[0]);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 0);
        Phone.key(-4);
        Phone.waitFor("skills.selected", 1);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 1);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 3);
        // With 5 points, the upgrade of skill 1 ends in sub-state 3 and its level stays 0.
        assertEquals(0, ints("skills.levels")[1]);
        Phone.key(-5);
        Phone.waitFor("menuState.subState", 0);
        Phone.key(-7);
        Phone.waitFor("cellSize", 5);
        restart();
        assertEquals(5, Phone.num("playerState.points"));
        assertEquals(1, ints("skills.levels")[0]);
    }
}
