/*
 * Single-method callback that passes a boxed Boolean flag to its listener.
 */
package com.elnoza.gallery.callback;

public interface RefreshAdapterCallBack {
    void Refresh(Boolean refresh);
}
