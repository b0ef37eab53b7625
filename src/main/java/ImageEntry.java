import javax.microedition.lcdui.Image;

/**
 * Only data is set to null here; refCount and image stay default until assigned.
 */
final class ImageEntry {
    short refCount;
    byte[] data;
    Image image;

    public ImageEntry() {
        data = null;
    }
}
