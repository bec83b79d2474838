/*
 * Fills two fixed positions, the solid-colour row at 0 and the title at 1, then one card per
 * custom theme from position 2, so a custom theme's list index is its position minus two.
 * getItemViewType returns positions 0 and 1 as their own view types, which relies on TYPE_SOLID
 * and TYPE_TITLE being 0 and 1. onUiModeChange sets the selected flag on the models in both lists
 * to match the given id, and binding reads that flag to colour the chosen theme with the accent
 * colour. Views are built in code, and the list stays empty until theme data is set.
 */
package net.evretro.hsj.adapters.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.ThemeResult;
import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.utils.ThemeUtils;
import net.evretro.draw.utils.GlideUtil;

import app.AppState2;
import app.listener2.ThemeModelListener;

/**
 * The theme list: the solid-colour themes in one row, a title, then the custom themes two (three) to a row.
 * A click hands the theme to the listener.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_SOLID = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CUSTOM = 2;

    public final Context context;
    public final ThemeModelListener listener;
    public ThemeResult.ThemeData themeData;
    public int spanCount = 2;
    public int horizontalSpacing;
    public int verticalSpacing;
    public boolean checked;

    public ThemeAdapter(Fragment fragment, ThemeModelListener listener) {
        // The context is read from the fragment when the adapter is made, so it is null if the
        // fragment is not attached then.
        this.context = fragment.getContext();
        this.listener = listener;
    }

    /**
     * verticalSpacing only reaches views created afterwards, because padding is set in
     * onCreateViewHolder. The other two values take effect on the next bind.
     */
    public void setGridParams(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public void setThemeData(ThemeResult.ThemeData themeData) {
        this.themeData = themeData;
    }

    public ArrayList<ThemeModel> getSolidColorThemes() {
        return themeData == null ? null : themeData.getSolidColorThemes();
    }

    public ArrayList<ThemeModel> getCustomThemes() {
        return themeData == null ? null : themeData.getCustomThemes();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Marks the theme now in force and redraws the list. */
    public void onUiModeChange(Resources.Theme theme, int themeId) {
        mark(getSolidColorThemes(), themeId);
        mark(getCustomThemes(), themeId);
        notifyDataSetChanged();
    }

    private static void mark(ArrayList<ThemeModel> list, int themeId) {
        if (list != null) {
            for (ThemeModel model : list) {
                // Each model's flag is set in the same pass, so the old choice is unmarked while
                // the new one is marked.
                model.setSelected(model.getId() == themeId);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (themeData == null) {
            return 0;
        }
        // The solid row and the title take two positions once data exists, even when a list is
        // null or empty; for example, three custom themes give 5 items.
        return 2 + (getCustomThemes() == null ? 0 : getCustomThemes().size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < 2 ? position : TYPE_CUSTOM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SOLID) {
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            scrollView.addView(row);
            view = scrollView;
        } else if (viewType == TYPE_TITLE) {
            TextView title = new TextView(context);
            title.setText(R.string.theme_custom_title);
            view = title;
        } else {
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            // The preview starts at height 0, and onBindViewHolder sets its real height.
            card.addView(new ImageView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            // The name's default colours are kept in its tag, so a recycled card can drop the
            // accent colour when its theme is no longer selected.
            name.setTag(name.getTextColors());
            card.addView(name);
            view = card;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Half the vertical spacing above and half below each row, so neighbouring rows sit a full
        // spacing apart.
        view.setPadding(0, verticalSpacing / 2, 0, verticalSpacing / 2);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int accent = ThemeUtils.getAccentColor(context);
        // Compares the position with the type constants, which works because the first two
        // positions are their own types.
        if (position == TYPE_SOLID) {
            LinearLayout row = (LinearLayout) ((ViewGroup) holder.itemView).getChildAt(0);
            // The solid row is rebuilt on every bind, so a redraw after onUiModeChange shows the
            // new selection.
            row.removeAllViews();
            ArrayList<ThemeModel> list = getSolidColorThemes();
            if (list != null) {
                for (ThemeModel model : list) {
                    TextView item = new TextView(context);
                    item.setText(model.getName());
                    item.setPadding(horizontalSpacing, 0, horizontalSpacing, 0);
                    item.setSelected(model.isSelected());
                    // Unselected items keep the default colour of a newly made TextView.
                    if (model.isSelected()) {
                        item.setTextColor(accent);
                    }
                    bindClick(item, model);
                    row.addView(item);
                }
            }
        } else if (position > TYPE_TITLE) {
            // Position 1 is the title, whose text is set at creation, so only custom cards bind
            // here. These positions exist only when the custom list is non-null, since a null list
            // keeps the count at 2.
            ThemeModel model = getCustomThemes().get(position - 2);
            LinearLayout card = (LinearLayout) holder.itemView;
            ImageView preview = (ImageView) card.getChildAt(0);
            TextView name = (TextView) card.getChildAt(1);
            // The preview height is one column's share of the screen after spacing; with
            // screenWidth 1080, horizontalSpacing 30 and spanCount 2 it is (1080 - 90) / 2 = 495.
            preview.getLayoutParams().height = (AppState2.screenWidth - horizontalSpacing * (spanCount + 1)) / spanCount;
            // Cleared first, so a recycled card shows nothing rather than another theme's picture
            // when this theme has no preview. Only the first preview image is loaded.
            preview.setImageDrawable(null);
            if (model.getPreviewImages() != null && !model.getPreviewImages().isEmpty()) {
                try {
                    GlideUtil.requestWithContext(context).load(model.getPreviewImages().get(0)).into(preview);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
            name.setText(model.getName());
            card.setSelected(model.isSelected());
            if (model.isSelected()) {
                name.setTextColor(accent);
            } else {
                // Restores the colours saved in the tag when the card was created.
                name.setTextColor((ColorStateList) name.getTag());
            }
            bindClick(card, model);
        }
    }

    private void bindClick(View view, final ThemeModel model) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so with a null listener clicks do
                // nothing.
                if (listener != null) {
                    listener.onThemeSelected(model);
                }
            }
        });
    }
}
