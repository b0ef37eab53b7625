/**
 * Text of the story and tutorial script rows, indexed by a row's text index. The shipped
 * script.lst uses index 0 only; its entry is a blank placeholder.
 */
final class DialogueStrings {
    static String[] dialogueLines = {""};
}
