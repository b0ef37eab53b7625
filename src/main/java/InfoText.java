/**
 * Names drawn on the item, equipment and pet screens. Only pets have names in the code
 * (MenuScreen's pets labels, by the same index); items and skills draw nothing.
 */
final class InfoText {
    static int scrollPos;

    static void drawItemName(int itemId, int x, int y, int anchor) {
    }

    static void drawSkillName(int skillId, int x, int y, int anchor) {
    }

    static void drawPetName(int petIndex, int x, int y, int anchor) {
        GameGraphics.drawText(GameGraphics.game.menuScreen.pets[petIndex].label, x, y, anchor);
    }
}
