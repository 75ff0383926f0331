/*
 * Generic listener for click, long-click and more-button events on an item, with its position and,
 * for the more-button event, an extra argument.
 */
package com.elnoza.gallery.callback;

public interface OnClickCallback<T, P, A> {
    void onClickCallBack(T item, P position);
    void onLongClickCallBack(T item, P position);
    void onClickMore(T item,P position,A view);
}
