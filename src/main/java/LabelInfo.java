final class LabelInfo {
    int x;
    int y;
    String label;

    /**
     * The w, h and text arguments are accepted but never stored.
     */
    public LabelInfo(int x, int y, int w, int h, String label, String text) {
        this.x = x;
        this.y = y;
        this.label = label;
    }
}
