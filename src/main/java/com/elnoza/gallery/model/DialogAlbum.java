package com.elnoza.gallery.model;

/**
 * An album offered as the target of the move and copy dialogues.
 */
public class DialogAlbum extends Album {
}
