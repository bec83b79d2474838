package net.evretro.hsj.activities;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.PaintParentView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.OnLayerManagerListener,
        LayerSettingView.OnLayerSettingListener, CanvasRateView.OnCanvasRateListener, PlacePhotoView.OnPlacePhotoListener, PaintView.OnPaintListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.OnExportListener,
        ReferPicDialog.OnReferPicListener, ExportPictureView.OnExportResultListener, ImgDeformation.OnDeformationListener {

    private int paintViewHeight;

    private TextView hintTextView;
    private View canvasLoadingView;
    private PaintParentView paintParentView;//画布父容器
    private PaintChatView paintChatView;//聊天控件
    PaintView paintView;//画布

    private net.evretro.hsj.paint.BrushFastSetttingView brushFastSettingView;//笔快速调试view

    private PaintColorIndicatorView colorIndicator;//颜色指示器
    private View eraserPanel;
    private View clearButton;

    private CanvasRateView canvasRateView;
    private long lastSyncMillis;
    private int currentTool = 1;
    int userId ;
    final Handler handler3;

    @Override
    public void onFixedPosChanged(boolean flag) {
        paintParentView.setmFixedImitateViewPos(flag);
    }

    @Override
    protected void onSocketRestored() {
        super.onSocketRestored();

    }

    @Override
    public void onTouguangtaiToggled(boolean isChecked) {
        // The layer toggle goes through paintView's event queue, so it runs later on that queue,
        // not in this call.
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.switchTouguangtai(paintView.MINE_KEY, isChecked, true);
            }
        });
    }

    @Override
    public void onPointPicked(float x, float y, int scale) {
        // Unlike showColorIndicator, this call is not posted and does not change the indicator's
        // visibility.
        showColorIndicator2(x,y,scale);

    }

    @Override
    public void showColorIndicator(float x, float y, int scale) {
        // The view updates are posted through handler3 instead of run inline, so they happen on
        // that handler's thread whichever thread calls this method.
        handler3.post(new Runnable() {
            @Override
            public void run() {
                showColorIndicator2(x,y,scale);
                colorIndicator.setVisibility(View.VISIBLE);
                // With palette auto sync on, picking a colour resets this user's brush alpha to
                // 1.0 and refreshes the quick settings panel so it shows the new value.
                if (net.evretro.hsj.common.PaletteManager.getInstance().isAutoSync()){
                    net.evretro.hsj.common.GlobalState.brushes.get(paintView.MINE_KEY).setAlpha(1.0f);
                    brushFastSettingView.setValues(false);
                }
            }
        });
    }

    @Override
    public void renameLayer(Layer myLayer, String name) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Only this user's copy (MINE_KEY, userId) is renamed, and the layer id is read
                // when the queued task runs.
                paintView.modifyLayerName(paintView.MINE_KEY,userId, myLayer.getId(), name, true);
            }
        });
    }

    @Override
    public void onDeformationChanged(LayerAction.PhotoDeformationType deformation) {
        paintView.photoDeformationTypeChange(deformation);
    }

    @Override
    public void adjustPenByDevice(boolean isWidth, float delta) {
        // Device pen adjustments are dropped while the quick settings panel is hidden.
        if(brushFastSettingView.getVisibility() == View.VISIBLE) {
            if(isWidth) {
                brushFastSettingView.changePenWidthByDevice(3, delta);
            } else {
                brushFastSettingView.changePenOpacityByDevice(3, delta);
            }
        }
    }

    @Override
    public void onLayerHiddenChanged(boolean isChecked) {
        paintView.queueEvent(new PaintToggleTask(this,isChecked));
    }




}
