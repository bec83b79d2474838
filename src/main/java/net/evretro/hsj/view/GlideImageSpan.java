/*
 * Image span that first shows a default picture and, when its drawable is requested, loads a
 * bitmap from a URL through Glide. On success it swaps that bitmap into the span and re-sets the
 * TextView's text so the line is laid out and drawn again. Drawing comes from CenteredImageSpan,
 * so the loaded bitmap is centered the same way. Until loaded becomes true, each getDrawable call
 * starts another request.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.reflect.Field;

import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

import app.text.TextCodec;

import density.DensityUtil;

public class GlideImageSpan extends CenteredImageSpan {


	public String url;
	/**
	 * This field is shared by all instances and is built from the size of whichever instance
	 * reaches it first.
	 */
	public static RequestOptions requestOptions;
	public int size;
	public boolean loaded;
	public TextView textView;

	public GlideImageSpan(Context context, String url, TextView textView) {
		super(context, R.drawable.defaultpic);
		this.url = url;
		this.textView = textView;
		// This is the square edge of the request in pixels, converted from 33 dp.
		size = DensityUtil.dp2px(33.0F);
	}

	@Override
	public Drawable getDrawable() {
		if (!loaded) {
			try {
				if (requestOptions == null) {
					requestOptions = new RequestOptions().override(size, size);
				}
				// The request is tied to the TextView's context. A GlideException is only printed,
				// which leaves the default picture in place.
				GlideUtil.requestWithContext(textView.getContext())
						.asBitmap()
						.load(url)
						.apply(requestOptions)
						.into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
								Resources res = textView.getContext().getResources();
								BitmapDrawable bd = new BitmapDrawable(res, resource);
								// Bounds must be set here because a new BitmapDrawable has empty
								// bounds, and CenteredImageSpan reads getBounds for both the
								// vertical offset and the width.
								bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
								// Swap the span's drawable for the loaded bitmap, clear the cached reference and redraw the text
								try {
									// The fields are looked up on the framework span classes by
									// names that TextCodec decodes. If a lookup fails, the
									// exception is only printed and loaded stays false.
									Field mDrawableField = ImageSpan.class.getDeclaredField(TextCodec.decryptText(""));
									mDrawableField.setAccessible(true);
									mDrawableField.set(GlideImageSpan.this, bd);
									Field mDrawableRefField = DynamicDrawableSpan.class.getDeclaredField(TextCodec.decryptText(""));
									mDrawableRefField.setAccessible(true);
									// Without this, the superclass would keep returning the old
									// cached drawable instead of the new one.
									mDrawableRefField.set(GlideImageSpan.this, null);
									loaded = true;
									// Setting the same text again forces a new layout, so getSize
									// and draw run again with the loaded bitmap.
									textView.setText(textView.getText());
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (NoSuchFieldException e) {
									e.printStackTrace();
								}

							}
						});
			} catch (GlideUtil.GlideException e) {
				e.printStackTrace();
			}
		}
		// This returns whatever ImageSpan currently holds: the default picture before the swap,
		// and the loaded bitmap after it.
		return super.getDrawable();
	}

}
