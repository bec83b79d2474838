/*
 * Drives a list of artwork cards, each showing a cover, line and frame counts, a recommend label,
 * the first tag and open, remove and detail buttons. Only the row at position 0 can hold a video:
 * binding that row releases any earlier player, builds a new SimplePlayerPresenter, and the shared
 * player listener reacts to its events by hiding the loading view and cover or by showing a sound
 * toggle. The mute choice lives in the PlaybackSettings singleton and is mirrored in player volume
 * and audio focus. Non-video covers in that first row open a zoom preview that starts from the
 * on-screen bounds of the fitted image.
 */
package net.evretro.hsj.workRating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.ReplayActivity;
import net.evretro.hsj.model.result.RecommendType;
import net.evretro.hsj.model.result.RecommendTypesResult;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Recommend;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;

import app.presenter.SimplePlayerPresenter;

import o000OO.PlayerEventListener;

import app.util.NetworkUtils;

import density.DensityUtil;

import net.evretro.hsj.theme.ThemeUtils;
import app.theme2.ThemeDrawables;

import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.PlaybackSettings;
import app.util3.DisplayUtils;
import app.util3.UriPathHelper;

import app.text.TextCodec;

import app.AppState2;

/**
 * Adapter state is shared between getView, the player listener and the click listeners, so player,
 * holder and audio fields may be null whenever no video row is bound.
 */
public class WorkAdapter extends BaseAdapter implements AudioManager.OnAudioFocusChangeListener {
    public int displayMode;
    public int itemWidth;
    public int itemHeight;
    public View.OnClickListener itemClickListener;
    public List<Work> works;
    public WorkActionListener actionListener;
    /**
     * Read only when a row view is first inflated, so recycled rows keep the visibility chosen at
     * inflation time.
     */
    public boolean hideStats = false;
    /**
     * Path of the video last handed to startVideoPlayback; a repeat call with the same path does
     * nothing.
     */
    public String currentVideoPath = null;
    /**
     * Holder of the video row currently bound at position 0, or null when that row has no video;
     * the player listener and the pause and resume methods act on it.
     */
    public ViewHolder activeHolder = null;
    public List<RecommendType> recommendTypes = new ArrayList<>();
    public Context context;
    public SimplePlayerPresenter playerSession;
    public AudioManager audioManager;
    /**
     * Loading view shown while a video is being prepared; the player listener hides it once its
     * second branch fires.
     */
    public View activeView;
    /**
     * Ids of every work ever added, used by addWorks to skip duplicates; removeWork does not touch
     * this list, so a removed work is not added back by a later addWorks.
     */
    public List<Integer> workIds = new ArrayList<>();
    /**
     * One listener instance is attached to each new player session in startVideoPlayback, so it
     * always reads the current session and holder through the static accessors rather than
     * capturing them.
     */
    public PlayerEventListener playerEventListener = new PlayerEventListener() {
        @Override
        public void onPlayerEvent(int code, Bundle bundle) {
            // Three event codes are handled and any other code is ignored; the sound branch also
            // needs a non-null bundle.
            if (code == -99016) {
                // Restart playback from the beginning
                if (getPlayerSession(WorkAdapter.this) != null) {
                    getPlayerSession(WorkAdapter.this).start(0, false);
                }
            } else if (code == -99015) {
                // Hide the loading overlay and the static cover of a video work
                if (getActiveView(WorkAdapter.this) != null) {
                    getActiveView(WorkAdapter.this).setVisibility(View.GONE);
                }
                // The cover is hidden only for works that carry a video path, so the video surface
                // underneath becomes visible.
                if (getActiveHolder(WorkAdapter.this) != null) {
                    Work work = (Work) getActiveHolder(WorkAdapter.this).detailButton.getTag();
                    if (work != null
                            && work.getPic() != null
                            && !TextUtils.isEmpty(work.getPic().getVideoPath())) {
                        getActiveHolder(WorkAdapter.this).coverImage.setVisibility(View.GONE);
                    }
                }
            } else if (code == -99053 && bundle != null) {
                // Show or hide the sound toggle
                if (getActiveHolder(WorkAdapter.this) != null && getActiveHolder(WorkAdapter.this).soundButton != null) {
                    // The bundle flag tells whether the video has an audio track; the toggle
                    // appears only when it is true and is made invisible, with its listener
                    // cleared, otherwise.
                    boolean hasSound = bundle.getBoolean(TextCodec.decryptText(""));
                    boolean isMuted = PlaybackSettings.getInstance().isMuted();
                    if (hasSound) {
                        getActiveHolder(WorkAdapter.this).soundButton.setVisibility(View.VISIBLE);
                        // The click reads the stored mute state at click time rather than the one
                        // captured when the button was shown, so repeated taps keep alternating.
                        getActiveHolder(WorkAdapter.this).soundButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean isMuted1 = PlaybackSettings.getInstance().isMuted();
                                if (getPlayerSession(WorkAdapter.this) != null) {
                                    // Muted before the tap means the tap unmutes: full volume on
                                    // both channels, otherwise zero volume.
                                    if (isMuted1) {
                                        getPlayerSession(WorkAdapter.this).setVolume(1.0F, 1.0F);
                                    } else {
                                        getPlayerSession(WorkAdapter.this).setVolume(0.0F, 0.0F);
                                    }

                                    if (getContext(WorkAdapter.this) != null && getActiveHolder(WorkAdapter.this).soundButton != null) {
                                        getActiveHolder(WorkAdapter.this).soundButton.setImageDrawable(getContext(WorkAdapter.this).getResources().getDrawable(!isMuted1 ? R.drawable.icon_player_close : R.drawable.icon_player_open));
                                    }
                                }

                                // The stored mute flag is flipped even when no player session
                                // exists, so the choice carries over to the next video.
                                PlaybackSettings.getInstance().setMuted(!isMuted1);
                                if (getAudioManager(WorkAdapter.this) != null) {
                                    if (isMuted1) {
                                        // Stream 3 is the music stream and hint 4 asks for
                                        // transient focus that lets others duck; focus is given up
                                        // again when the user mutes.
                                        getAudioManager(WorkAdapter.this).requestAudioFocus(WorkAdapter.this, 3, 4);
                                    } else {
                                        getAudioManager(WorkAdapter.this).abandonAudioFocus(WorkAdapter.this);
                                    }
                                }
                            }
                        });
                        // Initial icon follows the stored state: muted shows the close icon,
                        // unmuted the open icon, matching what the click handler sets after a
                        // toggle.
                        getActiveHolder(WorkAdapter.this).soundButton.setImageDrawable(getContext(WorkAdapter.this).getResources().getDrawable(isMuted ? R.drawable.icon_player_close : R.drawable.icon_player_open));
                    } else {
                        getActiveHolder(WorkAdapter.this).soundButton.setVisibility(View.INVISIBLE);
                        getActiveHolder(WorkAdapter.this).soundButton.setOnClickListener(null);
                    }
                }
            }
        }
    };

    /**
     * Sizes are the fixed pixel width and height of every row; displayMode 0 routes
     * recommend-label taps to the listener and displayMode 1 fills that label from the work's
     * recommend data.
     */
    public WorkAdapter(Context context, int width, int height, View.OnClickListener listener, int displayMode) {
        this.context = context;
        works = new ArrayList<>();
        itemWidth = width;
        itemHeight = height;
        itemClickListener = listener;
        this.displayMode = displayMode;
        // Recommend type names come from a cached JSON file; if parsing gives null or no types,
        // the list stays empty and every name lookup returns an empty string.
        RecommendTypesResult result = JsonUtils.parseJson(RecommendTypesResult.class, FileHelper.getRecommendTypesCache());
        if (result != null && result.getTypes() != null) {
            recommendTypes.addAll(result.getTypes());
        }

    }

    /**
     * These static accessors are how the anonymous listeners reach adapter fields at event time,
     * so they see values replaced after the listener was created.
     */
    public static WorkActionListener getActionListener(WorkAdapter workAdapter) {
        return workAdapter.actionListener;
    }

    public static Context getContext(WorkAdapter workAdapter) {
        return workAdapter.context;
    }

    public static SimplePlayerPresenter getPlayerSession(WorkAdapter workAdapter) {
        return workAdapter.playerSession;
    }

    public static AudioManager getAudioManager(WorkAdapter workAdapter) {
        return workAdapter.audioManager;
    }

    public static View getActiveView(WorkAdapter workAdapter) {
        return workAdapter.activeView;
    }

    public static void previewImage(WorkAdapter workAdapter, ImageView imageView) {
        workAdapter.showImagePreview(imageView);
    }

    public static ViewHolder getActiveHolder(WorkAdapter workAdapter) {
        return workAdapter.activeHolder;
    }

    /**
     * Stops and releases the session and drops the reference; the listener and accessors then see
     * null and skip their player work.
     */
    public void releasePlayer() {
        if (playerSession != null) {
            playerSession.stop();
            playerSession.release();
            playerSession = null;
        }
    }

    /**
     * Works are appended in order, skipping null entries and any id already seen, including
     * repeats inside the same batch, because each accepted id is recorded before the next work is
     * checked.
     */
    public void addWorks(List<Work> newWorks) {
        for (Work work : newWorks) {
            if (work != null && !workIds.contains(work.getId())) {
                works.add(work);
                workIds.add(Integer.valueOf(work.getId()));
            }
        }
        notifyDataSetChanged();
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Linear search over the cached types; the first matching id wins and no match yields an empty
     * string, which callers treat as no label.
     */
    public final String getRecommendTypeName(int typeId) {
        if (recommendTypes != null) {
            for (RecommendType type : recommendTypes) {
                if (type.getId() == typeId) {
                    return type.getName();
                }
            }
        }
        return "";
    }

    /**
     * Only acts when a video row is bound, its frame is visible and a session exists; unless the
     * session reports state 6 it pauses a session in a playback state and stops any other.
     */
    public void toggleVideoPlayback() {
        if (activeHolder == null || activeHolder.videoFrame.getVisibility() != View.VISIBLE || playerSession == null) {
            return;
        }
        if (playerSession.getState() != 6) {
            if (playerSession.isInPlaybackState()) {
                playerSession.pause();
            } else {
                playerSession.stop();
            }
        }
    }

    /**
     * Out-of-range positions are ignored; because item ids are positions, later rows shift their
     * ids by one after a removal.
     */
    public void removeWork(int position) {
        if (position > -1 && position < works.size()) {
            works.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Expects a non-null path, since it is compared with equals; getView only calls it for works
     * with a non-empty video path.
     */
    public final void startVideoPlayback(ViewHolder holder, String videoPath) {
        if (!videoPath.equals(currentVideoPath)) {
            currentVideoPath = videoPath;
            // The path is recorded before this check, so if the context is not a BaseActivity or
            // no session exists, a later call with the same path does nothing.
            if (context instanceof BaseActivity && playerSession != null) {
                playerSession.setActivity((BaseActivity) context);
                playerSession.startPlayback((BaseActivity) context, 3, false);
                playerSession.setPlayStarted(true);
                playerSession.setSessionValue(TextCodec.decryptText(""), Boolean.FALSE);
                playerSession.getSessionInfo().putBoolean(TextCodec.decryptText(""), true);
                playerSession.getSessionInfo().putBoolean(TextCodec.decryptText(""), false);
                // The session is attached to the row's cover frame layout, and the shared listener
                // is added so its events reach this adapter.
                playerSession.attachView(holder.coverFrameLayout);
                playerSession.addPlayerListener(playerEventListener);
                // Loading starts at once when the network check returns 1 or the app-wide
                // mobile-data flag is already set; otherwise the play icon is shown and nothing is
                // loaded yet.
                if (NetworkUtils.getNetworkType(context, false) == 1 || DrawApplication.mobileDataPlayAllowed) {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.VISIBLE);
                    // Remembered so the player listener can hide this loading view when its second
                    // event code arrives.
                    activeView = holder.loadingView;
                    if (playerSession != null) {
                        playerSession.getSessionInfo().putBoolean(TextCodec.decryptText(""), true);
                        playerSession.setDataSource(new DataSource(videoPath, false));
                        return;
                    }
                    return;
                }
                // Wait for the user to tap the play icon before loading the video
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping sets the app-wide flag, so later videos in any adapter load
                        // without waiting for a tap.
                        DrawApplication.mobileDataPlayAllowed = true;
                        holder.videoIcon.setVisibility(View.GONE);
                        if (getPlayerSession(WorkAdapter.this) != null) {
                            getPlayerSession(WorkAdapter.this).setDataSource(new DataSource(videoPath, false));
                        }
                    }
                });
            }
        }
    }

    /**
     * Resumes only a session that is in a playback state and has already started playing; a
     * session never started or in state 6 is left alone.
     */
    public void resumeVideoPlayback() {
        if (activeHolder == null || activeHolder.videoFrame.getVisibility() != View.VISIBLE || playerSession == null) {
            return;
        }
        if (playerSession.getState() != 6) {
            boolean hasStarted = playerSession.hasStartedPlay();
            if (playerSession.isInPlaybackState() && hasStarted) {
                playerSession.resume();
            }
        }
    }

    public void setHideStats(boolean hide) {
        this.hideStats = hide;
    }

    /**
     * Fits the cover inside the row minus fixed margins while keeping its aspect ratio. Example
     * with a row of 400 by 600 px at density 2: limits are 350 and 372, so a 700 by 700 cover gets
     * scale min(0.5, 0.531) = 0.5 and a 350 by 350 frame.
     */
    public final void layoutCoverView(ViewHolder holder, int coverWidth, int coverHeight) {
        float availableWidth = itemWidth - DisplayUtils.dpToPx(25.0F);
        float availableHeight = itemHeight - DensityUtil.dp2px(114.0F);
        float scale = Math.min(availableWidth / coverWidth, availableHeight / coverHeight);
        holder.videoFrame.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams frameParams = holder.videoFrame.getLayoutParams();
        frameParams.width = (int) (coverWidth * scale);
        frameParams.height = (int) (coverHeight * scale);
        holder.videoFrame.setLayoutParams(frameParams);
        // The loading view gets the same size as the video frame so it covers exactly the area the
        // video will fill.
        ViewGroup.LayoutParams overlayParams = holder.loadingView.getLayoutParams();
        overlayParams.width = frameParams.width;
        overlayParams.height = frameParams.height;
        holder.loadingView.setLayoutParams(overlayParams);
    }

    public void setActionListener(WorkActionListener listener) {
        actionListener = listener;
    }

    /**
     * Reads the work from the tag key shared with getView, so it only works on the cover view
     * bound there.
     */
    public final void showImagePreview(ImageView imageView) {
        Work work = (Work) imageView.getTag(2131297749);
        int viewWidth = imageView.getMeasuredWidth();
        int viewHeight = imageView.getMeasuredHeight();
        int imageWidth = work.getPic().getWidth();
        int imageHeight = work.getPic().getHeight();
        // Skips the preview when the view is not yet measured or the picture reports a zero size,
        // which also guards the divisions below.
        if (viewHeight != 0 && imageHeight != 0 && imageWidth != 0 && viewWidth != 0) {
            // Offsets of the fitted image inside the view
            float offsetLeft = 0.0F;
            float offsetTop = 0.0F;
            // Finds the letterbox of a fit-center image. Example: a 1000 by 500 view and a 400 by
            // 400 image give ratio 2 against 1, so the image is 500 wide and offsetLeft = (1000 -
            // 500) / 2 = 250.
            if (viewWidth * 1.0F / viewHeight > (imageWidth * 1.0F) / imageHeight) {
                offsetLeft = (viewWidth - (viewHeight * 1.0F) / imageHeight * imageWidth) / 2.0F;
            } else {
                offsetTop = (viewHeight - (viewWidth * 1.0F) / imageWidth * imageHeight) / 2.0F;
            }

            ArrayList<ImageData> imageDataList = new ArrayList<>();
            ImageData imageData = new ImageData();
            imageData.width = imageWidth;
            imageData.height = imageHeight;
            imageData.imageUrl = work.getPic().getNoWmPath();
            imageData.auther = TextCodec.decryptText("");
            imageDataList.add(imageData);
            ArrayList<ViewData> viewDataList = new ArrayList<>();
            ViewData viewData = new ViewData();
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            // Start bounds of the preview cover only the visible image: with the example above, x
            // moves right by 250 and the width becomes 1000 - 2 * 250 = 500.
            viewData.x = location[0] + offsetLeft;
            viewData.y = location[1] + offsetTop;
            viewData.width = viewWidth - 2.0F * offsetLeft;
            viewData.height = viewHeight - 2.0F * offsetTop;
            viewData.dataPos = 0;
            viewDataList.add(viewData);
            ImagePreviewBuilder builder = ImagePreviewBuilder.create()
                    .setGravity(81)
                    .setImageDataList(imageDataList)
                    .setCurrentPosition(0)
                    .setTapToClose(false)
                    .setShowIndicator(false)
                    .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                    .setViewDataList(viewDataList);
            // Passing the same offsets lets the preview start from, and restore to, the fitted
            // image rather than the whole view.
            builder.fromViewWithMargin(imageView, offsetLeft, offsetTop);
            builder.show(context);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return works == null ? 0 : works.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; a position beyond the end still throws from List.get.
        if (works == null || works.size() == 0) {
            return null;
        }
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across removals.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row inflates the layout and wires listeners once; a recycled row reuses its
        // holder, and only per-work data and tags are refreshed below.
        WorkAdapter.ViewHolder holder;
        View convertView = view;
        if (convertView == null) {
            holder = new WorkAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_rating, parent, false);
            // The background comes from the current theme's share_select attribute, and the row is
            // forced to the fixed item size.
            convertView.setBackgroundDrawable(context.getResources().getDrawable(ThemeUtils.resolveThemeAttr(context, R.attr.share_select).resourceId));
            convertView.getLayoutParams().width = itemWidth;
            convertView.getLayoutParams().height = itemHeight;
            holder.lineCountText = convertView.findViewById(R.id.tv_line_count);
            holder.recommendTypeText = convertView.findViewById(R.id.tv_recommend_type);
            holder.coverImage = convertView.findViewById(R.id.iv_cover);
            holder.tagText = convertView.findViewById(R.id.tv_tag);
            holder.coverContainer = convertView.findViewById(R.id.fl_cover);
            holder.detailButton = convertView.findViewById(R.id.iv_detail);
            holder.openButton = convertView.findViewById(R.id.bt_open);
            holder.removeButton = convertView.findViewById(R.id.bt_remove);
            holder.recommendText = convertView.findViewById(R.id.bt_recommend);
            holder.longImageBadge = convertView.findViewById(R.id.iv_long_img_type);
            holder.coverFrameLayout = convertView.findViewById(R.id.cover);
            holder.videoFrame = convertView.findViewById(R.id.video_frame);
            holder.backgroundView = convertView.findViewById(R.id.video_bg);
            holder.videoIcon = convertView.findViewById(R.id.video_playicon);
            holder.loadingView = convertView.findViewById(R.id.video_loading);
            holder.animatedIcon = convertView.findViewById(R.id.video_load);
            holder.overlayView = convertView.findViewById(R.id.video_lower);
            holder.soundButton = convertView.findViewById(R.id.iv_close);
            holder.recommendText.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(11.0F), Color.parseColor(TextCodec.decryptText(""))));
            holder.recommendText.setTextColor(-1);
            // Recommend label, open button and remove button are hidden together when hideStats is
            // set at inflation.
            holder.recommendText.setVisibility(hideStats ? View.GONE : View.VISIBLE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            try {
                // Loads the animated loading drawable; an animated WebP is started by hand, and
                // returning false from both callbacks lets Glide still set the drawable into the
                // view.
                GlideUtil.requestWithContext(context).load(Integer.valueOf(R.drawable.video_load)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof WebpDrawable) {
                            ((WebpDrawable) resource).start();
                        }
                        return false;
                    }
                }).into(holder.animatedIcon);
            } catch (GlideUtil.GlideException e2) {
                e2.printStackTrace();
            }
            holder.openButton.setVisibility(hideStats ? View.GONE : View.VISIBLE);
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each button reads its work from its own tag, which is reset on every bind,
                    // so a recycled row always reports the work now shown.
                    Work work = (Work) view.getTag();
                    if (actionListener != null) {
                        actionListener.onOpenClick(work);
                    }
                }
            });
            holder.removeButton.setVisibility(hideStats ? View.GONE : View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Work work = (Work) view.getTag();
                    if (actionListener != null) {
                        actionListener.onRemoveClick(work);
                    }
                }
            });
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Work work = (Work) view.getTag();
                    // Replay opens only when the work has both a picture and a user; the user's
                    // VIP id greater than zero is passed as a flag.
                    if (work != null && work.getPic() != null && work.getUser() != null) {
                        ReplayActivity.startExternalReplay(context, work.getPic(), work.getUser(), true, work.getIsMultiPaint(), work.getUser().getVipId() > 0, String.valueOf(work.getId()), work.getNoScreenshot());
                    }
                }
            });
            // Only displayMode 0 forwards recommend-label taps to the item listener; other modes
            // leave it without one.
            holder.recommendText.setOnClickListener(displayMode == 0 ? itemClickListener : null);
            // Storing the holder as the view tag is what lets the recycled branch recover it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on each bind so a play icon left from an earlier video row does not appear on
        // another work.
        holder.videoIcon.setVisibility(View.GONE);
        Work work = works.get(position);
        // The cover container carries the holder and the cover image carries the work under fixed
        // tag keys; the preview click and showImagePreview read them back with the same keys.
        holder.coverContainer.setTag(2131297667, holder);
        holder.coverImage.setTag(2131297749, work);
        holder.openButton.setTag(work);
        holder.removeButton.setTag(work);
        holder.detailButton.setTag(work);
        holder.recommendText.setTag(work);
        Picture pic = work.getPic();
        if (pic != null) {
            boolean hasVideo = !TextUtils.isEmpty(pic.getVideoPath());
            int videoFrameCount = pic.getAnimFrameCount();
            // Frame count is appended, after two spaces, only for works that have a video path and
            // at least one animation frame.
            boolean hasAnimFrames = hasVideo && videoFrameCount > 0;
            String countText = pic.getTotalLineCount() + TextCodec.decryptText("");
            if (hasAnimFrames) {
                countText = countText + "  " + pic.getAnimFrameCount() + TextCodec.decryptText("");
            }

            holder.lineCountText.setText(countText);
        }

        // An empty name clears the label, so recycled rows never show the previous work's type.
        String typeName = getRecommendTypeName(work.getRecommendType());
        if (!TextUtils.isEmpty(typeName)) {
            holder.recommendTypeText.setText(ResourceHelper.getString(2131823606) + typeName);
        } else {
            holder.recommendTypeText.setText("");
        }

        // In mode 1 the label shows the recommend name from the work itself, cleared when the work
        // has no recommend data.
        if (displayMode == 1) {
            Recommend recommend = work.getRecommend();
            if (recommend != null) {
                holder.recommendText.setText(ResourceHelper.getString(2131823606) + recommend.getRecommendTypeName());
            } else {
                holder.recommendText.setText("");
            }
        }

        List<String> tags = null;
        if (work.getTags() != null) {
            tags = Arrays.asList(work.getTags().split(TextCodec.decryptText("")));
        }

        // Only the first piece of the split tag string is displayed.
        if (tags != null && tags.size() > 0) {
            holder.tagText.setText(tags.get(0));
        }

        try {
            int coverWidth = pic.getCoverWidth();
            int coverHeight = pic.getCoverHeight();
            String videoPath = pic.getVideoPath();
            boolean hasVideo = !TextUtils.isEmpty(videoPath);
            boolean hasSound = pic.getHasSound() > 0;
            // The path is used unchanged when it already contains a given text, otherwise a
            // parameter is appended through UriPathHelper.
            String imageUrl = pic.getNoWmPath().contains(TextCodec.decryptText("")) ? pic.getNoWmPath() : UriPathHelper.appendParam(pic.getNoWmPath(), TextCodec.decryptText(""));
            // Video works always get the video badge; other works get the long-picture badge only
            // when both cover sizes are positive and ImageUtils classes them as not NORMAL.
            if (hasVideo) {
                holder.longImageBadge.setVisibility(View.VISIBLE);
                holder.longImageBadge.setImageResource(R.drawable.icon_video);
            } else if (coverWidth > 0 && coverHeight > 0) {
                ImageUtils.LongImgType imageType = ImageUtils.getLongImgType(coverWidth, coverHeight);
                if (imageType != ImageUtils.LongImgType.NORMAL) {
                    holder.longImageBadge.setVisibility(View.VISIBLE);
                    holder.longImageBadge.setImageResource(R.drawable.icon_long_pic);
                } else {
                    holder.longImageBadge.setVisibility(View.GONE);
                }
            } else {
                holder.longImageBadge.setVisibility(View.GONE);
            }

            // Glide decodes the cover at the row size with fit-center, which is the fitting
            // showImagePreview assumes when it computes offsets.
            RequestOptions options = new RequestOptions().override(itemWidth, itemHeight).fitCenter();
            GlideUtil.requestWithContext(context).load(imageUrl).apply(options).into(holder.coverImage);
            // Only the first item plays its video inline
            if (position == 0) {
                // Any earlier session is released every time row 0 is bound, whether or not the
                // new work has a video, so at most one session exists at a time.
                if (playerSession != null) {
                    playerSession.stop();
                    playerSession.release();
                    playerSession = null;
                }

                if (hasVideo) {
                    layoutCoverView(holder, coverWidth, coverHeight);
                    // The context must be an Activity here, or the cast throws.
                    playerSession = SimplePlayerPresenter.create((Activity) context);
                    TypedValue typedValue = ThemeUtils.resolveThemeAttr(context, R.attr.isDarkTheme);
                    boolean isDarkTheme = typedValue.data == 1;
                    if (isDarkTheme) {
                        // Black background whose alpha comes from the stored level
                        int opacity = 255 - AppState2.userLevelCode;
                        // Shift binds tighter than AND, so the mask keeps only the low 8 bits of
                        // the opacity as alpha on black. Example: a level code of 55 gives opacity
                        // 200 and color 0xC8000000.
                        int backgroundColor = ~0xFFFFFF & opacity << 24;
                        holder.backgroundView.setBackgroundColor(backgroundColor);
                    }

                    // Set before startVideoPlayback so the player listener already finds this
                    // holder when events arrive.
                    activeHolder = holder;
                    startVideoPlayback(holder, videoPath);
                    holder.coverContainer.setOnClickListener(null);
                    // The audio manager is fetched once from the application and kept for later
                    // focus requests.
                    if (audioManager == null) {
                        audioManager = (AudioManager) DrawApplication.getInstance().getSystemService(TextCodec.decryptText(""));
                    }

                    boolean isPlaying = audioManager.isMusicActive();
                    boolean isMuted = PlaybackSettings.getInstance().isMuted();
                    // Muted playback starts silent; unmuted playback asks for focus only when
                    // other music is active, so that audio can duck.
                    if (isMuted) {
                        playerSession.setVolume(0.0F, 0.0F);
                    } else {
                        playerSession.setVolume(1.0F, 1.0F);
                        if (isPlaying) {
                            audioManager.requestAudioFocus(this, 3, 4);
                        }
                    }

                    holder.soundButton.setTag(2131297990, Integer.valueOf(position));
                    if (hasSound) {
                        holder.soundButton.setVisibility(View.VISIBLE);
                        // Captured holder is used by this click handler, unlike the
                        // listener-driven toggle, which looks up the active holder when tapped.
                        final WorkAdapter.ViewHolder soundHolder = holder;
                        holder.soundButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean muted = PlaybackSettings.getInstance().isMuted();
                                if (getPlayerSession(WorkAdapter.this) != null) {
                                    if (muted) {
                                        getPlayerSession(WorkAdapter.this).setVolume(1.0F, 1.0F);
                                    } else {
                                        getPlayerSession(WorkAdapter.this).setVolume(0.0F, 0.0F);
                                    }

                                    if (getContext(WorkAdapter.this) != null && soundHolder.soundButton != null) {
                                        soundHolder.soundButton.setImageDrawable(getContext(WorkAdapter.this).getResources().getDrawable(!muted ? R.drawable.icon_player_close : R.drawable.icon_player_open));
                                    }
                                }

                                PlaybackSettings.getInstance().setMuted(!muted);
                                if (getAudioManager(WorkAdapter.this) != null) {
                                    if (muted) {
                                        getAudioManager(WorkAdapter.this).requestAudioFocus(WorkAdapter.this, 3, 4);
                                    } else {
                                        getAudioManager(WorkAdapter.this).abandonAudioFocus(WorkAdapter.this);
                                    }
                                }
                            }
                        });
                        holder.soundButton.setImageDrawable(context.getResources().getDrawable(isMuted ? R.drawable.icon_player_close : R.drawable.icon_player_open));
                    } else {
                        holder.soundButton.setVisibility(View.INVISIBLE);
                        holder.soundButton.setOnClickListener(null);
                    }
                } else {
                    // A non-video first row has no active holder, so pause and resume calls do
                    // nothing, and tapping its cover opens the image preview.
                    holder.videoFrame.setVisibility(View.GONE);
                    activeHolder = null;
                    holder.coverContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The holder comes from the tag on the clicked container, so a
                            // recycled container opens its current work.
                            WorkAdapter.ViewHolder holder = (WorkAdapter.ViewHolder) view.getTag(2131297667);
                            previewImage(WorkAdapter.this, holder.coverImage);
                        }
                    });
                }
            } else {
                // Rows other than the first never show video and have no cover click action.
                holder.videoFrame.setVisibility(View.GONE);
                holder.coverContainer.setOnClickListener(null);
            }
        } catch (GlideUtil.GlideException e2) {
            e2.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return works.isEmpty();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Negative values are the focus-loss kinds, so any loss pauses a playing session;
        // regaining focus does not resume it.
        if (focusChange < 0 && playerSession != null && playerSession.isPlaying()) {
            playerSession.pause();
        }
    }

    /**
     * Callbacks for the open and remove buttons, each given the work bound to the row; they are
     * only called when a listener is set.
     */
    public interface WorkActionListener {
        void onRemoveClick(Work work);

        void onOpenClick(Work work);
    }

    /**
     * Holds one row's views; it is stored as the row's tag and reused for whatever work the
     * recycled row shows next.
     */
    public class ViewHolder {
        public MaskImageView coverImage;
        public View coverContainer;
        public TextView lineCountText;
        public TextView recommendTypeText;
        public TextView tagText;
        public ImageView detailButton;
        public ImageView openButton;
        public ImageView removeButton;
        public TextView recommendText;
        public ImageView longImageBadge;
        public FrameLayout coverFrameLayout;
        public FrameLayout videoFrame;
        public View backgroundView;
        public AppCompatImageView videoIcon;
        public View loadingView;
        public AppCompatImageView animatedIcon;
        public View overlayView;
        public ImageView soundButton;
    }
}
