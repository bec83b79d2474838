/*
 * Dialog fragment showing export buttons. Each press is mapped to a numeric type, handed to the
 * listener, and then the dialog is dismissed. Options must be set before the view is created,
 * because onCreateView binds the buttons, attaches the click handler, deletes cache files older
 * than an hour and then applies the options to button visibility. Nested types define the listener
 * callbacks, the per-button visibility flags and a share callback.
 */
package net.evretro.hsj.view.paint;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;

import java.io.File;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.draw.utils.FileHelper;

import file.FileUtils2;

import app.theme2.ThemeDrawables;

import app.ui.DebouncedClickListener;

import density.DensityUtil;

/**
 * 导出作品选择框
 */
public class ExportPictureView extends BaseDialogFragment
{
    /**
     * May be null, in which case a click only dismisses the dialog.
     */
    public ExportListener listener;
    public View buttonDefault;
    public View buttonType1;
    public View buttonType2;
    public View buttonType3;
    public View buttonType6;
    public View buttonType4;
    public ButtonVisibility options;
    //是否允许直接分享
    public boolean allowDirectShare;

    /**
     * Debounced handler shared by all six buttons. The ids map to types 1, 2, 3, 6 and 4; the
     * default button and any other id give 0.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int type = 0;
            switch (v.getId()) {
                case R.id.export_button_1:
                    type = 1;
                    break;
                case R.id.export_button_2:
                    type = 2;
                    break;
                case R.id.export_button_3:
                    type = 3;
                    break;
                case R.id.export_button_6:
                    type = 6;
                    break;
                case R.id.export_button_4:
                    type = 4;
                    break;
                default:
                    break;
            }
            if (listener != null) {
                // With direct sharing allowed, types 0 and 1 take the quick path. Every other
                // case, including 0 and 1 without it, exports at original size. The dialog closes
                // whether or not a listener exists.
                if (allowDirectShare && (type == 0 || type == 1)) {
                    listener.onQuickExport(type);
                } else {
                    listener.onExport(type, ExportPictureView3.ExportPictureSizeType.ORIGINAL);
                }
            }
            ExportPictureView.this.dismiss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_export_pic, container, false);
        Dialog dialog = getDialog();
        applyDialogBackground(dialog.getWindow(), view);
        // Order matters: bindViews must fill the button fields before cleanExpiredCache attaches
        // listeners to them and updateVisibility reads options.
        bindViews(view);
        cleanExpiredCache();
        updateVisibility();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Width comes from getDialogWidth and height wraps the content. The dim amount of
                // 0.3 darkens what lies behind the dialog, on a scale from 0 (none) to 1 (fully
                // dark).
                window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Besides attaching the click handler to every button, this scans the folder FileHelper
     * returns for key 2. It deletes entries whose name-derived timestamp is more than 3,600,000 ms
     * (one hour) old.
     */
    public final void cleanExpiredCache() {
        buttonDefault.setOnClickListener(clickListener);
        buttonType1.setOnClickListener(clickListener);
        buttonType2.setOnClickListener(clickListener);
        buttonType3.setOnClickListener(clickListener);
        buttonType6.setOnClickListener(clickListener);
        buttonType4.setOnClickListener(clickListener);
        String cachePath = FileHelper.getFolderPath(2);
        File pngDir = new File(cachePath);
        // A missing folder, or a null listing such as from an I/O error, skips cleanup.
        if (pngDir.exists()) {
            long now = System.currentTimeMillis();
            File[] files = pngDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    String name = f.getName();
                    String timestamp = FileHelper.getFileTimestamp(name);
                    // Unparseable timestamps and deletions that throw are ignored, so one bad file
                    // does not stop the scan. A file stamped 90 minutes ago gives 5,400,000 ms,
                    // which is over the limit, so it is deleted.
                    try {
                        // 删除一小时以前的缓存文件
                        if (now - Long.parseLong(timestamp) > 60 * 60 * 1000) {
                            FileUtils2.deleteFile(f);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public final void updateVisibility() {
        // GONE hides a button without reserving its space in the layout.
        buttonDefault.setVisibility(options.showDefault ? View.VISIBLE : View.GONE);
        buttonType1.setVisibility(options.showType1 ? View.VISIBLE : View.GONE);
        buttonType2.setVisibility(options.showType2 ? View.VISIBLE : View.GONE);
        buttonType3.setVisibility(options.showType3 ? View.VISIBLE : View.GONE);
        buttonType6.setVisibility(options.showType6 ? View.VISIBLE : View.GONE);
        buttonType4.setVisibility(options.showType4 ? View.VISIBLE : View.GONE);
    }

    public final void bindViews(View parent) {
        buttonDefault = parent.findViewById(R.id.export_button_default);
        buttonType1 = parent.findViewById(R.id.export_button_1);
        buttonType2 = parent.findViewById(R.id.export_button_2);
        buttonType3 = parent.findViewById(R.id.export_button_3);
        buttonType6 = parent.findViewById(R.id.export_button_6);
        buttonType4 = parent.findViewById(R.id.export_button_4);
        // All six buttons get a solid drawable built from the toolbar_background theme colour and
        // a 4 dp value.
        int dp4 = DensityUtil.dp2px(4);
        buttonDefault.setBackground(
                ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, R.attr.toolbar_background).data));
        buttonType1.setBackground(
                ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, R.attr.toolbar_background).data));
        buttonType2.setBackground(
                ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, R.attr.toolbar_background).data));
        buttonType3.setBackground(
                ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, R.attr.toolbar_background).data));
        buttonType6.setBackground(
                ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, R.attr.toolbar_background).data));
        buttonType4.setBackground(
                ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, R.attr.toolbar_background).data));
    }

    public void setAllowDirectShare(boolean allowDirectShare) {
        this.allowDirectShare = allowDirectShare;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    public void setOptions(ButtonVisibility options) {
        this.options = options;
    }

    public interface ExportListener {
        void onQuickExport(int type);
        void onExport(int type, ExportPictureView3.ExportPictureSizeType exportPictureSizeType);
        void onShareToPlatform(int result, int errorCode, Platform platform, boolean reported, ExportPictureView3.ExportPictureSizeType sizeType, ExportResult exportResult);

        class ExportResult {
            public String message;
            public int code;
        }
    }

    /**
     * Flags are read only in updateVisibility, so changes after the view is created have no effect
     * until that method runs again.
     */
    public static class ButtonVisibility {
        public boolean showDefault;
        public boolean showType1;
        public boolean showType2;
        public boolean showType3;
        public boolean showType4;
        public boolean showType6;
    }

    public interface ShareCallback {
        void onShare(Platform platform, String imgPath, int sizeType);
    }
}
