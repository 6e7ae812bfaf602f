package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

/**
 * A file shown in a grid. For a device file, originalfilepath is its path. For a hidden file,
 * originalfilepath is where it lies now, in the vault, and hiddenfilepath is where a restore puts
 * it back.
 */
public class FileInfo {

    private String name;
    private String originalfilepath;
    /**
     * Null for a device file, as findFiles builds them.
     */
    private String hiddenfilepath;
    /**
     * The constructor leaves this at 0. getDetailFileInfos sets it to the scanned type, 2 or 4.
     */
    private int fileType;

    public FileInfo(String name, String originalfilepath, String hiddenfilepath) {
        this.name = name;
        this.originalfilepath = originalfilepath;
        this.hiddenfilepath = hiddenfilepath;
    }

    public String getName() {
        return name;
    }

    public String getoriginalfilepath() {
        return originalfilepath;
    }

    public String gethiddenfilepath() {
        return hiddenfilepath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
