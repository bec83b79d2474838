/* Replacement for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider, with the obfuscated builder names the app calls): a solid divider of a colour and size between RecyclerView items. */
/* The shared part: the builder's colour, size and margins, and the item spacing; the two subclasses draw across or along. */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Paint paint = new Paint();
    protected final int size;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        size = builder.size;
    }

    protected boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    protected abstract void setOffset(Rect outRect);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            setOffset(outRect);
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        /**
         * Given no colour, paint or drawable, the real builder draws the theme's list divider
         * drawable; this stub draws a solid light grey line instead.
         */
        int color = 0xffdddddd;
        int size = 2;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T OooOO0(int color) {
            return color(color);
        }

        public T O000000o(int color) {
            return color(color);
        }

        public T OooOO0o(int colorResId) {
            return color(ContextCompat.getColor(context, colorResId));
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T OooOOO0(int size) {
            return size(size);
        }

        public T sizeResId(int sizeResId) {
            return size(context.getResources().getDimensionPixelSize(sizeResId));
        }

        public T OooOOOO(int sizeResId) {
            return sizeResId(sizeResId);
        }

        public T O00000o0(int sizeResId) {
            return sizeResId(sizeResId);
        }
    }
}
