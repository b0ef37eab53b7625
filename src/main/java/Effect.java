/**
 * Empty class without fields, whose constructor does nothing.
 */
final class Effect {

    public Effect() {
    }
}
