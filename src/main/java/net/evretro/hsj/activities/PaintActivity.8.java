package net.evretro.hsj.activities;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.common.GlobalState;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.brush.ProgressListener;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.LiquefySettingView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description 主绘画页面
 * */
public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportCallback,
        ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    PaintView paintView;// 底层绘画框
    public final String defaultFilePath = StringDecrypter.decrypt("");
    private PaintVariables paintVariables;
    int userId;

    private View headerView;// 绘画界面头部
    private View layerPanelView;
    private PaintChatView paintChatView;

    private int canvasTool;

    // 液化功能关联变量
    private LiquefySettingView liquefySettingView;// 液化工具
    private Handler delayHandler; // 延时计时器
    View liquidParentView;// 液化页面父部局

    final Handler handler3;

    private CustomSeekbar opacitySeekbar;
    private View colorPaletteView;
    private View eraserPanel;

    // ==================================================================
    //                       液化功能 模块 START
    // ==================================================================

    /**
     * 展示液化设置
     */
    private void showLiquefySettings() {
        if (liquidParentView != null && liquidParentView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (liquefySettingView == null) {
            liquidParentView = this.findViewById(R.id.liquid_parent_view);
            ViewStub vs = this.findViewById(R.id.liquid_stub);
            vs.setLayoutResource(decodeId(426402927));
            liquefySettingView = ((LiquefySettingView) vs.inflate());
            final Runnable brushPreviewOff = new Runnable() {
                @Override
                public void run() {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.liquidBrushPreview(false); // execute in GL thread
                        }
                    });
                }
            };
            liquefySettingView.setLiquidListener(new ProgressListener() {
                private boolean previewing;

                @Override
                public void prepare() {
                    runWithPermissionCheck(canvasTool, null, 0, false, true);
                }

                @Override
                public void setSize(final float liquidSize) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            BrushModel.Brush.Builder builder = GlobalState.brushBuilders.get(paintView.MINE_KEY);
                            builder.setSmearStrength(liquidSize);
                        }
                    });
                }

                @Override
                public void setHardness(final float hardness) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            BrushModel.Brush.Builder builder = GlobalState.brushBuilders.get(paintView.MINE_KEY);
                            if (!StringDecrypter.decrypt("").equals(builder.getName())) {
                                return;
                            }
                            float maxSize = Math.min(Math.min(paintView.getmWidth(), paintView.getHeight()), 3000);
                            float liquidSize = hardness * maxSize; // 宽度对应液化大小
                            if (liquidSize != builder.getWidth()) {
                                builder.setWidth(liquidSize);
                                if (!previewing) { // 非拖动时延时关闭笔刷预览
                                    delayHandler.removeCallbacksAndMessages(null);
                                    delayHandler.postDelayed(brushPreviewOff, 250);
                                }
                                paintView.liquidBrushPreview(true); // execute in GL thread
                            }
                        }
                    });
                }

                @Override
                public void setOpacity(final float opacity) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {

                            paintView.liquefyRecreate(opacity);// execute in GL thread
                        }
                    });
                }

                @Override
                public void setBlendMode(int blendModeIndex) {
                }

                @Override
                public void setJitter(final boolean checked, final float jitter) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // execute in GL thread
                            paintView.liquefyRecreateDecide(checked, jitter, paintView.MINE_KEY, userId, false, true);
                        }
                    });
                }

                @Override
                public void undo() {
                    runWithPermissionCheck(canvasTool, null, 0, false, false);
                }

                @Override
                public void redo() {
                    previewing = true;
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.liquidBrushPreview(true); // execute in GL thread
                        }
                    });
                }

                @Override
                public void clear() {
                    delayHandler.removeCallbacksAndMessages(null);
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.liquidBrushPreview(false); // execute in GL thread
                        }
                    });
                    previewing = false;
                }

                // 重置动画每一帧的进度交给 GL 线程
                public void onResetAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue(StringDecrypter.decrypt(""));
                    paintView.queueEvent(new LiquefyResetProgressRunnable(this, floatValue));
                }

                // 液化重置
                @Override
                public void reset() {
                    paintView.liquefyResetBegin();
                    ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                            PropertyValuesHolder.ofFloat(StringDecrypter.decrypt(""), 1.0F, 0.0F));
                    animator.setDuration(300);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new AnimatorUpdateHandler(this));
                    final Runnable resetEndTask = new Runnable() {
                        @Override
                        public void run() {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.liquefyResetEnd(paintView.MINE_KEY, userId, false, true);
                                }
                            });
                        }
                    };
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            handler3.postDelayed(resetEndTask, 50);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator, boolean b) {
                            handler3.postDelayed(resetEndTask, 50);
                        }

                        @Override
                        public void onAnimationStart(Animator animator, boolean b) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                }
            });
        }
        liquefySettingView.init(this);
        liquidParentView.setVisibility(View.VISIBLE);
    }
    // ==================================================================
    //                       液化功能 模块 END
    // ==================================================================

    private void loadHistoryPaint(int paintId, int userId) {
        MultiPaintRoomApi api = RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class);

        api.getRoomMsgs(paintId, this.userId, userId, 0)
                .enqueue(new Callback<WebSocketDataEntity.HistoryPaintData>() {

                    @Override
                    public void onResponse(Call<WebSocketDataEntity.HistoryPaintData> call, Response<WebSocketDataEntity.HistoryPaintData> response) {
                        WebSocketDataEntity.HistoryPaintData body = response.body();
                        if (body != null && body.getStatus() == 0) {
                            ArrayList<WebSocketDataEntity.HistoryPaintItem> items = body.getData();
                            if (items != null) {
                                replayHistory(items);
                            } else {
                                showConfirmDialog2();
                            }
                        } else {
                            showConfirmDialog2();
                        }
                    }

                    @Override
                    public void onFailure(Call<WebSocketDataEntity.HistoryPaintData> call, Throwable t) {
                        showConfirmDialog2();
                    }
                });
    }

    private void showToolOverlay() {
        if (paintView.getDrawInfo() == null)
            return;
        if (layerPanelView.getVisibility() == View.VISIBLE) {
            return;
        }
        layerPanelView.setVisibility(View.VISIBLE);
        layerPanelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layerPanelView.setVisibility(View.GONE);
            }
        });

        View toolLayout = layerPanelView.findViewById(R.id.layout_tool);

        View fontbtn = layerPanelView.findViewById(R.id.fontbtn);
        View textFunction = layerPanelView.findViewById(decodeId(426729845));
        TextView textTv = (TextView) layerPanelView.findViewById(R.id.addpic_left_count);
        View lockbtn = layerPanelView.findViewById(decodeId(426729833));
        View pasteView = layerPanelView.findViewById(R.id.hflipbtn);
        View layerMoveBtn = layerPanelView.findViewById(R.id.layerMoveBtn);
        View stickPic = layerPanelView.findViewById(decodeId(426730371));
        View selectBtn = layerPanelView.findViewById(R.id.layerSelection);

        View edit = layerPanelView.findViewById(decodeId(426729659));
        View faceEditBtn = layerPanelView.findViewById(decodeId(426729541));
        View douDongCorrectBtn = layerPanelView.findViewById(R.id.doudongxiuzheng_iv);
        TextView douDongCorrectValueTextView = (TextView) layerPanelView.findViewById(R.id.doudongxiuzheng_value_tv);

        View referImg = layerPanelView.findViewById(R.id.add_refer_pic);
        View threeDView = layerPanelView.findViewById(decodeId(426729825));
        View liquefyBtn = layerPanelView.findViewById(R.id.liquefy);

        if (paintVariables.isMultiPlayer()) {
            fontbtn.setVisibility(View.GONE);
            textFunction.setVisibility(View.GONE);
            stickPic.setVisibility(View.GONE);
            faceEditBtn.setVisibility(View.GONE);
            liquefyBtn.setVisibility(View.GONE);

            if (threeDView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) threeDView.getLayoutParams()).leftMargin = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(5.0F);
            }

            if (isSpecialCanvas()) {
                selectBtn.setVisibility(View.GONE);
                layerMoveBtn.setVisibility(View.GONE);

                ((ViewGroup) edit.getParent()).removeView(edit);
                ((ViewGroup) pasteView.getParent()).addView(edit);
            }

        }

        toolLayout.measure(0, 0);
        if (hasRoom()) {
            toolLayout.setX((float) GlobalState.canvasWidth - ((float) toolLayout.getMeasuredWidth() / 10 * 11));
        } else {
            toolLayout.setX((float) GlobalState.canvasWidth / 2 - ((float) toolLayout.getMeasuredWidth() / 6 * 3));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolLayout.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int headHeight = headerView.getHeight();

        if (colorPaletteView != null && colorPaletteView.getVisibility() == View.VISIBLE) {
            headHeight += colorPaletteView.getHeight();
        }

        params.setMargins(0, headHeight, 0, 0);
        toolLayout.setLayoutParams(params);

        lockbtn.setVisibility(View.GONE);
        textTv.setVisibility(View.VISIBLE);

        int mode = getRenderMode();
        int count = getDefaultTool(mode);
        int curCount = Math.max(paintView.getPicCount(), 0);
        int leftCount = count - curCount;
        String leftText = leftCount <= 0 ? "" : String.valueOf(Math.max(leftCount, 0));
        textTv.setText(leftText);

        // 这些按钮都需要添加background selector
        fontbtn.setBackground(createStateBackground(this));
        textFunction.setBackground(createStateBackground(this));
        pasteView.setBackground(createStateBackground(this));
        layerMoveBtn.setBackground(createStateBackground(this));
        stickPic.setBackground(createStateBackground(this));
        selectBtn.setBackground(createStateBackground(this));
        edit.setBackground(createStateBackground(this));
        faceEditBtn.setBackground(createStateBackground(this));
        douDongCorrectBtn.setBackground(createStateBackground(this));

        referImg.setBackground(createStateBackground(this));
        threeDView.setBackground(createStateBackground(this));
        liquefyBtn.setBackground(createStateBackground(this));
        // --------------------给选项点击事件->弹出对应选项事件------------------------
        ToolClickListener listener = new ToolClickListener(this, textFunction, mode, count, curCount);

        // 文字
        fontbtn.setOnClickListener(listener);
        textFunction.setOnClickListener(listener);
        pasteView.setOnClickListener(listener);
        // 图层移动
        layerMoveBtn.setOnClickListener(listener);
        stickPic.setOnClickListener(listener);
        // 选择
        selectBtn.setOnClickListener(listener);
        edit.setOnClickListener(listener);
        faceEditBtn.setOnClickListener(listener);
        douDongCorrectBtn.setOnClickListener(listener);

        // 添加参考图
        referImg.setOnClickListener(listener);

        threeDView.setOnClickListener(listener);

        // 液化
        liquefyBtn.setOnClickListener(listener);
    }

}
