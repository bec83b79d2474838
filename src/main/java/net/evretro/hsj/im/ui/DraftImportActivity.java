/*
 * Shows a file received in a chat message, downloads it when the button is tapped, and then
 * imports it either as a draft or into a brush package, choosing by an extension string carried in
 * a custom element after the file element. The message reaches the activity through the static
 * pendingMessage field that start sets and initData takes and clears. The button state is set from
 * DownloadTracker at start-up and afterwards by StatusDetail events on the EventBus, all through
 * updateState. A tap runs performAction only after the permission request succeeds, either in the
 * helper's callback or in onPermissionsGranted. EventBus registration starts in setActiContentView
 * and ends in onDestroy.
 */
package net.evretro.hsj.im.ui;

import file.FileUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.enums.NextStepType;
import app.data.model.EmptyMarker;
import app.data.model.ImMessageRecord;
import net.evretro.idea.events.StringListHolder;
import app.data.model.StatusDetail;
import chat.message.ChatMessageItem;
import chat.message.FileMessage;
import net.evretro.database.managers.DraftPackager;
import app.brush2.BrushPackageLoader;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.im.DownloadTracker;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class DraftImportActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    TopBar rl_top_content;
    Button opt_btn;
    @BindView(net.evretro.hsj.R.id.draft_name)
    TextView draft_name;
    /**
     * Last piece of the received file name after splitting; shown in draft_name, joined to the
     * download directory and posted in ImMessageRecord.
     */
    private String fileName;
    /**
     * Path that both the downloaded check in initData and both import branches read.
     */
    private String localFilePath;
    /**
     * Decides the import branch, the title and the downloaded button text; it stays null if no
     * message was handed over.
     */
    private String draftExtension;
    /**
     * Taken from the intent with default 1; only the value 1 lets preSendBrushDraftOpenMessage
     * post its record.
     */
    private int openType;
    /**
     * Stays null when the activity starts without a pending message, in which case performAction
     * and onDownloadEvent do nothing.
     */
    private FileMessage messageHolder;
    /**
     * Holds one of the STATE_ constants once updateState has run; before that it is 0, which no
     * case in performAction handles.
     */
    private int state;
    /**
     * Makes sure ImMessageRecord is posted at most once per activity instance.
     */
    private boolean messageSent = false;
    private String fileSizeText;
    /**
     * Package-private so that DraftImportCallback.onComplete can clear it when the async import
     * ends.
     */
    boolean importing = false;
    /**
     * Static handoff, because the FileMessage is not put in the Intent; a second start before
     * initData runs replaces the first message.
     */
    public static FileMessage pendingMessage;

    /**
     * The message is stored before startActivity so that initData of the new instance finds it.
     */
    public static void start(Context context, FileMessage fileMessage, int openType){
        Intent intent = new Intent(context, DraftImportActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), openType);
        pendingMessage = fileMessage;
        context.startActivity(intent);
    }

    // Recovers an int constant whose bytes were each xor-ed with the key
    private static int decode(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Only the low byte of the key matters, because every byte is masked with 0xff when
            // reassembled; here that byte is 0xcd, so a packed byte 0x00 comes back as 0xcd.
            bytes[index] ^= 0x32bb47cd;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(decode(-1295921778));
        // Registration here lets onDownloadEvent and preSendBrushDraftOpenMessage receive events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(getIntent() != null){
            openType = getIntent().getIntExtra(StringDecrypter.decrypt(""), 1);
        }
        if(pendingMessage != null){
            // Clearing the static field keeps a later launch from reusing this message and stops
            // the static field from holding it.
            messageHolder = pendingMessage;
            pendingMessage = null;
            V2TIMMessage message = messageHolder.getMessage();
            V2TIMFileElem fileElem = ChatMessageItem.getFileElem(message);
            // split takes a regular expression; only the piece after the last match is kept, so a
            // name without a match is kept whole.
            String[] nameParts = fileElem.getFileName().split(StringDecrypter.decrypt(""));
            fileName = nameParts[nameParts.length - 1];
            // The local copy is found by name alone, so the size comparison below decides whether
            // it counts as downloaded.
            localFilePath = FileHelper.getDownloadDir() + File.separator + fileName;
            long fileSize = fileElem.getFileSize();
            fileSizeText = FileUtils2.formatSize(fileSize);
            draft_name.setText(fileName);
            // The extension comes from the custom element that follows the file element; without
            // one, a decrypted default is used.
            if(fileElem.getNextElem() != null && fileElem.getNextElem() instanceof V2TIMCustomElem){
                V2TIMCustomElem customElem = (V2TIMCustomElem) fileElem.getNextElem();
                draftExtension = new String(customElem.getExtension());
            }else{
                draftExtension = StringDecrypter.decrypt("");
            }
            File localFile = new File(localFilePath);
            // A running download wins; otherwise the file must exist with exactly the message's
            // size, e.g. 1024 bytes on disk against 2048 expected means waiting.
            if(DownloadTracker.getInstance().isDownloading(message.getMsgID())){
                updateState(STATE_DOWNLOADING, DownloadTracker.getInstance().getProgress(message.getMsgID()));
            }else if(localFile.exists() && localFile.length() == fileSize){
                updateState(STATE_DOWNLOADED, 100);
            }else{
                updateState(STATE_WAITING_FOR_DOWNLOADING, 0);
            }

            // set topbar title
            rl_top_content.setTitle(ResourceHelper.getString(StringDecrypter.decrypt("").equals(draftExtension) ?
                    decode(-1294151729) : decode(-1294152429)));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the system result into calls to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        hidePermissionAlert();
        // The granted permissions are broadcast as a StringListHolder before the request code is
        // checked.
        EventBus.getDefault().post(new StringListHolder(perms));
        // Only a request made with the IMPORT_DRAFT ordinal, as passed in onClick's denial dialog,
        // continues with the action.
        if (requestCode == NextStepType.IMPORT_DRAFT.ordinal()) {
            performAction();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        hidePermissionAlert();
        // Records the denied permissions as already requested before warning the user.
        setHasRequestStoragePermission(perms, true);
        ToastHelper.show(decode(-1294153345), ToastHelper.ToastType.WARNING);
    }

    private void performAction(){
        if(messageHolder == null){
            return;
        }
        // STATE_DOWNLOADING has no case, so taps during a download are ignored.
        switch (state){
            case STATE_WAITING_FOR_DOWNLOADING:
                startDownload();
                break;
            case STATE_DOWNLOADED:
                importDraft();
                break;
        }
    }

    private void startDownload(){
        // State is set before the download starts so a second tap cannot start another; progress
        // then arrives as StatusDetail events.
        updateState(STATE_DOWNLOADING, 0);
        messageHolder.download();
    }

    private void importDraft(){
        // Stops a second tap from starting a second import while the first is running.
        if(importing){
            return;
        }
        importing = true;
        // Draft branch: shows a loading dialog and imports asynchronously into the draft
        // directory; DraftImportCallback.onComplete clears importing and dismisses the dialog.
        if(draftExtension.equals(StringDecrypter.decrypt(""))){
            showBaseLoadingDialog(false, false,
                    ResourceHelper.getString(decode(-1294152061)));
            DraftPackager.importDraftAsync(true, null, localFilePath, FileHelper.getDraftDir(), new DraftImportCallback(this), "", true);
        }else if(draftExtension.equals(StringDecrypter.decrypt("")) || draftExtension.equals(StringDecrypter.decrypt(""))){

            BrushPackageLoader brushPackageFile = new BrushPackageLoader();
            File file = new File(localFilePath);
            String extension = null;
            // The extension handed to the chooser comes from the local file name and stays null if
            // the file is missing or its name has no extension.
            if(file.exists()){
                String fileName = file.getName();
                if(!TextUtils.isEmpty(fileName)){
                    fileName = FileHelper.getFileExtension(fileName);
                    if(!TextUtils.isEmpty(fileName)){
                        extension = fileName;
                    }
                }
            }
            DialogUtils.showBrushPackageChooserDefault(this, new DialogUtils.BrushPackageListener() {
                @Override
                public void onPackageSelected(BrushPackage brushPackage) {

                }

                @Override
                public void onPackageConfirmed(BrushPackage brushPackage, boolean isNew) {
                    // Brushes are loaded only when a package is confirmed; onPackageSelected does
                    // nothing.
                    brushPackageFile.loadBrushes(DraftImportActivity.this, null, localFilePath, null, brushPackage, false, false, true, null, true, null);
                }
            }, 2, extension);
            // In this branch the flag is cleared as soon as the chooser has been shown, so a later
            // tap can open it again.
            importing = false;
        } else {
            // Any other extension only gets an informational dialog and the flag is cleared right
            // away.
            importing = false;
            new AlertDialog.Builder(this)
                    .setTitle(decode(-1294151873))
                    .setMessage(decode(-1294153296))
                    .setCancelable(true)
                    .setPositiveButton(decode(-1294153399), null)
                    .create().show();
        }
    }

    @Override
    protected void initView() {
        rl_top_content.setNavigationClickListener(null);
        // The button gets a solid rounded background whose color is resolved from a theme
        // attribute on mActivity.
        opt_btn.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(mActivity, decode(-1295397573)).data));
    }

    @Override
    protected void bindListener() {
        opt_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the view matching the decoded id reacts; the permission request comes first and a
        // grant runs performAction.
        if(v.getId() == decode(-1295725709)){
            PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    performAction();
                }

                @Override
                public void onDenied(String[] perms) {
                    // The denial dialog carries the IMPORT_DRAFT ordinal as request code, so a
                    // later grant returns through onPermissionsGranted to performAction.
                    DialogUtils.showMicrophonePermissionDialog(mActivity,
                            StringDecrypter.decrypt(""), NextStepType.IMPORT_DRAFT.ordinal(), null);
                }
            });
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(StatusDetail downloadMessageEvent){
        if(messageHolder != null){
            // Events for other messages are ignored by comparing the event's message field with
            // this message's id.
            if(downloadMessageEvent.message.equals(messageHolder.getMessage().getMsgID())){
                if(downloadMessageEvent.active){
                    // A code of 100 or more counts as finished, e.g. 100 gives downloaded, 42
                    // gives downloading at 42, and an inactive event resets the button to the
                    // waiting text.
                    if(downloadMessageEvent.code >= 100){
                        updateState(STATE_DOWNLOADED, downloadMessageEvent.code);
                    }else{
                        updateState(STATE_DOWNLOADING, downloadMessageEvent.code);
                    }
                }else{
                    updateState(STATE_WAITING_FOR_DOWNLOADING, downloadMessageEvent.code);
                }
            }
        }

    }

    // update state and button text
    private void updateState(int state, int progress){
        // The state is stored first because performAction reads it on the next tap.
        this.state = state;
        if(state == STATE_WAITING_FOR_DOWNLOADING){
            opt_btn.setText(String.format(ResourceHelper.getString(decode(-1294152651)), fileSizeText));
        }else if(state == STATE_DOWNLOADING){
            // The downloading text is formatted with the progress and the size, e.g. 42 and the
            // formatted size string.
            opt_btn.setText(String.format(ResourceHelper.getString(decode(-1294152652)), progress, fileSizeText));
        }else if(state == STATE_DOWNLOADED){
            // The finished text depends on the extension in the same way as the import branch.
            if(draftExtension.equals(StringDecrypter.decrypt(""))){
                opt_btn.setText(ResourceHelper.getString(decode(-1294151732)));
            }else{
                opt_btn.setText(ResourceHelper.getString(decode(-1294151952)));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void preSendBrushDraftOpenMessage(EmptyMarker brushDraftReloadEvent){
        // Any EmptyMarker event posts the record, but only for a message from someone else, only
        // when openType is 1 and only once.
        if(messageHolder != null && !messageHolder.isSelfMessage() && !messageSent && openType == 1){
            // Type is 1 when the extension differs from the decrypted constant and 0 when it
            // matches.
            int type = !StringDecrypter.decrypt("").equals(draftExtension) ? 1 : 0;
            String name = TextUtils.isEmpty(fileName) ? "" : fileName;
            EventBus.getDefault().post(
                    new ImMessageRecord(type, name,
                            messageHolder.getMessage()));
            messageSent =true;
        }
    }

    /**
     * The values are waiting 1, downloading 2 and downloaded 3; a tap does nothing while no state
     * has been set.
     */
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_WAITING_FOR_DOWNLOADING = 1;
    private static final int STATE_DOWNLOADED = 3;
}
