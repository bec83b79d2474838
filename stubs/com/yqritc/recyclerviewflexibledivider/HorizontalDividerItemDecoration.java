/* Replacement for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider, with the obfuscated builder names the app calls): a solid divider of a colour and size between RecyclerView items. */
/* A horizontal line under each item but the last, inset by the margins. */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final MarginProvider marginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected void setOffset(Rect outRect) {
        // The gap always goes below the item here, while the real decoration puts it above the
        // item when the layout is reversed.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            int position = parent.getChildAdapterPosition(child);
            int left = parent.getPaddingLeft() + marginProvider.OooO00o(position, parent);
            int right = parent.getWidth() - parent.getPaddingRight() - marginProvider.OooO0O0(position, parent);
            int top = child.getBottom() + (int) child.getTranslationY();
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }

    /* OooO00o is the left margin of the divider under an item, OooO0O0 the right one. */
    public interface MarginProvider {
        int OooO00o(int position, RecyclerView parent);

        int OooO0O0(int position, RecyclerView parent);
    }

    public interface OooO0O0_2 extends MarginProvider {
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int OooO00o(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int OooO0O0(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(final int left, final int right) {
            return marginProvider(new MarginProvider() {
                @Override
                public int OooO00o(int position, RecyclerView parent) {
                    return left;
                }

                @Override
                public int OooO0O0(int position, RecyclerView parent) {
                    return right;
                }
            });
        }

        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public Builder OooOOoo(MarginProvider provider) {
            return marginProvider(provider);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }

        public HorizontalDividerItemDecoration OooOOo0() {
            return build();
        }

        public HorizontalDividerItemDecoration O00000Oo() {
            return build();
        }
    }

    public static class OooO00o_2 extends Builder {
        public OooO00o_2(Context context) {
            super(context);
        }
    }
}
