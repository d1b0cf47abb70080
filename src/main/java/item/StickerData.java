package item;

/**
 * A sticker of the editor's sticker list: its type (0 and 2 are kept on this device, the others
 * are shown from the content server while online), its file here and its name on the server.
 */
public class StickerData extends layout.PosterLayoutItem {
    public int type;
    public String filePath;
    public String assetName;
}
