package com.elnoza.gallery.model;

import java.util.ArrayList;

/**
 * A photo or video file, or a hidden album folder whose files are in subFile.
 */
public class Image {
    public long id;
    public String name;
    public String path;
    /**
     * The path the file had before it was locked, or the folder's own path for a hidden album.
     */
    public String oldpath;
    public String directory;
    public String folderName;
    public String folderPath;
    public boolean isDirectory;
    public boolean isSelected;
    /**
     * subFile starts null; only hidden album folders are described as holding files here.
     */
    public ArrayList<Image> subFile;

    public Image() {
    }

    /**
     * This constructor leaves folderName, folderPath, isDirectory and subFile at null or false.
     */
    public Image(long id, String name, String path, String oldpath, String directory, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.oldpath = oldpath;
        this.directory = directory;
        this.isSelected = isSelected;
    }

    public ArrayList<Image> getSubFile() {
        return subFile;
    }

    public void setSubFile(ArrayList<Image> subFile) {
        this.subFile = subFile;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
