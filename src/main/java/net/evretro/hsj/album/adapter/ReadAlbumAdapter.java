/*
 * Feeds a RecyclerView that shows one album header row followed by one row per album work, each
 * row carrying a danmaku overlay. Adapter position 0 is the header and any position p of 1 or more
 * maps to items.get(p - 1). onBindViewHolder runs bindItem (image sizing and loading), then
 * bindDanmaku (attaches a DanmuPresenter to the row's DanmakuView for the row's WorkRef), then
 * bindContent (click handlers); detaching a row pauses and clears its overlay. Holders read album,
 * user and the listeners straight from the adapter, so the setters must run before rows bind, and
 * one watermark bitmap rendered from album is shared by all work rows.
 */
package net.evretro.hsj.album.adapter;

import danmaku.engine.core.DanmakuViewport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.adapters.BaseAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.callback.PaintAlbumListener;
import app.AppState2;
import app.RoundedCornersTransformation;
import app.danmu.DanmuPresenter;
import app.danmu.WorkRef;
import app.danmu.DanmuWorkSource;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.bean.DanmuBean;
import app.util3.DateUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.WaterMarkImageView;
import app.drawing.AlbumCoverRenderer;

/**
 * Items are the album's works; the header row is not in items, so every position lookup subtracts
 * one.
 */
public class ReadAlbumAdapter extends BaseAdapter<PaintAlbumWork, ReadAlbumAdapter.ViewHolder> {
    /**
     * Floor for a work image's height, so very wide or unsized images still get a usable row.
     */
    protected final int minItemHeight = DisplayUtils.dpToPx(180.f);
    private PaintAlbum album;
    private DanmakuViewport.DanmakuClickListener danmakuListener;
    /**
     * Every holder created by onCreateViewHolder is appended here, so getHolders lets callers
     * reach the danmaku controls of all rows created so far.
     */
    protected List<ViewHolder> holders = new ArrayList<>();
    private PaintAlbumListener workListener;

    public void setWorkListener(PaintAlbumListener workListener) {
        this.workListener = workListener;
    }

    @Override
    public ViewHolder createHolder(View root) {
        return null;
    }

    public List<ViewHolder> getHolders() {
        return holders;
    }

    public void setAlbum(PaintAlbum album) {
        this.album = album;
    }

    public void setDanmakuListener(DanmakuViewport.DanmakuClickListener danmakuListener) {
        this.danmakuListener = danmakuListener;
    }

    private BaseUser user;

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public ReadAlbumAdapter(Context context) {
        super(context);
    }

    /**
     * Sizes the image view to the screen width minus 24dp and keeps the image's aspect ratio,
     * falling back to the full image size when the cover size is missing. Example: a 1080px screen
     * at density 3 gives lp.width 1008; a 1000x500 cover gives 1008 / 1000 * 500 = 504, which then
     * rises to the 540px floor.
     */
    void loadCover(PaintAlbumWork work, ImageView iv) {
        int width = work.getCoverWidth();
        int height = work.getCoverHeight();
        // A zero in either cover dimension means no usable cover size, so both values come from
        // the work instead.
        if (width == 0 || height == 0) {
            width = work.getWidth();
            height = work.getHeight();
        }
        String url = work.getImgPath();
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = AppState2.screenWidth - DisplayUtils.dpToPx(24.0F);
        // Float division keeps the ratio exact before truncation; if the work sizes are also
        // unknown, a fixed 300px is used and the floor below may still raise it.
        if (width > 0 && height > 0) {
            lp.height = (int) ((float) (lp.width) / width * height);
        } else {
            lp.height = 300;
        }
        lp.height = lp.height > minItemHeight ? lp.height : minItemHeight;
        iv.setLayoutParams(lp);
        try {
            // The override makes Glide decode at the computed view size, and centerCrop fills it
            // even when the ratio came from the fallback.
            RequestOptions opts = new RequestOptions().centerCrop().transform(new RoundedCornersTransformation(8)).override(lp.width, lp.height);
            GlideUtil.requestWithContext(context).load(url).apply(opts).into(iv);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: bindDanmaku in WorkViewHolder sets workItem before the presenter binds it,
     * and bindItem sizes the image first.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindItem(position);
        holder.bindDanmaku(position);
        holder.bindContent(position);
    }

    /**
     * A row scrolled off screen has its presenter paused and its overlay emptied and hidden, so
     * stale comments do not show when the view is reused.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.recycleDanmaku();
        holder.danmakuView.removeAllDanmakus(true);
        holder.danmakuView.hide();
    }

    /**
     * Type 0 inflates the header layout into a CoverViewHolder; any other type inflates the work
     * layout into a WorkViewHolder.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            View root = LayoutInflater.from(context).inflate(unmaskResId(108361920), viewGroup, false);
            ViewHolder holder = new CoverViewHolder(root);
            holders.add(holder);
            return holder;
        } else {
            View root = LayoutInflater.from(context).inflate(unmaskResId(108361925), viewGroup, false);
            ViewHolder holder = new WorkViewHolder(root);
            holders.add(holder);
            return holder;
        }
    }

    /**
     * One extra row for the header: null items gives 1, and 5 items give 6, with positions 1 to 5
     * mapping to items 0 to 4.
     */
    @Override
    public int getItemCount() {
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Rendered lazily from album by the first WorkViewHolder and then reused by all of them, so it
     * reflects whatever album was set at that moment.
     */
    private Bitmap watermark;

    /**
     * Shared row base: finds the image, danmaku and status views, and owns one DanmuPresenter per
     * holder that is reused across rebinds.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        protected DanmakuView danmakuView;
        protected DanmuPresenter danmakuHelper; //控制弹幕view的帮助类;
        protected WorkRef workItem;
        TextView statusView;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_work);
            danmakuView = itemView.findViewById(R.id.dmkView);
            statusView = itemView.findViewById(unmaskResIdHolder(1712329643));
        }

        /**
         * The header image keeps a 335:483 box across the screen width minus 24dp, capped at the
         * screen height minus 200dp. Example: width 1080 at density 3 gives 1008 * 483 / 335 =
         * 1453px; with a 1920px screen the cap is 1920 - 600 = 1320, so 1320 is used.
         */
        private void bindItem(int position) {
            if (position == 0) {
                try {
                    RequestOptions opts = new RequestOptions().transform(new RoundedCornersTransformation(8));
                    GlideUtil.requestWithContext(context).load(album.getPicUrl()).apply(opts).into(cover);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                int imageHeight = (int) ((AppState2.screenWidth - DisplayUtils.dpToPx(12.0F) * 2) * 483.0f / 335.0f);
                if (imageHeight > AppState2.screenHeight - DisplayUtils.dpToPx(200.0F)) {
                    imageHeight = AppState2.screenHeight - DisplayUtils.dpToPx(200.0F);
                }
                cover.getLayoutParams().height = imageHeight;
            } else {
                // Work rows use the aspect-based sizing in loadCover and may show a status badge.
                PaintAlbumWork work = items.get(position - 1);
                loadCover(work, cover);
                bindStatus(work, statusView);
            }
        }

        /**
         * Before the first bind the presenter is null, so live danmu added then are dropped
         * instead of queued.
         */
        public void addDanmu(DanmuBean bean) {
            if (danmakuHelper != null) {
                danmakuHelper.addLiveDanmu(bean);
            }
        }

        /**
         * Reports false until a presenter exists, otherwise whatever isReadyAndPaused returns.
         */
        public boolean isDanmakuActive() {
            if (danmakuHelper != null)
                return danmakuHelper.isReadyAndPaused();
            return false;
        }

        public void recycleDanmaku() {
            if (danmakuHelper != null)
                danmakuHelper.pause();
        }


        protected abstract void bindContent(int position);

        public void pauseDanmaku() {
            if (danmakuHelper != null)
                danmakuHelper.resume();
        }

        public void stopDanmaku() {
            danmakuHelper.start();
        }

        public void resumeDanmaku() {
            if (danmakuHelper != null)
                danmakuHelper.stop();
        }

        /**
         * Clears what the previous item left on the reused view, then points the presenter at this
         * view and the current workItem; subclasses must set workItem before calling this.
         */
        protected void bindDanmaku(int position) {
            danmakuView.removeAllDanmakus(true);
            danmakuView.setOnDanmakuClickListener(danmakuListener, o00oO0o.OooO0O0(20.0F), 0.0F);
            // Created once and kept, so rebinding a recycled holder reuses the same presenter.
            if (danmakuHelper == null) {
                danmakuHelper = new DanmuPresenter();
            }
            danmakuHelper.setDanmakuView(danmakuView);
            danmakuHelper.bindWork(workItem);
        }
    }

    /**
     * Row for one work: a clickable root, a link icon shown only for type 1 works, and a footer
     * shown only on the last row.
     */
    public class WorkViewHolder extends ViewHolder {
        public View root;
        public ImageView linkView;
        public View footer;

        public WorkViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            linkView = itemView.findViewById(R.id.iv_link);
            footer = itemView.findViewById(unmaskResIdWork(1061767000));
            // The first work holder renders the shared watermark; it is applied only when the
            // image view is a WaterMarkImageView.
            if (watermark == null) {
                watermark = AlbumCoverRenderer.render(album);
            }
            if (cover instanceof WaterMarkImageView) {
                ((WaterMarkImageView) cover).setWaterMark(watermark);
            }
        }

        /**
         * The anonymous listeners capture this position's work, so each rebind replaces them with
         * listeners for the new item.
         */
        @Override
        protected void bindContent(int position) {
            PaintAlbumWork work = items.get(position - 1);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (workListener != null) {
                        workListener.onAlbumWorkSelected(work);
                    }
                }
            });

            // Only type 1 works show the link icon; others hide it so a recycled row does not keep
            // a link.
            if (1 == work.getType()) {
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen only when the work has a non-empty image path
                        // and a positive id, passing its work id as a string extra.
                        if (!TextUtils.isEmpty(work.getImgPath()) && work.getId() > 0) {
                            Intent intent = new Intent(context, WorkDetailNewActivity.class);
                            intent.putExtra(StringDecrypter.decrypt(""), "");
                            intent.putExtra(StringDecrypter.decrypt(""), work.getWorkId() + "");
                            context.startActivity(intent);
                        }
                    }
                });
                linkView.setVisibility(View.VISIBLE);
            } else {
                linkView.setVisibility(View.GONE);
            }

            // The work is stored as the root's untagged tag so itemLongClickListener from the base
            // adapter can find which item was pressed.
            root.setTag(work);
            root.setOnLongClickListener(itemLongClickListener);
        }

        /**
         * Also tags the root and danmaku view with the work under R.id.iv_work, letting code that
         * only has one of these views find its item.
         */
        @Override
        protected void bindDanmaku(int position) {
            // Must come before super.bindDanmaku, which hands workItem to the presenter; the cast
            // throws ClassCastException if an item does not implement WorkRef.
            workItem = (WorkRef) items.get(position - 1);
            super.bindDanmaku(position);
            root.setTag(R.id.iv_work, items.get(position - 1));
            danmakuView.setTag(R.id.iv_work, items.get(position - 1));
            // The last work row sits at position items.size() because the header shifts every
            // position by one, so only that row shows the footer.
            if (position == items.size()) {
                footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
            if (watermark == null) {
                watermark = AlbumCoverRenderer.render(album);
            }
        }
    }

    /**
     * Header row: album cover, owner avatar and name, album name, intro, update line and, for the
     * current user's own album, a subscribe count.
     */
    protected class CoverViewHolder extends ViewHolder {
        TextView nameView;
        TextView albumNameView;
        TextView introView;
        TextView updateTimeView;
        ViewGroup infoContainer;
        AppCompatImageView avatarView;
        TextView subscribeView;
        public View root;

        public CoverViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            infoContainer = itemView.findViewById(R.id.info);
            avatarView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(unmaskResIdCover(1428365581));
            albumNameView = itemView.findViewById(unmaskResIdCover(1428365740));
            introView = itemView.findViewById(unmaskResIdCover(1428365506));
            updateTimeView = itemView.findViewById(unmaskResIdCover(1428365625));
            subscribeView = itemView.findViewById(unmaskResIdCover(1428365660));
        }

        /**
         * Only the avatar click is bound here; the header text is filled in bindDanmaku.
         */
        @Override
        protected void bindContent(int position) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转个人主页
                    FansActions.openUserCenter(context, album.getUserId());
                }
            });
        }

        /**
         * The header's danmaku stream is keyed by album id rather than a work.
         */
        @Override
        protected void bindDanmaku(int position) {
            // 弹幕数据
            workItem = new DanmuWorkSource(album.getId());
            super.bindDanmaku(position);

            // Without a user the danmaku is still bound but avatar and all header text are left as
            // inflated.
            if (user == null) return;
            try {
                RequestOptions options = new RequestOptions().fitCenter().transform(new CircleCropTransformation());
                GlideUtil.requestWithContext(context).load(user.getAvatar()).apply(options).into(avatarView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            nameView.setText(user.getNick());
            albumNameView.setText(album.getAlbumName());
            introView.setText(album.getIntroduction());
            // The update line joins the parsed last update time and the work count, each followed
            // by a StringDecrypter suffix.
            String date = DateUtils.parseDate(album.getLastUpdateTime()) + StringDecrypter.decrypt("");
            String count = album.getWorkCount() + StringDecrypter.decrypt("");
            updateTimeView.setText(date + count);
            // Ids are compared so the subscribe count shows only when the album's user is the
            // signed-in user; its click is forwarded to workListener.onRefresh, and any other user
            // gets the view hidden.
            if (user.getId() == AppState2.currentUser.getId()) {
                //如果是自己的图集显示收藏按钮
                String countText = DeviceUtils.formatCount(album.getSubscribeCount());
                // Four leading spaces are added before the formatted count.
                countText = "    " + countText + StringDecrypter.decrypt("");
                subscribeView.setText(countText);
                subscribeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workListener != null) {
                            workListener.onRefresh();
                        }
                    }
                });
                subscribeView.setVisibility(View.VISIBLE);
            } else {
                subscribeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the badge first so a recycled row never keeps the previous work's status; it becomes
     * visible only for the signed-in user's own works with status 3 or 4, each with its own text
     * and background color.
     */
    void bindStatus(PaintAlbumWork work, TextView statusView) {
        statusView.setVisibility(View.GONE);
        if (user == null) return;
        if (user.getId() == AppState2.currentUser.getId()) {
            if (work.getStatus() == 3) {
                statusView.setText(StringDecrypter.decrypt(""));
                statusView.setVisibility(View.VISIBLE);
                statusView.setBackgroundColor(Color.parseColor(StringDecrypter.decrypt("")));
            } else if (work.getStatus() == 4) {
                statusView.setText(StringDecrypter.decrypt(""));
                statusView.setVisibility(View.VISIBLE);
                statusView.setBackgroundColor(Color.parseColor(StringDecrypter.decrypt("")));
            }
        }
    }

    /**
     * Splits the id into four bytes, XORs each with the constant and repacks them; the & 0xff on
     * repacking keeps only the low eight bits, so each byte is in effect XORed with the constant's
     * low byte, and applying it twice returns the input.
     */
    private static int unmaskResId(final int resId) {
        final int[] buffer = new int[4];
        buffer[0] = resId & 0xff;
        buffer[1] = (resId >> 8) & 0xff;
        buffer[2] = (resId >> 16) & 0xff;
        buffer[3] = (resId >> 24) & 0xff;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = buffer[i] ^ 0x108ef979;
        }
        return (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | buffer[0] & 0xff;
    }

    /**
     * Same byte-wise XOR as unmaskResId with a different constant; used for the work row's footer
     * id.
     */
    private static int unmaskResIdWork(final int resId) {
        final int[] buffer = new int[4];
        buffer[0] = resId & 0xff;
        buffer[1] = (resId >> 8) & 0xff;
        buffer[2] = (resId >> 16) & 0xff;
        buffer[3] = (resId >> 24) & 0xff;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = buffer[i] ^ 0xccca5d40;
        }
        return (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | buffer[0] & 0xff;
    }

    /**
     * Same byte-wise XOR with its own constant; used for the header's text view ids.
     */
    private static int unmaskResIdCover(final int resId) {
        final int[] buffer = new int[4];
        buffer[0] = resId & 0xff;
        buffer[1] = (resId >> 8) & 0xff;
        buffer[2] = (resId >> 16) & 0xff;
        buffer[3] = (resId >> 24) & 0xff;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = buffer[i] ^ 0x73cafe2a;
        }
        return (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | buffer[0] & 0xff;
    }

    /**
     * Same byte-wise XOR with its own constant; used for the status view id in every holder.
     */
    private static int unmaskResIdHolder(final int resId) {
        final int[] buffer = new int[4];
        buffer[0] = resId & 0xff;
        buffer[1] = (resId >> 8) & 0xff;
        buffer[2] = (resId >> 16) & 0xff;
        buffer[3] = (resId >> 24) & 0xff;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = buffer[i] ^ 0xf665a519;
        }
        return (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | buffer[0] & 0xff;
    }

}
