/*
 * An empty-state panel for a collection screen. After inflation it looks up its child views and
 * gives the create-tips text a rounded outline background. A tap on that text is forwarded to
 * whichever listener `setNoDataActionListener` last stored. The panel becomes visible only when
 * `showType` receives `NO_DATA`. The view fields stay null until `onFinishInflate` has run, so the
 * text setters and getters depend on inflation having finished first.
 */
package net.evretro.hsj.view.emptyview;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.evretro.hsj.R;

import app.theme2.ThemeDrawables;
import app.util3.DisplayUtils;

import ui.empty.EmptyTypeProvider;
import ui.empty.EmptyView;

public class CollectionNoDataView extends FrameLayout implements EmptyView, View.OnClickListener {

    private NO_DATA_TYPE mCurDataType = NO_DATA_TYPE.NONE;

      private ImageView imageView_no_data;
       private TextView tv_create_tips;
       private View bg_content;
       /**
        * Stored by `setNoDataActionListener` and read only when `onClick` runs; while it is null,
        * taps on the create-tips text do nothing.
        */
       private View.OnClickListener noDataListener;
       private TextView tv_tips;

    public CollectionNoDataView(Context context) {
           this(context, null);
       }

    public CollectionNoDataView(Context context, AttributeSet set) {
           super(context, set);
       }

       @Override
       public NO_DATA_TYPE getCurDataType() {
           // The result comes from `EmptyTypeProvider.resolveType(this)`, not from the
           // `mCurDataType` field that `showType` writes.
           return EmptyTypeProvider.resolveType(this);
       }

       public View getBg_content() {
           return bg_content;
       }

       public ImageView getImageView() {
           return imageView_no_data;
       }
       public TextView getTvTip() {
           return tv_tips;
       }

       public TextView getTv_create_tips() {
           return tv_create_tips;
       }

       @Override
       public void setEmptyDrawable(Drawable emptyDrawable) {

       }

       @Override
       public void onClick(View v) {
           // Only the create-tips id is matched; a click from any other view falls through the
           // switch and is ignored.
           switch (v.getId()) {
               case R.id.tv_create_tips:
                   if (noDataListener != null) {
                       noDataListener.onClick(v);
                   }
                   break;
           }
       }

       public void showErrorTips(boolean showErrorTips) {

       }

       @Override
       public void onFinishInflate() {
           super.onFinishInflate();

           // These lookups fill the fields that `setTvTips`, `setCreateTips` and the getters use,
           // so calling any of them before inflation finishes meets null fields.
           bg_content = findViewById(R.id.bg_content);
           imageView_no_data = (ImageView) findViewById(R.id.imageView_no_data);
           tv_tips = (TextView) findViewById(R.id.tv_tips);
           tv_create_tips = (TextView) findViewById(R.id.tv_create_tips);
           // Routing the tap through `onClick` lets the listener be replaced later with
           // `setNoDataActionListener` without rebinding the view.
           tv_create_tips.setOnClickListener(this);
           // The outline has an 8dp corner radius and a 1dp stroke. The stroke colour is the
           // resolved data of a theme attribute, looked up with this view's context.
           tv_create_tips.setBackground(ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(8.0F), 0, DisplayUtils.dpToPx(1.0F),
                   ThemeUtils.resolveThemeAttr(getContext(), 2130968866).data));
       }

       public void setTvTips(String tipsContent) {
           tv_tips.setText(tipsContent);
       }

       public void setCreateTips(String tipsContent) {
           tv_create_tips.setText(tipsContent);
       }

       public void setNoDataActionListener(View.OnClickListener onClickListener) {
           noDataListener = onClickListener;
       }

       @Override
       public void showType(NO_DATA_TYPE type) {
           // Hiding first means every type except `NO_DATA`, including `NONE`, `LOADING` and
           // `ERROR_DATA`, leaves the panel gone.
           setVisibility(GONE);

           switch (type) {
               case NO_DATA:
                   setVisibility(VISIBLE);
                   break;
               default:
                   break;
           }
           mCurDataType = type;

       }
   }
