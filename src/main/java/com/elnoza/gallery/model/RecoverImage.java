package com.elnoza.gallery.model;

/**
 * A hidden file being restored: where it is now and where it goes back to.
 */
public class RecoverImage {
    public String path;
    /**
     * Restoring moves the file from path back to oldpath.
     */
    public String oldpath;
}
