package net.evretro.hsj.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.TopPaletteViewAdapter;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.idea.events.FontResultBox;
import net.evretro.database.managers.LocalDataManager;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.adapter.JoinedUserAdapter;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.module.ShapeModule;
import net.evretro.hsj.paint.selection.SelectionSettingView;
import net.evretro.hsj.paint.views.SelectionMoveOptLayout;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    View salixToolView;
    ImageView shapeStandardIcon;
    View canvasToolView;
    SelectionSettingView selectionSettingView;
    PaintView paintView;
    PlacePhotoView placePhotoView;
    JoinedUserAdapter joinedUserAdapter;
    boolean baseColorTop = false;
    private ImageView previewImage;
    private View brushPanelView, fillButton, eraserButton;
    private EditText fontSearchInput;
    private BrushFastSetttingView brushFastSettingView;
    private TextView roomIdText;
    private PaintVariables paintVariables;
    private PaintChatView paintChatView;
    private View colorPaletteView;
    private RelativeLayout colorPickLayout;
    private RecyclerView colorRecyclerView;
    private ViewStub colorPaletteStub;
    private TopPaletteViewAdapter paletteAdapter;
    private VideoPlayManager dataManager;
    private SelectionMoveOptLayout selectionMoveLayout;
    private View gifPreviewView, fontInputBar;
    private Handler handler2;
    private BrushSettingView brushSettingView3;
    private PaintTextView paintTextView;
    private boolean isFullScreen = false;
    private boolean isFixedOrientation = false;
    private boolean handlerCancelled;


    private void showColorPalette() {
        if (colorPaletteView == null) {
            colorPaletteStub = findViewById(R.id.layout_color_palette_view);
            colorPaletteStub.setLayoutResource(decodeResId(426403712));
            colorPaletteView = colorPaletteStub.inflate();
            colorPickLayout = colorPaletteView.findViewById(R.id.color_pick_relat);
            colorPickLayout.setOnClickListener(this);
            colorRecyclerView = colorPaletteView.findViewById(R.id.color_hori_recyclerview);
            colorRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            colorRecyclerView.addItemDecoration(new MyItemDecoration(net.evretro.draw.utils.DisplayUtils.dpToPx(3.0F)));

            Drawable drawable = colorPickLayout.getBackground();
            if (drawable != null && drawable instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) drawable;
                Resources.Theme theme = getTheme();
                TypedValue typedValue = new TypedValue();
                theme.resolveAttribute(decodeResId(425879085), typedValue, true);
                int strokeColor = typedValue.data;
                gd.setStroke(1, strokeColor);
            }
            paletteAdapter = new TopPaletteViewAdapter(mActivity);
            paletteAdapter.setColorClickListener(new TopPaletteViewAdapter.OnColorClickListener() {
                @Override
                public void onColorClick(int color) {
                    applyColor(color, false, 1);
                    refreshShapeModule();
                }
            });
            colorRecyclerView.setAdapter(paletteAdapter);
            paletteAdapter.notifyDataSetChanged();
        }
        colorRecyclerView.scrollToPosition(0);
        colorPaletteStub.setVisibility(View.VISIBLE);
    }


    /**
     * 显示或隐藏底部面板(参考图、选区面板)
     */

    final void switchPanelVisibility(boolean isShow, int type) {
        if (isShow) {
            if (type == 0 || type == 1 || type == 2) {
                placePhotoView.resetState();
                placePhotoView.setVisibility(View.VISIBLE);
                selectionMoveLayout.setVisibility(View.VISIBLE);
                brushFastSettingView.setVisibility(View.GONE);
                placePhotoView.getSpinner_targetLayout().setVisibility(type == 2 ? View.GONE : View.VISIBLE);
                setPanelsVisible(true);
            } else if (type == 3) {
                selectionSettingView.setVisibility(View.VISIBLE);
                updateToolMode(0);
            }
            updatePenPanel(false);
        } else {
            if (type == 0 || type == 1 || type == 2) {
                placePhotoView.setVisibility(View.GONE);
                selectionMoveLayout.setVisibility(View.GONE);
                brushFastSettingView.setVisibility(View.VISIBLE);
                setPanelsVisible(false);
            } else if (type == 3) {
                selectionSettingView.setVisibility(View.GONE);
            }
            updatePenPanel(baseColorTop);
        }
    }


    private void showTextInput() {
        fontInputBar.setVisibility(View.VISIBLE);

        fontSearchInput.setFocusable(true);
        fontSearchInput.setFocusableInTouchMode(true);
        fontSearchInput.requestFocus();
        fontSearchInput.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
        imm.showSoftInput(fontSearchInput, 2);
    }

    private void clearPendingCallbacks() {
        if (!hasRoom()) {
            return;
        }
        if (handler2 != null) {
            handlerCancelled = true;
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
        }
    }

    private void uploadRoomItems(ArrayList<String> paints) {
        MultiPaintRoomApi roomService = RetrofitManager.getInstance().createApi(MultiPaintRoomApi.class);
        int userId = net.evretro.hsj.common.GlobalState.loginUser.getId();
        roomService.submitGreenPics(userId, paintVariables != null ? paintVariables.getRoomNum() : -1, paints).enqueue(new Callback<ResultBase>() {
            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {

            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable e) {

            }
        });
    }

    final void onFontSelected(FontsResult.FontResult fontResult, boolean isSub) {
        if (isSub) {
            LocalDataManager.getInstance().saveFont(fontResult, false);
        }
        EventBus.OooO0OO().OooOO0O(new FontResultBox(fontResult));
    }

    private void toggleOrientation() {
        if (dataManager != null) {
            if (isFullScreen) {
                isFullScreen = !isFullScreen;
                if (isFixedOrientation) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else {
                    Configuration configuration = new Configuration();
                    configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
                    adjustForOrientation(configuration);
                }
            } else {
                isFullScreen = !isFullScreen;
                if (dataManager.getPosition() > 0) {
                    if (((float) dataManager.getDuration() / dataManager.getPosition()) > 1) {
                        Configuration configuration = new Configuration();
                        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
                        adjustForOrientation(configuration);
                    } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }


    private boolean isLongImage(int width, int height) {
        return ImageUtils.getLongImgType(width, height) == ImageUtils.LongImgType.LONG;
    }

    private void setupBrushSizeView() {
        brushSettingView3.setupInfo(null, getString(decodeResId(427254525)), 12, 100, 0, BrushSettingView.SettingType.INT_VALUE, 1, new BrushSettingView.BrushSettingListener() {
            @Override
            public void onValueChangeListener(BrushSettingView brushSettingView, float value) {
                paintTextView.setTextSize((int) value);
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView brushSettingView, boolean checked) {

            }

            @Override
            public void onStartTrackListener(BrushSettingView brushSettingView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView brushSettingView, float value) {
                net.evretro.hsj.common.PaletteManager.getInstance().setAngle((int) value);
            }

            @Override
            public void onClickEditValueView(BrushSettingView brushSettingView) {

            }

            @Override
            public void onRequestGetPreview() {

            }
        });
        int sizeValue = net.evretro.hsj.common.PaletteManager.getInstance().getAngle();
        paintTextView.setTextSize((float) sizeValue);
        brushSettingView3.setProgressFromBrushValue(sizeValue);

    }


    private void onRoomInitData(WebSocketDataEntity.RoomInitData initData) {
        if (initData == null) {
            return;
        }
        ArrayList<WebSocketDataEntity.Member> users = initData.getMembers();
        final WebSocketDataEntity.Room room = initData.getRoom();
        final ArrayList<JoinedUserAdapter.JoinedUserItem> joinedUserItems = new ArrayList<>();
        final ArrayList<PaintChatView.NickInfo> nickInfos = new ArrayList<>();
        if (users != null) {
            for (WebSocketDataEntity.Member user : users) {
                if (user.getMemberId() == 0) {
                    continue;
                }
                boolean isMudUser = false;
                if (user.getProfiles() != null) {
                    for (int i = 0; i < user.getProfiles().size(); i++) {
                        WebSocketDataEntity.UserPraSetting profile = (WebSocketDataEntity.UserPraSetting) user.getProfiles().get(i);
                        if (profile != null && profile.getColumnType() == 6 && profile.getColumnValue() == 2) {
                            isMudUser = true;
                        }
                    }
                }
                JoinedUserAdapter.JoinedUserItem joinedUserItem = new JoinedUserAdapter.JoinedUserItem(user.getMemberId(), user.getNick(), user.getAvatar(), user.getFansCount(), user.getSex(), user.getTcpStatus() == 1, isMudUser);
                joinedUserItems.add(joinedUserItem);
                nickInfos.add(new PaintChatView.NickInfo(String.valueOf(user.getMemberId()), user.getNick()));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                joinedUserAdapter.setItems(joinedUserItems);
                joinedUserAdapter.setSelectedUserId(room.getCurrOwnerId());
                joinedUserAdapter.notifyDataSetChanged();
                paintChatView.setNickDic(nickInfos);
                paintChatView.setRoomData(initData);

                roomIdText.setText(lastFiveChars(String.valueOf(room.getId())));
                paintChatView.setOwnerId(room.getCurrOwnerId());
            }
        });

    }

    final void onLineTypeChanged(DrawModel.DrawLine.LineType lineType) {
        if (lineType == DrawModel.DrawLine.LineType.SALIXLEAF | lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID | lineType == DrawModel.DrawLine.LineType.PAINT_POT) {
            paintView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    paintView.shapeEnd(paintView.MINE_KEY, true);
                }
            });
        } else {
            final boolean isEraser = net.evretro.hsj.common.PaletteManager.getInstance().isEraser();
            shapeStandardIcon.setSelected(isEraser);
            paintView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    paintView.shapeBegin(paintView.MINE_KEY);
                    paintView.getShapeModule().setEraser(isEraser);
                }
            });
            if (lineType == DrawModel.DrawLine.LineType.LINE) {
                paintView.setShapeTpe(ShapeModule.ShapeType.LINE, 0);
            } else if (lineType == DrawModel.DrawLine.LineType.ELLIPSE) {
                paintView.setShapeTpe(ShapeModule.ShapeType.ELLIPSE, 0);
            } else if (lineType == DrawModel.DrawLine.LineType.RECTANGLE) {
                paintView.setShapeTpe(ShapeModule.ShapeType.RECTANGLE, 0);
            } else if (lineType == DrawModel.DrawLine.LineType.POLYGON) {
                paintView.setShapeTpe(ShapeModule.ShapeType.POLYGON, PreferenceStore.getUserIntPrefB());
            } else if (lineType == DrawModel.DrawLine.LineType.CURVES) {
                paintView.setShapeTpe(ShapeModule.ShapeType.CURVES, 0);
            }
        }

        if (canvasToolView != null) {
            canvasToolView.setVisibility(lineType == DrawModel.DrawLine.LineType.POLYGON ? View.VISIBLE : View.GONE);
        }
        if (salixToolView != null) {
            salixToolView.setVisibility(lineType == DrawModel.DrawLine.LineType.SALIXLEAF || lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID ? View.GONE : View.VISIBLE);
        }
        paintView.setLineType(lineType, paintView.MINE_KEY);

        if (lineType == DrawModel.DrawLine.LineType.PAINT_POT) {
            setPaintPotMode(true);
        } else {
            setLineType(lineType);
            updateLineTypeSelection(lineType);
        }

    }

}
