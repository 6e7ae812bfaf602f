/*
 * A plain holder whose constructor sets nothing, so each field is null until a setter runs;
 * DatabaseSqlLiteManager fills one from each table row, and addFile sets its hidden path.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses;

/**
 * One hidden file: where it came from, where it lies in the vault, and "photo" or "video".
 */
public class FileData {

    private String name;
    private String originalpath;
    private String hiddenpath;
    private String type;

    public FileData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalpath() {
        return originalpath;
    }

    public void setOriginalpath(String originalpath) {
        this.originalpath = originalpath;
    }

    public String getHiddenpath() {
        return hiddenpath;
    }

    public void setHiddenpath(String hiddenpath) {
        this.hiddenpath = hiddenpath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
