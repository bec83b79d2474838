/*
 * Presents a two-page colour palette dialog: one page shows the current model's colours and up to
 * 15 recent colours as grids of tappable cells, and the other hosts a ColorSettingView for free
 * picking. onCreateView builds both pages and places them in pageViews according to selectedTab.
 * It then calls bindViews, bindListeners and setupPager in that order, because each one relies on
 * fields the previous one fills. Picks update newColor, and dispatchResult reports it to the
 * PaletteListener only when it differs from originColor, either on a cell tap or on cancel. Header
 * taps, pager page changes and selectTab keep the highlighted tab in step with the shown page.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseColorSettingActivity;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.hsj.view.palette.ColorSettingView;

import app.ColorSettings;
import density.DensityUtil;
import app.render.ColorUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.theme2.ThemeDrawables;
public class PaletteView extends BaseDialogFragment implements View.OnClickListener {

    public View tabBgLeft, tabBgRight;

    public ViewGroup backgroundContainer;
    public Drawable selectedBackground, unselectedBackground;
    public int selectedTextColor, unselectedTextColor;

    public TextView tabTextLeft, tabTextRight;

    public NoScrollViewPager pager;

    public View settingsButton, confirmButton;

    public LinearLayout presetColorRow, customColorRow;

    public TextView titleText;

    public ColorSettingView colorSettingView;

    /**
     * bindViews hides the apply button for values 2 and 3, and dispatchResult passes the value
     * back through onColorApplied.
     */
    public int pickType;

    /**
     * setupPager opens the pager on this index, and the page change listener updates it
     * afterwards.
     */
    public int currentItem = 0;

    /**
     * originColor keeps the value given to setInitialColor while newColor follows each pick;
     * dispatchResult reports only when the two differ.
     */
    public int originColor, newColor;

    /**
     * Holds whichever popup was built last, since showPopupMenu and showColorPopup each replace
     * it.
     */
    public CustomPopupWindow popup;

    public PaletteListener listener;

    /**
     * Always 0 or 1 after onCreateView. It decides which pager slot holds the palette page and
     * which holds the ColorSettingView, and so which way the tab labels read.
     */
    public int selectedTab;

    /**
     * Computed when the instance is built and applied to the dialog window in onStart.
     */
    public int dialogWidth = getDialogWidth();

    /**
     * Serves the two prebuilt pageViews rather than creating pages on demand.
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews[position]);
        }

        @Override
        public int getCount() {
            return pageViews.length;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews[position]);
            // The position itself becomes the page key, boxed as an Integer, and isViewFromObject
            // turns it back into an index.
            return position;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key's toString of "1" parses to 1, so the view matches only if it is
            // pageViews[1].
            return view == pageViews[Integer.parseInt(object.toString())];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    };

    /**
     * Only the values are used, read in the map's iteration order by bindRecentColors.
     */
    public LinkedHashMap<String, Integer> recentColors = new LinkedHashMap<>();
    /**
     * Slot selectedTab holds the palette page and slot 1 - selectedTab holds the ColorSettingView;
     * onCreateView fills both before the adapter is set.
     */
    public View[] pageViews = new View[2];

    public int getCurrentTabIndex() {
        return currentItem;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    public void setCurrentTab(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setListener(PaletteListener listener) {
        this.listener = listener;
    }

    public boolean showExtra = false;

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    /**
     * Both colours start equal, so dispatchResult stays silent until a pick changes newColor.
     */
    public void setInitialColor(int color) {
        newColor = color;
        originColor = color;
    }

    public void setRecentColors(LinkedHashMap<String, Integer> colors) {
        recentColors = colors;
    }

    /**
     * Needs pageViews filled first, because the buttons, grids and title are looked up inside the
     * palette page rather than the root view.
     */
    public final void bindViews(@NonNull View view) {
        tabTextLeft = view.findViewById(R.id.header_tab_text_left);
        tabTextRight = view.findViewById(R.id.header_tab_text_right);

        // The labels swap with selectedTab so that the left label always names whatever page sits
        // at pager index 0.
        if (selectedTab == 0) {
            tabTextLeft.setText(R.string.global_pic);
            tabTextRight.setText(R.string.custom);
        } else {
            tabTextLeft.setText(R.string.custom);
            tabTextRight.setText(R.string.global_pic);
        }

        tabBgRight = view.findViewById(R.id.header_bg_right);
        tabBgLeft = view.findViewById(R.id.header_bg_left);
        backgroundContainer = view.findViewById(R.id.dialog_bg);

        pager = view.findViewById(R.id.viewpager_main_palette);
        pager.setCanScroll(false);

        settingsButton = pageViews[selectedTab].findViewById(R.id.settings_button);
        confirmButton = pageViews[selectedTab].findViewById(R.id.apply_button);
        if (pickType == 2 || pickType == 3) {
            confirmButton.setVisibility(View.GONE);
        }

        presetColorRow = pageViews[selectedTab].findViewById(R.id.scroll_main_presets_row);

        customColorRow = pageViews[selectedTab].findViewById(R.id.scroll_main_custom_row);

        titleText = pageViews[selectedTab].findViewById(R.id.text_main_title_presets);
    }

    /**
     * Must run after bindViews and after colorSettingView exists, since every listener is attached
     * to one of those fields.
     */
    public final void bindListeners() {
        tabTextLeft.setOnClickListener(this);
        tabTextRight.setOnClickListener(this);

        settingsButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        colorSettingView.setOnColorChangeListener(this::onColorChanged);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps getCurrentTabIndex matching the page on screen.
                currentItem = position;

                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The second flag is true when the pager shows the ColorSettingView page at index 1 -
     * selectedTab, or when the pick came from the recent grid. For example, selectedTab 0 with
     * current item 1 gives true.
     */
    public final void dispatchResult(boolean fromRecent) {
        if (listener != null && newColor != originColor) {
            listener.onColorApplied(newColor, pager.getCurrentItem() == (1 - selectedTab) || fromRecent, pickType);
        }
    }

    /**
     * The adapter is set before setCurrentItem, and the grids are filled only after bindViews has
     * found titleText and both rows.
     */
    public final void setupPager() {
        pager.setAdapter(pagerAdapter);

        pager.setCurrentItem(currentItem, false);

        colorSettingView.initPickColor();

        bindModelColors();
        bindRecentColors();
    }

    /**
     * System models always show the system-colour title; other models fall back to the
     * custom-colour string when their title is null or empty.
     */
    public final void bindModelColors() {
        BaseColorModel currentSetting = ColorSettings.getInstance().getCurrentModel();
        if (currentSetting.isSystemColor()) {
            titleText.setText(ResourceHelper.getString(R.string.system_color));
        } else {
            String title = currentSetting.getTitle();
            if (title == null || title.isEmpty())
                title = ResourceHelper.getString(R.string.custom_color);
            titleText.setText(title);
        }

        fillColorGrid(currentSetting.getColors(), presetColorRow, false);
    }

    /**
     * Unboxes the map's values into an int array in iteration order; fillColorGrid later reverses
     * that order for the recent grid.
     */
    public final void bindRecentColors() {
        Object[] colorValues = recentColors.values().toArray();
        int[] colorsInt = new int[colorValues.length];
        for (int i = 0; i < colorValues.length; i++) {
            colorsInt[i] = (int) colorValues[i];
        }
        fillColorGrid(colorsInt, customColorRow, true);
    }

    /**
     * Lays out cells five per row, starting a new horizontal row at i = 0, 5, 10 and so on. Each
     * cell's tag holds its colour, and a null tag makes the cell ignore taps. For example, 7
     * recent colours give three rows, with the last 8 cells blank.
     */
    public final void fillColorGrid(int[] colors, LinearLayout layout, boolean fromRecent) {
        // The recent grid always gets 15 cells, padding with blanks when there are fewer colours.
        // When there are more, only the 15 newest appear, since indices run newest first. Other
        // grids get exactly colors.length cells.
        int arrayLimit = layout == customColorRow ? 15 : colors.length;
        LinearLayout currentRow = null;
        for (int i = 0; i < arrayLimit; i++) {
            if (i % 5 == 0) {
                currentRow = new LinearLayout(getContext());

                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every row after the first gets a 6dp top gap.
                if (i != 0) {
                    rowParams.setMargins(0, DensityUtil.dp2px(6), 0, 0);
                }
                currentRow.setLayoutParams(rowParams);

                currentRow.setOrientation(LinearLayout.HORIZONTAL);

                layout.addView(currentRow);
            }

            View next = LayoutInflater.from(getContext()).inflate(R.layout.palette_color_card, null);
            // The cell side is the dialog width minus 24dp, split six ways, minus 5px. For
            // example, a 1000px width with 24dp equal to 72px gives 928 / 6 = 154, and 154 - 5 =
            // 149px.
            int sizeOfSquare = (getDialogWidth() - DensityUtil.dp2px(24)) / 6 - 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeOfSquare, sizeOfSquare);
            // Every cell except the first in its row gets an 8dp left gap.
            if (i % 5 != 0) {
                params.setMargins(DensityUtil.dp2px(8), 0, 0, 0);
            }
            next.setLayoutParams(params);

            if (i < colors.length) {
                // recent colors are shown newest first
                int color = layout == customColorRow ? colors[colors.length - i - 1] : colors[i];
                // -20000000 marks an empty slot
                if (color != -20000000)
                    next.setTag(color);
                else
                    next.setTag(null);
                applyColorBackground(next, color, layout);
            } else {
                // Padding cells get colour 0 and no tag, so taps and long presses on them do
                // nothing.
                next.setTag(null);
                applyColorBackground(next, 0, layout);
            }
            if (currentRow != null) {
                currentRow.addView(next);
                next.setOnClickListener((nextView) -> onColorClicked(fromRecent, nextView));

                // Only recent-colour cells respond to a long press. It sets newColor and opens the
                // popup that adds that colour to the presets.
                if (layout == customColorRow)
                    next.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View nextView) {
                            if (nextView.getTag() != null) {
                                newColor = (int) nextView.getTag();
                                showColorPopup(nextView, newColor);
                            }
                            // Returning true consumes the long press, so the cell's click listener
                            // does not also run.
                            return true;
                        }
                    });
            }

        }
    }

    /**
     * Does nothing when no listener is set; otherwise it closes the dialog before notifying.
     */
    public void onPresetColorAdd(int color) {
        if (listener != null) {
            dismiss();
            listener.onColorSelected(color);
        }
    }

    void onColorChanged(int color) {
        newColor = color;
    }

    /**
     * Untagged cells are ignored; a tagged tap sets newColor, closes the dialog and reports
     * through dispatchResult.
     */
    void onColorClicked(boolean fromRecent, @NonNull View nextView) {
        if (nextView.getTag() != null) {
            newColor = (int) nextView.getTag();
            dismiss();
            dispatchResult(fromRecent);
        }
    }

    /**
     * Only recolours a cell whose background is a GradientDrawable, mutating it first so other
     * cells sharing that drawable keep their look. Recent cells always get a 1px stroke in the
     * theme's foreground colour. Preset cells get that stroke only when their colour is greyscale
     * or the empty marker, and a transparent stroke otherwise.
     */
    public final void applyColorBackground(@NonNull View cell, int color, LinearLayout layout) {
        Drawable colorDrawable = cell.getBackground();
        if (colorDrawable != null && colorDrawable instanceof GradientDrawable) {
            // Without an attached activity the theme can't be read, so the cell keeps its inflated
            // look.
            if (getActivity() == null) return;
            Resources.Theme theme = getActivity().getTheme();
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(R.attr.foreground, typedValue, true);

            GradientDrawable drawable = (GradientDrawable) cell.getBackground().mutate();
            if (color == -20000000) {
                drawable.setColor(0);
            } else {
                drawable.setColor(color);
            }
            if (layout == customColorRow) {
                drawable.setStroke(1, typedValue.data);
            } else {
                if (!ColorUtils.isGrayscale(color, -1) && color != -20000000) {
                    drawable.setStroke(1, 0);
                } else {
                    drawable.setStroke(1, typedValue.data);
                }
            }
        }
    }

    /**
     * Position 0 highlights the left header and any other value highlights the right one. The
     * selected side gets the rounded background, the header text colour and fake bold, while the
     * other side is cleared.
     */
    public final void selectTab(int position) {
        if (position == 0) {
            tabBgLeft.setBackground(selectedBackground);
            tabTextLeft.setTextColor(selectedTextColor);
            tabTextLeft.getPaint().setFakeBoldText(true);

            tabBgRight.setBackground(unselectedBackground);
            tabTextRight.setTextColor(unselectedTextColor);
            tabTextRight.getPaint().setFakeBoldText(false);
        } else {
            tabBgLeft.setBackground(unselectedBackground);
            tabTextLeft.setTextColor(unselectedTextColor);
            tabTextLeft.getPaint().setFakeBoldText(false);

            tabBgRight.setBackground(selectedBackground);
            tabTextRight.setTextColor(selectedTextColor);
            tabTextRight.getPaint().setFakeBoldText(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.palette_dialog, container, false);

        applyDialogBackground(getDialog().getWindow(), rootView);

        float cornerRadius = DensityUtil.dp2px(8);
        selectedBackground = ThemeDrawables.createRoundedDrawable(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, ThemeUtils.resolveThemeAttr(context, R.attr.paletteTabSelected).data);
        unselectedBackground = new ColorDrawable(0);

        selectedTextColor = ThemeUtils.resolveThemeAttr(context, R.attr.headerText).data;
        unselectedTextColor = ThemeUtils.resolveThemeAttr(context, R.attr.subText).data;

        int nSteps = ColorSettings.getInstance().getStepCount();
        // Step counts outside 0..1 fall back to 0, so 3 gives 0 and 1 gives 1.
        selectedTab = nSteps < 0 || nSteps > 1 ? 0 : nSteps;

        View shortColors = inflater.inflate(R.layout.palette_table, null);
        pageViews[selectedTab] = shortColors;

        colorSettingView = (ColorSettingView) inflater.inflate(R.layout.palette_table_longckicked, null);
        colorSettingView.setOriginColor(originColor);
        colorSettingView.setNewColor(newColor);
        colorSettingView.setAddColorListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    int color = (int) view.getTag();
                    onPresetColorAdd(color);
                }
            }
        });
        // The ColorSettingView takes the slot the palette page left free.
        pageViews[1 - selectedTab] = colorSettingView;

        bindViews(rootView);

        bindListeners();

        setupPager();

        backgroundContainer.setBackground(ThemeDrawables.createRoundedDrawable(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, ThemeUtils.resolveThemeAttr(context, R.attr.dialog).data));

        // Sets the header highlight for the starting page directly instead of waiting on the page
        // change listener.
        selectTab(pager.getCurrentItem());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window width is fixed to dialogWidth and the height wraps the content.
        getDialog().getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds a fresh popup on each call with two entries. One opens the colour settings screen and
     * closes this dialog. The other flips showExtra, but only when a listener exists to be told
     * through onFlagChanged.
     */
    public final void showPopupMenu() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.palette_menu, null);

        View container_pop = popupView.findViewById(R.id.container_pop);
        container_pop.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(3), ThemeUtils.resolveThemeAttr(context, R.attr.popup).data));

        popup = new CustomPopupWindow.Builder(context)
                .setContentView(popupView)
                .setSize(DeviceUtils.dpToPx(160), DeviceUtils.dpToPx(110))
                .create();

        TextView customizeButton = popupView.findViewById(R.id.customize_colors);
        customizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismissPopup();
                Intent intent = new Intent(context, BaseColorSettingActivity.class);
                startActivity(intent);
                dismiss();
            }
        });

        TextView extraFlagCheckView = popupView.findViewById(R.id.check_mark);
        // INVISIBLE keeps the check mark's space, so the row does not shift when it toggles.
        extraFlagCheckView.setVisibility((showExtra ? View.VISIBLE : View.INVISIBLE));
        LinearLayout extraFlagToggleButton = popupView.findViewById(R.id.extra_flag_button);
        extraFlagToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    showExtra = !showExtra;
                    listener.onFlagChanged(showExtra);
                }
                popup.dismissPopup();
            }
        });

        // Offsets the popup from settingsButton by the container width minus 180dp.
        int xOff = backgroundContainer.getWidth() - DeviceUtils.dpToPx(180);

        popup.showAsDropDown(settingsButton, xOff, 0);
    }

    /**
     * Builds a fresh popup whose single tap target adds the given colour to the presets through
     * onPresetColorAdd.
     */
    public final void showColorPopup(@NonNull View anchor, int color) {
        anchor.measure(0, 0);

        View popupView = LayoutInflater.from(context).inflate(R.layout.palette_menu_color_edit, null);

        View container_pop = popupView.findViewById(R.id.palette_menu_edit);
        container_pop.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(3), ThemeUtils.resolveThemeAttr(context, R.attr.popup).data));

        popup = new CustomPopupWindow.Builder(context)
                .setContentView(popupView)
                .setSize(DeviceUtils.dpToPx(160), DeviceUtils.dpToPx(110))
                .create();

        container_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismissPopup();
                onPresetColorAdd(color);
                dismiss();
            }
        });

        // The horizontal offset is the anchor's x within its row, minus its width, minus 80dp; the
        // -100dp vertical offset lifts the popup above the anchor.
        int x = (int) (anchor.getX() - anchor.getWidth() - DeviceUtils.dpToPx(80));
        int y = -DeviceUtils.dpToPx(100);

        // The gravity-taking form of showAsDropDown is used only from KitKat on; older versions
        // fall back to the plain form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup.showAsDropDown(anchor, x, y, Gravity.TOP | Gravity.LEFT);
        } else {
            popup.showAsDropDown(anchor, x, y);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling still reports a changed colour, such as one picked in the ColorSettingView,
        // with fromRecent false.
        dispatchResult(false);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Tab taps only switch pages, and the page change listener then updates currentItem and
        // the header. The apply button closes the dialog and asks for editing without reporting
        // the colour.
        switch (v.getId()) {
            case R.id.header_tab_text_left:
                pager.setCurrentItem(0);
                break;
            case R.id.header_tab_text_right:
                pager.setCurrentItem(1);
                break;
            case R.id.settings_button:
                showPopupMenu();
                break;
            case R.id.apply_button:
                dismiss();
                if (listener != null)
                    listener.onEditRequested();
                break;
        }
    }

    /**
     * dispatchResult fills isItManualPick with its computed flag.
     */
    public interface PaletteListener {
        void onColorApplied(int color, boolean isItManualPick, int pickType);

        void onColorSelected(int color);

        void onFlagChanged(boolean isExtraColorFlagOpened);

        void onEditRequested();
    }

}
