package com.elnoza.gallery.view;

import android.app.Activity;

import com.elnoza.gallery.callback.AlbumSortingCallBack;
import com.elnoza.gallery.model.Album;

import java.io.File;
import java.util.ArrayList;

/**
 * Sort of the album lists (by name, date, size or item count). The choice is saved under
 * SortingDialogue's keys, which the album tabs read back.
 */
public class AlbumSortingDialogue extends BaseSortingDialogue<Album> {
    /**
     * These are the same keys as the photo sort, so a choice made in either dialogue is the one
     * both read back.
     */
    public static final String SortingName = SortingDialogue.SortingName;
    public static final String SortingType = SortingDialogue.SortingType;

    private final AlbumSortingCallBack callBack;

    public AlbumSortingDialogue(Activity activity, ArrayList<Album> albums, AlbumSortingCallBack callBack) {
        super(activity, albums, SortingName, SortingType, true);
        this.callBack = callBack;
    }

    @Override
    String name(Album album) {
        return album.foldername;
    }

    /** Date of the folder, total size of the album's files, or their count. */
    @Override
    long number(Album album, String sortBy) {
        // Only albums offer the count key (withCount is true).
        if (BY_COUNT.equals(sortBy)) {
            return album.pathlist.size();
        }
        if (BY_DATE.equals(sortBy)) {
            // A missing folder has a lastModified of 0, so it sorts first in ascending order.
            return new File(album.folderPath).lastModified();
        }
        // Anything else is BY_SIZE. A missing file adds 0. This sum is recomputed on every
        // comparison.
        long size = 0;
        for (String path : album.pathlist) {
            size += new File(path).length();
        }
        return size;
    }

    @Override
    void sorted(ArrayList<Album> albums) {
        // A null callback means the list is still sorted in place but nobody is told.
        if (callBack != null) {
            callBack.Sorting(albums);
        }
    }
}
