package net.evretro.hsj.activities;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.ScaleIndicator;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.manager.PaintActionManager;
import net.evretro.hsj.paint.websocket.WebSocketClient;
import net.evretro.hsj.paint.views.ClearSelectionLayout;
import net.evretro.hsj.paint.views.SelectionMoveOptLayout;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.PerspectiveSettingView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    PaintView paintView;
    private View panelView;
    private View brushToolButton;
    private View brushPanel;
    private View eraserPanel;
    private View colorPanel;
    private View undoButton1;
    private View toolPanelF;
    private View brushPanelView;
    private View perspectiveHintView;
    private View fillButton;
    private View undoButton2;
    private View exitReferButton;
    private View clearButton;
    private View reconnectLayout;
    private View mirrorButton;
    private View mergeButton;
    private TextView referTextView;
    private View publishButton;
    private ImageView colorButton;
    private ImageView menuButton;
    private View fontView;
    private View eraserButton;
    private View emptyStateView;
    private View closeView;
    private View rotateButton;
    private View flipButton;
    private View exportButton;
    private View pasteButton;
    private View coverImage;
    private View cutButton;
    private View guideButton;
    private ImageView maskImage;
    private View cropButton;
    private ImageView copyButton;
    private EditText fontSearchInput;
    private View optionPanelView;
    private View mirrorSettingLayout;
    private View symmetryButton;
    private ImageView layerSettingButton;
    private ImageView panelSwitchIcon;
    private ImageView exportImageButton;
    private CustomSeekbar opacitySeekbar;
    private ImageView rulerImageView;
    private TextView sizeText;
    private CustomSeekbar sizeSeekbar;
    private TextView mirrorCountText;
    private View backgroundView;
    PlacePhotoView placePhotoView;
    private ImageView chatButton;
    private ScaleIndicator scaleIndicator;
    private ImageView mirrorExtendsIcon;
    private View group2SelectButton;
    private ImageView toolOptionIcon;
    private PaintChatView paintChatView;
    int userId;
    private View gifPanel;
    private VideoPlayManager dataManager;
    private View lassoButton;
    private PerspectiveSettingView perspectiveSettingView;
    private SelectionMoveOptLayout selectionMoveLayout;
    private ClearSelectionLayout clearSelectionLayout;
    private View flipHorizontalButton;
    private View flipVerticalButton;
    private View mirrorPanelView;
    private View leftPanelView;
    private Handler handler;
    private View extraOptionView;
    private PaintTextView paintTextView;
    private boolean disposed;

    /**
     * Wires every control to this activity or to its own listener; brushToolButton and fillButton
     * get clicks only outside a room, and group2SelectButton only inside one.
     */
    @Override
    public void bindListener() {
        // 为用户交互控件添加点击监听器
        if(!hasRoom()){
            brushToolButton.setOnClickListener(this);
            fillButton.setOnClickListener(this);
        }else{
            group2SelectButton.setOnClickListener(this);
        }
        panelView.setOnClickListener(this);
        placePhotoView.setOnPhotoSelectedListener(this);

        paintView.setPaintEventListener(this);
        // History events map to undo and redo states 0, 1 and 2.
        paintView.getActionManager().setHistoryListener(new PaintActionManager.HistoryListener() {
            public void selectModeZero() {
                updateUndoRedoState(0);
            }

            public void selectModeOne() {
                updateUndoRedoState(1);
            }

            public void selectModeTwo() {
                updateUndoRedoState(2);
            }

            @Override
            public void onPrimaryHistoryChanged() {
                // The task is built with the anonymous listener as its argument, not the activity;
                // all three history callbacks send their work through runOnUiThread, so they may
                // be called from any thread.
                runOnUiThread(new PaintInitTask(this));
            }

            @Override
            public void onSecondaryHistoryChanged() {
                runOnUiThread(new PaintUpdateTask(this));
            }

            @Override
            public void onMineHistoryChanged() {
                runOnUiThread(new PaintClearTask(this));
            }
        });


        colorButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        brushPanel.setOnClickListener(this);
        colorPanel.setOnClickListener(this);
        eraserPanel.setOnClickListener(this);

        undoButton1.setOnClickListener(this);
        brushPanelView.setOnClickListener(this);
        toolPanelF.setOnClickListener(this);
        // clearButton may be null, so it is the only view here guarded before use.
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }
        undoButton2.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        fontView.setOnClickListener(this);
        emptyStateView.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        maskImage.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);


        mirrorExtendsIcon.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        exportImageButton.setOnClickListener(this);
        rulerImageView.setOnClickListener(this);
        toolOptionIcon.setOnClickListener(this);
        panelSwitchIcon.setOnClickListener(this);
        paintView.setScaleListener(new ScaleIndicator.OnScaleChangeListener() {
            @Override
            public void onScaleChanged(float scaleFactor, float centerX) {
                // Visibility is set only when it differs, which avoids a call on every scale
                // event.
                if (scaleIndicator.getVisibility() != View.VISIBLE)
                    scaleIndicator.setVisibility(View.VISIBLE);
                scaleIndicator.updateIndicator(scaleFactor, centerX);
                // A zero scale skips the update, and outside a room the hint shows only above
                // twice the origin scale, e.g. origin 0.5 and scale 1.2 give 2.4, so it shows.
                if (scaleFactor != 0 && !hasRoom()) {
                    // 放大超过原始比例两倍时显示预览按钮
                    int newV = scaleFactor / paintView.getOriginScale() > 2.0 ? View.VISIBLE : View.GONE;
                    if (perspectiveHintView.getVisibility() != newV) perspectiveHintView.setVisibility(newV);
                }
            }

            @Override
            public void onRotationChanged(float rotationDegree, float x) {
                scaleIndicator.setVisibility(View.VISIBLE);
                // The indicator's minimum width is 85 when the rotation is exactly 0 and 160
                // otherwise, each passed through the helper before use.
                scaleIndicator.setMinimumWidth(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(rotationDegree == 0 ? 85.0F : 160.0F));
                scaleIndicator.updateIndicator(rotationDegree, x);
            }

            @Override
            public void onPositionChanged(float x, float y) {
                // Panning hides the scale indicator; scaling or rotating shows it again.
                scaleIndicator.setVisibility(View.GONE);
            }
        });
        backgroundView.setOnClickListener(this);
        fontSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text view is given the whole input after each edit, so clearing the field
                // sets empty text.
                paintTextView.setText(s.toString());
            }
        });

        mirrorPanelView.setOnClickListener(this);
        leftPanelView.setOnClickListener(this);
        symmetryButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        layerSettingButton.setOnClickListener(this);

        // 滑动时更新数值显示，松手后保存进度
        sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including ones not made by the user,
                // but the brush size is only stored in PaletteManager when tracking stops.
                sizeText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PaletteManager.getInstance().setBrushSize(seekBar.getProgress());
            }
        });

        exitReferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // socketClient is read once into a local, and the views change only when a client
                // exists to reconnect.
                WebSocketClient client = socketClient;
                if (client != null) {
                    client.reconnect();
                    reconnectLayout.setVisibility(View.GONE);
                    referTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainActivity();
            }
        });

        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDraftDialog(true);
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportAndPublish(1);
            }
        });
        extraOptionView.setOnClickListener(this);
        // Returning true consumes the whole gesture so the later UP or CANCEL arrive here; the
        // preview is shown only while pressed, and CANCEL also releases it so it cannot stay on.
        perspectiveHintView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        paintView.previewPic();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        paintView.releasePreviewPic();
                        break;
                }
                return true;
            }
        });


        // Despite the field name, this bar sets the mirror section count as progress plus 2, so
        // progress 0 gives 2 sections and 2 is the lowest count it can set.
        opacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int number = seekBar.getProgress() + 2;
                paintView.setMirrorSectionCount(number);
                mirrorCountText.setText(String.valueOf(number));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        clearSelectionLayout.setListener(new ClearSelectionLayout.ClearSelectionListener() {
            @Override
            public void onSelectionCleared() {
                // Selection changes are queued to the paint view instead of running on the calling
                // thread.
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.clearSelectionArea(paintView.MINE_KEY, PaintActivity.this.userId,
                                paintView.getGifMakeData().getCurrentFrame(), false, true, true);
                    }
                });
            }

            @Override
            public void onPerspectiveClosed() {
                // finishSetting runs right away on this thread, while getPerspData is read only
                // when the queued runnable runs on the paint view's queue.
                paintView.getPerspModule().finishSetting();
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.perspSettingEnd(paintView.getPerspModule().getPerspData());
                    }
                });
                perspectiveSettingView.setVisibility(View.GONE);
                setPanelsVisible(false);
            }

            @Override
            public void onSymmetryClosed() {
                // Closing symmetry turns mirroring off and also locks it.
                gifPanel.setVisibility(View.GONE);
                mirrorSettingLayout.setVisibility(View.GONE);
                paintView.setMirrorOn(false);
                paintView.setMirrorLock(true);
                setPanelsVisible(false);
            }
        });

        selectionMoveLayout.setListener(new SelectionMoveOptLayout.OnMoveListener() {
            @Override
            public void onMove(int offsetX, int offsetY) {
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The offsets are captured when onMove fires and applied when the queued
                        // runnable runs.
                        paintView.moveSelection(offsetX, offsetY);
                    }
                });
            }
        });
    }


    /**
     * Cleanup runs after super.finish; playback progress is saved before playback pauses.
     */
    @Override
    public void finish() {
        super.finish();
        VideoPlayManager manager = this.dataManager;
        if (manager != null) {
            manager.saveProgress();
            this.dataManager.pausePlay();
        }
        removeFloatingOverlay();
        setResult(RESULT_OK);
        // The paint view, handler and chat group are released only when GlobalState.isEnabled, and
        // disposed becomes true only in that case.
        if (GlobalState.isEnabled) {
            paintView.dispose(false);
            Handler currentHandler = this.handler;
            if (currentHandler != null) {
                // 如果存在handler，移除其回调和消息。
                currentHandler.removeCallbacksAndMessages(null);
                // The field is cleared so this branch removes callbacks from a handler at most
                // once.
                this.handler = null;
            }
            if (hasRoom()) {
                PaintChatView chatView = paintChatView;
                if (chatView != null) {
                    // 如果处于房间中且存在聊天视图，退出聊天组。
                    chatView.quitGroup();
                }
            }
            disposed = true;
        }
    }

    @Override
    protected boolean getFullScreen() {
        return true;
    }
}
