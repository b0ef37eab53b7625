/*
 * Static drawing and resource helpers for the game. They hold the shared Graphics, font, screen
 * and input state, read raw bytes from /res, pack little-endian numbers and draw images through
 * the MIDP region transforms. Sprite pictures live in a 263-slot cache indexed by image number.
 * loadSpriteData reads a .spd file into a Level's animation, frame and piece arrays, then takes a
 * reference on each image number the level lists; unloadSpriteData gives those references back.
 * The draw and play methods find an animation record by kind and channel, resolve its current
 * frame to a run of pieces and draw each piece with drawSprite. setGame must run before any cache
 * access, because it creates every slot's entry object.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameGraphics
{
    /**
     * Set by setGame. playAnimationFrame reads its cellSize on every piece, so it must be set
     * before that method runs.
     */
    static GameCanvas game;
    /**
     * Starts null. Every drawing method here writes through it, so it must be assigned before any
     * draw call.
     */
    public static Graphics graphics = null;
    public static Font font = null;
    public static int displayWidth, displayHeight, screenCenterX, screenCenterY;
    public static int frameCount, keyEvent = 0, pointerX, pointerY, stateId;
    /**
     * One entry per sprite image number (0..262). Each entry's refCount is the count of loaded Levels
     * that use it, image is the decoded picture and data is the optional blur bytes.
     */
    private static ImageEntry[] sprites = new ImageEntry[263];//素材数据
    /**
     * Each row is an inclusive [first, last] span of image numbers. loadSpriteTable fills the
     * first eight rows, and findRangeIndex searches only the first rangeCount rows.
     */
    private static int[][] spriteRanges = new int[16][2];
    /**
     * Matches the eight rows loadSpriteTable fills. findRangeIndex returns this value for an id
     * that no row covers.
     */
    private static int rangeCount = 8;

    public static short[] lookupTable = {0, -2048, 2016, 31, -313, -20480, 16773, -1};

    /**
     * The loaders and drawSprite dereference sprites[i] without a null check, so the slot objects
     * must exist before loadSpriteTable, loadSpriteData or any draw.
     */
    public static void setGame(GameCanvas gameModel)
    {
        game = gameModel;
        int i = 0;
        while (i < sprites.length)
        {
            sprites[i] = new ImageEntry();//图像中实体类
            i++;
        }
    }

    //current time
    public static long getTimeMillis()
    {
        return System.currentTimeMillis();
    }

    /**
     * Packs 8-bit channels into RGB565 by dropping low bits. For example, r=255, g=128, b=64 gives
     * 31<<11 | 32<<5 | 8 = 64520.
     */
    public static int getRGBValue(int r, int g, int b)
    {
        return (r >> 3 << 11) | (g >> 2 << 5) | (b >> 3);
    }

    //get  resoure
    public static byte[] loadResource(String resName)
    {
        byte[] data = null;
        InputStream is = null;
        try
        {
            //获取资源byte
            Class localSystem;
            // The Class object is cached in systemClass, so forName runs only on the first call.
            if ((localSystem = systemClass) == null)
                try
                {
                    localSystem = Class.forName("java.lang.System");
                } catch (ClassNotFoundException _ce)
                {
                    throw new NoClassDefFoundError(_ce.getMessage());
                }
            systemClass = localSystem;
            is = (localSystem.getClass()).getResourceAsStream("/res/" + resName);
            data = new byte[is.available()];
            is.read(data, 0, data.length);
        } catch (Exception e)
        {
            System.out.println("GetResource  ========= " + resName);
            e.printStackTrace();
        } finally
        {
            // The stream is closed whether the read succeeded or not.
            try
            {
                if (is != null)
                    is.close();
            } catch (Exception e)
            {
            }
        }
        return data;
    }

    //-------------------- 工具方法 -------------------------

    public static void clearShorts(short[] arr, int a, int b)
    {
        // Zeroes the first 64 entries, so arr must hold at least 64 elements.
        for (int i = 0; i < 64; i++)
        {
            arr[i] = 0;
        }
    }

    public static void clearBytes(byte[] arr, int a, int b)
    {
        // Zeroes indices 0 to b-1. A b larger than the array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < b; i++)
        {
            arr[i] = 0;
        }
    }

    /**
     * Little-endian: the byte at i is the lowest. Bytes {0x10, 0x02, 0, 0} give 0x0210 = 528.
     */
    public static int readInt(byte[] data, int i)
    {
        int a1 = data[i + 3] & 0xFF;
        int a2 = data[i + 2] & 0xFF;
        int a3 = data[i + 1] & 0xFF;
        int a4 = data[i] & 0xFF;
        return a1 << 24 | a2 << 16 | a3 << 8 | a4;
    }

    /**
     * Little-endian. The cast sign-extends, so bytes {0xFF, 0xFF} give -1 rather than 65535.
     */
    public static short readShort(byte[] data, int i)
    {
        int a1 = data[i + 1] & 0xFF;
        int a2 = data[i] & 0xFF;
        return (short) (a1 << 8 | a2);
    }

    /**
     * Inverse of readShort: the low byte goes first, at pos.
     */
    public static void writeShort(byte[] data, int pos, short value)
    {
        data[pos + 1] = (byte) ((value >> 8) & 0xFF);
        data[pos] = (byte) (value & 0xFF);
    }

    /**
     * Inverse of readInt: byte pos+k holds bits 8k to 8k+7 of value.
     */
    public static void writeInt(byte[] data, int pos, int value)
    {
        data[pos + 3] = (byte) (value >> 24);
        data[pos + 2] = (byte) ((value >> 16) & 0xFF);
        data[pos + 1] = (byte) ((value >> 8) & 0xFF);
        data[pos] = (byte) (value & 0xFF);
    }

    /**
     * Inverse of readLong. Each byte pos+k receives bits 8k to 8k+7, and the byte cast keeps only
     * those eight bits.
     */
    public static void writeLong(byte[] data, int pos, long value)
    {
        data[pos + 7] = (byte) ((value >> 56) & 0xFF);
        data[pos + 6] = (byte) ((value >> 48) & 0xFF);
        data[pos + 5] = (byte) ((value >> 40) & 0xFF);
        data[pos + 4] = (byte) ((value >> 32) & 0xFF);
        data[pos + 3] = (byte) ((value & 0xFF000000) >> 24);
        data[pos + 2] = (byte) ((value & 0xFF0000) >> 16);
        data[pos + 1] = (byte) ((value & 0xFF00) >> 8);
        data[pos] = (byte) (value & 0xFF);
    }

    /**
     * Each byte is widened to long before shifting. An int shifted by 56 would shift by only 24,
     * because int shift counts are taken mod 32.
     */
    public static long readLong(byte[] data, int i)
    {
        long a = 0;
        a |= (long) (data[i + 7] & 0xFF) << 56;
        a |= (long) (data[i + 6] & 0xFF) << 48;
        a |= (long) (data[i + 5] & 0xFF) << 40;
        a |= (long) (data[i + 4] & 0xFF) << 32;
        a |= (long) (data[i + 3] & 0xFF) << 24;
        a |= (long) (data[i + 2] & 0xFF) << 16;
        a |= (long) (data[i + 1] & 0xFF) << 8;
        a |= (long) (data[i] & 0xFF);
        return a;
    }

    public static int abs(int n)
    {
        // Integer.MIN_VALUE has no positive counterpart and is returned unchanged, still negative.
        return n < 0 ? -n : n;
    }

    /**
     * Linear congruential state advanced by nextRandom. As a static long it starts at 0.
     */
    private static long randomSeed;

    //随机数
    public static int randomBetween(int low, int high)
    {
        // Both ends are inclusive. randomBetween(3, 5) calls nextRandom(3), giving 0 to 2, so the
        // result is 3 to 5.
        if (low >= high)
        {
            return low;
        }
        int randomValue = nextRandom(high - low + 1);
        return low + randomValue;
    }

    public static int nextRandom(int bound)
    {
        // Bounds of 1 or less give 0 without advancing the seed.
        if (bound <= 1)
        {
            return 0;
        }
        // The seed advances as seed*214013 + 2531011, and bits 16 to 30 are kept, giving 0 to
        // 32767. From seed 0 the first value is 2531011>>16 = 38, so nextRandom(10) returns 8.
        // Bounds above 32768 can't reach their top values.
        int next = (int) ((randomSeed = randomSeed * 214013L + 2531011L) >> 16 & 32767L);

        return next % bound;
    }

    //判断坐标范围
    public static boolean inRect(int x, int y, int x1, int y1, int x2, int y2)
    {
        // Half-open test: x2 and y2 themselves are outside.
        return (x >= x1 && x < x2 && y >= y1 && y < y2);
    }

    public static int textWidth(String text)
    {
        // A null string has width 0. Otherwise the width comes from the shared MatrixFont rather
        // than the Font field.
        return text == null ? 0 : MatrixFont.getInstance().stringWidth(text);
    }

    public static void drawText(String text, int x, int y, int anchor)
    {
        // Short codes map to MIDP anchors: 1 to TOP|LEFT (20), 2 to TOP|HCENTER (17), 4 to
        // TOP|RIGHT (24). Any other value is passed on as a raw anchor.
        if (anchor == 1)
            anchor = 20;
        else if (anchor == 2)
            anchor = 17;
        else if (anchor == 4)
            anchor = 24;
        // Text is drawn two pixels above the requested y.
        MatrixFont.getInstance().drawString(graphics, text, x, y - 2, anchor);
    }

    public static void setColor565(int rgb565)
    {
        // Channels are expanded by left shift only, so the low bits stay zero. 0xFFFF becomes
        // (248, 252, 248), not white.
        graphics.setColor(((rgb565 >> 11) & 0x1f) << 3, ((rgb565 >> 5) & 0x3f) << 2, (rgb565 & 0x1f) << 3);
    }

    public static void setColorRgb(int r, int g, int b)
    {
        graphics.setColor(r, g, b);
    }

    public static void applyRgb(int r, int g, int b)
    {
        setColorRgb(r, g, b);
    }

    public static void applyRgbAlt(int r, int g, int b)
    {
        setColorRgb(r, g, b);
    }

    public static void drawFrameRect(int x, int y, int w, int h, int r, int g, int b)
    {
        setColorRgb(r, g, b);
        graphics.drawRect(x, y, w, h);
    }

    public static void fillRect565(int x, int y, int width, int height, int rgb565)
    {
        setColor565(rgb565);
        graphics.fillRect(x, y, width, height);
    }

    public static void fillAlphaRect(int x, int y, int width, int height, int rgb565, int alpha)
    {
        // Same RGB565 to RGB888 expansion as setColor565, packed into one int for the pixel array.
        int rgb888 = ((rgb565 >> 11) & 0x1f) << 19 | ((rgb565 >> 5) & 0x3f) << 10 | (rgb565 & 0x1f) << 3;
        // An alpha of 0 means an opaque fill, which needs no temporary image.
        if (alpha == 0)
        {
            fillRect565(x, y, width, height, rgb565);
            return;
        }
        try
        {
            int[] pixels = new int[width * height];
            // Alpha is in steps of 8 and inverted: 0 would be opaque and 32 fully transparent.
            // Alpha 4 gives an opacity byte of 256-32 = 224.
            alpha = 256 - (alpha << 3);
            for (int i = 0; i < pixels.length; i++)
            {
                pixels[i] = (alpha & 0xFF) << 24 | rgb888;
            }
            // processAlpha is true, so the top byte of each pixel is honoured. A new width*height
            // image is built on every call.
            Image img = Image.createRGBImage(pixels, width, height, true);
            drawImageAt(img, x, y);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //load image
    public static void loadImageSet(String resName, Image[] imgs)
    {
        // Drops the last four characters (the extension): "game_ui.png" becomes "game_ui". For the
        // date set, files are date0.png, date1.png and so on beside the folder name, not inside
        // it.
        resName = resName.substring(0, resName.length() - 4);
        System.out.println("resName ===================== " + resName);

        if (resName.equals("game_ui/date"))
        {
            for (int i = 0; i < imgs.length; i++)
            {
                imgs[i] = loadImage(resName + i + ".png");
            }
        } else
        {
            for (int i = 0; i < imgs.length; i++)
            {
                // For game_etc, game_result and game_ui, the listed indices are skipped and their
                // imgs entries keep whatever they held before.
                if (!(resName.equals("game_etc") && (i == 8 || i == 12 || (i > 36 && i < 47)
                        || i == 51 || i == 70 || (i > 71 && i < 78) || i == 82 || i == 83 || i == 84)))
                {
                    if (!(resName.equals("game_result") && (i == 0 || i == 1)))
                    {
                        if (!(resName.equals("game_ui") && (i == 0 || i == 1 || i == 2 || i == 3 || i == 17 || i == 18)))
                        {
                            imgs[i] = loadImage(resName + "/" + i + ".png");
                        }
                    }
                }
            }
        }
    }

    /**
     * Paths are relative to /res/img_240/. On failure the error is printed and null is returned.
     */
    public static Image loadImage(String resName)
    {
        Image img = null;
        try
        {
            img = Image.createImage("/res/img_240/" + resName);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return img;
    }

    public static int getImageWidth(Image img)
    {
        return img.getWidth();
    }

    public static int getImageHeight(Image img)
    {
        return img.getHeight();
    }

    // ============================================================
    // 底层绘图方法
    // ============================================================

	private static Class systemClass;
	
	// 根据翻转方式与旋转选择变换，裁剪源区域后绘制
	private static void drawRegionFlipped(int destX, int destY, int width, int height, Image image, int srcX, int srcY, int flip, int rotation)
	{
	    // Maps the (flip, rotation) pair to a MIDP Sprite transform constant. Flip values other
	    // than 1 to 3 act as 0. For example, flip 0 with rotation 1 gives 6 (TRANS_ROT270), and
	    // flip 1 with rotation 2 gives 1 (TRANS_MIRROR_ROT180).
	    int transform;
	    if(1==flip)
	    {
	        transform=2;
	        if(3==rotation)
	        {
	            transform=7;
	        }
	        else if(2==rotation)
	        {
	            transform=1;
	        }
	        else if(1==rotation)
	        {
	            transform=4;
	        }
	    }
	    else if(2==flip)
	    {
	        transform=1;
	        if(3==rotation)
	        {
	            transform=4;
	        }
	        else if(2==rotation)
	        {
	            transform=2;
	        }
	        else if(1==rotation)
	        {
	            transform=7;
	        }
	    }
	    else if(3==flip)
	    {
	        transform=3;
	        if(3==rotation)
	        {
	            transform=6;
	        }
	        else if(2==rotation)
	        {
	            transform=0;
	        }
	        else if(1==rotation)
	        {
	            transform=5;
	        }
	    }
	    else
	    {
	        transform=0;
	        if(3==rotation)
	        {
	            transform=5;
	        }
	        else if(2==rotation)
	        {
	            transform=3;
	        }
	        else if(1==rotation)
	        {
	            transform=6;
	        }
	    }
	    // 20 is TOP|LEFT, so destX and destY are the corner of the transformed region.
	    int mask = 20;
	    int srcWidth = width;
	    int srcHeight = height;
	    int clipX = srcX;
	    int clipY = srcY;
	    // Clips the source rectangle to the image, since drawRegion throws when the region leaves
	    // the image. With srcX=-5 and width 20 the region becomes x 0, width 15, still drawn at
	    // destX.
	    if(clipX<0)
	    {
	    	srcWidth += clipX;
	    	clipX= 0;
	    }
	    if(clipY<0)
	    {
	    	srcHeight += clipY;
	    	clipY=0;
	    }
	    if(clipX+srcWidth>image.getWidth())
	    {
	    	srcWidth=image.getWidth()-clipX;
	    }
	    if(clipY+srcHeight> image.getHeight())
	    {
	    	srcHeight= image.getHeight()-clipY;
	    }
	    // Nothing is drawn when clipping leaves an empty region.
	    if(srcWidth>0 && srcHeight>0)
	    {
	        graphics.drawRegion(image, clipX, clipY, srcWidth, srcHeight, transform, destX, destY, mask);
	    }
	    else
	    {
	        return;
	    }
	}

    /**
     * 目标尺寸与源尺寸不同时，按尺寸差的1/4偏移后以目标尺寸绘制
     * dstX, dstY, dstW, dstH, image, srcX, srcY, srcW, srcH, flipX, flipY
     */
    private static void drawScaledRegion(int dstX, int dstY, int dstW, int dstH, Image image, int srcX, int srcY, int srcW, int srcH, int flipX, int flipY)
    {
        if (srcW <= 0 || srcH <= 0) return;
        // drawRegion cannot scale. The larger size is only used as a source size that the clipping
        // in drawRegionFlipped trims back to the image.
        if (dstW != srcW || dstH != srcH)
        {
        	try
            {
        		 // A 40-pixel source with a 60-pixel target gives (60-40)>>2 = 5, so the region is
        		 // drawn 5 pixels up and left.
        		 int offsetX = (dstW - srcW) >> 2;
                 int offsetY = (dstH - srcH) >> 2;
                 
                 drawRegionFlipped(dstX-offsetX, dstY-offsetY, dstW, dstH, image, srcX, srcY, flipX, flipY);
            } catch (Exception _ex)
            {
                _ex.printStackTrace();
            }
            return;
        }
        try
        {
            drawRegionFlipped(dstX, dstY, srcW, srcH, image, srcX, srcY, flipX, flipY);
        } catch (Exception _ex)
        {
            _ex.printStackTrace();
        }
    }

    /**
     * 绘制图像的指定区域（不翻转）
     * centerX, centerY, image, srcX, srcY, w, h
     */
    public static void drawImageClip(int centerX, int centerY, Image image, int srcX, int srcY, int w, int h)
    {
        // Flip and rotation 0 select transform 0, so the region is drawn untransformed at the
        // given corner.
        drawRegionFlipped(centerX, centerY, w, h, image, srcX, srcY, 0, 0);
    }

    /**
     * 从 srcX 起截取 width×height 区域按翻转参数绘制（srcY 与保留参数未使用）
     * dstX, dstY, image, srcX, srcY, width, height, flipX, flipY
     */
    public static void drawImageSection(int dstX, int dstY, Image image, int srcX, int srcY, int width, int height, int flipX, int flipY, int reserved, int reserved2)
    {
        // Source and target sizes are equal here, so drawScaledRegion goes straight to
        // drawRegionFlipped with no offset.
        drawScaledRegion(dstX, dstY, width, height, image, srcX, 0, width, height, flipX, flipY);
    }

    /**
     * 绘制 Image（TOP_LEFT）
     * image, x, y
     */
    public static void drawImageAt(Image image, int x, int y)
    {
        graphics.drawImage(image, x, y, 20);
    }

    /**
     * 按翻转参数绘制整张图像
     * dstX, dstY, image, flipX, flipY
     */
    public static void drawImageFlipped(int dstX, int dstY, Image image, int flipX, int flipY, int reserved, int reserved2)
    {
        // Draws the whole image, passing the flip pair through as flip and rotation codes.
        drawImageSection(dstX, dstY, image, 0, 0, image.getWidth(), image.getHeight(), flipX, flipY, 0, reserved2);
    }

    /**
     * 按目标宽高绘制图像区域（不翻转）
     * dstX, dstY, dstW, dstH, image, srcX, srcY, srcW, srcH
     */
    public static void drawImageSimple(int dstX, int dstY, int dstW, int dstH, Image image, int srcX, int srcY, int srcW, int srcH)
    {
        drawScaledRegion(dstX, dstY, dstW, dstH, image, srcX, 0, srcW, srcH, 0, 0);
    }

    // ============================================================
    // 上层绘图方法
    // ============================================================

    /**
     * 在固定位置 (110,180) 绘制整张图像，x、y 未使用
     */
    public static void drawImageTitle(Image image, int x, int y)
    {
        drawImageSection(110, 180, image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, 32, 100);
    }

    /**
     * 在 (x,y) 绘制整张图像
     */
    public static void drawImageBlend(Image image, int x, int y)
    {
        drawImageSection(x, y, image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, 32, 7);
    }

    /**
     * 在 (x,y) 绘制整张图像，alpha 只作为保留参数传递
     */
    public static void drawImageAlpha(Image image, int x, int y, int alpha)
    {
        drawImageSection(x, y, image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, alpha, 0);
    }

    // ============================================================
    // 素材管理
    // ============================================================

    /**
     * 绘制精灵素材（核心绘制方法）
     * 参数: (imageIndex, x, y, attrs)
     * attrs bit0-1: 镜像, bit2-3: 旋转, bit4-7: 缩放, bit8-12: 透明度, bit13+: 类型
     */
    public static void drawSprite(int imageIndex, int x, int y, int attrs)
    {
        // An out-of-range index, or a slot whose picture is not loaded, draws nothing.
        if (imageIndex < 0 || imageIndex >= 263) return;
        if (sprites[imageIndex].image == null)
        {
            System.out.println("szDrawSpriteIMG: img is null");
            return;
        }

        // Worked example for attrs = 293 (0x125): flipX 1, flipY 1, scale 2, alpha 1, type 0. type
        // uses an arithmetic shift, so a negative attrs gives a negative type.
        int flipX = attrs & 3;
        int flipY = (attrs & 12) >> 2;
        int scale = (attrs & 240) >> 4;
        int alpha = (attrs & 7936) >> 8;
        int type = attrs >> 13;

        int width = sprites[imageIndex].image.getWidth();
        int height = sprites[imageIndex].image.getHeight();

        // type==0, no flip, no scale → 简单绘制
        if (type == 0 && flipX == 0 && flipY == 0 && sprites[imageIndex].data == null && scale == 0)
        {
        	// Both branches draw the whole picture at (x, y) with its top-left corner there.
        	if (alpha < 31 && alpha > 0)
            {
                drawImageAlpha(sprites[imageIndex].image, x, y, alpha);
            } else
            {
            	drawImageClip(x, y, sprites[imageIndex].image, 0, 0, width, height);
            }
            return;
        }

        // Each scale step adds a tenth of the size: width 40 with scale 2 gives a target of 48, so
        // drawScaledRegion shifts it by 2 pixels.
        if (scale == 0)
        {
            drawScaledRegion(x, y, width, height, sprites[imageIndex].image, 0, 0, width, height, flipX, flipY);
        } else
        {
            drawScaledRegion(x, y, width+width*scale/10, height+height*scale/10, sprites[imageIndex].image, 0, 0, width, height, flipX, flipY);
        }
    }

    /**
     * 加载精灵索引表
     * 初始化 8 个范围: [0,30],[31,62],[63,74],[75,132],[133,176],[177,228],[229,236],[237,262]
     */
    public static void loadSpriteTable()
    {
        // Resets every cache slot, including reference counts. Levels still loaded keep their
        // imageIds, but the images they refer to are gone.
        int[][] table = {{0, 30}, {31, 62}, {63, 74}, {75, 132}, {133, 176}, {177, 228}, {229, 236}, {237, 262}};
        for (int i = 0; i < sprites.length; i++)
        {
            sprites[i].refCount = 0;
            sprites[i].data = null;
            sprites[i].image = null;
        }
        // Only the first eight rows are written, which matches rangeCount. Rows 8 to 15 keep their
        // old values.
        for (int i = 0; i < table.length; i++)
        {
            spriteRanges[i][0] = table[i][0];
            spriteRanges[i][1] = table[i][1];
        }
    }

    /**
     * 加载单帧图片
     * 路径: /res/img_240/{folder}/{index}.png
     */
    static Image loadFrameImage(String folder, int index)
    {
        // Only IOException is caught. In that case a message is printed and null is returned.
        Image image = null;
        try
        {
            image=Image.createImage("/res/img_240/" + folder + "/" + index + ".png");
        } catch (IOException e)
        {
        	System.out.println("resName == "+folder + index + ".png");
        }
        return image;
    }

    /**
     * 加载精灵动画数据(.spd) + 图片
     * @param spriteNo 精灵编号
     * @param level 动画数据对象
     * @return 总是返回 0
     * SPD 格式:
     *   [int: 动画条目数]
     *   [每条: 1byte类型, 1byte通道, 1byte帧数, 4byte起始帧索引]
     *   [int: 帧数]
     *   [每帧: 1byte滴答数, 1byte图块数, 4byte起始图块索引]
     *   [int: 图块数]
     *   [每条: 2byte 图片编号, 2byte x, 2byte y, 2byte 属性]
     *   [short: 图片编号数, 随后每个 short 为图片编号]
     */
    public static int loadSpriteData(int spriteNo, Level level)
    {
    	// offset is the running byte offset into the .spd data. Each field read must advance it by
    	// its size: 1 per byte, 2 per short, 4 per int.
    	int offset = 0;
    	System.out.println("szLoadSprite: sprno="+spriteNo+" ani="+level.animCount);
        // An animCount above zero marks the level as already loaded, so a second call does nothing.
        // unloadSpriteData sets animCount back to 0.
        if (level.animCount > 0) return 0;

        //从res中读取spd数据
        String fileName = spriteNo + ".spd";

        // If the file is missing, loadResource returns null and the readInt below throws
        // NullPointerException before the level changes.
        byte[] data = loadResource("img_240/" + "spd" + "/" + fileName);
        // Layout trace: a 4-byte count, then 7 bytes per animation. With 2 animations, the frame
        // count int is at offset 18.
        level.animCount = readInt(data, 0);//动画条目数量
        offset += 4;

        level.anims = new ByteRecord[level.animCount];
        for (int i = 0; i < level.animCount; i++)
        {
        	//定义数组素材
            level.anims[i] = new ByteRecord();
        }
        ByteRecord[] obj = level.anims;
        for (int i = 0; i < level.animCount; i++)
        {
        	//存入素材
            obj[i].kind = data[offset++];//类型
            obj[i].channel = data[offset++];//通道
            obj[i].frameCount = data[offset++];//帧数
            obj[i].firstFrame = readInt(data, offset);//起始帧索引
            // In each record tick is the tick counter and frame is the current frame. Both start at 0.
            obj[i].tick = 0;
            obj[i].frame = 0;
            offset += 4;
        }

        // Frames start at 4 + 7*animCount and take 6 bytes each.
        level.frameCount = readInt(data, offset);//帧数量
        offset += 4;
        level.frames = new TileCell[level.frameCount];
        for (int i = 0; i < level.frameCount; i++)
        {
        	//定义动画帧
            level.frames[i] = new TileCell();
        }
        TileCell[] frameCells = level.frames;
        for (int i = 0; i < level.frameCount; i++)
        {
        	//存入数据
            frameCells[i].ticks = data[offset++];//每帧滴答数
            frameCells[i].pieceCount = data[offset++];//图块数量
            frameCells[i].firstPiece = readInt(data, offset);//起始图块索引
            offset += 4;
        }

        // Pieces take 8 bytes each: four little-endian shorts, each sign-extended by readShort.
        level.pieceCount = readInt(data, offset);
        offset += 4;
        level.pieces = new ShortRect[level.pieceCount];
        for (int i = 0; i < level.pieceCount; i++)
        {
            level.pieces[i] = new ShortRect();
        }
        ShortRect[] imgCells = level.pieces;
        for (int i = 0; i < level.pieceCount; i++)
        {
            imgCells[i].imageId = readShort(data, offset);
            offset += 2;
            imgCells[i].offsetX = readShort(data, offset);
            offset += 2;
            imgCells[i].offsetY = readShort(data, offset);
            offset += 2;
            imgCells[i].attrs = readShort(data, offset);
            offset += 2;
        }
        // The image count short is at offset and the numbers follow it, which is why each one is
        // read at offset + 2 + 2*i. The imageIds array is cleared over 64 entries.
        level.imageCount = readShort(data, offset);
        clearShorts(level.imageIds, 0, 64);
        for (int i = 0; i < level.imageCount; i++)
        {
        	//读取用到的图片编号
            level.imageIds[i] = readShort(data, offset + 2 + (i << 1));
        }
        // Image loading must come after imageIds is filled, because it walks imageIds to take
        // references.
        loadSpriteImages(level);
        return 0;
    }

    /**
     * 释放精灵数据
     * 清空动画数据对象的所有数组引用，释放内存
     */
    public static void unloadSpriteData(Level level)
    {
    	//前面清空内存，后面清空数组引用
        if(level.animCount==0)return;

        if(level.pieces!=null)
        {
            for(int i=0; i<level.pieces.length; i++)
            {
                level.pieces[i]=null;
            }
            level.pieces=null;
        }
        if(level.frames!=null)
        {
            for(int i=0; i<level.frames.length; i++)
            {
                level.frames[i]=null;
            }
            level.frames=null;
        }
        if(level.anims!=null)
        {
            for(int i=0; i<level.anims.length; i++)
            {
                level.anims[i]=null;
            }
            level.anims=null;
        }
        // Each image this level used loses one reference. The slot is freed only when no level
        // still holds it. This must run before imageIds and imageCount are cleared below.
        int i = 0;
        while (i < level.imageCount)
        {
            short s = level.imageIds[i];
            sprites[s].refCount--;
            // A count that falls below zero, as after loadSpriteTable reset it while this level
            // was loaded, is clamped back to 0.
            if (sprites[s].refCount <= 0)
            {
                sprites[s].image = null;
                sprites[s].data = null;
                sprites[s].refCount = 0;
            }
            i++;
        }
        // Resetting animCount lets a later loadSpriteData call read the file again.
        level.animCount = 0;
        level.anims = null;
        level.frameCount = 0;
        level.frames = null;
        level.pieceCount = 0;
        level.pieces = null;
        level.imageCount = 0;
        clearShorts(level.imageIds, 0, 64);
    }

    // ============================================================
    // 内部辅助方法
    // ============================================================

    /**
     * 根据范围索引查找 spriteRanges 中包含该 index 的范围索引
     */
    private static int findRangeIndex(int index)
    {
        //id在哪个索引之间
    	for (int i = 0; i < rangeCount; i++)
        {
            // Spans are inclusive and the first match wins. Id 100 falls in [75, 132] and gives
            // range 3.
            if (index >= spriteRanges[i][0] && index <= spriteRanges[i][1])
            {
                return i;
            }
        }
        return rangeCount;
    }

    /**
     * 加载精灵图片（按范围分段加载）
     * 根据 imgno 所在范围，加载到 sprites 数组中
     */
    private static void loadSpriteImages(Level level)
    {
    	//定义索引
        int codeIndex = 0;
        //素材对应的范围索引
        int rangeIndex = -1;
        while (codeIndex < level.imageCount)
        {
        	//id是素材对应的编号
            int id = level.imageIds[codeIndex];
            //素材已经加载过，引用计数+1，不用再读
            if (sprites[id].refCount > 0)
            {
            	System.out.println("imgno ===================== "+id);
                sprites[id].refCount++;
            } else
            {
            	//匹配图片id所在range范围值
                if(findRangeIndex(id)!=rangeIndex)
                {
                	rangeIndex=findRangeIndex(id);
                }
                //给素材装img图片
                //路径: sprite{rangeIndex}/sprite{rangeIndex}_{id}.png
                String resName = "sprite" + rangeIndex + "/sprite" + rangeIndex + "_" + id + ".png";
                Image img = loadImage(resName);
                sprites[id].image  =  img;
                // The blur path adds img_240/ itself because loadResource prefixes only /res/.
                // drawSprite reads only whether data is non-null, which keeps that sprite off its
                // fast path.
                if (isBlurred(rangeIndex, id))
                {
                    resName = "img_240/sprite" + rangeIndex + "/sprite" + rangeIndex + "_blur_" + id + ".png";
                    byte[] blurData = loadResource(resName);
                    sprites[id].data = blurData;
                } else
                {
                	sprites[id].data=null;
                }
                // The count is set to 1 even when the image failed to load. drawSprite then prints
                // a message and skips that slot.
                sprites[id].refCount = 1;
            }
            codeIndex++;
        }
    }

    /**
     * 判断某个精灵编号是否需要加载模糊数据
     */
    private static boolean isBlurred(int rangeIndex, int id)
    {
        // Rows are indexed by range index. Row 8 serves ids outside every span, and -1 entries
        // match no cache index. For example, range 3 with id 130 gives true.
        int[][] blurMap = {
                {-1, -1, 18},							//range0
                {-1},									//range1
                {-1, -1},								//range2
                {76, 130, 131, 132},					//range3
                {133, 134, 135, 136, 137},				//range4
                {187, 188, 189, 227, 228},				//range5
                {229, 230, 231, -1, -1},				//range6
                {-1},									//range7
                {-1}									//range8
        };
        if (rangeIndex > 8 || rangeIndex < 0) return false;
        for (int k = 0; k < blurMap[rangeIndex].length; k++)
        {
            if (id == blurMap[rangeIndex][k]) return true;
        }
        return false;
    }

    // ============================================================
    // 动画绘制方法
    // ============================================================

    /**
     * 静态绘制（只绘制不更新帧）
     * animation, x, y, type, count, frame
     * 遍历 animation 的 anims，找到 kind 匹配且通道为 0 的，根据 frame 选择帧，绘制精灵
     */
    public static void drawEffect(Level ani, int x, int y, int type, int count, int frame)
    {
        // Every channel-0 record whose kind matches is drawn, not only the first. No tick or frame
        // state is changed.
        ByteRecord[] obj = ani.anims;
        TileCell[] frameCells = ani.frames;
        ShortRect[] imgCells = ani.pieces;
        for (int j = 0; j < ani.animCount; j++)
        {
        	//如果ByteRecord里的值和传进来的一致
            if (obj[j].kind == type && obj[j].channel == 0)
            {
            	// 超出帧数时复位为0
                if (frame >= obj[j].frameCount || frame < 0)
                {
                    // Once reset, frame stays 0 for any later matching record in the same call.
                    frame = 0;
                }
                //起始帧索引加当前帧
                int frameIndex = obj[j].firstFrame + frame;
                //该帧有图块
                if (frameCells[frameIndex].pieceCount != 0)
                {
                	//从当前帧的id开始
                    for (int k = frameCells[frameIndex].firstPiece; k < frameCells[frameIndex].firstPiece + frameCells[frameIndex].pieceCount; k++)
                    {
                    	//合成动画
                        drawSprite(imgCells[k].imageId, x - imgCells[k].offsetX, y - imgCells[k].offsetY, imgCells[k].attrs);
                    }
                }
            }
        }
    }

    /**
     * 动画播放
     * animation, centerX, centerY, kind, channel, loop
     * 返回当前帧索引
     */
    public static int playAnimation(Level level, int centerX, int centerY, int kind, int channel, boolean loop)
    {
        // Returns 0 when no record matches. Otherwise only the first record with the given kind
        // and channel is drawn and advanced.
        int currentFrame = 0;
        ByteRecord[] objCell = level.anims;
        TileCell[] objTile = level.frames;
        ShortRect[] objRect = level.pieces;
        for (int i = 0; i < level.animCount; i++)
        {
            if (objCell[i].kind == kind && objCell[i].channel == channel)
            {
                int index = objCell[i].firstFrame + objCell[i].frame;
                if (objTile[index].pieceCount > 0)
                {
                	//合成当前帧
                    for (int k = objTile[index].firstPiece; k < objTile[index].firstPiece + objTile[index].pieceCount; k++)
                    {
                        drawSprite(objRect[k].imageId, centerX - objRect[k].offsetX, centerY - objRect[k].offsetY, objRect[k].attrs);
                    }
                }
                //不是每次都要播放一帧
                //帧滴答++
                objCell[i].tick++;
                //达到该帧的滴答数
                if (objCell[i].tick >= objTile[index].ticks)
                {
                    objCell[i].tick = 0;
                    //当前的帧索引++
                    objCell[i].frame++;
                    //帧索引大于等于总帧
                    if (objCell[i].frame >= objCell[i].frameCount)
                    {
                    	//判断是否循环
                        if (loop)
                        {
                        	//回到0
                            objCell[i].frame = 0;
                        } else
                        {
                        	//停留在最后一帧
                            objCell[i].frame = (byte)(objCell[i].frameCount - 1);
                        }
                    }
                    
                }
                // The value returned is the frame the next call will draw, not the one just drawn.
                currentFrame = objCell[i].frame;
                break;
            }
        }
        return currentFrame;
    }

    /**
     * 动画帧播放（带帧控制）
     * animation, centerX, centerY, kind, channel, packedState
     * 返回打包的状态值: (滴答计数 << 16) | 帧索引
     */
    public static int playAnimationFrame(Level level, int centerX, int centerY, int kind, int channel, int packedState)
    {
    	//低16位: 帧索引
        int t = packedState & 0xFFFF;
        //高16位: 帧内滴答计数
        int ticks = packedState >> 16;
        ByteRecord[] objCell = level.anims;
        TileCell[] objTile = level.frames;
        ShortRect[] objRect = level.pieces;
        for (int i = 0; i < level.animCount; i++)
        {
            if (objCell[i].kind == kind && objCell[i].channel == channel)
            {
                // A stored frame outside 0 to frameCount-1 is drawn as frame 0.
                if (t >= objCell[i].frameCount || t < 0)
                {
                    t = 0;
                }
                int index = objCell[i].firstFrame + t;
                if (objTile[index].pieceCount > 0)
                {
                    for (int k = objTile[index].firstPiece; k < objTile[index].firstPiece + objTile[index].pieceCount; k++)
                    {
                        // 特定状态下编号169的图块右移70
                        if (game.cellSize ==17 && objRect[k].imageId == 169)
                        {
                            drawSprite(objRect[k].imageId, centerX - objRect[k].offsetX + 70, centerY - objRect[k].offsetY, objRect[k].attrs);
                        } else
                        {
                            drawSprite(objRect[k].imageId, centerX - objRect[k].offsetX, centerY - objRect[k].offsetY, objRect[k].attrs);
                        }
                    }
                }
                ticks++;
                if (ticks >= objTile[index].ticks)
                {
                	//几个滴答播放一次帧
                    ticks = 0;
                    t++;
                    // t can come back equal to frameCount. The range check on the next call then
                    // draws frame 0.
                    if (t > objCell[i].frameCount)
                    {
                        t = 0;
                    }
                }
                break;
            }
        }
        return (ticks << 16) | t;
    }

    /**
     * 绘制动画第0帧，图块属性附加 0xE000
     * animation, centerX, centerY, kind, channel, packedState（channel 与 packedState 未使用）
     * 返回打包的状态值: (滴答计数 << 16) | 帧索引
     */
    public static int playOnce(Level level, int centerX, int centerY, int kind, int channel, int packedState)
    {
        // t and loopCount start at 0 on every call, so only frame 0 of the first matching
        // channel-0 record is drawn. For a frame with ticks 1 the result is 1 when frameCount
        // exceeds 1; with ticks 3 it is 1<<16.
        int t = 0;
        int loopCount = 0;
        ByteRecord[] objCell = level.anims;
        TileCell[] objTile = level.frames;
        ShortRect[] objRect = level.pieces;
        for (int i = 0; i < level.animCount; i++)
        {
            if (objCell[i].kind == kind && objCell[i].channel == 0)
            {
                if (t >= objCell[i].frameCount)
                {
                    t = 0;
                }
                int index = objCell[i].firstFrame + t;
                if (objTile[index].pieceCount > 0)
                {
                    for (int k = objTile[index].firstPiece; k < objTile[index].firstPiece + objTile[index].pieceCount; k++)
                    {
                    	// 0xE000 设置类型位
                        drawSprite(objRect[k].imageId, centerX - objRect[k].offsetX, centerY - objRect[k].offsetY, objRect[k].attrs | 0xE000);
                    }
                }
                loopCount++;
                if (loopCount >= objTile[index].ticks)
                {
                    loopCount = 0;
                    t++;
                    if (t >= objCell[i].frameCount)
                    {
                        t = 0;
                    }
                }
                break;
            }
        }
        return (loopCount << 16) | t;
    }

    /**
     * 绘制动画第0帧，图块属性使用外部传入的 alpha 值
     * animation, centerX, centerY, kind, channel, packedState, alpha（channel 与 packedState 未使用）
     * 绘制动画素材
     */
    public static int playOnceSimple(Level level, int centerX, int centerY, int kind, int channel, int packedState, int alpha)
    {
        int t = 0;
        int loopCount = 0;
        ByteRecord[] objCell = level.anims;
        TileCell[] objTile = level.frames;
        ShortRect[] objRect = level.pieces;
        // Only bits 8 to 12 are set from alpha: alpha 0x25 keeps 5 and gives 0x500. The pieces'
        // own flip, scale and type bits are replaced by this value.
        int attrs = (alpha & 0x1F) << 8;
        for (int i = 0; i < level.animCount; i++)
        {
            if (objCell[i].kind == kind && objCell[i].channel == 0)
            {
                if (t >= objCell[i].frameCount)
                {
                    t = 0;
                }
                int index = objCell[i].firstFrame + t;
                if (objTile[index].pieceCount > 0)
                {
                    for (int k = objTile[index].firstPiece; k < objTile[index].firstPiece + objTile[index].pieceCount; k++)
                    {
                        drawSprite(objRect[k].imageId, centerX - objRect[k].offsetX, centerY - objRect[k].offsetY, attrs);
                    }
                }
                loopCount++;
                if (loopCount >= objTile[index].ticks)
                {
                    loopCount = 0;
                    t++;
                    // As in playAnimationFrame, t can be returned equal to frameCount.
                    if (t > objCell[i].frameCount)
                    {
                        t = 0;
                    }
                }
                break;
            }
        }
        return (loopCount << 16) | t;
    }

}
