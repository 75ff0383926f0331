package com.elnoza.gallery.model;

import java.util.ArrayList;

/**
 * A MediaStore bucket offered as a target album in the move and copy dialogues: its folder, cover and the paths of its items.
 */
public class DialogAlbum {
    public String bucket_id;
    public String foldername;
    public String coverThumb;
    public String folderPath;
    public String id;
    public ArrayList<String> pathlist;
    public boolean isSelected;

    public String getFoldername() {
        return foldername;
    }

    public String getCoverThumb() {
        return coverThumb;
    }
}
