package net.evretro.hsj.activities;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.course.CourseDirectoryItemAdapter;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.course.VideoItemModel;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.paint.BottomMenuView;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.FilterSettingView;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.PaintParentView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.ScaleIndicator;
import net.evretro.hsj.paint.adapter.JoinedUserAdapter;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.selection.SelectionListener;
import net.evretro.hsj.paint.selection.SelectionSettingView;
import net.evretro.hsj.paint.views.ClearSelectionLayout;
import net.evretro.hsj.paint.views.SelectionMoveOptLayout;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.MaskImageSetter;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.SystemFeatureChecker;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    private View topBar;
    /**
     * 顶部栏
     */
    private View headerView;
    private View bottomBar;
    private RecyclerView recyclerView;
    private PaintParentView paintParentView;
    JoinedUserAdapter joinedUserAdapter;
    PaintView paintView;
    private PaintColorIndicatorView colorIndicator;
    private View panelView;
    /**
     * 返回按钮
     */
    private View backButton;
    private ImageView previewImage;
    private View brushPanel2;
    private View bottomBar2;
    private ImageView secondBackgroundImage;
    private View brushPanel;
    private View eraserPanel;
    private View colorPanel;
    private View brushPanelView;
    private View undoButton;
    private View drawToolButton;
    private View chooseColorButton;
    private View hiddenHeaderItem;
    private View draftInfoView;
    private View lineShapeButton;
    private View exitReferButton;
    private View cloudDeskButton;
    private View bottomPanel2;
    private View undoButton2;
    private View clearButton;
    private View mirrorButton;
    private TextView referTextView;
    private View mergeButton;
    private ImageView menuButton;
    private ImageView colorButton;
    private View fontView;
    private View eraserButton;
    private View emptyStateView;
    private View flipButton;
    private View closeView;
    private View flipVerticalButton;
    private View exportButton;
    private View cropButton;
    private View pasteButton;
    private View copyButton;
    private View cutButton;
    private ImageView coverImage;
    private View importButton;
    private ImageView maskImage;
    private EditText fontSearchInput;
    private CourseDirectoryItemAdapter courseAdapter;
    private View brushOptionsPanel;
    private View mirrorPanelView;
    private View sideToolFourth;
    private View settingsPanel;
    private SwitchCompat editSwitch;
    private View brushOptionItem;
    private BrushSettingView brushSettingView;
    private BrushSettingView brushOpacitySetting;
    private FrameLayout canvasContainer;
    private RecyclerView courseList;
    private ImageView courseCloseButton;
    private ImageView shareImageButton;
    private ImageView exportImageButton;
    private CustomSeekbar opacitySeekbar;
    private ImageView potMultiIcon;
    private TextView opacityValueText;
    private CustomSeekbar sizeSeekbar;
    private TextView mirrorCountText;
    FilterSettingView filterSettingView;
    private boolean isChatShown;
    private BottomMenuView bottomMenu;
    private LayerManagerView layerManagerView;
    private View canvasBackground;
    private View textToolPanel;
    PlacePhotoView placePhotoView;
    View firstToolView;
    private View wordsPanel;
    private ImageView guideButton;
    private BrushFastSetttingView brushFastSettingView;
    private ScaleIndicator scaleIndicator;
    private ImageView layerSettingButton;
    /**
     * 房间号
     */
    private TextView roomIdText;
    private View canvasLoadingView;
    private View group2SelectButton;
    private View roomPanel;
    private PaintVariables paintVariables;
    private TextView hintTextView;
    private ImageView previewImage2;
    /**
     * 倒计时
     */
    private TextView countdownText;
    private ImageView chatButton;
    private PaintChatView paintChatView;
    int userId;
    private View gifPanel;
    private String roomPassword;
    private View canvasResizeMaskView;
    private DrawIdea drawIdea;
    private FrameLayout canvasPanel;
    private VideoPlayManager dataManager;
    private ViewStub perspectiveStub;
    private View lassoButton;
    private SelectionMoveOptLayout selectionMoveLayout;
    private ClearSelectionLayout clearSelectionLayout;
    private View wordsOptionView;
    private View gifPreviewView;
    private View fontInputBar;
    private View exportOverlay;
    private RecyclerView fontList;
    SelectionSettingView selectionSettingView;
    private View fontPanel;
    private View toolShortcutView;
    private View canvasCoverView;
    private View sideToolSecond;
    private View sideToolThird;
    private BrushSettingView brushSettingView2;
    private View referPanelView;
    private View layerPanelView;
    View sideToolFirst;
    private View addLocalFontButton;
    private View themedPanelView;
    private PaintTextView paintTextView;
    public final String defaultFilePath = StringDecrypter.decrypt("");

    @Override
    public void initView() {
        Intent intent = getIntent();
        paintVariables = (PaintVariables) intent.getSerializableExtra(StringDecrypter.decrypt(""));
        drawIdea = (DrawIdea) intent.getParcelableExtra(StringDecrypter.decrypt(""));

        // 顶部栏
        ViewStub topStub = findViewById(R.id.layout_top_stub);
        boolean inRoom = hasRoom();
        int roomPanelId = decodeId(426729651);
        int backgroundAttr = decodeId(425879271);
        if (inRoom) {
            topStub.setLayoutResource(decodeId(426402915));
            headerView = topStub.inflate();
            recyclerView = headerView.findViewById(R.id.joined_user_rv);
            View shape = headerView.findViewById(decodeId(426732564));
            int navigationColor = ThemeUtils.resolveThemeAttr(this, backgroundAttr).data;
            int[] navigationColors = {navigationColor,
                    Color.argb(0, Color.red(navigationColor), Color.green(navigationColor), Color.blue(navigationColor))};
            shape.setBackground(DrawableFactory.createGradientDrawable(navigationColors, GradientDrawable.Orientation.RIGHT_LEFT));
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            joinedUserAdapter = new JoinedUserAdapter(this, new PaintActivityJoinedUserClickListener(this));
            recyclerView.setAdapter(joinedUserAdapter);

            roomPanel = findViewById(roomPanelId);
            PaintChatView paintChatView = (PaintChatView) ((ViewStub) findViewById(decodeId(426729648))).inflate();
            this.paintChatView = paintChatView;
            paintChatView.init(paintVariables.getGroupId());

            countdownText = headerView.findViewById(R.id.left_time);
            roomIdText = headerView.findViewById(decodeId(426733139));
            ViewStub insertViewStub = findViewById(R.id.control_view_stub);
            group2SelectButton = insertViewStub.inflate();
            hintTextView = group2SelectButton.findViewById(R.id.control_tv);
            previewImage2 = group2SelectButton.findViewById(R.id.control_iv);

            group2SelectButton.setVisibility(View.GONE);
            roomPassword = paintVariables.getRoomPwd();

            if (isBusy()) {
                roomIdText.setText(lastFiveChars(String.valueOf(paintVariables.getRoomNum())));
                shape.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                roomPanel.setVisibility(View.GONE);
                group2SelectButton.setVisibility(View.GONE);
            }

        } else {
            topStub.setLayoutResource(decodeId(426402912));
            headerView = topStub.inflate();
            backButton = headerView.findViewById(R.id.back);
            draftInfoView = headerView.findViewById(R.id.draftInfo);
            roomPanel = findViewById(roomPanelId);
            roomPanel.setVisibility(View.GONE);
        }

        topBar = findViewById(decodeId(426729603));

        hiddenHeaderItem = headerView.findViewById(decodeId(426729823));
        hiddenHeaderItem.setVisibility(View.GONE);
        drawToolButton = headerView.findViewById(R.id.drawTool);

        panelView = headerView.findViewById(decodeId(426729517));
        cloudDeskButton = headerView.findViewById(R.id.iv_cloud_desk);

        bottomBar = findViewById(R.id.layout_bottom);

        paintParentView = findViewById(decodeId(426729658));
        paintView = paintParentView.getmPaintView();
        menuButton = findViewById(decodeId(426733020));
        colorButton = findViewById(decodeId(426729905));
        previewImage = findViewById(decodeId(426729624));
        brushPanel = findViewById(decodeId(426729625));
        bottomBar2 = findViewById(decodeId(426729830));

        secondBackgroundImage = findViewById(R.id.eraser);
        eraserPanel = findViewById(decodeId(426730638));
        brushPanel2 = findViewById(R.id.eraser_check);


        brushPanelView = findViewById(decodeId(426732792));
        colorPanel = findViewById(decodeId(426732795));
        if (hasRoom()) {
            colorPanel.setVisibility(View.GONE);
        }
        undoButton = findViewById(R.id.layer);
        chooseColorButton = findViewById(R.id.choose_color);
        referPanelView = findViewById(decodeId(426729661));
        layerPanelView = findViewById(decodeId(426729610));
        GradientDrawable cornerRadius = DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(3.0f),
                ThemeUtils.resolveThemeAttr(this, decodeId(425878817)).data);
        referPanelView.findViewById(decodeId(426729660)).setBackground(cornerRadius);

        bottomPanel2 = findViewById(decodeId(426729520));
        undoButton2 = bottomPanel2.findViewById(decodeId(426729636));

        exitReferButton = bottomPanel2.findViewById(decodeId(426729950));
        GradientDrawable referDrawable = DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f),
                ThemeUtils.resolveThemeAttr(this, decodeId(425879184)).data);
        exitReferButton.setBackground(referDrawable);

        clearButton = bottomPanel2.findViewById(R.id.exit_room);
        referTextView = bottomPanel2.findViewById(R.id.hintTv);

        mirrorButton = bottomPanel2.findViewById(decodeId(426733109));
        GradientDrawable mirrorDrawable = DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), -855051);
        mirrorButton.setBackground(mirrorDrawable);

        mergeButton = bottomPanel2.findViewById(decodeId(426729678));
        GradientDrawable mergeDrawable = DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), -855051);
        mergeButton.setBackground(mergeDrawable);


        firstToolView = findViewById(R.id.layout_shape);
        int radiusDp = o00oO0o.OooO0O0(5.0f);
        View menuFile = findViewById(decodeId(426733235));
        // Only the top corners are rounded.
        float[] corners = {radiusDp, radiusDp, radiusDp, radiusDp, 0, 0, 0, 0,};
        int menuBackgroundColor = ThemeUtils.resolveThemeAttr(this, backgroundAttr).data;
        int strokeAttr = decodeId(425879085);
        GradientDrawable menuDrawable = DrawableFactory.createCornerStrokeDrawable(
                corners,
                menuBackgroundColor,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data
        );
        menuFile.setBackground(menuDrawable);
        wordsPanel = findViewById(R.id.layout_words);
        View fontMenu = wordsPanel.findViewById(R.id.btns);
        GradientDrawable fontMenuDrawable = DrawableFactory.createStrokedRoundDrawable(
                radiusDp, ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data
        );
        fontMenu.setBackground(fontMenuDrawable);
        textToolPanel = findViewById(decodeId(426733232));


        selectionSettingView = (SelectionSettingView) findViewById(decodeId(426733262));
        selectionSettingView.setSelectionListener(new SelectionListener() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0xca9cc246;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onCopy() {
                if (isBusy()) return;

                boolean selectAreaEmpty = paintView.isLayerSelectAreaEmpty(paintView.MINE_KEY);
                if (selectAreaEmpty) {
                    ToastHelper.showToast(decodeValue(962019901), ToastHelper.ToastType.ERROR);
                    return;
                }

                boolean selected = paintView.getLayerManager().getCurrentLayer(paintView.MINE_KEY).isEditable();
                if (!selected) {
                    ToastHelper.showToast(decodeValue(962021248), ToastHelper.ToastType.ERROR);
                    return;
                }

                paintView.queueEvent(new ActivityUpdateTask
                        (this));
                selectionSettingView.setVisibility(View.GONE);
                switchPanelVisibility(true, 1);
            }

            @Override
            public void onCut() {
                if (isBusy()) return;

                boolean selectAreaEmpty = paintView.isLayerSelectAreaEmpty(paintView.MINE_KEY);
                if (selectAreaEmpty) {
                    ToastHelper.showToast(decodeValue(962019901), ToastHelper.ToastType.ERROR);
                    return;
                }

                boolean selected = paintView.getLayerManager().getCurrentLayer(paintView.MINE_KEY).isEditable();
                if (!selected) {
                    ToastHelper.showToast(decodeValue(962021248), ToastHelper.ToastType.ERROR);
                    return;
                }

                paintView.queueEvent(new PaintPanelTask
                        (this));
                selectionSettingView.setVisibility(View.GONE);
                switchPanelVisibility(true, 1);
            }

            public void onMoveSelectionZero() {
                paintView.beginLayerSelectionMove(paintView.MINE_KEY,
                        PaintActivity.this.userId,
                        paintView.getGifMakeData().getCurrentFrame(),
                        0,
                        placePhotoView,
                        false, true);
            }

            public void onMoveSelectionOne() {
                paintView.beginLayerSelectionMove(paintView.MINE_KEY,
                        PaintActivity.this.userId,
                        paintView.getGifMakeData().getCurrentFrame(),
                        1,
                        placePhotoView,
                        false, true);
            }
        });

        placePhotoView = (PlacePhotoView) findViewById(R.id.layout_placingPhoto);

        colorIndicator = findViewById(R.id.colorIndicatorView);


        lineShapeButton = findViewById(R.id.imageView_line);
        lineShapeButton.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(this));

        eraserButton = findViewById(R.id.imageView_rectangle);
        eraserButton.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(this));

        flipButton = findViewById(R.id.imageView_salixleaf);
        flipButton.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(this));

        fontView = findViewById(R.id.imageView_salixleaf_solid);
        fontView.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(this));

        emptyStateView = findViewById(R.id.imageView_eclipse);
        emptyStateView.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(this));

        lassoButton = findViewById(R.id.imageView_mixColor);
        lassoButton.setBackground(DrawableFactory.createOutlinedSelector(this));
        lassoButton.setVisibility(View.GONE);

        flipVerticalButton = findViewById(R.id.imageView_multilines);
        flipVerticalButton.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(this));

        exportButton = findViewById(R.id.imageView_curves);
        exportButton.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(this));

        closeView = findViewById(R.id.imageView_close);

        cropButton = findViewById(decodeId(426732060));
        cutButton = findViewById(decodeId(426732054));
        copyButton = findViewById(decodeId(426732055));
        importButton = findViewById(decodeId(426732052));
        pasteButton = findViewById(decodeId(426732051));
        coverImage = findViewById(decodeId(426732058));
        maskImage = findViewById(decodeId(426732059));
        fontSearchInput = findViewById(decodeId(426732053));
        fontSearchInput.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x7c349b90;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onViewAttachedToWindow(View view) {
                // Toggling the cursor forces it to show once the view is attached.
                fontSearchInput.setCursorVisible(false);
                fontSearchInput.setCursorVisible(true);
                fontSearchInput.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
        fontPanel = findViewById(R.id.font_size_layout);
        GradientDrawable fontPanelColor = DrawableFactory.createStrokedRoundDrawable(
                radiusDp,
                ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data
        );
        fontPanel.setBackground(fontPanelColor);

        brushSettingView2 = findViewById(R.id.change_font_size);

        paintTextView = findViewById(decodeId(426732056));
        wordsOptionView = findViewById(decodeId(426732778));
        gifPreviewView = findViewById(decodeId(426732779));

        fontInputBar = findViewById(decodeId(426732050));
        GradientDrawable gifPreviewDrawable = DrawableFactory.createStrokedRoundDrawable(radiusDp,
                ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data);
        fontInputBar.setBackground(gifPreviewDrawable);

        exportOverlay = findViewById(decodeId(426732062));
        GradientDrawable exportOverlayDrawable = DrawableFactory.createStrokedRoundDrawable(radiusDp,
                ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data);

        exportOverlay.setBackground(exportOverlayDrawable);
        fontList = findViewById(decodeId(426732063));
        fontList.setLayoutManager(new LinearLayoutManager(this));
        addLocalFontButton = findViewById(R.id.add_local_font);
        brushFastSettingView = findViewById(R.id.brush_fast_setting_view);
        brushFastSettingView.setPaintView(paintView);
        brushFastSettingView.setListener(new BrushFastSetttingView.BrushSettingListener() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0xcf76a447;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onWidthChanged(float width) {
                refreshShapeModule();
            }

            @Override
            public void onOpacityChanged(float opacity) {
                refreshShapeModule();
            }
        });

        scaleIndicator = (ScaleIndicator) findViewById(decodeId(426733115));
        scaleIndicator.setVisibility(View.GONE);

        onCanvasReady();

        MaskImageView avatar = (MaskImageView) findViewById(decodeId(426729663));
        MaskImageSetter maskImageSetter = new MaskImageSetter(avatar, decodeId(425878967));
        maskImageSetter.applyTheme(getTheme(), getThemeIdByUiMode(PreferenceStore.getUserThemeMode()));


        sideToolFirst = findViewById(decodeId(426729604));
        sideToolSecond = findViewById(decodeId(426729605));
        sideToolThird = findViewById(decodeId(426729606));
        sideToolFourth = findViewById(decodeId(426729607));

        canvasCoverView = findViewById(decodeId(426729657));
        themedPanelView = findViewById(decodeId(426729662));

        themedPanelView.setBackground(createThemeBackground());
        settingsPanel = findViewById(decodeId(426729602));

        brushOptionsPanel = findViewById(decodeId(426729656));
        brushOptionItem = brushOptionsPanel.findViewById(decodeId(426729815));
        editSwitch = brushOptionsPanel.findViewById(decodeId(426729814));
        brushSettingView = brushOptionsPanel.findViewById(decodeId(426729812));
        brushOpacitySetting = brushOptionsPanel.findViewById(decodeId(426732559));


        brushOptionsPanel.setBackground(createThemeBackground());
        settingsPanel.setBackground(createThemeBackground());
        gifPanel = findViewById(decodeId(426729549));
        gifPanel.setBackground(createThemeBackground());
        layerSettingButton = gifPanel.findViewById(decodeId(426729547));
        guideButton = gifPanel.findViewById(decodeId(426729536));


        exportImageButton = gifPanel.findViewById(decodeId(426729537));
        potMultiIcon = gifPanel.findViewById(decodeId(426729539));

        potMultiIcon.setVisibility(View.GONE);

        chatButton = gifPanel.findViewById(decodeId(426729538));
        shareImageButton = gifPanel.findViewById(decodeId(426729546));


        mirrorPanelView = findViewById(decodeId(426729550));
        opacitySeekbar = mirrorPanelView.findViewById(decodeId(426729551));
        opacitySeekbar.setMax(6);
        mirrorCountText = mirrorPanelView.findViewById(decodeId(426729548));

        mirrorPanelView.setBackground(createThemeBackground());
        View potPen = findViewById(decodeId(426732131));
        potPen.setBackground(createThemeBackground());

        toolShortcutView = findViewById(decodeId(426729649));

        sizeSeekbar = findViewById(R.id.doudongxiuz_seekbar);
        sizeSeekbar.setMax(3);
        int currentPenSize = Math.min(PaletteManager.getInstance().getBrushSize(), 3);
        sizeSeekbar.setProgress(currentPenSize);
        opacityValueText = findViewById(R.id.doudongxiuz_value_tv);
        opacityValueText.setText("" + currentPenSize);


        canvasResizeMaskView = findViewById(R.id.loading_view);
        canvasLoadingView = canvasResizeMaskView.findViewById(R.id.loading_pb);

        filterSettingView = findViewById(R.id.filter_settting_view);

        layerManagerView = findViewById(decodeId(426732956));
        layerManagerView.hideOrShow(View.GONE);

        setupToolListeners();

        if (SystemFeatureChecker.isFeatureSupported(this) &&
                !PreferenceStore.getBooleanPref(StringDecrypter.decrypt(""), false)) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(decodeId(427254932));
            builder.setMessage(decodeId(427254519));
            builder.setSecondButton(decodeId(427254987), null);
            builder.setFirstButton(decodeId(427254276), new View.OnClickListener() {
                // Decodes an obfuscated int constant.
                private static int decodeValue(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0x6fde7466;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onClick(View view) {
                    PreferenceStore.setBooleanPref(StringDecrypter.decrypt(""), true);
                }
            });
            builder.create().show();
        }

        bottomMenu = (BottomMenuView) findViewById(R.id.bottom_menu_layout);
        isChatShown = PaletteManager.getInstance().isCursorVisible();
        bottomMenu.setRedoUndoPos(isChatShown);

        canvasPanel = (FrameLayout) findViewById(R.id.flVideoContainerLandScape);
        canvasContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        canvasBackground = findViewById(R.id.course_list_view);
        courseList = (RecyclerView) findViewById(decodeId(426729889));
        courseList.setLayoutManager(new LinearLayoutManager(mActivity));
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(mActivity);
        dividerBuilder.OooOO0o(decodeId(425748362));
        dividerBuilder.OooOOOO(decodeId(425813877));
        courseList.addItemDecoration(dividerBuilder.build());
        courseAdapter = new CourseDirectoryItemAdapter(mActivity, true, new View.OnClickListener() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x8b1d558c;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.layout_course_video_item) {
                    if (view.getTag() instanceof VideoItemModel) {
                        if (dataManager != null) {
                            // 选中课程.
                            int position = (Integer) view.getTag(R.id.layout_course_video_item);
                            dataManager.selectVideo(position, true);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        courseList.setAdapter(courseAdapter);
        courseCloseButton = (ImageView) findViewById(R.id.course_close);
        if (isSpecialCanvas()) {
            flipButton.setVisibility(View.GONE);
            brushOptionItem.setVisibility(View.GONE);
        }

        perspectiveStub = (ViewStub) findViewById(decodeId(426729838));
        clearSelectionLayout = findViewById(R.id.clear_selection_layout);
        if (hasRoom()) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) clearSelectionLayout.getLayoutParams();
            layoutParams.setMargins
                    (layoutParams.leftMargin, layoutParams.topMargin + o00oO0o.OooO0O0(80.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
        }

        selectionMoveLayout = (SelectionMoveOptLayout) findViewById(decodeId(426733248));
    }
}
