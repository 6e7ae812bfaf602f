/*
 * Holds a name and the list it was given; getFile_list returns that same list, not a copy.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses;

import java.util.List;

/**
 * A vault folder and the files recorded in it.
 */
public class Folder {

    private String name;
    private List<FileData> file_list;

    public Folder(String name, List<FileData> file_list) {
        this.name = name;
        this.file_list = file_list;
    }

    public String getName() {
        return name;
    }

    public List<FileData> getFile_list() {
        return file_list;
    }
}
