/*
 * Chat file message that tracks where its attachment is stored locally, its download state, and a
 * type tag carried in a custom element appended after the file element. Incoming messages read the
 * tag from that second element. Outgoing ones build a file message from a path and append a custom
 * element holding the tag and a JSON model with the user's notify setting. getLocalPath derives a
 * stable per-message folder under FileHelper.getFileDir. isDownloaded, download and bindView all
 * compare that file's length with the element's reported size to decide whether the attachment is
 * present.
 */
package chat.message;

import file.FileUtils2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meishu.sdk.R;
import com.ruffian.library.widget.RFrameLayout;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.im.ui.DraftImportActivity;
import net.evretro.hsj.model.ImFileCustomElemModel;
import net.evretro.draw.utils.FileHelper;

import app.AppState2;
import app.im.DownloadTracker;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 文件消息
 */
public class FileMessage extends ChatMessageItem  {

    public String localPath;
    public String extension="";
    /**
     * Random for each instance; getLocalPath uses it only when the message has no id yet, so such
     * a path differs between instances.
     */
    public final String uuid;


    /**
     * Passed to DraftImportActivity when the item is tapped.
     */
    public int position = 1;
    /**
     * bindView matches extension against these three tags to choose the label, icon and background
     * colour.
     */
    public static final String TYPE_SUCCESS = TextCodec.decryptText("");
    public static final String TYPE_WARNING = TextCodec.decryptText("");
    public static final String TYPE_ERROR = TextCodec.decryptText("");

    public FileMessage(V2TIMMessage message, int position) {
        uuid = UUID.randomUUID().toString();
        this.message = message;
        this.position = position;
        V2TIMElem elem = message.getFileElem();
        // A lone file element gets a fixed TextCodec tag. Exactly one following custom element
        // supplies the tag from its extension bytes. A longer element chain keeps the empty
        // default.
        if (elem.getNextElem() == null) {
            this.extension = TextCodec.decryptText("");
        } else if (elem.getNextElem() != null && elem.getNextElem().getNextElem() == null) {
            V2TIMElem nextElem = elem.getNextElem();
            V2TIMCustomElem customElem = null;
            if (nextElem instanceof V2TIMCustomElem) {
                customElem = (V2TIMCustomElem) nextElem;
            }
            if (customElem != null) {
                this.extension = new String(customElem.getExtension());
            }
        }
    }

    public static int getPosition(FileMessage message) {
        return message.position;
    }





    /**
     * @param maxWidth  不用。
     */
    @Override
    public SpannableStringBuilder buildSummary(float maxWidth, boolean allowEmoji) {
        // A revoked message shows its revoke text; otherwise the fixed file string resource is
        // shown.
        String msg = getRevokeText();
        if (msg != null){
            return new SpannableStringBuilder(msg);
        }
        return new SpannableStringBuilder(ResourceHelper.getString(2131823254));
    }

    public void download() {
        if (message == null) {
            return;
        }
        // Skipped only when the file at getLocalPath already has the expected size, so a partial
        // file is downloaded again.
        if(isDownloaded()){
            return;
        }
        DownloadTracker.getInstance().download(message,getLocalPath());
    }

    /**
     * 将传来文件显示在dataLayout中。
     */
    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener rightClickListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        // A file element is required here, since its name and size are read directly.
        V2TIMFileElem elem = ChatMessageItem.getFileElem(message);
        final String localFilePath = getLocalPath();
        RelativeLayout root = (RelativeLayout) (LayoutInflater.from(context).inflate(2131493602, bindContainer(holder), false));
        TextView tvFileType = root.findViewById(R.id.tv_file_type);
        TextView tvMessageContent = root.findViewById(R.id.tv_message_content);
        TextView tvMessageSize = root.findViewById(R.id.tv_message_size);
        TextView tvFileStatus = root.findViewById(R.id.tv_file_status);
        ImageView ivIcon = root.findViewById(R.id.iv_icon);
        RFrameLayout groupLayout = root.findViewById(R.id.rl_group);
        // An extension matching none of the three tags keeps the layout's default label, icon and
        // background.
        if (TYPE_SUCCESS.equals(this.extension)) {
            tvFileType.setText(TextCodec.decryptText(""));
            ivIcon.setImageResource(2131231340);
            groupLayout.getHelper().OooOOO0(Color.parseColor(TextCodec.decryptText("")));
        } else if (TYPE_WARNING.equals(this.extension) || TYPE_ERROR.equals(this.extension)) {
            tvFileType.setText(TextCodec.decryptText(""));
            ivIcon.setImageResource(2131231339);
            groupLayout.getHelper().OooOOO0(Color.parseColor(TextCodec.decryptText("")));
        }
        ProgressBar progressBar = root.findViewById(R.id.pg_bar);
        tvMessageContent.setText(elem.getFileName());
        tvMessageSize.setText(FileUtils2.formatSize(elem.getFileSize()));
        File file = new File(localFilePath);
        // An active download takes priority over the file checks and shows the progress bar.
        if (DownloadTracker.getInstance().isDownloading(message.getMsgID())) {
            tvFileStatus.setText(ResourceHelper.getString(2131821726));
            tvFileStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Complete means a regular file whose length equals the element's size. For example,
            // 1000 bytes on disk for a 1024-byte element counts as not downloaded.
            if (file.isFile() && file.length() == elem.getFileSize()) {
                tvFileStatus.setText(ResourceHelper.getString(2131821665));
                // Own messages still sending hide the status even when the local file is complete.
                if (message.isSelf() && (sending || message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SENDING)) {
                    tvFileStatus.setVisibility(View.GONE);
                } else {
                    tvFileStatus.setVisibility(View.VISIBLE);
                }
            } else {
                tvFileStatus.setText(ResourceHelper.getString(2131822180));
                tvFileStatus.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
        }

        bindContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftImportActivity.start(context,FileMessage.this,getPosition(FileMessage.this));
            }
        });
        bindContainer(holder).addView(root);
        bindStatus(holder, rightClickListener);
    }

    /**
     * 删除本地文件
     */
    public void deleteLocalFile() {
        V2TIMFileElem elem = ChatMessageItem.getFileElem(message);
        // localPath is used when set, as it is for outgoing messages; otherwise the element's own
        // path.
        String path = TextUtils.isEmpty(localPath) && elem != null ? elem.getPath() : localPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // Canonical paths resolve .. segments and links, so a file is deleted only when its
            // direct parent is FileHelper.getFileDir; files in subfolders or elsewhere are left
            // alone.
            File file = new File(path).getCanonicalFile();
            if (new File(FileHelper.getFileDir()).getCanonicalFile().equals(file.getParentFile())) {
                if (file.isFile()) {
                    file.delete();
                }
            }

        } catch (IOException e) {
        }
    }
    /**
     * Builds fileDir/fixed folder/name-based UUID/file name. Only the last segment after any slash
     * or backslash is kept, so a name a\b/c.txt becomes c.txt.
     */
    public String getLocalPath() {
        final String sep = File.separator;
        V2TIMFileElem elem = ChatMessageItem.getFileElem(message);
        String fileName = elem == null ? "" : elem.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            String normalized = fileName.replace('\\', '/');
            fileName = normalized.substring(normalized.lastIndexOf('/') + 1);
        }
        // Empty names, and two specific TextCodec values, are replaced by a fixed TextCodec name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = TextCodec.decryptText("");
        }
        if (TextCodec.decryptText("").equals(fileName) || TextCodec.decryptText("").equals(fileName)) {
            fileName = TextCodec.decryptText("");
        }
        String msgId = message == null ? null : message.getMsgID();
        String baseName;
        if (TextUtils.isEmpty(msgId)) {
            baseName = TextCodec.decryptText("") + uuid;
        } else {
            baseName = TextCodec.decryptText("") + msgId;
        }
        // nameUUIDFromBytes gives the same MD5-based UUID for the same input, so one message id
        // always maps to one folder across instances. This local shadows the uuid field.
        String uuid = UUID.nameUUIDFromBytes(baseName.getBytes(StandardCharsets.UTF_8)).toString();
        return FileHelper.getFileDir() + sep +
                TextCodec.decryptText("") + sep +
                uuid + sep +
                fileName;
    }

    /**
     * Returns false when there is no file element.
     */
    public final boolean isDownloaded(){
        File file = new File(getLocalPath());
        V2TIMFileElem elem = ChatMessageItem.getFileElem(message);
        return elem != null &&  file.isFile() && file.length() == elem.getFileSize();
    }

    /**
     * Constructor for outgoing messages. The file name is the part after the last TextCodec
     * separator; if the separator is absent, lastIndexOf gives -1, the start is 0, and the whole
     * path is used.
     */
    public FileMessage(String path, String extension) {
        this.uuid = UUID.randomUUID().toString();
        this.extension = extension;
        this.localPath = path;
        this.message = V2TIMManager.getMessageManager().createFileMessage(path, path.substring(path.lastIndexOf(TextCodec.decryptText("")) + 1));
        // Appended after the file element; the incoming constructor reads its extension back as
        // the tag.
        V2TIMCustomElem customElem = new V2TIMCustomElem();
        customElem.setExtension(extension.getBytes());
        Gson gson = new Gson();
        ImFileCustomElemModel model = new ImFileCustomElemModel();
        // 是否开启推送
        model.setIsNotify(AppState2.currentUser.getIsNofify());
        String jsonStr = gson.toJson(model);
        customElem.setData(jsonStr.getBytes());
        this.message.getFileElem().appendElem(customElem);
    }

}
