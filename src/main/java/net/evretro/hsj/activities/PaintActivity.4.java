package net.evretro.hsj.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.WordsFontAdapter;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.model.result.ExtendTimeResult;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.views.ClearSelectionLayout;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;
import net.evretro.hsj.view.poster.PosterCard;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity
        implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener,
        PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks,
        ExportPictureView.ExportCallback, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener,
        ImgDeformation.ImgDeformationListener {

    private static final String TAG;
    public static DrawInfo drawInfo;
    int userId;
    boolean exportInProgress;
    PaintView paintView;
    ProgressDialog progressDialog;
    ArrayList<String> photosPath;
    private PaintVariables paintVariables;
    private Bitmap avatarBitmap;

    private View headerView;
    private View bottomBar;
    private View layerPanelView;
    private PaintColorIndicatorView colorIndicator;
    private View undoButton;
    private SwitchCompat editSwitch;
    private View brushPanel3;
    private CustomSeekbar opacitySeekbar;
    private BrushSettingView brushSettingView2;
    private View firstToolView;
    private ClearSelectionLayout clearSelectionLayout;
    private ImageView previewImage;

    private View fontInputBar;
    private RecyclerView fontList;
    private EditText fontSearchInput;

    private ImageView mirrorExtendsIcon;

    private GifMakeView gifMakeView;

    private boolean removing;
    private boolean extendingTime;
    private boolean exportFlag;
    public final String defaultFilePath = StringDecrypter.decrypt("");

    private void extendRoomTime() {
        WebSocketDataEntity.RoomInitData data = paintView.getRoomData();
        if (data == null) {
            return;
        }
        if (extendingTime) {
            ToastHelper.showHintRes(decodeId(427254790));
            return;
        }
        extendingTime = true;
        int roomId = data.getRoom().getId();
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                .extendDate(roomId, userId)
                .enqueue(new Callback<ExtendTimeResult>() {
                    @Override
                    public void onResponse(Call<ExtendTimeResult> call, Response<ExtendTimeResult> response) {
                        ExtendTimeResult data = response.body();
                        String errorMsg = String.format(getString(unscrambleExtend(-1530209862)), "");
                        if (data == null) {
                            ToastHelper.show(errorMsg, ToastHelper.ToastType.ERROR);
                        } else {
                            if (data.getStatus() == 0) {
                                ToastHelper.show(getString(unscrambleExtend(-1530209863)), ToastHelper.ToastType.SUCCESS);
                            } else {
                                ToastHelper.show(TextUtils.isEmpty(data.getMsg()) ?
                                        errorMsg : data.getMsg(), ToastHelper.ToastType.ERROR);
                            }
                        }
                        extendingTime = false;
                    }

                    @Override
                    public void onFailure(Call<ExtendTimeResult> call, Throwable t) {
                        ToastHelper.show(String.format(getString(unscrambleExtend(-1530209862)), ""), ToastHelper.ToastType.ERROR);
                        extendingTime = false;
                    }

                    // XORs each byte of the encoded value to recover a resource id
                    private static int unscrambleExtend(int i) {
                        int[] parts = new int[4];
                        parts[3] = (i >> 24) & 0xFF;
                        parts[2] = (i >> 16) & 0xFF;
                        parts[1] = (i >> 8) & 0xFF;
                        parts[0] = i & 0xFF;
                        for (int i2 = 0; i2 < parts.length; i2++) {
                            parts[i2] ^= 0x78a33bdb;
                        }
                        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
                    }
                });
    }

    public static void launch(Context context, DrawInfo info, PaintVariables variables) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        context.startActivity(intent);
    }

    final void sendPhotos(boolean openShareDialog, String type, boolean isList) {
        ArrayList<String> pathList = new ArrayList<>();
        photosPath.clear();
        paintView.getPhotosPath(pathList, photosPath);
        exportFlag = pathList.size() > 0;
        if (!exportAndShare(pathList, photosPath, openShareDialog, type, isList)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    private boolean exportBitmap(Bitmap bitmap, int exportType) {
        if (bitmap == null) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return false;
        }

        if (avatarBitmap == null) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return false;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        PosterCard poster;
        if (exportType == 1) {
            poster = new PosterCard(bitmap, width, height, false, false);
        } else {
            poster = new PosterCard(bitmap, width, height, true, true);
        }
        poster.setDrawStats(paintView.getDrawLineCount(false), paintView.getPaintTime());

        if (exportType != 1) {
            poster.setTitle(StringTable.posterTitle);
            poster.setAuthor(avatarBitmap, GlobalState.loginUser.getRealName());
            poster.setDescription("");
            poster.drawDecorations();
        }

        Bitmap resultBitmap = poster.build();
        FileHelper.saveBitmapToFile(FileHelper.getPublishPicturePath(),
                resultBitmap, true, 72, 95);
        return true;
    }

    private Rect getRelativeHitRect(View view, View parent) {
        Rect hitRect = new Rect();
        view.getHitRect(hitRect);
        ViewGroup wrapper = (ViewGroup) view.getParent();
        while (wrapper != parent) {
            float px = wrapper.getX();
            float py = wrapper.getY();
            hitRect.left += px;
            hitRect.right += px;
            hitRect.top += py;
            hitRect.bottom += py;

            wrapper = (ViewGroup) wrapper.getParent();
        }

        return hitRect;
    }

    public static void launchForResultWithCourse(Activity activity, DrawInfo info, PaintVariables variables, boolean isEdu, CourseModelParcelable model, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), isEdu);
        intent.putExtra(StringDecrypter.decrypt(""), model);
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchForResult(Activity activity, DrawInfo info, PaintVariables variables, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithIdea(Context context, DrawInfo info, PaintVariables variables, DrawIdea idea) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        intent.putExtra(StringDecrypter.decrypt(""), idea);
        context.startActivity(intent);
    }

    private void setPanelsVisible(boolean visible) {
        if (visible) {
            // 关闭面板
            headerView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            clearSelectionLayout.setVisibility(View.GONE);
        } else {
            // 打开面板
            headerView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            clearSelectionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFontInput() {
        fontInputBar.setVisibility(View.GONE);
        fontSearchInput.clearFocus();
        fontSearchInput.setFocusable(false);
        fontSearchInput.setFocusableInTouchMode(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void importFont(String path) {
        // check file
        Typeface typeface = GlobalState.getTypeface(path);
        if (typeface != null && typeface != Typeface.DEFAULT) {
            // import
            String fontId = System.currentTimeMillis() + "";
            String localFontPath = FileHelper.getFontFilePath(fontId);
            com.vondear.rxtools.OooOO0O.OooO0oo(path, localFontPath);
            FontsResult.FontResult font = new FontsResult.FontResult();
            font.setId(fontId);
            font.setDownloadProgress(100.0F);
            font.setDownloadState(2);
            font.setFilePath(defaultFilePath);
            font.setLocalPath(localFontPath);
            font.setFileSize(FileHelper.formatFileSize(com.vondear.rxtools.OooOO0O.OooOo0o(localFontPath)));
            String fontName = FileHelper.getFileNameWithoutExtension(new File(path).getName());
            font.setName(fontName);
            onFontSelected(font, true);
            ToastHelper.showRes(decodeId(427255087), ToastHelper.ToastType.SUCCESS);
            WordsFontAdapter adapter = (WordsFontAdapter) fontList.getAdapter();
            if (adapter != null) {
                adapter.addFont(font);
            }
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessageGravity(Gravity.CENTER);
            builder.setMessage(decodeId(427255090));
            builder.setCanceledOnTouchOutside(false);
            builder.setSecondButton(decodeId(427254498), null);
            builder.create().show();
        }
    }

    final boolean isBusy() {
        if (paintVariables != null) {
            return paintVariables.isMpRoomHistory();
        }
        return false;
    }

    private void updateBrushSettings() {
        int brushValue;
        boolean showEditModel;
        if (isPixelMode()) {
            brushPanel3.setVisibility(View.GONE);
            brushValue = PaletteManager.getInstance().getSymmetry();
            showEditModel = PaletteManager.getInstance().isLiquefyEnabled();
        } else {
            brushValue = PaletteManager.getInstance().getThickness();
            showEditModel = PaletteManager.getInstance().isFillOn();
        }
        // Detach the listener so that setting the progress does not fire change events
        BrushSettingView.BrushSettingListener listener = brushSettingView2.getEventListner();
        brushSettingView2.setEventListner(null);
        brushSettingView2.setProgressFromBrushValue(brushValue);
        brushSettingView2.setEventListner(listener);
        editSwitch.setChecked(showEditModel);
    }

    private boolean hasRoom() {
        return paintVariables.getRoomNum() > -1 && !paintVariables.isMpRoomHistory();
    }

    private boolean isPixelMode() {
        return isSpecialCanvas() || paintView.isPixelCanvas();
    }

    final void removeMember(int targetUserId) {
        if (removing) {
            ToastHelper.showHint(StringDecrypter.decrypt(""));
            return;
        }
        removing = true;
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                .kickUser(paintVariables.getRoomNum(), userId, targetUserId)
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        ResultBase base = response.body();
                        if (base == null || base.getStatus() != 0) {
                            ToastHelper.show(String.format(ResourceHelper.getString(R.string.remove_failed),
                                    base == null ? "" : (TextUtils.isEmpty(base.getMsg()) ? "" : base.getMsg())), ToastHelper.ToastType.ERROR);
                        } else {
                            ToastHelper.showRes(R.string.remove_success, ToastHelper.ToastType.SUCCESS);
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.kickMember(targetUserId);
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                        removing = false;
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        ToastHelper.show(String.format(ResourceHelper.getString(R.string.remove_failed),
                                ""), ToastHelper.ToastType.ERROR);
                        removing = false;
                    }
                });
    }

    final void exportAndPublish(int type) {
        if (!showExportLimitDialog(type)) {
            return;
        }
        if (exportInProgress) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            return;
        }
        // check
        if (!paintView.checkShouldPublish()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(decodeId(427255663));
            builder.setSecondButton(decodeId(427254498), null);
            builder.setCanceledOnTouchOutside(false);
            builder.setMessageGravity(Gravity.CENTER);
            builder.create().show();
            return;
        }
        exportInProgress = true;
        PaintRefreshTask task = new PaintRefreshTask(this);
        DialogUtils.ProgressDialogOptions options = new DialogUtils.ProgressDialogOptions();
        options.setCancelable(false);
        options.setCanceledOnTouchOutside(false);
        options.setMessage(getString(decodeId(427254424)));
        progressDialog = DialogUtils.createProgressDialog(this, options);
        if (type == 1) {
            paintView.captureBitmap(paintView.isPixelCanvas() ?
                    ExportPictureView3.ExportPictureSizeType.ORIGINAL :
                    ExportPictureView3.ExportPictureSizeType.LIMITED, 36000000, false, false, new PaintView.BitmapExportListener() {
                @Override
                public void onExportProgress(Bitmap bitmap, int current, int total) {
                }

                @Override
                public void onExportMessage(String message) {
                    task.run();
                    ToastHelper.show(message + StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                }

                @Override
                public void onBitmapReady(final Bitmap bitmap) {
                    new Thread(new BitmapCallbackTask(this, bitmap, task)).start();
                }

                public void encodeAndSave(Bitmap bitmap, Runnable callback) {
                    boolean success = ImageUtils.compressToFile(bitmap, FileHelper.getPublishPicturePath(), -1);
                    if (!success) {
                        callback.run();
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    } else if (hasRoom()
                            && paintView.getRoomData() != null
                            && paintView.getRoomData().getRoom().getPaintVersion() >= 2) {
                        sendPhotos(true, "", false);
                        callback.run();
                    } else {
                        paintView.saveDraft(new PaintViewCallback(this, callback));
                    }
                }
            });
        } else if (type == 2) {
            String gifPath = FileHelper.createExportFilePath(2, 3);
            startGifExport(true, true, false, new SaveDraftCallback(this,
                    gifPath, task), gifPath);
        }
    }

    private void notifyGifChanged(boolean editing, boolean endEditing) {
        if (gifMakeView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (gifMakeView.getVisibility() == View.VISIBLE) {
                    gifMakeView.notifyDataSetChanged(endEditing, editing);
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gifMakeView.getVisibility() == View.VISIBLE) {
                            gifMakeView.notifyDataSetChanged(endEditing, editing);
                        }
                    }
                });
            }
        }
    }
}
