/*
 * Shows a dialog for choosing a new canvas size, either from a list of aspect-ratio rows or by
 * typing a width, a height and a dots-per-inch count, and reports the choice through a
 * RateCallback. Typed sizes are in pixels or in millimetres. Millimetres become pixels by dividing
 * by mmRate and multiplying by the dpi. Every size is rated by how many layers fit into a share of
 * the device's total memory. onCreateView builds the dialog in a fixed order: initViews finds the
 * views and loads stored values, setupListeners wires text watchers that revalidate and re-rate on
 * each edit, and setupPresetList fills the ratio list. The setters must therefore be called before
 * the view is created.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meishu.sdk.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;

import density.DensityUtil;
import app.draft.db.LoginStateHelper;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.activities.TextIntroActivity;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.paint.PaintView;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.paint.CanvasRateRectView;
import app.AppState2;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.util3.AppPreferences;
import net.evretro.draw.utils.ResourceHelper;

/**
 * Handles its own clicks in onClick, which switches on view ids for the two unit toggles, the
 * add-picture button, help, OK and close.
 */
public class CanvasRateView extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used as the context for theme lookups, rate calculation and the ratio
     * list, so it is null until the fragment is attached.
     */
    public Activity activity;

    public View okButton;
    /**
     * Width and height hold pixels or millimetres depending on pixelMode; countEdit holds the dpi
     * that converts between the two units.
     */
    public EditText widthEdit;
    public EditText heightEdit;
    public EditText countEdit;
    /**
     * Shows the layer count from the last computeMaxRate call that reached the end, drawn in
     * warnColor when that count is zero.
     */
    public TextView resultText;

    /**
     * Fallback sizes used when isPixelMode is false and nothing is stored; read by loadPresetData
     * and setupPresetList. The pixel pair below is the fallback when isPixelMode is true.
     */
    public int defaultWidth;
    public int defaultHeight;

    public int pixelDefaultWidth;
    public int pixelDefaultHeight;

    /**
     * Hold the smallest and largest allowed edge converted to millimetres at the current dpi,
     * written by updateRateLabel. The watchers and isValidEntry use them as the accepted range for
     * both width and height when the entries are in millimetres.
     */
    public float widthMMValue;
    public float heightMMValue;

    /**
     * Accepted dpi range for countEdit, shown in hintText and checked in isValidEntry.
     */
    public int minCount = 10;
    public int maxCount = 600;

    /**
     * Allowed canvas edge in pixels. currentMinSize and currentMaxSize choose this pair or the
     * pixel pair by isPixelMode, and maxSize also drops oversized rows from the ratio list.
     */
    public int minSize;
    public int maxSize;

    public int pixelMinSize;
    public int pixelMaxSize;

    /**
     * Chooses which stored values, defaults, limits and presets apply; set by the two unit toggles
     * in onClick. It is separate from pixelMode, which is the unit of the typed numbers.
     */
    public boolean isPixelMode;

    /**
     * Millimetres per inch: pixels = mm / mmRate * dpi, so 210 mm at 300 dpi gives round(2480.3) =
     * 2480 pixels.
     */
    public float mmRate = 25.4F;

    /**
     * rateTextView shows the allowed size range written by updateRateLabel; descView names the
     * preset that matches the entries.
     */
    public TextView rateTextView, descView;
    public TextView hintText;

    /**
     * Two entries: index 0 selects pixels and index 1 millimetres, as read by switchInputMode.
     */
    public Spinner presetSpinner;

    /**
     * Configured in onCreateView to at most one fraction digit and no grouping; updateRateLabel
     * and computeRateResult round values by formatting them and parsing the text back.
     */
    public NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Colours resolved in initViews: normalTextColor for the rate result, validTextColor and
     * warnColor for entries that pass or fail isValidEntry.
     */
    public int normalTextColor, validTextColor, warnColor;

    public View inputPanel, presetPanel, unitToggleLeft, unitToggleRight;
    public ImageView closeIcon, helpIcon;
    public TextView modeLabel;
    public View presetAnchor, loginButton;
    public View widthContainer, heightContainer, countContainer;
    public View presetButton;

    /**
     * Presets for the popup list opened from presetAnchor and for the matching in
     * updatePresetLabel; loadPresetData rebuilds it on every unit toggle.
     */
    public ArrayList<PresetItem> presetItems;
    public RecyclerView presetList;

    public final int MODE_PIXEL;
    public final int MODE_PAPER;

    /**
     * Size offered as its own row in the ratio list. Its width, raised to at least 1080, is also
     * the base edge for the aspect-ratio rows, so set it before the view is created.
     */
    public int customPixelWidth;
    public int customPixelHeight;

    //是否 像素模式
    public boolean pixelMode = true;

    /**
     * Receives confirm, add-picture and cancel events. The OK and cancel paths check it for null,
     * but the ratio list's click handler calls it directly.
     */
    public RateCallback callback;

    public CanvasRateView() {
        MODE_PIXEL = 1;
        MODE_PAPER = 2;
    }

    public void setRateCallback(RateCallback callback) {
        this.callback = callback;
    }

    /**
     * One entry of the popup preset list: a name, a width and height with a dpi, and isCountMode.
     * That flag picks whether the label includes the dpi and, when the entry is picked, selects
     * the millimetre input mode.
     */
    public static class PresetItem {
        public String desc;
        public int width;
        public int height;
        public int countValue;
        public boolean isCountMode;//是否是显示 张数

        public PresetItem(String desc, int width, int height, int countValue, boolean isCountMode) {
            this.desc = desc;
            this.width = width;
            this.height = height;
            this.countValue = countValue;
            this.isCountMode = isCountMode;
        }
    }

    /**
     * A canvas size offered for a room: its name, aspect ratio, pixels, size in millimetres (at
     * 300 dpi until the user sets one) and how many layers its memory allows.
     */
    public static class CanvasPreset {
        public String title;
        public int ratioWidth;
        public int ratioHeight;
        public int width;
        public int height;
        public float widthMm;
        public float heightMm;
        public int layers;
        public boolean pixel;

        public CanvasPreset(String title, int ratioWidth, int ratioHeight, int width, int height, int layers, boolean pixel) {
            this.title = title;
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            this.width = width;
            this.height = height;
            // At 300 dpi, 2480 pixels give 2480 / 300 * 25.4, about 210 mm.
            this.widthMm = width / 300f * 25.4f;
            this.heightMm = height / 300f * 25.4f;
            this.layers = layers;
            this.pixel = pixel;
        }

        /**
         * Copies every field, including the millimetre values as they are, rather than recomputing
         * them from the pixels.
         */
        public void copyFrom(CanvasPreset other) {
            title = other.title;
            ratioWidth = other.ratioWidth;
            ratioHeight = other.ratioHeight;
            width = other.width;
            height = other.height;
            widthMm = other.widthMm;
            heightMm = other.heightMm;
            layers = other.layers;
            pixel = other.pixel;
        }
    }

    /**
     * One row of the ratio list: a label, ratio units for the preview rectangle (-1 when the row
     * has no fixed ratio), a pixel size and a layer count, plus text widths that RateItemAdapter
     * measures to line up the columns.
     */
    public static class CanvasRateItem {
        public String desc;

        // aspect ratio units
        public int unitWidth;
        public int unitHeight;
        // canvas size in pixels
        public int width;
        public int height;

        /**
         * Layer count from calcRate for this size, shown in the row.
         */
        public int rate;

        public float rectWidth;
        public float rectHeight;

        public boolean tenLevel;

        // measured width of the rate text
        public int descWidth = 0;
        // measured width of the size text
        public int whSpace = 0;
        // horizontal offset that centers the size text
        public int centerOffsetX = 0;

        /**
         * Leaves tenLevel false; every row built in setupPresetList uses this form.
         */
        public CanvasRateItem(String desc, int sx, int sy, int stdWidth, int stdHeight, int rate) {
            this(desc, sx, sy, stdWidth, stdHeight, rate, false);
        }

        public CanvasRateItem(String desc, int unitWidth, int unitHeight, int stdWidth, int stdHeight, int rate, boolean tenLevel) {
            this.desc = desc;
            this.unitWidth = unitWidth;
            this.unitHeight = unitHeight;
            this.width = stdWidth;
            this.height = stdHeight;
            this.rate = rate;
            this.tenLevel = tenLevel;
        }

        /**
         * Does nothing for a null item. Copies all fields except the three measured text widths,
         * which keep their current values.
         */
        public void copyFrom(CanvasRateItem item) {
            if (item == null) {
                return;
            }
            desc = item.desc;
            unitWidth = item.unitWidth;
            unitHeight = item.unitHeight;
            width = item.width;
            height = item.height;
            rate = item.rate;
            rectWidth = item.rectWidth;
            rectHeight = item.rectHeight;
            tenLevel = item.tenLevel;
        }
    }

    /**
     * Bytes that layers may use: computeMemoryLimit with returnCappedLimit false, which is 25% of
     * total memory for most users.
     */
    public static long getMemoryLimit(Context mContext) {
        return computeMemoryLimit(mContext, false);
    }

    /**
     * Extra layers a canvas of this size allows on the memory-based scale; may be negative, which
     * callers clamp.
     */
    public static int calcRate(Context mContext, int width, int height) {
        return computeRate(mContext, width, height, false);
    }

    /**
     * Returns 0 for a zero edge instead of dividing by zero. The ten-level branch divides a fixed
     * pixel budget by the area and caps the result at 80. The other branch divides the memory
     * limit by 4 bytes per pixel times the area and subtracts PaintView.INIT_LAYER_NUM. For
     * example, 1080 x 1920 uses 8294400 bytes per layer, and a 1 GiB limit holds 129 such layers
     * before the subtraction. Both results are capped at 15000.
     */
    public static int computeRate(Context mContext, int width, int height, boolean isTenLevel) {
        if (width == 0 || height == 0) {
            return 0;
        }
        int rate;
        if (isTenLevel) {
            rate = Math.min(73728000 / (width * height), 80);
        } else {
            // layers that fit into the memory budget, minus the initial layers
            rate = (int) ((getMemoryLimit(mContext) / (width * height * 4)) - PaintView.INIT_LAYER_NUM);
        }
        return Math.min(15000, rate);
    }

    /**
     * Reads total device memory through ActivityManager.MemoryInfo and returns a fraction of it.
     * The fraction is one half for users with identity level 101 or more whose id is in a fixed
     * set, otherwise 30% when returnCappedLimit is true and 25% when it is false, so 8 GiB yields
     * 2 GiB. It reads AppState2.currentUser, so a current user must exist.
     */
    public static long computeMemoryLimit(Context context, boolean returnCappedLimit) {
        ActivityManager am = (ActivityManager) context.getSystemService(TextCodec.decryptText(""));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long maxMemory = mi.totalMem;
        int uid = AppState2.currentUser.getId();
        boolean hasOpt = AppState2.currentUser.getIdentityLevel() >= 101 &&
                (uid == 2209 || uid == 11704986 || uid == 11890323 || uid == 3 || uid == 2);
        double maxMemoryPercent = hasOpt ? 0.5 : (returnCappedLimit ? 0.3 : 0.25);
        maxMemory = (long) (maxMemory * maxMemoryPercent);
        return maxMemory;
    }

    /**
     * Looks up the row views once and sends every row click to the shared listener. The listener
     * reads the row's CanvasRateItem back from the view tag that onBindViewHolder sets.
     */
    public static class CanvasRateItemViewHolder extends RecyclerView.ViewHolder {
        public TextView desc, size, sizeRate;
        public CanvasRateRectView rateRect;

        public CanvasRateItemViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            desc = itemView.findViewById(R.id.desc);
            size = itemView.findViewById(2131297231);
            sizeRate = itemView.findViewById(2131298095);
            rateRect = itemView.findViewById(2131296922);

            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Adapter for the ratio list. The first onCreateViewHolder measures every item's texts and
     * keeps the widest. onBindViewHolder turns those widths into right margins so the rate and
     * size columns line up centred across rows.
     */
    public static class RateItemAdapter extends RecyclerView.Adapter<CanvasRateItemViewHolder> {

        public Context mContext;
        public ArrayList<CanvasRateItem> mDataSet;

        public View.OnClickListener onClickListener;

        /**
         * Stays -1 until the first view holder is created, and so also marks whether the measuring
         * has run.
         */
        public int maxDescWidth = -1;

        public int maxWhWidth = -1;

        public RateItemAdapter(Context context, ArrayList<CanvasRateItem> mDataSet,
                               View.OnClickListener onClickListener) {
            this.mContext = context;
            this.mDataSet = mDataSet;
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public CanvasRateItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(2131493135, parent, false);
            CanvasRateItemViewHolder viewHolder = new CanvasRateItemViewHolder(view, onClickListener);
            //第一次进来才计算
            if (maxDescWidth == -1) {
                // Both the rate text and the size text are measured with the sizeRate view's
                // paint, and the results are stored on each item for onBindViewHolder.
                for (CanvasRateItem item : mDataSet) {
                    TextPaint mTextPaint = viewHolder.sizeRate.getPaint();
                    item.descWidth = (int) mTextPaint.measureText(item.rate + TextCodec.decryptText(""));
                    if (item.descWidth > maxDescWidth) {
                        maxDescWidth = item.descWidth;
                    }
                    item.whSpace = (int) mTextPaint.measureText(String.format(ResourceHelper.getString(2131820908), item.width, item.height));
                    if (item.whSpace > maxWhWidth) {
                        maxWhWidth = item.whSpace;
                    }
                    int wLen = (int) mTextPaint.measureText(String.valueOf(item.width));
                    int hLen = (int) mTextPaint.measureText(String.valueOf(item.height));
                    // Half the difference between the widths of the width digits and the height
                    // digits, added to the size column's margin. For 1080 x 1920, both numbers
                    // have four digits and the offset is near zero.
                    item.centerOffsetX = (wLen - hLen) / 2;
                }
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CanvasRateItemViewHolder holder, int position) {
            CanvasRateItem item = mDataSet.get(position);
            holder.desc.setText(String.format(ResourceHelper.getString(2131820907), item.desc));
            holder.size.setText(String.format(ResourceHelper.getString(2131820908), item.width, item.height));
            holder.sizeRate.setText(item.rate + TextCodec.decryptText(""));
            holder.itemView.setTag(item);
            ((RelativeLayout.LayoutParams) holder.sizeRate.getLayoutParams()).rightMargin = DensityUtil.dpToPx(5) + (maxDescWidth - item.descWidth) / 2;
            ((RelativeLayout.LayoutParams) holder.size.getLayoutParams()).rightMargin = maxDescWidth + DensityUtil.dpToPx(15) + (maxWhWidth - item.whSpace) / 2 + item.centerOffsetX;
            // The ratio units shape the preview rectangle; rows without a fixed ratio pass -1.
            holder.rateRect.setRate(item.unitWidth, item.unitHeight);
        }

        @Override
        public int getItemCount() {
            // Zero for a null list.
            return mDataSet == null ? 0 : mDataSet.size();
        }
    }

    /**
     * Must run after onAttach, because it reads activity, and before setupListeners, which
     * attaches listeners to the views found here. It ends with loadPresetData, which fills the
     * entries while no text watcher is attached yet.
     */
    public final void initViews(View contentView) {
        normalTextColor = ThemeUtils.resolveThemeAttr(activity, 2130969251).data;
        validTextColor = ThemeUtils.resolveThemeAttr(activity, 2130968745).data;
        warnColor = getResources().getColor(2131100077);

        okButton = contentView.findViewById(2131299685);
        okButton.setBackgroundDrawable(ThemeDrawables.createRadiusStateDrawable(activity, DensityUtil.dpToPx(8)));

        widthEdit = (EditText) contentView.findViewById(2131300693);
        widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        heightEdit = (EditText) contentView.findViewById(2131297625);
        heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        countEdit = (EditText) contentView.findViewById(2131297302);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        resultText = (TextView) contentView.findViewById(2131298401);
        inputPanel = contentView.findViewById(2131299573);
        closeIcon = (ImageView) contentView.findViewById(2131296489);

        helpIcon = (ImageView) contentView.findViewById(2131299570);
        presetPanel = contentView.findViewById(2131299574);
        modeLabel = (TextView) contentView.findViewById(2131299975);
        unitToggleLeft = contentView.findViewById(2131296928);
        presetList = (RecyclerView) contentView.findViewById(2131299575);
        loginButton = contentView.findViewById(2131296927);
        unitToggleRight = contentView.findViewById(2131297173);
        presetAnchor = contentView.findViewById(2131299016);
        int radius = DensityUtil.dpToPx(4);
        presetAnchor.setBackground(ThemeDrawables.createSolidDrawable(radius, ThemeUtils.resolveThemeAttr(context, 2130969578).data));
        widthContainer = contentView.findViewById(2131300686);
        heightContainer = contentView.findViewById(2131297624);
        widthContainer.setBackground(ThemeDrawables.createSolidDrawable(radius, ThemeUtils.resolveThemeAttr(context, 2130969578).data));
        heightContainer.setBackground(ThemeDrawables.createSolidDrawable(radius, ThemeUtils.resolveThemeAttr(context, 2130969578).data));
        presetButton = contentView.findViewById(2131300694);
        presetButton.setBackground(ThemeDrawables.createSolidDrawable(radius, ThemeUtils.resolveThemeAttr(context, 2130969578).data));
        rateTextView = (TextView) contentView.findViewById(2131299572);
        countContainer = contentView.findViewById(2131297300);
        countContainer.setBackground(ThemeDrawables.createSolidDrawable(radius, ThemeUtils.resolveThemeAttr(context, 2130969578).data));
        // Hidden when setDpiVisible(false) was called before creation; the dpi value still drives
        // every conversion.
        countContainer.setVisibility(dpiVisible ? View.VISIBLE : View.GONE);
        hintText = (TextView) contentView.findViewById(2131297301);
        hintText.setText(String.format(getString(2131822439), minCount, maxCount));

        presetSpinner = (Spinner) contentView.findViewById(2131300499);
        presetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presetSpinner.performClick();
            }
        });
        // Index 0 or 1 switches units. switchInputMode ignores a selection that matches the
        // current unit, so the setSelection calls in loadPresetData and in the preset popup do not
        // convert the values again.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switchInputMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        descView = (TextView) contentView.findViewById(2131299017);

        loadPresetData();
    }

    /**
     * Attaches the watchers after loadPresetData has filled the fields. Each width or height edit
     * is cut to length, re-rated when in range, recoloured and matched against the presets. The
     * width and height watchers are kept in fields so switchInputMode can detach them while it
     * writes converted values.
     */
    public final void setupListeners() {

        okButton.setOnClickListener(this);

        widthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In pixel mode the text is cut to four characters, so a pixel edge cannot be
                // typed above 9999.
                truncateSequence(widthEdit, s, 4);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The range follows isPixelMode, while the choice between integer and decimal
                // parsing follows pixelMode.
                int vmin = currentMinSize();
                int vmax = currentMaxSize();
                if (!TextUtils.isEmpty(s.toString())) {
                    trimToLength(widthEdit, s, 4);
                    try {
                        String widthStr = s.toString();
                        if (pixelMode) {
                            int intVal = Integer.valueOf(widthStr);
                            // Only an in-range width re-rates; an out-of-range width leaves the
                            // last rate showing, and isValidEntry below marks the field.
                            if (intVal >= vmin && intVal <= vmax) {
                                computeMaxRate();
                            }
                        } else {
                            float fval = Float.parseFloat(widthStr);
                            // Millimetre entries are compared with the limits that updateRateLabel
                            // converted at the current dpi.
                            if (fval >= widthMMValue && fval <= heightMMValue) {
                                computeMaxRate();
                            }
                        }
                    } catch (NumberFormatException e) {

                    }
                    // Runs whether or not parsing succeeded, so text that does not parse is also
                    // drawn in warnColor.
                    isValidEntry(widthEdit, false);
                }
                // Runs even for empty text, which resets the preset label to the generic one.
                updatePresetLabel();
            }
        };
        heightWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                truncateSequence(heightEdit, s, 4);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                int vmin = currentMinSize();
                int vmax = currentMaxSize();
                if (!TextUtils.isEmpty(txt)) {
                    trimToLength(heightEdit, s, 4);
                    try {
                        String heightStr = s.toString();
                        if (pixelMode) {
                            int intVal = Integer.parseInt(heightStr);
                            if (intVal >= vmin && intVal <= vmax) {
                                computeMaxRate();
                            }
                        } else {
                            float fval = Float.parseFloat(heightStr);
                            if (fval >= widthMMValue && fval <= heightMMValue) {
                                computeMaxRate();
                            }
                        }
                    } catch (NumberFormatException e) {

                    }
                    isValidEntry(heightEdit, false);
                }
                updatePresetLabel();
            }
        };
        widthEdit.addTextChangedListener(widthWatcher);

        heightEdit.addTextChangedListener(heightWatcher);

        // The dpi changes the allowed millimetre range and every conversion. Besides re-rating,
        // this watcher refreshes the range label and revalidates all three entries.
        TextWatcher countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three digits are enough for the default dpi range of 10 to 600.
                truncateSequence(countEdit, s, 3);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                if (!TextUtils.isEmpty(txt)) {
                    trimToLength(countEdit, s, 3);
                    try {
                        int intVal = Integer.valueOf(s.toString());
                        if (intVal >= minCount && intVal <= maxCount) {
                            computeMaxRate();
                        }
                    } catch (NumberFormatException e) {

                    }
                    // Recomputes widthMMValue and heightMMValue first, so the width and height
                    // checks below use the new dpi.
                    updateRateLabel();

                    isValidEntry(countEdit, true);
                    isValidEntry(widthEdit, false);
                    isValidEntry(heightEdit, false);
                }
                updatePresetLabel();
            }
        };
        countEdit.addTextChangedListener(countWatcher);

        // Revalidating on focus change recolours an entry that was left out of range.
        widthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isValidEntry(widthEdit, false);
            }
        });

        heightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isValidEntry(heightEdit, false);
            }
        });

        closeIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        unitToggleLeft.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        unitToggleRight.setOnClickListener(this);
        // Opens a popup list of presetItems. The adapter reads that field at bind time, so it
        // shows the presets of the unit set that was loaded last.
        presetAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(context).inflate(2131493560, null);
                CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(context)
                        .setContentView(contentView)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                popupWindow.showAsDropDown(presetAnchor);

                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(2131299213);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new RecyclerView.Adapter<PresetItemViewHolder>() {
                    @NonNull
                    @Override
                    public PresetItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(context).inflate(2131493405, parent, false);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismissPopup();
                                // The tag is set in onBindViewHolder on the holder's text view,
                                // which is the row view itself.
                                PresetItem item = (PresetItem) v.getTag();
                                if (item.isCountMode) {
                                    descView.setText(String.format(getString(2131822444), item.desc, item.width, item.height, item.countValue));
                                } else {
                                    descView.setText(String.format(getString(2131822445), item.desc, item.width, item.height));
                                }
                                // Sets the spinner to the preset's unit and switches at once,
                                // before writing the preset values, so the preset values are not
                                // converted by the switch.
                                presetSpinner.setSelection(item.isCountMode ? 1 : 0);
                                switchInputMode(item.isCountMode ? 1 : 0);
                                // These writes go through the attached watchers, which re-rate and
                                // validate the new size.
                                widthEdit.setText("" + item.width);
                                heightEdit.setText("" + item.height);
                                countEdit.setText("" + item.countValue);
                            }
                        });
                        return new CanvasRateView.PresetItemViewHolder(view);
                    }

                    @Override
                    public void onBindViewHolder(@NonNull PresetItemViewHolder holder, int position) {
                        PresetItem item = presetItems.get(position);
                        if (item.isCountMode) {
                            holder.textView.setText(String.format(getString(2131822444), item.desc, item.width, item.height, item.countValue));
                        } else {
                            holder.textView.setText(String.format(getString(2131822445), item.desc, item.width, item.height));
                        }
                        holder.textView.setTag(item);
                    }

                    @Override
                    public int getItemCount() {
                        return presetItems.size();
                    }
                });
            }
        });
        updatePresetLabel();
    }

    public TextWatcher widthWatcher;

    public TextWatcher heightWatcher;

    /**
     * Called from afterTextChanged for all three entries. After cutting, it rewrites the field and
     * puts the caret at the end of the text.
     */
    public final void trimToLength(EditText widthEdit, Editable s, int maxLen) {
        if (pixelMode && s.length() > maxLen) {// only limited in pixel unit mode
            s.delete(maxLen, s.length());
            widthEdit.setText(s);
            widthEdit.setSelection(s.length());
        }
    }

    /**
     * The limits follow isPixelMode, the unit set picked by the toggles, and not pixelMode, the
     * unit of the typed text.
     */
    public final int currentMinSize() {
        return isPixelMode ? pixelMinSize : minSize;
    }

    public final int currentMaxSize() {
        return isPixelMode ? pixelMaxSize : maxSize;
    }

    /**
     * Dispatches on view id. The two unit toggles show the input panel and reload stored values
     * for their unit set. The add-picture button checks login and permission, help opens an intro,
     * OK validates and confirms, and close returns to the ratio list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296928:
            case 2131297173:
                inputPanel.setVisibility(View.VISIBLE);
                presetPanel.setVisibility(View.INVISIBLE);
                closeIcon.setVisibility(View.VISIBLE);
                helpIcon.setVisibility(View.VISIBLE);
                // The right toggle sets isPixelMode to true and the left toggle sets it to false;
                // loadPresetData then reloads the stored values, presets and dpi for that set.
                boolean useCm = true;
                if (v.getId() == 2131297173) {
                    useCm = true;
                } else {
                    useCm = false;
                }
                isPixelMode = useCm;
                loadPresetData();
                modeLabel.setText(isPixelMode ? 2131821138 : 2131822763);
                break;
            case 2131296927:
                // Logged-in users with a nonzero level go on to checkResidentOption. Everyone else
                // sees the image error dialog, but only when the host is PaintActivity.
                if (AppState2.currentUser.hasLogin() &&
                        (!AppState2.currentUser.hasLogin() || AppState2.currentUser.getLevel() != 0)) {
                    LoginHelper loginHelper = LoginHelper.getInstance();
                    LoginHelper.RESIDENT_OPT opt = LoginHelper.RESIDENT_OPT.RESIDENT_OPT_PAINT_ADD_PIC;
                    boolean r = loginHelper.checkResidentOption(getContext(), opt, new LoginHelper.LoginCallback() {
                        @Override
                        public void onCancel() {
                        }
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            ToastHelper.showToast(2131821569, ToastHelper.ToastType.TOAST_TYPE_INFO);
                        }
                        @Override
                        public void onFailed(String errorMsg) {
                            ToastHelper.showToast(2131821568, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                    }, AppState2.currentUser.getVipId(), true);
                    // The add-picture request is forwarded only when the check passes, after
                    // isPixelMode is cleared.
                    if (r) {
                        isPixelMode = false;
                        if (callback != null) {
                            callback.onAddPicRequested();
                        }
                    }
                } else {
                    if (getActivity() instanceof PaintActivity) {
                        ((PaintActivity) getActivity()).showImageErrorDialog(null, LoginStateHelper.getLoginState(), 0, 0);
                    }
                }
                break;
            case 2131299570:
                TextIntroActivity.launch(getContext(), 0);
                break;
            case 2131299685:
                // Confirms only when there is a callback, a positive rate and all three entries in
                // range. Because of short-circuiting, computeMaxRate runs only when a callback
                // exists, and it also refreshes resultText.
                if (callback != null && computeMaxRate() > 0 && isValidEntry(widthEdit, false) && isValidEntry(heightEdit, false) && isValidEntry(countEdit, true)) {
                    int selCount = Integer.parseInt(countEdit.getText().toString());
                    // In pixel mode the typed numbers are the pixels. Otherwise
                    // computeRateResult(true) converts them at the typed dpi, and the typed
                    // millimetre values are what gets stored.
                    if (pixelMode) {
                        try {
                            int intWidth = Integer.parseInt(widthEdit.getText().toString());
                            int intHeight = Integer.parseInt(heightEdit.getText().toString());
                            callback.onConfirm(intWidth, intHeight, selCount, isPixelMode);
                            // The last argument records the unit of the stored width and height: 1
                            // for pixels and 2 for millimetres. loadPresetData and setupPresetList
                            // read that unitMode back.
                            saveRateSettings(intWidth, intHeight, selCount, 1);
                            dismiss();
                        } catch (NumberFormatException nfe) {

                        }
                    } else {
                        RateResult result = computeRateResult(true);
                        if (result.status == 0) {
                            callback.onConfirm(result.widthPx, result.heightPx, selCount, isPixelMode);
                            saveRateSettings(result.widthMm, result.heightMm, selCount, 2);
                            dismiss();
                        }
                    }
                }
                break;
            case 2131296489:
                // Close goes back from the input panel to the ratio list.
                inputPanel.setVisibility(View.INVISIBLE);
                presetPanel.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
                helpIcon.setVisibility(View.GONE);
                modeLabel.setText(2131820901);
                break;
            default:
                break;
        }
    }

    /**
     * Expects the root of the row layout to be a TextView.
     */
    public static class PresetItemViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public PresetItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    /**
     * Stores width and height as floats, so both pixel counts and millimetre values with a
     * fraction fit, together with the dpi and the unit mode.
     */
    public final void saveRateSettings(float width, float height, int count, int unitMode) {
        if (isPixelMode) {
            AppPreferences.setFloatByKey(TextCodec.decryptText(""), width);
            AppPreferences.setFloatByKey(TextCodec.decryptText(""), height);
            AppPreferences.setIntByKey(TextCodec.decryptText(""), count);
            AppPreferences.setIntByKey(TextCodec.decryptText(""), unitMode);
        } else {
            AppPreferences.setFloatByKey(TextCodec.decryptText(""), width);
            AppPreferences.setFloatByKey(TextCodec.decryptText(""), height);
            AppPreferences.setIntByKey(TextCodec.decryptText(""), count);
            AppPreferences.setIntByKey(TextCodec.decryptText(""), unitMode);
        }
    }

    /**
     * 工具，截断长度
     *
     * @param editText
     * @param s
     * @param maxLen
     */
    public final void truncateSequence(EditText editText, CharSequence s, int maxLen) {
        if (pixelMode) {
            if (s.length() <= maxLen) {
                return;
            }
            editText.setText(s.subSequence(0, maxLen));
        }
    }

    /**
     * 计算最大组合数量
     *
     * @return rate值
     */
    public final int computeMaxRate() {
        int vmin = currentMinSize();
        int vmax = currentMaxSize();
        String widthStr = widthEdit.getText().toString();
        String heightStr = heightEdit.getText().toString();
        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
            return 0;
        }
        int rate = 0;
        if (pixelMode) {
            try {
                int intWidth = Integer.parseInt(widthStr);
                int intHeight = Integer.parseInt(heightStr);
                if (intWidth < vmin || intWidth > vmax) {
                    return 0;
                }
                if (intHeight < vmin || intHeight > vmax) {
                    return 0;
                }
                rate = calcRate(activity, intWidth, intHeight);
                rate = Math.max(rate, 0);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            RateResult result = computeRateResult(true);
            if (result.status != 0) {
                return 0;
            }
            int width = result.widthPx;
            int height = result.heightPx;
            if (width < vmin || width > vmax) {
                return 0;
            }
            if (height < vmin || height > vmax) {
                return 0;
            }
            rate = calcRate(activity, width, height);
            rate = Math.max(rate, 0);
        }
        resultText.setText(rate + TextCodec.decryptText(""));
        // Zero is shown in warnColor, including when calcRate returned a negative count that was
        // clamped.
        if (rate == 0) {
            resultText.setTextColor(warnColor);
        } else {
            resultText.setTextColor(normalTextColor);
        }
        return rate;
    }

    /**
     * Updates the allowed size range for the current dpi.
     */
    public final void updateRateLabel() {
        String dpiStr = countEdit.getText().toString();
        int vmin = currentMinSize();
        int vmax = currentMaxSize();
        if (!dpiStr.isEmpty()) try {
            int intDpi = Integer.parseInt(dpiStr);
            String min = numberFormat.format(vmin * 1.0f / intDpi * mmRate);
            String max = numberFormat.format(vmax * 1.0f / intDpi * mmRate);
            widthMMValue = Float.parseFloat(min);
            heightMMValue = Float.parseFloat(max);
            String s;
            if (pixelMode) {
                s = String.format(getString(2131822861), vmin, vmax);
            } else {
                s = String.format(getString(2131821040), min, max);
            }
            rateTextView.setText(s);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * 校验输入情况合理性
     *
     * @param countEdit
     * @param isCount
     */
    public final boolean isValidEntry(EditText countEdit, boolean isCount) {
        String txt = countEdit.getText().toString();
        if (TextUtils.isEmpty(txt)) {
            return false;
        }
        float min, max, item;
        int vmin = currentMinSize();
        int vmax = currentMaxSize();
        try {
            if (isCount) {
                min = minCount;
                max = maxCount;
                item = Integer.parseInt(txt);
            } else {
                if (!pixelMode) {
                    min = widthMMValue;
                    max = heightMMValue;
                    item = Float.parseFloat(txt);
                } else {
                    min = vmin;
                    max = vmax;
                    item = Integer.parseInt(txt);
                }
            }
            if (item < min || item > max) {
                countEdit.setTextColor(warnColor);
                return false;
            }
        } catch (NumberFormatException e) {
            countEdit.setTextColor(warnColor);
            return false;
        }
        countEdit.setTextColor(validTextColor);
        return true;
    }

    /**
     * Shows the generic label when any entry is empty or the entries are in pixels, so only
     * millimetre entries are matched. A match needs the same dpi and an exact width and height:
     * 210 and 297 at 300 dpi match the first millimetre preset, while 210.5 does not. Text that
     * does not parse leaves the label unchanged.
     */
    public final void updatePresetLabel() {
        String wStr = widthEdit.getText().toString();
        String hStr = heightEdit.getText().toString();
        String cStr = countEdit.getText().toString();
        if (wStr.isEmpty() || hStr.isEmpty() || cStr.isEmpty() || pixelMode) {
            descView.setText(getString(2131822443));
        } else {
            try {
                float wVal = Float.parseFloat(wStr);
                float hVal = Float.parseFloat(hStr);
                int cVal = Integer.parseInt(cStr);
                for (PresetItem item : presetItems) {
                    if (item.countValue == cVal
                            && item.height == hVal
                            && item.width == wVal) {
                        if (item.isCountMode) {
                            descView.setText(String.format(getString(2131822444), item.desc, item.width, item.height, item.countValue));
                        } else {
                            descView.setText(String.format(getString(2131822445), item.desc, item.width, item.height));
                        }
                        return;
                    }
                }
                descView.setText(getString(2131822443));
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * numberFormat is configured before initViews, because loadPresetData inside initViews already
     * formats millimetre values. The three setup calls below depend on this order.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {

        View rootView = layoutInflater.inflate(2131493779, viewGroup, false);

        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setGroupingUsed(false);

        applyDialogBackground(getDialog().getWindow(), rootView);

        initViews(rootView);

        setupListeners();

        setupPresetList();

        return rootView;
    }

    /**
     * Result of converting the typed size. fromMm tells which direction was taken, and so which
     * pair holds the converted values.
     */
    public static class RateResult {
        public boolean fromMm;
        // 0: all valid, 1: count invalid, 2: width or height invalid
        public int status = 0;
        public int widthPx;
        public int heightPx;
        public float widthMm;
        public float heightMm;
    }

    /**
     * Runs when the dialog is cancelled, as by back press or a touch outside. The dismiss calls
     * after a confirm do not reach this method, so onCancelled is not sent then.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancelled();
        }
    }

    /**
     * The width comes from getDialogWidth and the height wraps the content. It is applied here
     * because the dialog window exists by onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds the ratio list: the stored size, five common ratios at a base edge, the custom size
     * and a fixed 1080 x 4320 row. It drops any row with an edge above maxSize. A clicked row
     * confirms at 300 dpi when its rate is positive.
     */
    public final void setupPresetList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        presetList.setLayoutManager(layoutManager);
        presetList.setItemAnimator(null);
        presetList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .OooOO0(ThemeUtils.resolveThemeAttr(activity, 2130968657).data)
                .OooOOOO(2131165361)
                .build());
        ArrayList<CanvasRateItem> rateItems = new ArrayList<>();
        // The base edge is the custom width but never below 1080, so a custom width of 720 gives
        // 1080 and a 9:16 row of 1080 x 1920.
        int pixels = Math.max(customPixelWidth, 1080);

        float dpi;
        float unitMode;
        float width;
        float height;
        if (isPixelMode) {
            dpi = AppPreferences.getIntByKey(TextCodec.decryptText(""), 300);
            unitMode = AppPreferences.getIntByKey(TextCodec.decryptText(""), 1);
            width = AppPreferences.getFloatByKey(TextCodec.decryptText(""), pixelDefaultWidth);
            height = AppPreferences.getFloatByKey(TextCodec.decryptText(""), pixelDefaultHeight);
        } else {
            dpi = AppPreferences.getIntByKey(TextCodec.decryptText(""), 300);
            unitMode = AppPreferences.getIntByKey(TextCodec.decryptText(""), 1);
            width = AppPreferences.getFloatByKey(TextCodec.decryptText(""), defaultWidth);
            height = AppPreferences.getFloatByKey(TextCodec.decryptText(""), defaultHeight);
        }
        // saved in mm: convert to pixels with the saved dpi
        if (unitMode == 2.0f) {
            // A stored 148 x 210 mm at 300 dpi becomes 1748 x 2480 pixels.
            width = Math.round(width / mmRate * dpi);
            height = Math.round(height / mmRate * dpi);
        }
        int intWidth = (int) width;
        int intHeight = (int) height;
        // The first row is the stored size, or the default when nothing is stored, rated like the
        // others.
        rateItems.add(
                new CanvasRateItem(TextCodec.decryptText(""), -1, -1, intWidth,
                        intHeight, calcRate(activity, intWidth, intHeight)));

        // common aspect ratios
        {
            // Each ratio block keeps the base edge as the width and derives the height, truncated
            // to int. At 1080, 3:4 gives 1440, 4:3 gives 810 and 16:9 gives 607.
            int valueInt = (int) ((pixels / 9.0f) * 16.0f);
            rateItems.add(
                    new CanvasRateItem(TextCodec.decryptText(""), 9, 16, pixels, valueInt,
                            calcRate(activity, pixels, valueInt)));
        }

        {
            int valueInt = (int) ((pixels / 3.0f) * 4.0f);
            rateItems.add(
                    new CanvasRateItem(TextCodec.decryptText(""), 3, 4, pixels, valueInt,
                            calcRate(activity, pixels, valueInt)));
        }

        {
            int valueInt = (int) ((pixels / 1.0f) * 1.0f);
            rateItems.add(
                    new CanvasRateItem(TextCodec.decryptText(""), 1, 1, pixels, valueInt,
                            calcRate(activity, pixels, valueInt)));
        }

        {
            int valueInt = (int) ((pixels / 4.0f) * 3.0f);
            rateItems.add(
                    new CanvasRateItem(TextCodec.decryptText(""), 4, 3, pixels, valueInt,
                            calcRate(activity, pixels, valueInt)));
        }

        {
            int valueInt = (int) ((pixels / 16.0f) * 9.0f);
            rateItems.add(
                    new CanvasRateItem(TextCodec.decryptText(""), 16, 9, pixels, valueInt,
                            calcRate(activity, pixels, valueInt)));
        }

        // With no custom size set, both edges are 0 and calcRate returns 0 for this row.
        rateItems.add(
                new CanvasRateItem(activity.getString(2131822391), -1, -1, customPixelWidth,
                        customPixelHeight, calcRate(activity, customPixelWidth, customPixelHeight)));

        //1080*4320
        rateItems.add(
                new CanvasRateItem(activity.getString(2131823335), -1, -1, 1080,
                        4320, calcRate(activity, 1080, 4320)));

        // Rows wider or taller than maxSize are dropped; a maxSize of 4096 drops the 1080 x 4320
        // row.
        final ArrayList<CanvasRateItem> finalRateItems = new ArrayList<>();
        for (CanvasRateItem rateItem : rateItems) {
            if (rateItem.width > maxSize
                    || rateItem.height > maxSize) {
                continue;
            }
            finalRateItems.add(rateItem);
        }

        RateItemAdapter rateAdapter = new RateItemAdapter(activity, finalRateItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CanvasRateItem rateItem = (CanvasRateItem) v.getTag();
                int rate = calcRate(activity, rateItem.width, rateItem.height);
                // Rates again at click time. A zero or negative count shows a warning instead of
                // confirming.
                if (rate > 0) {
                    callback.onConfirm(rateItem.width, rateItem.height, 300, false);
                    dismiss();
                } else {
                    ToastHelper.showToast(2131820884, ToastHelper.ToastType.TOAST_TYPE_WARNING);
                }
            }
        });
        presetList.setAdapter(rateAdapter);
    }

    /**
     * Read by setupPresetList when the view is created, so it has no effect on a list that is
     * already built.
     */
    public void setCustomPixelWidth(int w) {
        customPixelWidth = w;
    }

    public void setCustomPixelHeight(int h) {
        customPixelHeight = h;
    }

    /**
     * Limits used when isPixelMode is true.
     */
    public void setPixelMinSize(int size) {
        pixelMinSize = size;
    }

    public void setPixelMaxSize(int size) {
        pixelMaxSize = size;
    }

    public void setMinSize(int size) {
        minSize = size;
    }

    public void setMaxSize(int size) {
        maxSize = size;
    }

    public void setDefaultWidth(int width) {
        defaultWidth = width;
    }

    public void setDefaultHeight(int height) {
        defaultHeight = height;
    }

    public void setPixelDefaultWidth(int width) {
        pixelDefaultWidth = width;
    }

    // Whether the dpi entry shows; a canvas made for painting only needs its pixels.
    public boolean dpiVisible = true;

    /**
     * Takes effect only before initViews, which reads the flag once.
     */
    public void setDpiVisible(boolean dpiVisible) {
        this.dpiVisible = dpiVisible;
    }

    public void setPixelDefaultHeight(int height) {
        pixelDefaultHeight = height;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Captures the host activity for initViews, the rate calculations and the ratio list.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Refills the presets for the current unit set and writes the stored width, height and dpi
     * into the entries. It falls back to 300 dpi, pixel units and the defaults from the setters.
     * The stored unit decides pixelMode: pixels are shown as integers and millimetres with at most
     * one fraction digit. Then it re-rates, refreshes the range label and resets the spinner to
     * match.
     */
    public final void loadPresetData() {
        if (presetItems == null) {
            presetItems = new ArrayList<>();
        }
        // Clearing first keeps a repeated call from appending the presets twice.
        presetItems.clear();

        int dpi = 0;
        int unitMode = 0;
        float widthValue = 0, heightValue = 0;
        if (isPixelMode) {
            dpi = AppPreferences.getIntByKey(TextCodec.decryptText(""), 300);
            unitMode = AppPreferences.getIntByKey(TextCodec.decryptText(""), 1);
            widthValue = AppPreferences.getFloatByKey(TextCodec.decryptText(""), pixelDefaultWidth);
            heightValue = AppPreferences.getFloatByKey(TextCodec.decryptText(""), pixelDefaultHeight);
            // preset sizes, unit: pixel
            presetItems.add(new PresetItem("", 32, 32, 300, false));
            presetItems.add(new PresetItem("", 64, 64, 300, false));
            presetItems.add(new PresetItem("", 128, 128, 300, false));
            presetItems.add(new PresetItem("", 256, 256, 300, false));
            presetItems.add(new PresetItem("", 512, 512, 300, false));
        } else {
            dpi = AppPreferences.getIntByKey(TextCodec.decryptText(""), 300);
            unitMode = AppPreferences.getIntByKey(TextCodec.decryptText(""), 1);
            widthValue = AppPreferences.getFloatByKey(TextCodec.decryptText(""), defaultWidth);
            heightValue = AppPreferences.getFloatByKey(TextCodec.decryptText(""), defaultHeight);
            // preset sizes, unit: mm
            presetItems.add(new PresetItem(TextCodec.decryptText(""), 210, 297, 300, true));
            presetItems.add(new PresetItem(TextCodec.decryptText(""), 148, 210, 300, true));
            presetItems.add(new PresetItem(TextCodec.decryptText(""), 105, 148, 300, true));
            presetItems.add(new PresetItem(TextCodec.decryptText(""), 182, 257, 300, true));
            presetItems.add(new PresetItem(TextCodec.decryptText(""), 125, 176, 300, true));
            presetItems.add(new PresetItem(TextCodec.decryptText(""), 100, 148, 300, true));
        }

        // A stored unit mode of 1 means pixels; any other value, such as the 2 written for
        // millimetre input, means millimetres.
        pixelMode = unitMode == 1;
        String widthStr = pixelMode
                ? "" + (int) widthValue : numberFormat.format(widthValue);
        widthEdit.setText(widthStr);
        widthEdit.setSelection(widthStr.length());

        String heightStr = pixelMode
                ? "" + (int) heightValue : numberFormat.format(heightValue);
        heightEdit.setText(heightStr);
        heightEdit.setSelection(heightStr.length());

        String dpiStr = "" + dpi;
        countEdit.setText(dpiStr);

        // When a unit toggle calls this method, the watchers are attached and the setText calls
        // above have already re-rated. This call covers the first load, when no watcher is
        // attached yet.
        computeMaxRate();

        updateRateLabel();

        hintText.setText(String.format(getString(2131822439), minCount, maxCount));

        String[] modes = new String[]{
                TextCodec.decryptText(""), TextCodec.decryptText("")
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, 2131493742, modes);
        adapter.setDropDownViewResource(2131493405);
        presetSpinner.setAdapter(adapter);
        // Selecting the entry that matches pixelMode makes the spinner listener's call to
        // switchInputMode do nothing, so the loaded values are not converted.
        if (pixelMode) {
            presetSpinner.setSelection(0);
        } else {
            presetSpinner.setSelection(1);
        }
    }

    /**
     * Index 1 selects millimetres and index 0 pixels; any other combination changes nothing. The
     * current text is converted from the old unit at the typed dpi. Going to millimetres turns
     * 2480 pixels at 300 dpi into 210.0 mm, and going back turns that into 2480 again. When the
     * conversion fails, the entries keep their text under the new unit.
     */
    public final void switchInputMode(int index) {
        RateResult result = null;
        if (pixelMode && index == 1) {// switch to mm mode
            pixelMode = false;
            widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            result = computeRateResult(false);
            // Refreshed after pixelMode changes, so the label shows the range in the new unit.
            updateRateLabel();
        } else if (!pixelMode && index == 0) {// switch to pixel mode
            pixelMode = true;
            widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            result = computeRateResult(true);
            updateRateLabel();
        }
        if (result != null && result.status == 0) {
            // detach watchers while the converted values are written
            widthEdit.removeTextChangedListener(widthWatcher);
            heightEdit.removeTextChangedListener(heightWatcher);
            if (result.fromMm) {
                widthEdit.setText(result.widthPx + "");
                heightEdit.setText(result.heightPx + "");
            } else {
                widthEdit.setText(result.widthMm + "");
                heightEdit.setText(result.heightMm + "");
            }
            // Validation and preset matching run here directly because the watchers are detached.
            // The watchers are attached again last, so later typing re-rates.
            isValidEntry(widthEdit, false);
            isValidEntry(heightEdit, false);

            updatePresetLabel();
            widthEdit.addTextChangedListener(widthWatcher);
            heightEdit.addTextChangedListener(heightWatcher);
        }
    }

    /**
     * With fromMm true, typed millimetres become pixels as round(mm / mmRate * dpi). With false,
     * typed pixels become millimetres rounded to one digit. Status 1 marks an empty or unparsable
     * dpi and returns at once. Status 2 marks a width or height that does not parse; the other
     * edge is still converted.
     */
    public final RateResult computeRateResult(boolean fromMm) {
        RateResult result = new RateResult();
        result.fromMm = fromMm;
        String countStr = countEdit.getText().toString();
        if (countStr.isEmpty()) {
            result.status = 1;
            return result;
        }
        int intCount = 0;
        try {
            intCount = Integer.parseInt(countStr);
        } catch (NumberFormatException e) {
            result.status = 1;
            return result;
        }
        if (fromMm) {
            String widthStr = widthEdit.getText().toString();
            try {
                // The typed millimetres are kept in the result because the OK path stores them
                // instead of the pixels.
                float widthValue = result.widthMm = Float.parseFloat(widthStr);
                result.widthPx = Math.round(1.0f * widthValue / mmRate * intCount);
            } catch (NumberFormatException e) {
                result.status = 2;
            }
            String heightStr = heightEdit.getText().toString();
            try {
                float heightValue = result.heightMm = Float.parseFloat(heightStr);
                result.heightPx = Math.round(1.0f * heightValue / mmRate * intCount);
            } catch (NumberFormatException e) {
                result.status = 2;
            }
        } else {
            String widthStr = widthEdit.getText().toString();
            try {
                int widthValue = result.widthPx = Integer.parseInt(widthStr);
                // Formatting to one digit and parsing back rounds the value: 1000 pixels at 300
                // dpi give 84.666…, which becomes 84.7.
                result.widthMm = Float.parseFloat(numberFormat.format(1.0f * widthValue * mmRate / intCount));
            } catch (NumberFormatException e) {
                result.status = 2;
            }
            String heightStr = heightEdit.getText().toString();
            try {
                int heightValue = result.heightPx = Integer.parseInt(heightStr);
                result.heightMm = Float.parseFloat(numberFormat.format(1.0f * heightValue * mmRate / intCount));
            } catch (NumberFormatException e) {
                result.status = 2;
            }
        }
        return result;
    }

    /**
     * onConfirm receives the size in pixels and the dpi. Its flag is isPixelMode from the OK path
     * and false from the ratio list. onAddPicRequested follows a passed permission check, and
     * onCancelled follows a dialog cancel.
     */
    public interface RateCallback {
        void onConfirm(int width, int height, int imageSize, boolean isPixelMode);

        void onAddPicRequested();

        void onCancelled();
    }
}
