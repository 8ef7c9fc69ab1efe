/*
 * Holds two strings set once by the constructor; nothing here joins or checks them.
 */
package model;

/**
 * A font file in the assets: the folder and the file name, joined with "/" to open it.
 */
public class FontItem {
    private final String folder;
    private final String fileName;

    public FontItem(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }
}
