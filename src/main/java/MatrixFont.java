/*
 * Draws text with a bitmap font read from a /<name>.kdmf resource, held by one shared instance
 * that is created on first use. loadFont must run before drawString or stringWidth, because every
 * size and advance they use starts at zero. drawString moves the start point according to the
 * anchor bits. For each character it then copies that glyph's bytes into glyphBuffer, and
 * drawGlyph plots each set bit as a one-pixel line in the current Graphics colour. Characters
 * missing from charSet are drawn with the last glyph.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class MatrixFont {
    private static MatrixFont instance;
    private int row;
    private int col;
    private int glyphCount;
    private int glyphSize;
    private int fontWidth;
    private int fontHeight;
    private int asciiWidth;
    private String charSet;
    private int[] glyphBuffer;
    private int[] fontData;
    private int fontDataLength;

    public MatrixFont() {
        charSet = "";
        new Random();
    }

    public static MatrixFont getInstance() {
        if (instance == null) {
            instance = new MatrixFont();
        }
        return instance;
    }

    /**
     * The stream is read in this order: row byte, col byte, a big-endian 16-bit glyph count, that
     * many two-byte chars, the ascii advance, the full advance, the height, and then
     * glyphCount*row*col glyph bytes. Any exception is printed, which can leave the fields partly
     * set.
     */
    public final void loadFont(String fontName) {
        try {
            InputStream is;
            // is and inputStream read one underlying stream, and DataInputStream does no buffering
            // of its own, so raw read() calls and readChar() advance the same position in file
            // order.
            DataInputStream inputStream = new DataInputStream((is = getClass().getResourceAsStream(new StringBuffer("/").append(fontName).append(".kdmf").toString())));
            row = is.read();
            col = is.read();
            // A glyph is row lines of col bytes, and each byte covers 8 pixels. For example, row
            // 12 and col 2 give 24 bytes per glyph, drawn 12 pixels high and 16 wide.
            glyphSize = row * col;
            glyphBuffer = new int[glyphSize];
            // High byte first: bytes 1 and 44 give 1*256+44 = 300 glyphs.
            glyphCount = (is.read() << 8) + is.read();
            fontDataLength = glyphCount * row * col;
            for (int i = 0; i < glyphCount; i++) {
                // A character's position in charSet is its glyph index, which drawString finds
                // with indexOf.
                charSet = new StringBuffer(String.valueOf(charSet)).append(inputStream.readChar()).toString();
            }
            asciiWidth = is.read();
            fontWidth = is.read();
            fontHeight = is.read();
            fontData = new int[fontDataLength];
            for (int i = 0; i < fontDataLength; i++) {
                fontData[i] = is.read();
            }
            System.out.println("load MatrixFontData Success!");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawString(Graphics g, String str, int x, int y, int anchor) {
        int index;
        char chr;
        int length = str.length();
        int dstOffset = 0;
        int strWidth = stringWidth(str);
        // The anchor bits match the Graphics constants. RIGHT (8) shifts left by the full width,
        // BOTTOM (32) shifts up by fontHeight, HCENTER (1) shifts left by half the width, and
        // VCENTER (2) or BASELINE (64) shifts up by half the height. Example: "ab" with asciiWidth
        // 6, HCENTER, at x 120 starts at 114.
        if ((anchor & 8) != 0) {
            x -= strWidth;
        }
        if ((anchor & 32) != 0) {
            y -= fontHeight;
        }
        if ((anchor & 1) != 0) {
            x -= strWidth >> 1;
        }
        if ((anchor & 2) != 0 || (anchor & 64) != 0) {
            y -= fontHeight >> 1;
        }
        for (int i = 0; i < length; i++) {
            chr = str.charAt(i);
            if ((index = charSet.indexOf(chr)) == -1) {
                // An unknown character falls back to the final glyph in fontData.
                System.arraycopy(fontData, (glyphCount - 1) * glyphSize, glyphBuffer, 0, glyphSize);
            } else {
                System.arraycopy(fontData, index * glyphSize, glyphBuffer, 0, glyphSize);
            }
            // Characters below 127 advance by asciiWidth and all others by fontWidth, the same
            // rule stringWidth uses, so the anchor offsets match what is drawn.
            if (chr < '\u007f') {
                drawGlyph(g, x + dstOffset, y);
                dstOffset += asciiWidth;
            } else {
                drawGlyph(g, x + dstOffset, y);
                dstOffset += fontWidth;
            }
        }
    }

    private void drawGlyph(Graphics g, int x, int y) {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                for (int k = 0; k < 8; k++) {
                    // Shift binds tighter than &, so this tests bit 7-k and the most significant
                    // bit is the leftmost pixel. Byte j, bit k lands at x + j*8 + k.
                    if ((glyphBuffer[i * col + j] & 128 >> k) != 0) {
                        g.drawLine(x + (j << 3) + k, y + i, x + (j << 3) + k, y + i);
                    }
                }
            }
        }
    }

    /**
     * Adds up advances without touching glyph data; an empty string gives 0.
     */
    public final int stringWidth(String str) {
        int length = str.length();
        int width = 0;
        for (int i = 0; i < length; i++) {
            char chr;
            if ((chr = str.charAt(i)) < '\u007f') {
                width += asciiWidth;
            } else {
                width += fontWidth;
            }
        }
        return width;
    }
}
