/**
 * Plain record of ten int fields and one String, without behaviour.
 */
final class Progress {
    int missionId;
    int sceneId;
    String missionName;
    int bestStock;
    int unlockSlot;
    int hasKey;
    int hitCount;
    int variant;
    int duration;
    int bladeTimer;
    int turnsTaken;

    public Progress() {
    }
}
