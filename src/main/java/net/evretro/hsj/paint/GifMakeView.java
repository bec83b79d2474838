/*
 * Shows an editable, horizontal strip of animation frames and turns taps, drags and popup choices
 * into frame edits, backed by a GifFrameManager that holds the frame builders, selected frame id,
 * cover position and frame rate. The add, copy, delete and play buttons and the reset item only
 * forward to the manager's frame listener; this view just re-renders afterwards through
 * notifyDataSetChanged. Thumbnails are rendered by queueing a task on the PaintView, which posts
 * the bitmap back through mHandler and applies it only if the holder still shows the same frame
 * id. Dragging rewrites the builder list in place on each move and reports the overall from/to
 * pair once, when the drag ends.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.adapters.CustomTouchHelperCallback;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.paint.CustomLinearManager;
import net.evretro.hsj.view.paint.LayerImageView;

import app.recycler.ItemTouchListener;

import net.evretro.hsj.utils.ThemeUtils;
import app.theme2.ThemeDrawables;

import app.util3.DisplayUtils;

import app.text.TextCodec;

import density.DensityUtil;

public class GifMakeView extends LinearLayout implements View.OnClickListener {

    /**
     * Renders thumbnails and runs their tasks through queueEvent; it is null until setData is
     * called.
     */
    PaintView mPaintView;

    /**
     * Created in setData, so finished thumbnails are applied on the looper of the thread that
     * called setData.
     */
    Handler mHandler;

    /**
     * Null until setData; getItemCount returns 0 and most click paths do nothing while it is null.
     */
    private GifFrameManager gifMakeData;
    private RecyclerView gif_rv;
    private View add_btn;
    private View play_btn;
    private View delete_btn;
    private View more_btn;

    private FrameAdapter mAdapter;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Rate captured when the rate popup opens; onClose restores it, and onConfirm compares against
     * it.
     */
    private int mLastFrameRate;

    /**
     * Kept so moves animate only during a drag; the rest of the time the animator is null.
     */
    private RecyclerView.ItemAnimator originAnimator;

    /**
     * Bound to the constructing thread's looper; refreshRunnable re-posts itself here while the
     * list is busy.
     */
    private Handler uiHandler = new Handler();

    /**
     * Every holder ever created is added here and none is removed, so a full rebind can flag each
     * one.
     */
    private ArrayList<FrameViewHolder> mViewHolders = new ArrayList<>();

    public GifMakeView(Context context) {
        this(context, null);
    }

    public GifMakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        int dp8 = DensityUtil.dpToPx(8.0F);

        View contentView = findViewById(R.id.content);
        // only the top corners are rounded
        float[] radii = new float[]{dp8, dp8, dp8, dp8, 0, 0, 0, 0};
        contentView.setBackground(ThemeDrawables.createRoundedRadiiDrawable(
                radii,
                ThemeUtils.resolveThemeAttr(context, 2130968740).data,
                1,
                ThemeUtils.resolveThemeAttr(getContext(), 2130968657).data));

        View copyBtn = findViewById(R.id.copy_btn);
        copyBtn.setOnClickListener(this);
        delete_btn = findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(this);
        more_btn = findViewById(R.id.more_btn);
        more_btn.setOnClickListener(this);

        View rate_btn = findViewById(R.id.rate_btn);
        rate_btn.setOnClickListener(this);

        add_btn = findViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);

        play_btn = findViewById(R.id.play_btn);
        play_btn.setOnClickListener(this);

        int colorAccent = ThemeUtils.resolveThemeAttr(context, 2130969513).data;

        // The play button draws a different image when selected, so its selected flag shows
        // whether playback is running.
        play_btn.setBackground(ThemeDrawables.createColorStateDrawable(context, 2131624024, 2131624025,
                colorAccent, colorAccent, new int[]{android.R.attr.state_selected}, new int[]{}));

        View gif_edit_notice_tv = findViewById(R.id.gif_edit_notice_tv);
        gif_edit_notice_tv.setOnClickListener(this);

        gif_rv = (RecyclerView) findViewById(R.id.gif_rv);
        mAdapter = new FrameAdapter(context);
        mAdapter.setHasStableIds(true);
        CustomLinearManager gridLayoutManager = new CustomLinearManager(context, RecyclerView.HORIZONTAL, false);

        gif_rv.setLayoutManager(gridLayoutManager);
        gif_rv.setAdapter(mAdapter);

        // The default animator is saved and then removed, so that ordinary refreshes redraw with
        // no item animation.
        originAnimator = gif_rv.getItemAnimator();
        gif_rv.setItemAnimator(null);

        attachItemTouchHelper();
    }

    private void attachItemTouchHelper() {
        CustomTouchHelperCallback callback = new CustomTouchHelperCallback(mAdapter, true);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(gif_rv);
    }

    /**
     * StateListDrawable uses the first state set that matches, so the empty default set must be
     * added last. Otherwise it would match every state and hide the pressed/selected look.
     */
    private StateListDrawable createPaintIconToolBg(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(ThemeUtils.resolveThemeAttr(context, 2130968741).data);
        gradientDrawable1.setStroke(1, ThemeUtils.resolveThemeAttr(context, 2130968657).data);
        gradientDrawable1.setCornerRadius(DisplayUtils.dpToPx(4.0F));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeUtils.resolveThemeAttr(context, 2130968740).data);
        gradientDrawable.setStroke(1, ThemeUtils.resolveThemeAttr(context, 2130968657).data);
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(4.0F));

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable1);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable1);
        stateListDrawable.addState(new int[]{}, gradientDrawable);

        return stateListDrawable;
    }

    /**
     * Previews the rate live: each slider change is written to the manager at once, closing
     * reverts to mLastFrameRate, and confirming keeps the value. Example: opened at 10, dragged to
     * 15 and closed gives 10 again; confirmed at 15, onFrameRateChanged fires; confirmed at 10, no
     * callback. mLastFrameRate must be set before this is called, as onClick does.
     */
    private void showGifRateDialog(View clickView) {
        View rateSettingView = LayoutInflater.from(getContext()).inflate(2131493327, null);
        GifRateSettingView rateSettingPop = (GifRateSettingView) rateSettingView;
        rateSettingPop.setGifRateSettingViewEvent(new GifRateSettingView.GifRateSettingViewEvent() {

            @Override
            public void onClose() {
                gifMakeData.setFrameRate(mLastFrameRate);
            }

            @Override
            public void onValueChanged(int rate) {
                gifMakeData.setFrameRate(rate);
            }

            @Override
            public void onConfirm(int rate) {
                gifMakeData.setFrameRate(rate);
                if (rate != mLastFrameRate) {
                    if (gifMakeData.getFrameListener() != null) {
                        gifMakeData.getFrameListener().onFrameRateChanged();
                    }
                }
            }
        });
        rateSettingPop.setValue(mLastFrameRate);

        // A MeasureSpec of 0 means UNSPECIFIED, so the view reports its natural size before it is
        // shown; the offsets below need that size.
        rateSettingView.measure(0, 0);
        int width = rateSettingView.getMeasuredWidth();
        int height = rateSettingView.getMeasuredHeight();

        // 创建弹出窗口
        CustomPopupWindow rateSettingPW = new CustomPopupWindow.Builder(getContext())
                .setContentView(rateSettingPop)
                .setDimBackground(false)
                .setDimAmount(1.0f)
                .setFocusable3(true)
                .setClippingEnabled(true)
                .setUseCustomKeys(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }).create();
        rateSettingPW.getPopupWindow().setAnimationStyle(2131886900);
        // The x offset moves the popup left by half its width, then right by 12dp. The y offset
        // lifts it above the anchor by its height plus 35dp. Example: a 200px wide popup with 12dp
        // = 36px gives x = -100 + 36 = -64.
        rateSettingPW.showAsDropDown(clickView, -(width / 2) + DensityUtil.dpToPx(12.0F), -height - DensityUtil.dpToPx(35.0F));
    }

    /**
     * Offers two actions: the first item makes the selected frame the cover, and the second asks
     * the listener to reset the frames. The popup sits at the same offsets as the rate popup.
     */
    private void showMoreDialog(View clickView) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(2131493326, null);
        View pop_item1 = contentView.findViewById(R.id.pop_item1);
        View pop_item2 = contentView.findViewById(R.id.pop_item2);
        pop_item1.setBackground(createPaintIconToolBg(getContext()));
        pop_item2.setBackground(createPaintIconToolBg(getContext()));

        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        final CustomPopupWindow customPopupWindow = new CustomPopupWindow.Builder(getContext())
                .setContentView(contentView)
                .setDimBackground(false)
                .setDimAmount(1.0f)
                .setFocusable3(true)
                .setClippingEnabled(true)
                .setUseCustomKeys(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                }).create();
        customPopupWindow.getPopupWindow().setAnimationStyle(2131886900);
        customPopupWindow.showAsDropDown(clickView, -(width / 2) + DensityUtil.dpToPx(12.0F), -height - DensityUtil.dpToPx(35.0F));
        pop_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifMakeData != null) {
                    List<DrawModel.GifFrameData.Builder> frameBuilders = gifMakeData.getFrameBuilders();
                    // If no builder has the selected id, the cover falls back to position 0.
                    int frameIndex = 0;
                    for (int i = 0; i < frameBuilders.size(); i++) {
                        if (frameBuilders.get(i).getId() == gifMakeData.getSelectedFrameId()) {
                            frameIndex = i;
                            break;
                        }
                    }
                    gifMakeData.getFrameDataBuilder().setCoverPos(frameIndex);
                    // No scroll and no thumbnail rebuild; rebinding only moves the cover badge,
                    // because each holder's tag still matches its builder.
                    notifyDataSetChanged(false);
                }
                customPopupWindow.dismissPopup();
            }
        });

        pop_item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gifMakeData != null && gifMakeData.getFrameListener() != null) {
                    gifMakeData.getFrameListener().onResetFrames();
                }
            }
        });
    }


    public View getAdd_btn() {
        return add_btn;
    }

    public View getDelete_btn() {
        return delete_btn;
    }

    public RecyclerView getGif_rv() {
        return gif_rv;
    }

    public View getPlay_btn() {
        return play_btn;
    }

    /**
     * Never scrolls. The flag only decides whether every thumbnail is rendered again.
     */
    public void notifyDataSetChanged(boolean first) {

        notifyDataSetChanged(false, first);
    }

    @Override
    public void onClick(View view) {
        // The handler is shared by every button and is chosen by view id.
        switch (view.getId()) {
            case R.id.play_btn:
                if (gifMakeData != null) {
                    if (gifMakeData.getFrameListener() != null) {
                        // Play acts as a toggle. It starts only when there are at least two
                        // frames, and the button's selected flag follows the request;
                        // previewGifComplete clears it when a preview ends.
                        if (gifMakeData.isPlaying()) {
                            play_btn.setSelected(false);
                            gifMakeData.getFrameListener().onPausePlayback();
                        } else if (gifMakeData.getFrameBuilders().size() >= 2) {
                            play_btn.setSelected(true);
                            gifMakeData.getFrameListener().onStartPlayback();
                        }
                    }
                }
                break;
            case R.id.add_btn:

                if (gifMakeData != null && gifMakeData.getFrameListener() != null) {
                    gifMakeData.getFrameListener().onAddFrame();
                }
                break;
            case R.id.copy_btn:

                if (gifMakeData != null && gifMakeData.getFrameListener() != null) {
                    gifMakeData.getFrameListener().onCopyFrame();
                }
                break;
            case R.id.more_btn:
                showMoreDialog(view);
                break;
            case R.id.delete_btn:

                if (gifMakeData != null && gifMakeData.getFrameListener() != null) {
                    gifMakeData.getFrameListener().onDeleteFrame();
                }

                break;
            case R.id.rate_btn:
                // Captured before the popup opens so that closing it can restore this rate.
                mLastFrameRate = gifMakeData.getFrameRate();
                showGifRateDialog(view);
                break;
            case R.id.gif_edit_notice_tv:
                WebViewActivity.launch(getContext(), TextCodec.decryptText(""), TextCodec.decryptText(""));
                break;
        }
    }


    /**
     * Must be called before frames can show or the buttons can act, since it supplies the manager,
     * the renderer and the handler the thumbnails are posted to.
     */
    public void setData(PaintView paintView, GifFrameManager gifMakeData) {
        this.gifMakeData = gifMakeData;

        this.mPaintView = paintView;

        mHandler = new Handler();
    }

    /**
     * With scrollToSelected, the list scrolls to the index of the selected frame id, or to 0 if
     * none matches. With rebindThumbs, every holder is flagged so that onBindViewHolder queues a
     * new thumbnail even for an unchanged builder.
     */
    public void notifyDataSetChanged(boolean scrollToSelected, boolean rebindThumbs) {
        if (mAdapter != null) {
            if (scrollToSelected) {
                int selectedPosition = 0;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (gifMakeData.getFrameBuilders().get(i).getId() == gifMakeData.getSelectedFrameId()) {
                        selectedPosition = i;
                        break;
                    }
                }
                gif_rv.scrollToPosition(selectedPosition);
            }
            if (rebindThumbs) {
                for (FrameViewHolder holder : mViewHolders) {
                    holder.needsBind = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner class so it can read the manager, renderer and handlers of the enclosing view. Stable
     * ids taken from frame ids let RecyclerView follow each frame across reorders and refreshes.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameViewHolder> implements View.OnClickListener, ItemTouchListener {

        public Context context;

        /**
         * The holder highlighted as the current drag target; it is cleared when the drag ends.
         */
        public FrameViewHolder selectedHolder;

        public FrameAdapter(Context context) {
            this.context = context;
        }

        /**
         * dragging marks that the first move of a drag has been seen. fromPosition keeps the start
         * index, toPosition the latest target, and both are -1 between drags.
         */
        public boolean dragging = false;
        public int fromPosition = -1;
        public int toPosition = -1;

        @NonNull
        @Override
        public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(2131493324, viewGroup, false);
            FrameViewHolder holder = new FrameViewHolder(v, context);
            holder.itemView.setOnClickListener(this);
            // Registered so that a full rebind can flag this holder.
            mViewHolders.add(holder);
            return holder;
        }

        //需要在gif_rv.isComputingLayout()返回false才能调用该函数，否则崩溃
        public Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // While a layout pass or a scroll is running, the runnable re-posts itself to
                // uiHandler and retries on a later loop pass. Once the list is idle, it refreshes
                // without scrolling and rebuilds every thumbnail.
                if (!gif_rv.isComputingLayout() && gif_rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    GifMakeView.this.notifyDataSetChanged(true);
                } else {
                    uiHandler.post(this);
                }
            }
        };

        /**
         * Runs right away on the caller's thread and is deferred only while the list is busy.
         */
        public final void scheduleRefresh() {
            refreshRunnable.run();
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {

            if (viewHolder != null) {
                FrameViewHolder holder = (FrameViewHolder) viewHolder;

                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (selectedHolder != null) {
                        selectedHolder.highlightView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    selectedHolder = holder;
                    holder.highlightView.setBackgroundColor(0x21000000);
                    gif_rv.setItemAnimator(originAnimator);
                }
            }
        }

        @Override
        public void onClearView() {
            if (selectedHolder != null) {
                selectedHolder.highlightView.setBackgroundColor(Color.TRANSPARENT);
            }
            gif_rv.setItemAnimator(null);
            dragging = false;

            if (gifMakeData != null) {
                gifMakeData.getFrameListener().onFrameReordered(fromPosition, toPosition);
            }

            fromPosition = -1;
            toPosition = -1;

            scheduleRefresh();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            if (!dragging) {
                dragging = true;
                this.fromPosition = fromPosition;
            }
            this.toPosition = toPosition;

            List<DrawModel.GifFrameData.Builder> builders = gifMakeData.getFrameBuilders();
            DrawModel.GifFrameData.Builder from = builders.get(fromPosition);

            if (fromPosition < toPosition) {
                for (int i = fromPosition + 1; i <= toPosition; i++) {
                    gifMakeData.getFrameDataBuilder().setDatas(i - 1, builders.get(i));
                }
            } else {
                for (int i = fromPosition - 1; i >= toPosition; i--) {
                    gifMakeData.getFrameDataBuilder().setDatas(i + 1, builders.get(i));
                }
            }
            gifMakeData.getFrameDataBuilder().setDatas(toPosition, from);

            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        public static boolean isTagMatch(FrameAdapter adapter, View itemView, int id) {
            return adapter.matchesTag(itemView, id);
        }

        /**
         * The tag holds the builder bound last, so this is false once a recycled holder shows a
         * different frame; the thumbnail tasks use it to drop stale results.
         */
        public final boolean matchesTag(View itemView, int id) {
            DrawModel.GifFrameData.Builder tagBuilder = (DrawModel.GifFrameData.Builder) itemView.getTag();
            return tagBuilder != null && tagBuilder.getId() == id;
        }

        @Override
        public void onBindViewHolder(@NonNull FrameViewHolder viewHolder, final int i) {
            // The previous tag lets a rebind to the same builder keep its current thumbnail.
            DrawModel.GifFrameData.Builder oldBuilder = (DrawModel.GifFrameData.Builder) viewHolder.itemView.getTag();

            DrawModel.GifFrameData.Builder builder = gifMakeData.getFrameBuilders().get(i);

            viewHolder.itemView.setTag(builder);

            final int id = builder.getId();
            // A new render is queued only when the holder now shows a different builder object or
            // was flagged for rebinding.
            if (oldBuilder != builder || viewHolder.needsBind) {

                // The position is captured at bind time, and the renderer draws the thumbnail from
                // that index.
                mPaintView.queueEvent(new ThumbLoadTask(this, viewHolder, id, i));
            }

            viewHolder.selectedBorder.setSelected(builder.getId() == gifMakeData.getSelectedFrameId());
            // Frame numbers on screen start at 1.
            viewHolder.indexText.setText(i + 1 + "");
            // Only the frame at coverPos shows the badge; every other holder hides it, since
            // holders are reused.
            if (gifMakeData.getFrameDataBuilder().getCoverPos() == i) {
                viewHolder.coverBadge.setVisibility(VISIBLE);
            } else {
                viewHolder.coverBadge.setVisibility(GONE);
            }

        }

        @Override
        public int getItemCount() {
            return (gifMakeData == null || gifMakeData.getFrameBuilders() == null) ? 0 : gifMakeData.getFrameBuilders().size();
        }

        @Override
        public long getItemId(int position) {
            // Stable ids require frame ids to be unique across all frames.
            return gifMakeData.getFrameBuilders().get(position).getId();
        }

        @Override
        public void onClick(View view) {
            // The listener is set on each item root in onCreateViewHolder, so a click counts only
            // when that root has this id.
            if (view.getId() == R.id.frame_item_canvas) {
                DrawModel.GifFrameData.Builder builder = (DrawModel.GifFrameData.Builder) view.getTag();
                if (builder != null && gifMakeData != null && gifMakeData.getFrameListener() != null) {
                    gifMakeData.getFrameListener().onFrameSelected(builder);
                }
            }
        }

        /**
         * Runs on the PaintView's event queue. It skips the render when the GL context is invalid
         * or the holder has been rebound, and otherwise hands the bitmap to ThumbLoadTask's apply
         * step on mHandler.
         */
        private class ThumbLoadTask implements Runnable {
            private final FrameAdapter adapter;
            private final FrameViewHolder holder;
            private final int id;
            private final int position;

            private ThumbLoadTask(FrameAdapter adapter, FrameViewHolder holder, int id, int position) {
                this.adapter = adapter;
                this.holder = holder;
                this.id = id;
                this.position = position;
            }

            @Override
            public void run() {
                if (mPaintView.checkGLContextValid() && isTagMatch(adapter, holder.itemView, id)) {
                    Bitmap bitmap = mPaintView.genGifFrameThumbBitmap(position);
                    mHandler.post(new ThumbApplyTask(this, bitmap));
                }
            }

            private class ThumbApplyTask implements Runnable {
                private final ThumbLoadTask loadTask;
                private final Bitmap bitmap;

                private ThumbApplyTask(ThumbLoadTask loadTask, Bitmap bitmap) {
                    this.loadTask = loadTask;
                    this.bitmap = bitmap;
                }

                @Override
                public void run() {
                    if (isTagMatch(loadTask.adapter, loadTask.holder.itemView, loadTask.id)) {
                        loadTask.holder.thumbView.setImageBitmap(bitmap);
                        loadTask.holder.needsBind = false;
                    }
                }
            }
        }
    }

    /**
     * Called when a preview finishes, so the play button stops showing the playing state.
     */
    public void previewGifComplete() {
        play_btn.setSelected(false);
    }

    /**
     * needsBind starts true, so the first bind of every holder always queues a thumbnail.
     */
    public static class FrameViewHolder extends RecyclerView.ViewHolder {

        public LayerImageView frameImage;
        public TextView indexText;
        public View selectedBorder;
        public ImageView thumbView;
        public View highlightView;
        public TextView coverBadge;
        public boolean needsBind = true;

        public FrameViewHolder(@NonNull View itemView, @NonNull Context context) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.frame_image);
            indexText = itemView.findViewById(R.id.frame_index_tv);
            indexText.setBackground(ThemeDrawables.createRoundedStrokeDrawable(Color.TRANSPARENT, Color.WHITE, DensityUtil.dpToPx(1.0F), ThemeUtils.resolveThemeAttr(context, 2130968657).data));
            selectedBorder = itemView.findViewById(R.id.frame_selected_border);
            // Stroke-only border in the accent color when selected and transparent otherwise;
            // onBindViewHolder sets the selected flag from the selected frame id.
            selectedBorder.setBackground(ThemeDrawables.createStrokeOnlyStateDrawable(DensityUtil.dpToPx(2.0F), ThemeUtils.getAccentColor(context), Color.TRANSPARENT));
            thumbView = itemView.findViewById(R.id.frame_thumb);
            // The thumbnail is drawn mirrored vertically, so a bitmap's bottom row appears at the
            // top.
            thumbView.setScaleY(-1);
            highlightView = itemView.findViewById(R.id.frame_highlight);
            coverBadge = itemView.findViewById(R.id.cover_badge);
        }

    }
}
