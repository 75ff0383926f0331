package com.elnoza.gallery.model;

import java.util.ArrayList;

/**
 * A MediaStore bucket shown as an album: its folder, cover and the paths of its items.
 */
public class Album {
    public String bucket_id;
    public String foldername;
    public String coverThumb;
    public String folderPath;
    public String id;
    /**
     * pathlist starts null and nothing here allocates it, so check it before iterating.
     */
    public ArrayList<String> pathlist;
    public boolean isSelected;

    public String getFoldername() {
        return foldername;
    }

    public String getCoverThumb() {
        return coverThumb;
    }
}
