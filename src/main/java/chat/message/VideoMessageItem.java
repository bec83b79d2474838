/*
 * Renders a video message as its snapshot image and opens VideoActivity on tap. What is drawn
 * depends on the message status: while sending, the snapshot is decoded from its local path; once
 * sent, the snapshot and the video are looked up in the file cache by UUID and downloaded there
 * when missing. Download callbacks re-enter the item through small static forwarders and only act
 * if the holder still belongs to this item. The tap handler is attached only once the video file
 * is known to be in the cache.
 */
package chat.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMVideoElem;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.im.ui.VideoActivity;
import net.evretro.draw.utils.FileHelper;

import java.io.File;

import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 视频消息item，显示视频封面，点击播放视频
 * */
public class VideoMessageItem extends ChatMessageItem {
    /**
     * Public constant computed from TextCodec; launchVideo builds its intent key with its own
     * TextCodec call.
     */
    public static final String EXTRA_KEY = TextCodec.decryptText("");
    public VideoMessageItem(V2TIMMessage msg) {
        message = msg;
    }

    @Override
    public SpannableStringBuilder buildSummary(float avatarSize, boolean isSelf) {
        String revokeText = getRevokeText();
        if (revokeText != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(revokeText);
            return style;
        }
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.chat_message_item_hint_video));
    }

    @Override
    public void bindView(final ChatAdapter.ViewHolder holder, final Context context, final View.OnClickListener onRetry) {
        clearHolder(holder);
        if (applyRevokedState(holder)) return;


        final V2TIMVideoElem videoElem = message.getVideoElem();
        // Only sending and sent statuses are handled; any other status gets no snapshot and no tap
        // handler.
        switch (message.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                String path = videoElem.getSnapshotPath();
                // decodeFile yields null for a missing or undecodable file, which addSnapshot
                // ignores.
                Bitmap bitMap = BitmapFactory.decodeFile(
                        path, new BitmapFactory.Options());

                addSnapshot(holder, bitMap,context);
                break;

            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                // Snapshots are cached under a path derived from their UUID, and the download
                // below writes to that same path, so later binds find it without downloading
                // again.
                boolean isSnapCacheExist = new File(FileHelper.getCachePath(videoElem.getSnapshotUUID())).exists();
                if (isSnapCacheExist) {
                    path = FileHelper.getCachePath(videoElem.getSnapshotUUID());
                    bitMap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());

                    addSnapshot(holder, bitMap,context);
                } else {
                    // The download completes asynchronously, possibly after the holder has been
                    // rebound to another message.
                    videoElem.downloadSnapshot(FileHelper.getCachePath(videoElem.getSnapshotUUID()), new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText("") + s);
                        }

                        @Override
                        public void onSuccess() {
                            // Skips drawing when the holder's status icon is tagged with something
                            // other than this item, so a late download does not paint into another
                            // message's row.
                            if (holder.statusIcon.getTag() != VideoMessageItem.this) return;
                            String path = FileHelper.getCachePath(videoElem.getSnapshotUUID());
                            Bitmap bitMap = BitmapFactory.decodeFile(
                                    path , new BitmapFactory.Options());
                            callAddSnapshot(VideoMessageItem.this,holder,bitMap,context);
                        }
                    });
                }

                // This holds the video UUID, not a path; FileHelper.getCachePath turns it into the
                // cache file path at check, download and click time.
                String videoPath = videoElem.getVideoUUID();
                boolean isVideo = new File(FileHelper.getCachePath(videoPath)).exists();
                // The tap handler is attached only after the video is in the cache, either right
                // away or from the download callback.
                if (!isVideo){
                    videoElem.downloadVideo(FileHelper.getCachePath(videoPath), new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText("") + s);
                        }

                        @Override
                        public void onSuccess() {
                            // Same holder check as the snapshot callback, so the click is bound
                            // only if this item still owns the holder.
                            if (holder.statusIcon.getTag() != VideoMessageItem.this) return;
                            bindVideoClick(VideoMessageItem.this,holder,videoPath,context);
                        }
                    });
                }else {
                    setClickToOpenVideo(holder, videoPath,context);
                }
                break;
        }
        // The snapshot sits in the content container, so the text bubble and risk warning are
        // hidden for video messages.
        holder.bubbleLayout.setVisibility(View.GONE);
        holder.riskWarn.setVisibility(View.GONE);
        bindStatus(holder, onRetry);
    }

    public final void addSnapshot(ChatAdapter.ViewHolder holder, Bitmap bitmap,Context context) {
        // With a null bitmap nothing is added and the container stays empty.
        if (bitmap != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            RelativeLayout container = bindContainer(holder);
            container.addView(imageView);
        }
    }

    /**
     * Static forwarder letting anonymous callbacks call the instance method with an explicit item.
     */
    public static void callAddSnapshot(VideoMessageItem videoMessageItem, ChatAdapter.ViewHolder holder, Bitmap bitMap, Context context) {
        videoMessageItem.addSnapshot(holder,bitMap,context);

    }
    public final void setClickToOpenVideo(final ChatAdapter.ViewHolder holder, final String videoPath,final Context context) {
        final RelativeLayout container = bindContainer(holder);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache path is resolved again on each tap from the UUID captured at bind
                // time.
                callLaunchVideo(VideoMessageItem.this, FileHelper.getCachePath(videoPath),context);
            }
        });
    }
    public static void bindVideoClick(VideoMessageItem videoMessageItem, ChatAdapter.ViewHolder holder, String s, Context context) {
        videoMessageItem.setClickToOpenVideo(holder,s,context);
    }

    public static void callLaunchVideo(VideoMessageItem videoMessageItem, String path,Context context) {
        videoMessageItem.launchVideo(path,context);
    }

    public final void launchVideo(String videoPath,Context context) {
        // Without a context no activity can be started, so the call returns quietly.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoActivity.class);
        // VideoActivity receives the full cache file path of the downloaded video.
        intent.putExtra(TextCodec.decryptText(""), videoPath);
        context.startActivity(intent);
    }

}
