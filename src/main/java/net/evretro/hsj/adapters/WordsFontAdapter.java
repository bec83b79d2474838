/*
 * Shows a list of downloadable fonts in a RecyclerView, marks one as selected by its id, and draws
 * each row's download state. Callers change the list through addFont, removeFont and updateFont,
 * and each of these refreshes the whole list when it changes something. Binding reads each font's
 * download state to choose the row text and the progress bar width. A tap on a row posts the bound
 * font object through the shared EventDispatcher.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.FontsResult;

import density.DensityUtil;

import app.text.TextCodec;

import app.theme2.ThemeDrawables;

import app.event.EventDispatcher;

public class WordsFontAdapter extends RecyclerView.Adapter<WordsFontAdapter.ViewHolder> implements View.OnClickListener {

    public Context context;
    public List<FontsResult.FontResult> fonts;
    /**
     * Id of the selected font. It may match no entry, and then no row shows the check icon and
     * getSelectedFont returns null.
     */
    public String selectedId;
    public String separator = TextCodec.decode("");
    /**
     * Labels indexed by download state in onBindViewHolder, so the states that reach that lookup
     * must be 0 to 3.
     */
    public String[] stateLabels = {TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")};

    public WordsFontAdapter(Context context, List<FontsResult.FontResult> fonts, String selectedId) {
        this.context = context;
        this.fonts = fonts;
        this.selectedId = selectedId;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void addFont(FontsResult.FontResult result) {
        if (result != null) {
            if (fonts == null) {
                // Creates the list on first add, so fonts can be added to an adapter that was
                // built with a null list.
                fonts = new ArrayList<>();
            }
            fonts.add(result);
            notifyDataSetChanged();
        }
    }

    public void removeFont(String fontId) {
        if (fonts != null) {
            for (int i = 0; i < fonts.size(); i++) {
                // Ids are compared with equals on each stored font, so each stored font needs a
                // non-null id. Only the first match is removed.
                if (fonts.get(i).getId().equals(fontId)) {
                    fonts.remove(i);
                    // After a removal, the selection moves to the font before the removed one, or
                    // to the new first font when index 0 was removed, whichever font was selected
                    // before. Removing the only font leaves selectedId unchanged. Example:
                    // removing index 2 of four fonts selects the one now at index 1.
                    if (i > 0) {
                        selectedId = fonts.get(i - 1).getId();
                    } else if (fonts.size() > 0) {
                        selectedId = fonts.get(0).getId();
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Searches the list in order by id and returns null when the list is null or no id matches.
     */
    public FontsResult.FontResult getSelectedFont() {
        if (fonts != null) {
            for (int i = 0; i < fonts.size(); i++) {
                if (fonts.get(i).getId().equals(selectedId)) {
                    return fonts.get(i);
                }
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FontsResult.FontResult font = fonts.get(position);
        // State 2 shows only the name. The other states add the state label and the file size,
        // joined by the decoded separator.
        if (font.getDownloadState() == 2) {
            holder.nameText.setText(font.getName());
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            holder.nameText.setText(font.getName() + separator + stateLabels[font.getDownloadState()] + separator + font.getFileSize());
            // state 1 shows the download progress, states 0 and 3 hide it
            switch (font.getDownloadState()) {
                case 0:
                case 3:
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The bar width is the row's last measured width times the progress. For
                    // example, a 600 px row at progress 0.5 gives a 300 px bar.
                    int fullWidth = holder.rootView.getMeasuredWidth();
                    ViewGroup.LayoutParams lp = holder.progressBar.getLayoutParams();
                    lp.width = (int) (fullWidth * font.getDownloadProgress());
                    holder.progressBar.setLayoutParams(lp);
                    break;
            }

        }

        // Both branches set the icon and the background, so a recycled row never keeps another
        // font's highlight. The selected row gets a solid drawable built from 4 dp and the theme's
        // accent hint color.
        if (font.getId().equals(selectedId)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.selectionFrame.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F), net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, R.attr.theme_color_accent_hint).data));
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.selectionFrame.setBackground(null);
        }

        // The tag carries the bound font to onClick.
        holder.rootView.setTag(font);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_words_font, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void updateFont(FontsResult.FontResult font) {
        if (fonts != null) {
            for (FontsResult.FontResult f : fonts) {
                // Copies the new values into the stored object rather than replacing it, so the
                // list keeps the same instance. The argument must be non-null, and an id that
                // matches no entry changes nothing.
                if (f.getId().equals(font.getId())) {
                    f.copyValueFrom(font);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return (fonts == null ? 0 : fonts.size());
    }

    @Override
    public void onClick(View v) {
        // Only the row root reacts to a click. The font comes from the tag set during binding.
        if (v.getId() == R.id.font_root) {
            FontsResult.FontResult font = (FontsResult.FontResult) v.getTag();
            EventDispatcher.getInstance().post(font);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public View rootView;
        public ImageView checkIcon;
        public View selectionFrame;
        public View progressBar;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            selectionFrame = view.findViewById(R.id.selection_frame);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            checkIcon = (ImageView) view.findViewById(R.id.check_iv);
            progressBar = view.findViewById(R.id.download_progress);
            // Every row shares the adapter as its click listener.
            rootView.setOnClickListener(WordsFontAdapter.this);
        }
    }

}
