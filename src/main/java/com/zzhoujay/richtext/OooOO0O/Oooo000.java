/*
 * Runs as a Runnable image task over a String source: run() passes the value of OooO0O0.OooO0oo()
 * to the inherited OooO0O0 method. Any Exception or OutOfMemoryError is wrapped in an
 * ImageDecodeException and handed to OooOO0.
 */
package com.zzhoujay.richtext.OooOO0O;

import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.exceptions.ImageDecodeException;

class Oooo000 extends OooO00o_2<String> implements Runnable {


    Oooo000(ImageHolder holder, com.zzhoujay.richtext.OooO0OO_2 richTextConfig, TextView textView,
            com.zzhoujay.richtext.OooO.OooO0OO_2 richTextImageLoader,
            com.zzhoujay.richtext.OooO0oo.OooOOO bitmapPool) {
        super(holder, richTextConfig, textView, richTextImageLoader, bitmapPool, Oooo0.OooO0O0);
    }


    @Override
    public void run() {
        try {
            OooO0O0(OooO0O0.OooO0oo());
        } catch (Exception e) {
            OooOO0(new ImageDecodeException(e));
        } catch (OutOfMemoryError error) {
            OooOO0(new ImageDecodeException(error));
        }
    }
}
