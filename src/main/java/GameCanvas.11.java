/*
 * Drives a screen canvas: handlePointer2 turns touch positions into key codes for the controller,
 * wrapText splits a dialogue entry into lines under 210 pixels with an optional colour prefix, and
 * drawTransition paints one frame of an eight-frame full-screen transition per call. The
 * transition keeps its progress in menuMode, animA and cellSize, so the caller starts it with a
 * target mode and then keeps calling with 38.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    GameController soundPlayer;

    Actor[][] cellsB = new Actor[4][4];
    Actor[][] cells = new Actor[4][4];

    int phase;

    int bestScore;

    Progress progress = new Progress();

    int cellSize;

    int animA;

    Region confirmDialog;

    ShortBox[] bullets;

    int bonusA;

    private int menuMode;

    private Image imgShadow;

    int lineCount;
    int panelY;
    int panelWidth;
    int charIndex;
    /**
     * Filled by wrapText: up to 16 lines, of which the first lineCount are valid.
     */
    String[] lines;
    byte colorIndex;

    /**
     * Touch targets depend on bullets[bonusA].x. In state 1 any touch outside the 2,300 to 44,320
     * box sends -5. In state 2 the first tap on a button only moves confirmDialog.left to it, and
     * a second tap on the selected button sends -5.
     */
    private void handlePointer2(int x, int y) {
        if (bullets[bonusA].x == 0) {
            if (GameGraphics.inRect(x, y, 2, GameGraphics.screenHeight + 91, 44, GameGraphics.screenHeight + 107)) {
                this.soundPlayer.handleKey(42);
            } else if (GameGraphics.inRect(x, y, 156, GameGraphics.screenHeight + 90, 216, GameGraphics.screenHeight + 114)) {
                this.soundPlayer.handleKey(-5);
            }
        } else if (bullets[bonusA].x == 1) {
            if (GameGraphics.inRect(x, y, 2, 300, 44, 320)) {
                this.soundPlayer.handleKey(42);
            } else {
                this.soundPlayer.handleKey(-5);
            }
        } else if (bullets[bonusA].x == 2) {
            if (GameGraphics.inRect(x, y, GameGraphics.screenWidth - 69, GameGraphics.screenHeight + 41, GameGraphics.screenWidth - 13, GameGraphics.screenHeight + 59)) {
                if (this.confirmDialog.left == 0) {
                    this.soundPlayer.handleKey(-5);
                } else {
                    this.confirmDialog.left = 0;
                }
            } else if (GameGraphics.inRect(x, y, GameGraphics.screenWidth + 12, GameGraphics.screenHeight + 41, GameGraphics.screenWidth + 68, GameGraphics.screenHeight + 59)) {
                if (this.confirmDialog.left == 1) {
                    this.soundPlayer.handleKey(-5);
                } else {
                    this.confirmDialog.left = 1;
                }
            }
        }
    }

    final void wrapText(int index) {
        String str = new StringBuffer(String.valueOf(DialogueStrings.dialogueLines[index])).append("   ").toString();
        this.lineCount = 0;
        this.panelY = 0;
        this.panelWidth = 0;
        this.charIndex = 0;
        for (int i = 0; i < 16; i++) {
            this.lines[i] = "";
        }
        this.colorIndex = (byte) 0;
        if (str.length() <= 0) {
            return;
        }
        try {
            String strlen;
            // A "$" followed by one digit selects the text colour
            int num = str.indexOf("$", 0);
            if (num == -1) {
                strlen = str;
            } else {
                // Only the one character after "$" is parsed. A non-digit there throws
                // NumberFormatException, which the catch prints, leaving no lines.
                int colorVal = Integer.parseInt(str.substring(num + 1, (num + 1) + 1));
                strlen = str.substring(num + 2, (str.length() - 2) - (num + 2) - 1);
                this.colorIndex = (byte) colorVal;
            }
            // Split the text into lines no wider than 210 pixels
            while (true) {
                // The whole remaining text is measured first; if it is 210 or less it becomes the
                // last line.
                int tmpW = GameGraphics.lookupId(strlen);
                if (tmpW <= 210) {
                    this.lines[this.lineCount] = strlen;
                    this.lineCount++;
                    return;
                }
                int strlen2 = strlen.length();
                // Otherwise the first prefix reaching 210 pixels is found and one character less
                // is kept. For example, if 30 characters first reach 212 pixels, 29 stay on this
                // line and the rest is wrapped again.
                for (int i2 = 1; i2 <= strlen2; i2++) {
                    if (GameGraphics.font.substringWidth(strlen, 0, i2) >= 210) {
                        String str2 = strlen.substring(0, i2 - 1);
                        this.lines[this.lineCount] = str2;
                        this.lineCount++;
                        strlen = strlen.substring(i2 - 1, strlen2);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value but 38 starts a transition toward that mode and sets cellSize to 38 while it runs;
     * 38 draws the next frame.
     */
    final void drawTransition(int i) {
        if (i != 38) {
            this.cellSize = 38;
            this.menuMode = i;
            this.animA = 0;
        }
        // Mode 37 uses one of two image sets chosen by progress.variant, and other modes use a
        // third. Frames 0–1, 2–3 and 4–7 each load a different image.
        if (this.menuMode == 37) {
            if (this.progress.variant == 0) {
                if (this.animA <= 1) {
                    this.imgShadow = GameGraphics.loadImage("205.png");
                } else if (this.animA > 1 && this.animA <= 3) {
                    this.imgShadow = GameGraphics.loadImage("206.png");
                } else if (this.animA > 3 && this.animA <= 7) {
                    this.imgShadow = GameGraphics.loadImage("201.png");
                }
            } else if (this.animA <= 1) {
                this.imgShadow = GameGraphics.loadImage("207.png");
            } else if (this.animA > 1 && this.animA <= 3) {
                this.imgShadow = GameGraphics.loadImage("208.png");
            } else if (this.animA > 3 && this.animA <= 7) {
                this.imgShadow = GameGraphics.loadImage("202.png");
            }
        } else if (this.animA <= 1) {
            this.imgShadow = GameGraphics.loadImage("203.png");
        } else if (this.animA > 1 && this.animA <= 3) {
            this.imgShadow = GameGraphics.loadImage("204.png");
        } else if (this.animA > 3 && this.animA <= 7) {
            this.imgShadow = GameGraphics.loadImage("200.png");
        }
        int imgW = GameGraphics.getImageWidth(this.imgShadow);
        int imgH = GameGraphics.getImageHeight(this.imgShadow);
        // Tile the transition image over the whole screen
        for (int j = 0; j < (GameGraphics.offsetX / imgW) + 1; j++) {
            for (int i2 = 0; i2 < (GameGraphics.offsetY / imgH) + 1; i2++) {
                if (this.animA <= 1) {
                    GameGraphics.drawImageAlpha(this.imgShadow, j * imgW, i2 * imgH, 28);
                } else if (this.animA > 1 && this.animA <= 3) {
                    GameGraphics.drawImageAlpha(this.imgShadow, j * imgW, i2 * imgH, 30);
                } else {
                    GameGraphics.drawImageAt(this.imgShadow, j * imgW, i2 * imgH);
                }
            }
        }
        this.imgShadow = null;
        this.animA++;
        // After the eighth call (animA 0 through 7), cellSize takes the target mode and the
        // counters return to 0.
        if (this.animA > 7) {
            this.cellSize = this.menuMode;
            this.bestScore = 0;
            this.phase = 0;
            this.animA = 0;
        }
    }
}
