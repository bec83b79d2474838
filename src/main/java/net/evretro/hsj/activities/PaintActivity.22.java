package net.evretro.hsj.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.zip.InflaterInputStream;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.WordsFontAdapter;
import net.evretro.hsj.api.FileDownloadApi;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.database.managers.LocalDataManager;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.SeekProgress;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    private static final String dialogTag2;
    private PaintColorIndicatorView colorIndicator;
    private View panelView;
    public final String defaultFilePath = StringDecrypter.decrypt("");
    PaintView paintView;
    private PaintVariables paintVariables;
    private VideoPlayManager dataManager;
    int userId;

    private View touchOverlay;

    private View fontInputBar;
    private View fontView;

    private ImageView previewImage;

    private FrameLayout canvasContainer;
    private GifMakeView gifMakeView;
    private View gifPreviewView;

    private FrameLayout canvasPanel;
    private FrameLayout floatingOverlay;
    private WindowManager windowManager;

    private PaintTextView paintTextView;

    private View gifPanel;
    private EditText fontSearchInput;
    private TextView mirrorCountText;
    private View clearButton;
    private View fillButton;

    private RecyclerView recyclerView;
    private View paramsText;
    private View undoButton;
    private RecyclerView fontList;


    @Override
    public void onImportFinished(int flag, int size) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSelectionBarVisible(true);
                loadHistoryPaint(size, flag);
            }
        });

    }

    @Override
    public void showTouchOverlay() {
        touchOverlay.setVisibility(View.VISIBLE);
        // Swallow every touch except those on the GIF play button
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (gifMakeView != null) {
                    return !getRelativeHitRect(gifMakeView.getPlay_btn(), findViewById(net.evretro.hsj.R.id.activity_paint_layout))
                            .contains((int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
    }


    @Override
    public void onLayerShown(Layer layer) {

    }

    @Override
    public void onDismissed() {
        hideToolPanel();
        returnToMainActivity();


    }


    @Override
    public void onExportShare(int size, int rate, Platform shareChannel, boolean fullReference, ExportPictureView3.ExportPictureSizeType exportType, ExportPictureView.ExportListener.ExportInfo exportInfo) {
        exportDrawing(true, size, rate, this, shareChannel, fullReference, exportType, exportInfo);
    }


    @Override
    public void onAddLayerClicked() {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.addLayer(paintView.MINE_KEY, userId, paintView.getGifMakeData().getCurrentFrameIndex(), null, true);

            }
        });

    }

    @Override
    public void onUndoClick() {
        paintView.photoDeformationUndo();
    }


    public void showExportDialog(){
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), dialogTag2);
        ExportPictureView exportDialog = new ExportPictureView();
        exportDialog.setExportListener(this);
        ExportPictureView.FormatVisibility formatVisibility = new ExportPictureView.FormatVisibility();
        formatVisibility.mp4Visible = true;
        formatVisibility.jpgVisible = true;
        formatVisibility.psdVisible = !hasRoom();

        if(hasRoom() || gifMakeView == null || gifMakeView.getVisibility() != View.VISIBLE){
            formatVisibility.xuliezhenVisible = false;
            formatVisibility.gifVisible = false;
            formatVisibility.extraVisible = false;

        }else{
            formatVisibility.xuliezhenVisible = true;
            formatVisibility.gifVisible = true;
            formatVisibility.extraVisible = true;
        }

        exportDialog.setVisibilityState(formatVisibility);
        exportDialog.setDirectSave(paintView.isPixelCanvas());

        exportDialog.show(getSupportFragmentManager(), dialogTag2);
    }

    public byte[] inflateToBytes(InflaterInputStream inflaterInputStream) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;

            while ((count = inflaterInputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            byte[] result = outputStream.toByteArray();
            outputStream.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void returnToMainActivity() {
        ActivityTracker2 tracker = ActivityTracker2.getInstance();
        int count = tracker.activities.size();
        if (count <= 1 || (count == 2 && !(tracker.activities.firstElement() instanceof MainActivity) && !(tracker.activities.firstElement() instanceof FlashActivity))) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(67108864);
            startActivity(intent);
        }
        finish();
    }

    public void showExitConfirm() {
        CommonDialog.Builder dialog = new CommonDialog.Builder(mActivity);
        dialog.setMessage(StringDecrypter.decrypt(""));
        dialog.setSecondButton(decodeId(427254239), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataManager != null) {
                    dataManager.pausePlay();
                    dataManager = null;
                } // 清理资源
                setCanvasLayout(false);
                setOritation();
                canvasContainer.setVisibility(View.GONE);
                canvasPanel.setVisibility(View.GONE);


            }
        });
        dialog.setFirstButton(decodeId(427255445), null);
        dialog.create().show();


    }

    public boolean isSpecialCanvas() {
        return hasRoom() && paintVariables.getCanvasType() == 2;
    }

    public void onFontDownloadProgress(long currentLength, long totalLength, FontsResult.FontResult fontResult) {
        if ((int) ((1.0f * ((float) currentLength))/((float) totalLength) * 100) != (int) (fontResult.getDownloadProgress() * 100)) {

            //分发到主线程刷新
            runOnUiThread(new DownloadProgressTask(this, fontResult, currentLength, totalLength));

        }

    }

    public void downloadFont(SeekProgress.ProgressResponseBody.ProgressListener progressListener, FontsResult.FontResult fontResult, String filePath) {
        try {
            try {
                //获得RetrofitManager
                FileDownloadApi apiService = RetrofitManager.createService(FileDownloadApi.class, RetrofitManager.buildRetrofit(progressListener));
                Call<ResponseBody> response = apiService.downloadFile(fontResult.getFilePath());

                runOnUiThread(new CachePutTask(this, fontResult, response));



                //处理结果
                boolean writtenToDisk = FileHelper.saveResponseBody((ResponseBody) response.execute().body(), filePath);
                if (writtenToDisk) {

                    runOnUiThread(new FontDownloadStartTask(this, fontResult));

                } else {
                    runOnUiThread(new DownloadFailedTask(this, fontResult));

                }

            } catch (SocketException e) {
                e.printStackTrace();
                runOnUiThread(new FontDownloadFinishRunnable(this, fontResult));

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new FontDownloadFinishTask(this, fontResult));

            }
        } finally {
            runOnUiThread(new DownloadSuccessTask(this, fontResult));
        }

    }

    public void onFontDownloadUpdate(FontsResult.FontResult fontResult, long totalLength, long currentLength, boolean isDone) {
        runOnUiThread(new FontLoadTask(this, totalLength, currentLength, fontResult));
    }

    public void onDownloadProgress(long downloaded, long total, boolean indeterminate) {
        runOnUiThread(new PaintActionTask(downloaded, total));
    }

    public void flipLayerVertical(Layer layer) {
        paintView.flipCanvas(paintView.MINE_KEY, userId, paintView.getGifMakeData().getCurrentFrameIndex(), true, layer.getId(), true, 1);
    }

    public void placePhoto(Bitmap newBitmap) {
        paintView.beginPlacePhoto(newBitmap, 1, this, false, null, false);

    }

    public void flipLayerHorizontal(Layer layer) {
        paintView.flipCanvas(paintView.MINE_KEY, userId, paintView.getGifMakeData().getCurrentFrameIndex(), true, layer.getId(), true, 0);

    }

    public void mergeLayerDown(Layer layer) {
        paintView.mergeLayerDown(paintView.MINE_KEY, userId, paintView.getGifMakeData().getCurrentFrameIndex(), null, false, layer, null, 1, true, true, true);

    }

    public void dismissLoading() {
        runOnUiThread(new DismissProgressDialogTask(this));
    }

    public void changeBackgroundColor(int newColor) {
        paintView.changeBgColor(paintView.MINE_KEY, userId, paintView.getGifMakeData().getCurrentFrameIndex(), newColor, true, true);
    }

    public void resetPanels() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBrushSettings();
            }
        });
    }

    public void removeFloatingOverlay() {
        if (floatingOverlay != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(floatingOverlay);
                floatingOverlay = null;
            } catch (Exception e) {
                // 捕获可能的 IllegalArgumentException，如果 view 已经被移除
            }
        }
    }

    @Override
    public void onLayerSwapped(int fromPosition, int toPosition) {

        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.swapLayer(paintView.MINE_KEY, userId, paintView.getGifMakeData().getCurrentFrameIndex(), null, null, false, fromPosition, toPosition, false, true, true);

            }
        });
    }

    public void applyFont(FontsResult.FontResult fontResult) {
        WordsFontAdapter currentAdapter = (WordsFontAdapter) fontList.getAdapter();
        String fontFilePath = fontResult.getLocalPath();
        String fontId = String.valueOf(fontResult.getId());
        boolean isDefaultFontId = fontId.equals(StringDecrypter.decrypt(""));
        if (isDefaultFontId) {
            paintTextView.setTypeface(Typeface.DEFAULT);
            PreferenceStore.setStringPrefD(fontId);
            if (currentAdapter != null) {
                currentAdapter.setSelectedId(fontId);

            }
        } else {
            File fontFile = new File(fontFilePath);
            if (fontFile.exists()) {
                Typeface loadedTypeface = GlobalState.getTypeface(fontFilePath);
                if (loadedTypeface == null || loadedTypeface == Typeface.DEFAULT) {
                    String fontDownloadPath = fontResult.getFilePath();
                    String fontPrimaryPath = defaultFilePath;

                    boolean isPrimaryPathUsed = fontPrimaryPath.equals(fontDownloadPath);
                    CommonDialog.Builder dialog = new CommonDialog.Builder(this);
                    dialog.setTitle(decodeId(427254932));
                    dialog.setMessageRes(
                            (isPrimaryPathUsed) ? decodeId(427254572) : decodeId(427254575)
                    );
                    dialog.setSecondButton(decodeId(427254239), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPrimaryPathUsed) {
                                boolean deleteSuccess = LocalDataManager.getInstance().deleteDraftsByPrefix(fontId);
                                if (deleteSuccess) {
                                    com.vondear.rxtools.OooOO0O.OooOOoo(fontFilePath);
                                    if (currentAdapter != null) {
                                        currentAdapter.removeFont(fontId);
                                    }
                                }
                            } else {
                                fontResult.setDownloadState(0);
                                LocalDataManager.getInstance().saveFont(fontResult, false);
                                if (currentAdapter != null) {
                                    currentAdapter.notifyDataSetChanged();
                                }
                                onFontSelect(fontResult);
                            }
                        }
                    });
                    dialog.setFirstButton(decodeId(427255445), null);
                    dialog.create().show();
                } else {
                    paintTextView.setTypeface(loadedTypeface);

                    if (currentAdapter != null) {
                        currentAdapter.setSelectedId(fontId);
                    }
                    PreferenceStore.setStringPrefD(fontId);
                }
            } else {

                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }
        }
    }


}
