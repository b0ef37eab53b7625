/**
 * Two 16-entry int arrays, colors and backup, zeroed on construction.
 */
final class Palette {
    int[] colors;
    int[] backup;

    public Palette() {
        colors = new int[16];
        backup = new int[16];
    }
}
