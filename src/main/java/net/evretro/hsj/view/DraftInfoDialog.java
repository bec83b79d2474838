/*
 * Shows a draft's details in a dialog and reports which of two option rows the user tapped.
 * onCreateView inflates the layout and copies the draft's time, size, page count, file size,
 * interval, duplicate count and name from the arguments into fields. It then runs bindViews,
 * setListeners and bindTexts in that order, since each later step uses views that bindViews found.
 * Tapping an option row passes 1 or 2 to the listener and dismisses; with no listener set, the tap
 * does nothing and the dialog stays open.
 */
package net.evretro.hsj.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.BaseDialogFragment;

import app.text.TextCodec;
import app.util3.DateUtils;
import net.evretro.draw.utils.ResourceHelper;

public class DraftInfoDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle keys read by onCreateView. The caller must store values under the same keys with
     * matching types: long for time and file size, a string for the name, int for the rest.
     */
    public static final String ARG_TIME = TextCodec.decryptString("");

    public static final String ARG_WIDTH = TextCodec.decryptString("");

    public static final String ARG_HEIGHT = TextCodec.decryptString("");

    public static final String ARG_PAGE_COUNT = TextCodec.decryptString("");

    public static final String ARG_FILE_SIZE = TextCodec.decryptString("");

    public static final String ARG_INTERVAL = TextCodec.decryptString("");

    public static final String ARG_COUNT = TextCodec.decryptString("");

    public static final String ARG_NAME = TextCodec.decryptString("");

    public TextView dateText;

    public TextView resolutionText;

    public TextView pageCountText;

    public TextView sizeText;

    public TextView nameText;

    public FrameLayout optionOneLayout;

    public FrameLayout optionTwoLayout;

    public View container;


    /**
     * Receives the selected option number; may be null.
     */
    public OnOptionSelectedListener listener;

    public long time;
    public int width;
    public int height;
    public int pageCount;
    public long fileSize;
    public int interval;
    public int count;

    /**
     * Must run before setListeners and bindTexts, which dereference these fields.
     */
    public final void bindViews(View parent) {
        dateText = parent.findViewById(R.id.text_date);
        resolutionText = parent.findViewById(R.id.text_resolution);
        pageCountText = parent.findViewById(R.id.text_page_count);
        sizeText = parent.findViewById(R.id.text_size);
        container = parent.findViewById(R.id.container_original);
        nameText = parent.findViewById(R.id.text_original_name);
        optionOneLayout = parent.findViewById(R.id.layout_option_1);
        optionTwoLayout = parent.findViewById(R.id.layout_option_2);
    }

    public final void setListeners() {
        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
    }

    /**
     * The local time string shadows the field, so the timestamp is read through this.time. The
     * resolution template receives width, height and interval as three format arguments.
     */
    public final void bindTexts() {
        String timeTxt = ResourceHelper.getString(R.string.time);
        String time = DateUtils.formatLongDate(this.time);
        dateText.setText(String.format(timeTxt, time));

        String resolutionTxt = ResourceHelper.getString(R.string.resolution);
        resolutionText.setText(String.format(resolutionTxt, width, height, interval));

        String pageCountTxt = ResourceHelper.getString(R.string.page_count);
        pageCountText.setText(String.format(pageCountTxt, pageCount));

        String fileSizeTxt = ResourceHelper.getString(R.string.file_size);
        sizeText.setText(String.format(fileSizeTxt, DateUtils.formatDuration(fileSize)));
        // A positive duplicate count fills the name row with the name and the count; zero or less
        // hides the whole original-name container.
        if (count > 0) {
            String duplicate = ResourceHelper.getString(R.string.duplicate_name_tip);
            nameText.setText(String.format(duplicate, name, count));
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public String name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.dialog_draft_info, container, false);
        applyDialogBackground(getDialog().getWindow(), parent);
        // getArguments must be non-null here or this throws. Missing keys fall back to 0, except
        // interval, which defaults to 300, and name, which defaults to an empty string.
        Bundle args = getArguments();
        time = args.getLong(ARG_TIME, 0);

        width = args.getInt(ARG_WIDTH, 0);
        height = args.getInt(ARG_HEIGHT, 0);
        pageCount = args.getInt(ARG_PAGE_COUNT, 0);
        fileSize = args.getLong(ARG_FILE_SIZE, 0L);
        interval = args.getInt(ARG_INTERVAL, 300);
        count = args.getInt(ARG_COUNT, 0);
        name = args.getString(ARG_NAME, "");
        if (name == null){
            name = "";
        }
        bindViews(parent);
        setListeners();
        bindTexts();
        return parent;
    }

    /**
     * Sizes the window to the base class's dialog width with height wrapping content, and dims the
     * background to 30%.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int width;
                width = getDialogWidth();
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.3f);
            }
        }
    }

    public interface OnOptionSelectedListener{
        void onOptionSelected(int option);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener l){
        listener = l;
    }

    /**
     * Dismisses only when a listener exists, after notifying it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_option_1:
                if (listener != null){
                    listener.onOptionSelected(1);
                    dismiss();
                }
                break;
            case R.id.layout_option_2:
                if (listener != null){
                    listener.onOptionSelected(2);
                    dismiss();
                }
                break;
        }
    }
}
