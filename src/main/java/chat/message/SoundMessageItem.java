/*
 * Wraps a voice message, either created from a recorded file and duration or received. It renders
 * the message both as a chat bubble (bindView) and as a compact row in the paint chat list
 * (bindExtra). Both renderings attach a click listener that goes through playSound to
 * downloadAndPlay. That method plays a copy in the audio cache directory when its size matches the
 * element's data size, and otherwise downloads it first. playAnimation starts the shared
 * AudioPlayer on the file and runs the voice icon's frame animation until the player's stop
 * listener resets it to its first frame.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import java.io.File;
import java.io.FileInputStream;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;
import net.evretro.draw.utils.FileHelper;

import app.text.TextCodec;

import app.chat2.AudioPlayer;

import file.FileUtils2;

import net.evretro.draw.utils.ResourceHelper;

import density.DensityUtil;

public class SoundMessageItem extends ChatMessageItem {
    public static final String TAG = TextCodec.decryptText("");

    public SoundMessageItem(long duration, String filepath) {
        // The duration is narrowed to int because createSoundMessage takes an int.
        message = V2TIMManager.getMessageManager().createSoundMessage(filepath, (int) duration);
    }

    public SoundMessageItem(V2TIMMessage v2TIMMessage) {
        message = v2TIMMessage;
    }

    @Override
    public SpannableStringBuilder buildSummary(float scale, boolean isForward) {
        // A revoked message is summarized by its revoke text instead of the voice label.
        String revokedText = getRevokeText();
        if (revokedText != null) {
            return new SpannableStringBuilder(revokedText);
        }

        return new SpannableStringBuilder(ResourceHelper.getString(2131823270));
    }

    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener onClickListener, int paintId, String paintName) {
        holder.badge.setVisibility(View.VISIBLE);

        // The name color is resolved from a theme attribute of the given context.
        int nameColor = ThemeUtils.resolveThemeAttr(context, 2130969970).data;
        holder.nameText.setTextColor(nameColor);
        long dur = message.getSoundElem().getDuration();
        holder.subtitleText.setText(dur + TextCodec.decryptText(""));

        // The avatar's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        final AnimationDrawable drawable = (AnimationDrawable) holder.avatar.getBackground();
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(SoundMessageItem.this, drawable);
            }
        });

        // The row width grows with the fourth root of the duration and is capped. dur 0 is raised
        // to 1, giving 1 × 45dp. dur 16 gives 2 × 45dp = 90dp. dur 81 gives 3 × 45dp = 135dp,
        // which is cut to 100dp. The cap is reached from a duration of about 25 onward.
        ViewGroup.LayoutParams params = holder.background.getLayoutParams();
        int minWidth = DensityUtil.dpToPx(45);
        int maxWidth = DensityUtil.dpToPx(100);
        double length = Math.max(dur, 1);
        length = Math.pow(length, 0.25);
        params.width = (int) Math.min(length * minWidth, maxWidth);

        String nickname = ChatMessageItem.getDisplayName(message);
        SpannableStringBuilder holderItemSummary = new SpannableStringBuilder();
        // Sender IDs are strings, so paintId is compared through its decimal text. A match
        // prefixes badge text covered by a badge image span.
        if(String.valueOf(paintId).equals(message.getSender())){
            String badgeText = context.getResources().getString(2131822700);
            holderItemSummary.append(badgeText);
            holderItemSummary.setSpan(new ImageSpan(context, getBadgeBitmap(), ImageSpan.ALIGN_BASELINE), 0, badgeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holderItemSummary.append(nickname).append(defaultPrefix);

        holder.nameText.setText(holderItemSummary);

        bindPaintStatus(holder, onClickListener);
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener onLongClickListener) {
        if (applyRevokedState(holder)) {
            return;
        }

        LinearLayout voiceContainer;
        // Own and received messages use different layouts, text colors and icon backgrounds.
        if (message.isSelf()) {
            voiceContainer = (LinearLayout) LayoutInflater.from(context).inflate(2131493612, null);
        } else {
            voiceContainer = (LinearLayout) LayoutInflater.from(context).inflate(2131493611, null);
        }
        // 取出语音时长对应的控件，将时长设置到上面去
        TextView voiceLengthText = (TextView) voiceContainer.findViewById(2131298755);
        voiceLengthText.setTextColor(context.getResources().getColor(message.isSelf() ? 2131100008 : 2131100007));
        voiceLengthText.setPadding(0, 0, 0, 0);
        voiceLengthText.setText(message.getSoundElem().getDuration() + TextCodec.decryptText(""));

        ImageView voiceImageView = (ImageView) voiceContainer.findViewById(2131300590);
        voiceImageView.setBackgroundResource(message.isSelf() ? 2131231628 : 2131231355);
        // The cast relies on the background resources set just above being animation drawables.
        final AnimationDrawable drawable = (AnimationDrawable) voiceImageView.getBackground();

        // The container is cleared only after the new voice view is fully built, and just before
        // it is added.
        clearHolder(holder);
        bindContainer(holder).addView(voiceContainer);
        bindContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(SoundMessageItem.this, drawable);
            }
        });

        bindStatus(holder, onLongClickListener);
    }

    /**
     * Static entry used by both click listeners; it forwards to downloadAndPlay on the given item.
     */
    public static void playSound(SoundMessageItem self, final AnimationDrawable drawable){
        self.downloadAndPlay(drawable);
    }

    /**
     * Static entry used by the download callback to start playback on the given item.
     */
    public static void playCachedFile(SoundMessageItem self, final AnimationDrawable drawable, File audioFile){
        self.playAnimation(drawable, audioFile);
    }

    /**
     * The cache file name is the last piece of the element's path after splitting it by a
     * TextCodec-supplied pattern. When that piece is empty, the element UUID is used instead.
     * String.split drops trailing empty pieces, so the piece is empty only when the split yields a
     * single empty piece, as for an empty path.
     */
    public final void downloadAndPlay(final AnimationDrawable drawable) {
        V2TIMSoundElem elem = message.getSoundElem();
        String pathSplits[] = elem.getPath().split(TextCodec.decryptText(""));
        String end = pathSplits[pathSplits.length - 1];
        String audioPath = "";
        if(!TextUtils.isEmpty(end)){
            audioPath = FileHelper.getAudioCacheDir() + File.separator + end;
        }else{
            audioPath = FileHelper.getAudioCacheDir() + File.separator + elem.getUUID();
        }
        File audioFile = new File(audioPath);
        FileUtils2.prepareFile(audioFile);
        // A cached file counts as complete only when its byte length equals the element's data
        // size. Otherwise it is downloaded again to the same path.
        if (audioFile.exists() && audioFile.length() == elem.getDataSize()) {
            playAnimation(drawable, audioFile);
        } else {
            elem.downloadSound(audioPath, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A failed download deletes the file, so no partial copy stays in the cache.
                    FileUtils2.deleteFile(audioFile);
                }

                @Override
                public void onSuccess() {
                    // Playback starts only after a successful download; progress updates are
                    // ignored.
                    playCachedFile(SoundMessageItem.this, drawable, audioFile);
                }
            });
        }
    }

    /**
     * Opens the file and hands the stream to the AudioPlayer singleton, then starts the animation.
     * If opening or playing throws, the exception is dropped and the animation is not started. The
     * stop listener stops the animation and selects frame 0, so the icon returns to its idle look.
     */
    public final void playAnimation(AnimationDrawable animationDrawable, File audioFile){
        FileInputStream in = null;
        try {
            in = new FileInputStream(audioFile);
            AudioPlayer.getInstance().play(in);
            animationDrawable.start();
            AudioPlayer.getInstance().setStopListener(new AudioPlayer.PlaybackListener() {
                @Override
                public void onStop() {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            });
        } catch (Exception e) {}
    }
}
