/*
 * Generic listener for item click events; onClickMore takes the last two type parameters in the
 * opposite order to the other two methods.
 */
package com.elnoza.gallery.callback;

public interface OnClickHideCallback<T, P, A, B> {
    void onClickCallBack(T item, P position, A view, B isLongClick);
    void onLongClickCallBack(T item, P position, A view, B isLongClick);
    void onClickMore(T item, P position, B view, A isLongClick);
}
