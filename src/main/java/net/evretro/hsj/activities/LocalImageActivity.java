/*
 * A local image picker that shows the device's images in a three-column grid, lets the user switch
 * folders from a drop-down album list, preview images, take a photo, and then hand back the chosen
 * paths. initData reads the intent extras, builds the adapters, and starts ImageLoader2 once the
 * checker allows it; the loader's callbacks fill the album list and the grid. Folder picks arrive
 * as EventBus events that carry this activity's toString label. The confirm button and the camera
 * and preview results all end in returnSelection, which either starts publishing or sets a result
 * intent. finish then goes through the temp folder against selectedPaths.
 */
package net.evretro.hsj.activities;

import density.DensityUtil;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.AlbumAdapter;
import net.evretro.hsj.adapters.LocalImageAdapter;
import net.evretro.hsj.adapters.SelImgThumbNailAdapter;
import app.data.model.ImageFolderLabel;
import events.HeaderItemClickEvent;
import net.evretro.hsj.model.ImageFolder;
import net.evretro.hsj.model.ImageInfo;
import app.collect.PublishLauncher;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地图片选择
 */
public class LocalImageActivity extends BaseActivity implements View.OnClickListener, ImageLoader2.ImageLoadListener {
    /**
     * Intent extra keys shared with callers: the first group configures the picker, and
     * EXTRA_EDIT_PATH, EXTRA_PATH_LIST, EXTRA_ORIGINAL_CHECKED and EXTRA_POSITION are also written
     * into the result intent.
     */
    public static final String EXTRA_SELECT_MODE = StringDecrypter.decrypt("");
    public static final String EXTRA_MAX_COUNT = StringDecrypter.decrypt("");
    public static final String EXTRA_SHOW_CAMERA = StringDecrypter.decrypt("");
    public static final String EXTRA_PREVIEW_ONLY = StringDecrypter.decrypt("");
    public static final String EXTRA_EDIT_LIMIT = StringDecrypter.decrypt("");
    public static final String EXTRA_EDIT_PATH = StringDecrypter.decrypt("");
    public static final String EXTRA_PATH_LIST = StringDecrypter.decrypt("");
    public static final String EXTRA_ORIGINAL_CHECKED = StringDecrypter.decrypt("");
    public static final String EXTRA_SHOW_ORIGINAL = StringDecrypter.decrypt("");
    public static final String EXTRA_POSITION = StringDecrypter.decrypt("");

    /**
     * In single-image mode, 1 hands the image to PublishLauncher and 2 returns it as an activity
     * result; other values make returnSelection send nothing when maxCount is 1.
     */
    private int selectMode = 1;
    /**
     * A value of 1 takes the single-image branch of returnSelection; it is also passed to the grid
     * adapter and the preview builder.
     */
    private int maxCount = 1;
    /**
     * Read from the intent and echoed back unchanged in every result intent, so the caller can
     * tell which slot the result belongs to.
     */
    private int position = 0;
    /**
     * Gap between grid cells in pixels, from 3 dp; shared by the grid decoration and
     * LocalImageAdapter.
     */
    private int itemSpacing;
    private boolean showCamera = true;
    /**
     * -1 by default; zero or less sends the result straight away, while a positive value routes
     * through interceptSelection. It is also given to the adapter as a maximum file size and to
     * the preview as its duration.
     */
    private long editLimit = -1L;
    private boolean previewOnly;
    private boolean showOriginal;
    /**
     * Target file of the camera capture, set before the camera starts and kept in
     * onSaveInstanceState so the result can still be found if the activity is recreated meanwhile.
     */
    private String photoPath;
    private Uri photoUri;
    /**
     * Filled by returnSelection just before finishing; finish keeps these files and passes every
     * other file in the temp folder on.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private List<ImageFolder> folders;
    /**
     * Set by onFolderLoaded; showPreview and the 30303 result index into its data list, so both
     * expect a folder to have loaded.
     */
    private ImageFolder currentFolder; // 当前Folder

    private ImageLoader2 folderLoader;
    private LocalImageAdapter imageAdapter;
    private AlbumAdapter albumAdapter;

    private TextView titleText;
    private ImageView arrowImage;
    private LinearLayout titleLayout;
    private RecyclerView imageGrid;
    private RecyclerView albumList;
    private CardView albumCard;
    private View titleBar;
    private TextView countText;
    private TextView previewText;
    private CheckBox originalCheckBox;

    @Override
    public void initView() {
        // decodeResId turns each stored integer into the resource id used at runtime.
        titleText = (TextView) findViewById(decodeResId(1628903575));
        arrowImage = (ImageView) findViewById(R.id.img_up);
        titleLayout = (LinearLayout) findViewById(decodeResId(1628904384));
        itemSpacing = DensityUtil.dpToPx(3.0F);

        // 图片列表
        imageGrid = (RecyclerView) findViewById(decodeResId(1628903884));
        imageGrid.setHasFixedSize(true);
        // The span of 3 must match spanCount in the decoration below, or the edge cases there land
        // on the wrong cells.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        imageGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Outer edges get no side gap and inner edges half a gap each, so two neighbours
                // add up to one full itemSpacing; the first and last rows get a full gap above and
                // below. With itemSpacing 6 and 7 items: position 4 is column 1, row 1, giving 3
                // on every side, while position 6 is row 2, the last row, so its bottom is 6.
                int position = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                int spanCount = 3;
                int column = position % spanCount;

                if (column == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = itemSpacing / 2;
                }

                if (column == spanCount - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = itemSpacing / 2;
                }

                int row = position / spanCount;
                if (row == 0) {
                    outRect.top = itemSpacing;
                } else {
                    outRect.top = itemSpacing / 2;
                }

                // Index of the last row: (itemCount - 1) / 3, so 7 items give row 2 and 6 items
                // give row 1.
                int rows = (itemCount - 1) / spanCount;
                if (row == rows) {
                    outRect.bottom = itemSpacing;
                } else {
                    outRect.bottom = itemSpacing / 2;
                }
            }
        });

        // 文件夹列表
        albumList = (RecyclerView) findViewById(decodeResId(1628903886));
        albumList.setHasFixedSize(true);
        albumList.setLayoutManager(new LinearLayoutManager(this));

        // The divider colour comes from the data of a resolved theme attribute; the second builder
        // call takes another resource id.
        HorizontalDividerItemDecoration sec = new HorizontalDividerItemDecoration.Builder(this).OooOO0(
                ThemeUtils.resolveThemeAttr(this, decodeResId(1629101653)).data
        ).OooOOOO(decodeResId(1629036215)).build();

        albumList.addItemDecoration(sec);
        albumCard = (CardView) findViewById(decodeResId(1628903887));

        titleBar = findViewById(decodeResId(1628903576));
        countText = (TextView) findViewById(decodeResId(1628903607));
        // Starts at a count of 0, and preview stays disabled until the adapter reports a
        // selection.
        countText.setText(String.format(getString(decodeResId(1628379601)), 0));

        previewText = (TextView) findViewById(decodeResId(1628903717));
        previewText.setEnabled(false);

        originalCheckBox = (CheckBox) findViewById(decodeResId(1628903641));

    }

    @Override
    public void bindListener() {
        titleBar.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        countText.setOnClickListener(this);
        previewText.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Brings back the camera file path after recreation, so a pending request 101 result can
        // still check the file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        Intent intent = getIntent();
        // Only this extra is tested with hasExtra; the others rely on getXxxExtra defaults, which
        // equal the field initialisers.
        if (intent.hasExtra(EXTRA_SELECT_MODE)) {
            selectMode = intent.getIntExtra(EXTRA_SELECT_MODE,
                    1);
        }

        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA,
                true);
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT,
                1);
        showOriginal = intent.getBooleanExtra(EXTRA_SHOW_ORIGINAL,
                false);
        position = intent.getIntExtra(EXTRA_POSITION,
                0);
        previewOnly = intent.getBooleanExtra(EXTRA_PREVIEW_ONLY,
                false);
        editLimit = intent.getLongExtra(EXTRA_EDIT_LIMIT,
                -1L);
        originalCheckBox.setVisibility(showOriginal ? View.VISIBLE : View.GONE);

        // The loader is told whether to offer the camera, and reports back through onFoldersLoaded
        // and onFolderLoaded.
        folderLoader = new ImageLoader2(this, showCamera);
        folderLoader.setListener(this);

        imageAdapter = new LocalImageAdapter(this, itemSpacing, maxCount, false);

        // The adapter reports taps to open a preview and every change in the selection count; a
        // count above 0 enables the preview text and switches its colour to a different theme
        // attribute.
        imageAdapter.setListener(new LocalImageAdapter.OnSelectionListener() {
                                     @Override
                                     public void onImagePreview(int position) {
                                         showPreview(position);
                                     }

                                     @Override
                                     public void onSelectedCountChanged(int count) {
                                         countText.setText(String.format(getString(decodeInt(-2098398670)), count));
                                         previewText.setEnabled(count > 0);
                                         previewText.setTextColor(ThemeUtils.resolveThemeAttr(LocalImageActivity.this,
                                                 count > 0 ? decodeInt(-2097545327) : decodeInt(-2097546877)).data);
                                         // This setText runs after the one above, so the text
                                         // shown is the one set here.
                                         countText.setText(count > 0 ? StringDecrypter.decrypt("") + count + StringDecrypter.decrypt("") : getString(decodeInt(-2098397311)));
                                     }
                                 }
        );
        // Stable ids let the grid keep item views matched to images across notifyDataSetChanged
        // calls.
        imageAdapter.setHasStableIds(true);
        imageAdapter.setShowIndex(previewOnly);
        imageAdapter.setMaxFileSize(editLimit);
        imageGrid.setAdapter(imageAdapter);

        // The activity's toString is handed over as a label, and showAlbum acts only on events
        // whose label equals it, so events meant for another instance are ignored.
        albumAdapter = new AlbumAdapter(toString());
        albumAdapter.setContext(this);
        albumList.setAdapter(albumAdapter);

        // hideAlbum
        albumCard.setVisibility(View.GONE);

        // Code 2 matches the branch in onRequestPermissionsResult that also starts folder loading.
        // An empty returned list starts loading here; otherwise loading waits for that callback.
        com.vondear.rxtools.OooOo.OooO00o_2 checker = com.vondear.rxtools.OooOo.OooO00o(this);
        checker.OooO00o(StringDecrypter.decrypt(""));
        List<String> ret = checker.OooO0O0(2);

        if (ret.size() == 0) {
            folderLoader.startLoadFolders();
        }
    }

    @Override
    public void onFoldersLoaded(ArrayList<ImageFolder> folders) {
        // The album list gets the full folder list; the grid changes only when a single folder
        // arrives in onFolderLoaded.
        this.folders = folders;
        albumAdapter.setFolders(folders);
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFolderLoaded(ImageFolder folder) {
        // Replaces the grid contents and the title with the newly loaded folder.
        this.currentFolder = folder;
        imageAdapter.setFolder(currentFolder);
        imageAdapter.notifyDataSetChanged();
        titleText.setText(currentFolder.getName());
    }

    @Override
    protected void setActiContentView() {
        // Registration here is paired with unregistering in onDestroy.
        setContentView(decodeResId(1628577399));
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAlbum(ImageFolderLabel entry) {
        // Album events can come from any AlbumAdapter; only those with this activity's label are
        // handled. The onClick call toggles the album card, which closes it when the pick came
        // from the open list.
        if (toString().equals(entry.label)) {
            folderLoader.startLoadFolderImages(entry.folder);
            onClick(titleLayout);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCamera(HeaderItemClickEvent event) {
        // Below API 23 the camera starts at once. Otherwise the checker runs with code 1, which
        // onRequestPermissionsResult also handles by running cameraTask.
        if (Build.VERSION.SDK_INT < 23) {
            cameraTask.run();
        } else {
            com.vondear.rxtools.OooOo.OooO00o_2 checker = com.vondear.rxtools.OooOo.OooO00o(LocalImageActivity.this);
            checker.OooO00o(StringDecrypter.decrypt(""));
            List<String> ret = checker.OooO0O0(1);

            if (ret.size() == 0) {
                cameraTask.run();
            }
        }
    }

    /**
     * Adapter positions are one ahead of folder data indexes, so 1 is taken off every position,
     * and the data loop stops one short of getItemCount. Tapping adapter position 4 opens image
     * index 3.
     */
    private void showPreview(int pOsition) {
        ArrayList<ViewData> viewDataList = new ArrayList<>();
        ArrayList<ImageData> imageDataList = new ArrayList<>();


        // Records the screen bounds of each child view currently attached to the grid, for the
        // preview's open and close animation; a child at adapter position 0 gets dataPos -1.
        int childCount = imageGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = imageGrid.getChildAt(i);

            int idx = imageGrid.getChildAdapterPosition(v) - 1;
            int[] pos = new int[2];

            v.getLocationOnScreen(pos);
            ViewData viewData = new ViewData();
            viewData.x = pos[0];
            viewData.y = pos[1];
            viewData.width = v.getMeasuredWidth();
            viewData.height = v.getMeasuredHeight();
            viewData.dataPos = idx;
            viewDataList.add(viewData);
        }
        // Builds the full image list from currentFolder, so the folder's data must hold at least
        // getItemCount() - 1 entries.
        for (int i = 0; i < imageAdapter.getItemCount() - 1; i++) {
            ImageInfo img = (ImageInfo) currentFolder.getDatas().get(i);

            ImageData imageData = new ImageData();
            imageDataList.add(imageData);
            imageData.imageUrl = img.path;
            imageData.width = img.width;
            imageData.height = img.height;
            imageData.editImageUrl = img.editPath;
            imageData.auther = null;
            imageData.isLocal = true;
        }

        // The adapter's selected positions are shifted by one, in the same way, into data indexes.
        ArrayList<Integer> selectedPosList = new ArrayList<>();
        ArrayList<Integer> selectedPos = imageAdapter.getSelectedPositions();
        if (selectedPos != null) {
            for (Integer x : selectedPos) {
                selectedPosList.add(x - 1);
            }
        }

        ImagePreviewBuilder builder = ImagePreviewBuilder.create();
        builder.setGravity(81);
        builder.setImageDataList(imageDataList);
        builder.setCurrentPosition(pOsition - 1);
        builder.setEnableSave(false);
        builder.setRestoreStyle(RestoreStyle.DEFAULT);
        builder.setViewDataList(viewDataList);
        builder.setShowButtons(showOriginal, originalCheckBox.isChecked());
        builder.setDuration(editLimit);
        builder.setPositions(selectedPosList, maxCount);
        builder.launch(LocalImageActivity.this, ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.DEFAULT, ImagePreviewActivity.ShowType.DEFAULT, true);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. showAlbum also calls this directly with titleLayout to
        // toggle the album card.
        switch (v.getId()) {
            case R.id.ly_title: {
                // Shows or hides the album card and swaps the arrow icon to match.
                if (albumCard.getVisibility() == View.VISIBLE) {
                    albumCard.setVisibility(View.GONE);
                    arrowImage.setImageResource(decodeResId(1628839880));
                } else {
                    albumCard.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(decodeResId(1628839881));
                }
                break;
            }
            case R.id.navigation_back: {
                finish();
                break;
            }
            case R.id.okbtn: {
                returnSelection(imageAdapter.getSelectedImages());
                break;
            }
            case R.id.preview_tv: {
                // 预览选择的图片
                previewSelected();
                break;
            }
            default: {
                break;
            }
        }
    }

    public void previewSelected() {
        // Opens the preview at the first selected position; nothing happens when the selection is
        // null or empty.
        ArrayList<Integer> selected = imageAdapter.getSelectedPositions();

        if (selected != null && selected.size() > 0) {
            showPreview(selected.get(0));
        }
    }

    private boolean interceptSelection(ArrayList<ImageInfo> images, ImageSelectCallback callback) {
        return false;
    }

    /**
     * An edited copy (editPath) wins over the original path. A null or empty list only shows a
     * warning toast. In multi mode, images whose size can't be read (a width or height of 0 or
     * less) are skipped, so the result can hold fewer paths than were selected, even none.
     */
    private void returnSelection(ArrayList<ImageInfo> images) {
        if (images != null && images.size() > 0) {
            // Cleared first, so repeated calls do not pile up paths from earlier attempts.
            selectedPaths.clear();

            if (maxCount == 1) {
                ImageInfo imageInfo = images.get(0);
                if (imageInfo == null) {
                    return;
                }
                // check single image
                String imagePath = imageInfo.editPath != null ? imageInfo.editPath : imageInfo.path;
                // The path is added before finish, so finish keeps that file.
                if (selectMode == 1) {
                    selectedPaths.add(imagePath);
                    PublishLauncher.startPublishLocal(LocalImageActivity.this, imagePath);
                    finish();
                } else if (selectMode == 2) {
                    // An unreadable image shows an error toast and returns, leaving the picker
                    // open.
                    int[] imageSize = ImageUtils.getImageSize(imagePath);
                    if (imageSize[0] <= 0 || imageSize[1] <= 0) {
                        ToastHelper.showToast(decodeResId(1628379861), ToastHelper.ToastType.ERROR);
                        return;
                    }
                    selectedPaths.add(imagePath);
                    if (editLimit <= 0) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_EDIT_PATH, imagePath);
                        intent.putExtra(EXTRA_POSITION, position);
                        if (showOriginal) {
                            intent.putExtra(EXTRA_ORIGINAL_CHECKED, originalCheckBox.isChecked());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (!interceptSelection(images, new ImageSelectCallback() {
                        })) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_EDIT_PATH, imagePath);
                            intent.putExtra(EXTRA_POSITION, position);
                            if (showOriginal) {
                                intent.putExtra(EXTRA_ORIGINAL_CHECKED, originalCheckBox.isChecked());
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            } else {
                for (ImageInfo ii : images) {
                    String img = ii.editPath != null ? ii.editPath : ii.path;
                    int[] imageSize = ImageUtils.getImageSize(img);
                    if (imageSize[0] <= 0 || imageSize[1] <= 0) {
                        continue;
                    }
                    selectedPaths.add(img);
                }
                if (editLimit <= 0) {
                    Intent intent = new Intent();
                    // The whole ArrayList of paths travels as a single string-list extra.
                    intent.putExtra(EXTRA_PATH_LIST, selectedPaths);
                    intent.putExtra(EXTRA_POSITION, position);
                    if (showOriginal) {
                        intent.putExtra(EXTRA_ORIGINAL_CHECKED, originalCheckBox.isChecked());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (!interceptSelection(images, new ImageSelectCallback() {
                    })) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_PATH_LIST, selectedPaths);
                        intent.putExtra(EXTRA_POSITION, position);
                        if (showOriginal) {
                            intent.putExtra(EXTRA_ORIGINAL_CHECKED, originalCheckBox.isChecked());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }


        } else {
            ToastHelper.showToast(StringDecrypter.decrypt(""),
                    ToastHelper.ToastType.WARNING);
        }
    }

    public interface ImageSelectCallback {
    }

    /**
     * 生成拍照图片的保存路径
     */
    public String createPhotoPath() {
        // The file name is built from the current time plus a fixed suffix, so two photos taken
        // within one unit of the format share a path.
        File file = getExternalCacheDir();

        String photoPath = file.getAbsolutePath();

        SimpleDateFormat format = new SimpleDateFormat(StringDecrypter.decrypt(""));
        String fileName = format.format(new Date()) + StringDecrypter.decrypt("");

        photoPath = photoPath + File.separator + fileName;

        return photoPath;
    }

    Runnable cameraTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(StringDecrypter.decrypt(""));

            photoPath = createPhotoPath();

            File photoFile = new File(photoPath);

            if (Build.VERSION.SDK_INT < 24) {
                photoUri = Uri.fromFile(photoFile);
            } else {
                photoUri = FileProvider.getUriForFile(
                        LocalImageActivity.this,
                        DeviceUtils.getAppDirectoryName(),
                        photoFile
                );
            }

            intent.putExtra(StringDecrypter.decrypt(""), photoUri);

            startActivityForResult(intent, 101);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled camera or preview leaves the picker as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: // CAMERA_REQUEST_CODE, 摄影图片
                    // The captured file must exist before it is passed on as a one-item list.
                    // returnSelection then applies the same maxCount and selectMode rules as a
                    // grid pick.
                    File f = new File(photoPath);

                    if (f.exists()) {
                        ArrayList<ImageInfo> list = new ArrayList<>();
                        ImageInfo info = new ImageInfo();
                        info.path = photoPath;
                        list.add(info);
                        returnSelection(list);
                    } else {
                        ToastHelper.showToast(StringDecrypter.decrypt(""),
                                ToastHelper.ToastType.ERROR);
                    }
                    break;
                case 10001: {
                    finish();
                    break;
                }
                case 30303: {
                    // Reads the selected indexes, the processed thumbnails and a finished flag
                    // from the preview result.
                    ArrayList<Integer> selectedProcessedIdx = data.getIntegerArrayListExtra(StringDecrypter.decrypt(""));
                    ArrayList<SelImgThumbNailAdapter.SelImgThumbNailItem> processedThumbs = data.getParcelableArrayListExtra(StringDecrypter.decrypt(""));
                    boolean finished = data.getBooleanExtra(StringDecrypter.decrypt(""), false);

                    if (showOriginal) {
                        boolean originalCheckBoxChecked = data.getBooleanExtra(LocalImageActivity.EXTRA_ORIGINAL_CHECKED, false);
                        originalCheckBox.setChecked(originalCheckBoxChecked);
                    }

                    // apply processed-pics results;
                    if (processedThumbs != null && currentFolder != null && currentFolder.getDatas() != null) {
                        ArrayList<ImageInfo> datas = currentFolder.getDatas();
                        for (SelImgThumbNailAdapter.SelImgThumbNailItem item : processedThumbs) {
                            // item.id is an index into the current folder's data; ids past the end
                            // are ignored.
                            if (datas.size() > item.id) {
                                ImageInfo ii = datas.get(item.id);
                                // Pointing editPath at the processed file makes returnSelection
                                // and the grid use it in place of the original.
                                ii.editPath = item.overridePath; // 修改文件指向临时文件
                            }
                        }
                    }

                    if (imageAdapter != null) {
                        // The selection is replaced with what the preview returned. A finished
                        // flag returns it at once; otherwise only the grid is refreshed.
                        imageAdapter.setSelectedPositions(selectedProcessedIdx);
                        if (finished) {
                            returnSelection(imageAdapter.getSelectedImages());
                        } else {
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 1 belongs to the camera check in showCamera and code 2 to folder loading in
        // initData; empty grantResults count as denied.
        if (requestCode == 1) {
            // 摄影
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraTask.run();
            } else {
                ToastHelper.showToast(StringDecrypter.decrypt(""),
                        ToastHelper.ToastType.ERROR);
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                folderLoader.startLoadFolders();
            } else {
                ToastHelper.showToast(StringDecrypter.decrypt(""),
                        ToastHelper.ToastType.ERROR);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        if (!selectedPaths.isEmpty()) {
            String publishLocalTempPath = FileHelper.getFolderPath(2);
            File tmpFolder = new File(publishLocalTempPath);
            File[] files = tmpFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!selectedPaths.contains(file.getPath())) {
                        com.vondear.rxtools.OooOO0O.OooOOo(file);
                    }
                }
            }
        }
    }

    /**
     * Each of the four bytes is XORed with the mask, but only the low 8 bits are kept, so in
     * effect every byte is XORed with 0xfd. For example, 0x000000FD gives 0xFDFDFD00.
     */
    private static int decodeInt(int value) {
        int[] nums = new int[]{(value >> 24) & 0xff, (value >> 16) & 0xff, (value >> 8) & 0xff, (value) & 0xff};
        int mask = 0xa7182cfd;
        for (int i = 0; i < nums.length; i++) {
            nums[i] = nums[i] ^ mask;
        }
        value = (nums[3] & 0xff) | (nums[2] & 0xff) << 8 | (nums[1] & 0xff) << 16 | (nums[0] & 0xff) << 24;
        return value;
    }

    /**
     * Same byte-wise XOR as decodeInt, but the low byte of this mask is 0x1e, so an input of 0
     * gives 0x1E1E1E1E.
     */
    private static int decodeResId(int value) {
        int[] nums = new int[]{(value >> 24) & 0xff, (value >> 16) & 0xff, (value >> 8) & 0xff, (value) & 0xff};
        int mask = 0xd7d0821e;
        for (int i = 0; i < nums.length; i++) {
            nums[i] = nums[i] ^ mask;
        }
        value = (nums[3] & 0xff) | (nums[2] & 0xff) << 8 | (nums[1] & 0xff) << 16 | (nums[0] & 0xff) << 24;
        return value;
    }
}
