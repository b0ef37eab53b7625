/**
 * Stores an id with a label string.
 */
final class NamedValue {
    int id;
    String label;

    public NamedValue(int id, String label, String value) {
        this.id = id;
        this.label = label;
    }
}
