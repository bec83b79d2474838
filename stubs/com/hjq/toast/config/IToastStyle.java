/* Replacement for Toaster's IToastStyle (com.hjq.toast): the style type the app's toast defaults take; the app calls no member of it. */
package com.hjq.toast.config;

public interface IToastStyle<V extends android.view.View> {
}
