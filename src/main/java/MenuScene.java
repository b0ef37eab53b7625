/*
 * Runs the title screen and the opening animation, plays a one-shot MIDI jingle, and offers static
 * RecordStore helpers that keep one record per named store. loadImages and loadFrames fill the
 * images that paint draws. While frame is below 40, paint draws the title screen and leaves frame
 * unchanged. Once frame is 40 or more, each paint advances frame along an animation timeline. At
 * the end the timeline drops its images, stops the jingle, swaps in sprite data 306 and starts
 * SoundPlayer's theme.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public class MenuScene {
    GameCanvas game;
    Image background;
    int screenWidth;
    int screenHeight;
    public int frame;
    boolean active;
    int centerX;
    int centerY;
    Image mainImage;
    Image[] animFrames;
    Image[] blinkFrames;
    Image[] logoImages;
    int leftBlink;
    int middleBlink;
    int rightBlink;
    int step;
    Image exitImage;
    Image[] buttonImages;
    private Player music;

    /**
     * The screen is fixed at 240x320 with its centre at 120,160. The blink indices start at 0, 1
     * and 2 so the three positions show different frames.
     */
    public MenuScene(GameCanvas gc) {
        this.screenWidth = 240;
        this.screenHeight = 320;
        this.frame = 0;
        this.active = true;
        this.centerX = 120;
        this.centerY = 160;
        this.logoImages = new Image[2];
        this.leftBlink = 0;
        this.middleBlink = 1;
        this.rightBlink = 2;
        this.step = 0;
        this.music = null;
        this.game = gc;
        // create the jingle player once
        try {
            if (this.music != null) {
                return;
            }
            // The player is only created here. playMusic realizes it later, and if creation fails
            // music stays null and playMusic does nothing.
            this.music = Manager.createPlayer(this.getClass().getResourceAsStream("/res/snd/g.mid"), "audio/midi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics g) {
        // Title phase: clear to black, draw the background offset by one eighth of the screen (30,
        // 40), and centre both logos horizontally at y 265 and y 220.
        if (frame < 40) {
            g.setColor(0);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            g.drawImage(background, screenWidth / 8, screenHeight / 8, 0);
            g.drawImage(logoImages[0], this.centerX - this.logoImages[0].getWidth() / 2, this.screenHeight - 55, Graphics.TOP | Graphics.LEFT);
            g.drawImage(logoImages[1], this.centerX - this.logoImages[1].getWidth() / 2, this.screenHeight - 100, Graphics.TOP | Graphics.LEFT);
        } else {
            this.active = false;
            // frame is incremented before the range checks, so the first paint in this branch sees
            // 41. Frames 41-54 show the still frames, 55-74 the blinking, 75-94 the final pose,
            // and 95 onward the teardown.
            this.frame++;
            g.drawImage(mainImage, this.centerX, this.centerY, Graphics.HCENTER | Graphics.VCENTER);
            if (frame < 55) {
                g.drawImage(animFrames[0], this.centerX - animFrames[0].getWidth() - 2, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(animFrames[1], this.centerX + 2, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(animFrames[2], this.centerX + animFrames[2].getWidth() + 6, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            } else if (frame < 75) {
                if (frame == 55) {
                    // frame only increases, so it equals 55 once and the jingle starts once;
                    // playMusic plays only when the stored volume is 4.
                    this.playMusic(this.game.cookieData.volume);
                }
                // All three positions take their offsets from the width of blinkFrames[0].
                g.drawImage(blinkFrames[leftBlink], this.centerX - blinkFrames[0].getWidth() - 2, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(blinkFrames[this.middleBlink], this.centerX + 2, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(blinkFrames[rightBlink], this.centerX + blinkFrames[0].getWidth() + 6, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                // Each index steps 0, 1, 2 on every paint; because they start one apart, the three
                // positions never show the same frame.
                this.leftBlink = (this.leftBlink + 1) % 3;
                if (leftBlink == 0) {
                    leftBlink = 0;
                }
                this.middleBlink = (this.middleBlink + 1) % 3;
                if (middleBlink == 0) {
                    middleBlink = 0;
                }
                rightBlink = (this.rightBlink + 1) % 3;
                if (rightBlink == 0) {
                    rightBlink = 0;
                }
            } else if (frame < 95) {
                g.drawImage(this.animFrames[3], this.centerX - this.animFrames[3].getWidth() - 20 + 17, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.animFrames[0], this.centerX + 2, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.animFrames[4], this.centerX + this.animFrames[4].getWidth() + 7, this.centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // After stopMusic the jingle player is gone, and only the one-argument constructor
                // creates it again.
                this.mainImage = null;
                this.animFrames = null;
                this.blinkFrames = null;
                this.stopMusic();
                GameGraphics.unloadSpriteData(game.animSeq42);
                // The previous contents of animSeq42 are unloaded before sprite set 306 is loaded
                // into it.
                GameGraphics.loadSpriteData(306, game.animSeq42);
                game.cellSize = 3;
                // The saved volume times 19 becomes SoundPlayer's level, so 4 gives 76. A saved
                // volume of 0 gives level 0, and playSound then only stops sound.
                SoundPlayer.setVolume(game.cookieData.volume * 19);
                SoundPlayer.playSound(11, 1);
            }
        }
    }

    /**
     * Loads the background and logos s0 and s1. Failures are swallowed and frame is reset to 0
     * either way.
     */
    public final void loadImages() {
        int i;
        try {
            this.background = Image.createImage("/res/img_240/game_titlemenu/3.png");
            for (i = 0; i < 2; ++i) {
                System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                this.logoImages[i] = loadImage(new StringBuffer("s").append(i).toString());
            }
        } catch (Exception exception) {
        }
        this.frame = 0;
    }

    public final void unloadImages() {
        this.logoImages = null;
        this.background = null;
    }

    /**
     * Builds /res/img_240/logo/<name>.png; on any failure it prints the name and returns null.
     */
    private static Image loadImage(String imgName) {
        try {
            return Image.createImage(new StringBuffer("/res/img_240/logo/").append(imgName).append(".png").toString());
        } catch (Exception ex) {
            System.out.println(new StringBuffer("load_Image:").append(imgName).append(" don't exist!").toString());
            return null;
        }
    }

    /**
     * Loads the exit image and buttons 00 to 03; a missing file leaves its slot null.
     */
    public final void loadButtons() {
        this.exitImage = loadImage("exit");
        this.buttonImages = new Image[4];
        for (int i = 0; i < 4; ++i) {
            this.buttonImages[i] = loadImage(new StringBuffer("0").append(i).toString());
        }
    }

    /**
     * bg is the main image, 0 to 4 are the animation frames, and 5 to 7 are the blink frames.
     */
    public final void loadFrames() {

        try {
            this.mainImage = loadImage("bg");
            this.animFrames = new Image[5];
            int i;
            for (i = 0; i < this.animFrames.length; ++i) {
                this.animFrames[i] = loadImage(new StringBuffer().append(i).toString());
            }
            this.blinkFrames = new Image[3];
            for (i = 0; i < this.blinkFrames.length; ++i) {
                this.blinkFrames[i] = loadImage(new StringBuffer().append(i + 5).toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Level 4 plays the jingle once at full volume. Any other level stops the jingle and releases
     * its player.
     */
    public final synchronized void playMusic(int soundLevel) {
        if (soundLevel == 4) {
            try {
                // A jingle that failed to load or was stopped is not played.
                if (this.music == null) {
                    return;
                }
                // getControl needs a realized player and setLoopCount must be called before start,
                // so these steps must stay in this order.
                this.music.realize();
                this.music.prefetch();
                VolumeControl v = (VolumeControl) (this.music).getControl("VolumeControl");
                v.setLevel(100);
                this.music.setLoopCount(1);
                this.music.start();
                System.out.println("aaaaaaaaaaaaaaasdasdasdasggggggggggg");
            } catch (MediaException ex) {
            }
        } else {
            this.stopMusic();
            System.out.println("aaaaaaaaaaaaaaasdasdasdasggggggggggg");
        }
    }

    /**
     * Closes the player and clears the reference, so any later playMusic call returns at its null
     * check.
     */
    public final void stopMusic() {
        try {
            if (this.music == null) {
                return;
            }
            this.music.stop();
            this.music.close();
            this.music = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field at its default: no screen size, images or player.
     */
    public MenuScene() {
    }

    /**
     * The store is opened with create set to true, and an empty one is deleted, so checking never
     * leaves an empty store behind. Any exception gives false.
     */
    public static boolean recordExists(String recordName) {
        try {
            RecordStore slot = RecordStore.openRecordStore(recordName, true);
            if (slot.getNumRecords() > 0) {
                slot.closeRecordStore();
                return true;
            } else {
                slot.closeRecordStore();
                RecordStore.deleteRecordStore(recordName);
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public static void deleteRecord(String recordName) {
        try {
            if (!recordExists(recordName)) {
                return;
            }
            // Reached only for a store that holds records, because recordExists has already
            // removed an empty one.
            RecordStore.deleteRecordStore(recordName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites record 1 if the store has records, otherwise adds the first record, so the store
     * keeps a single record. The finally block closes the store even when writing fails.
     */
    public static void saveRecord(String recordName, byte[] data) {
        try {
            RecordStore slot = RecordStore.openRecordStore(recordName, true);
            try {
                if (slot.getNumRecords() > 0) {
                    slot.setRecord(1, data, 0, data.length);
                } else {
                    slot.addRecord(data, 0, data.length);
                }
            } finally {
                slot.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] loadRecord(String recordName) {
        byte[] saveData = null;
        try {
            RecordStore slot = RecordStore.openRecordStore(recordName, true);
            if (slot.getNumRecords() > 0) {
                byte[] buffer = slot.getRecord(1);
                ByteArrayInputStream temp = new ByteArrayInputStream(buffer);
                DataInputStream dtis = new DataInputStream(temp);
                // For a ByteArrayInputStream, available() is the number of unread bytes, so
                // saveData gets the whole record.
                saveData = new byte[dtis.available()];
                dtis.read(saveData, 0, dtis.available());
                temp.close();
                slot.closeRecordStore();
                return saveData;
            } else {
                slot.closeRecordStore();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception, and then it returns null.
        return saveData;
    }
}
