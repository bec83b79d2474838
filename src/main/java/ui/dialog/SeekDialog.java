/*
 * Page picker dialog with a SeekBar from 0 to pageCount, previous and next buttons, and a label
 * showing the one-based current page and total. The constructor builds the view and the dialog
 * straight away, so setSeekListener and show can be called right after it. The buttons route
 * through updatePage, which sets currentPage, the bar position and the label together.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.text.TextCodec;

public class SeekDialog {


    public Context context;
    public AlertDialog dialog;
    public SeekBar seekBar;
    public TextView pageText;
    public int currentPage;
    public int pageCount;

    public SeekDialog(Context context, int currentPage, int pageCount) {
        this.context = context;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        buildView();
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public final void buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.page_seek_view, null);
        pageText = view.findViewById(R.id.txt_page_text);
        ImageView preBtn = view.findViewById(R.id.btn_pre_page);
        ImageView nextBtn = view.findViewById(R.id.btn_next_page);
        seekBar = view.findViewById(R.id.seek_bar_page);
        // pageCount is used as the last zero-based index: the label shows pageCount + 1 as the
        // total.
        seekBar.setMax(pageCount);
        seekBar.setProgress(currentPage);

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step starts from the bar's progress rather than from currentPage, so it also
                // follows a position the user has dragged to; it stops at 0.
                int c = seekBar.getProgress() - 1;
                currentPage = c < 0 ? 0 : c;
                updatePage(currentPage);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper clamp is pageCount, the SeekBar's maximum.
                int c = seekBar.getProgress() + 1;
                currentPage = c > pageCount ? pageCount : c;
                updatePage(currentPage);
            }
        });


        // This runs before any listener can be attached, so the first setProgress reaches no
        // listener.
        updatePage(currentPage);
        dialog = new AlertDialog.Builder(context, R.style.TransparentDialog)
                .setView(view)
                .create();
        dialog.getWindow().setDimAmount(0); // 背景不变暗
    }

    public void updatePage(int nextPage) {
        this.currentPage = nextPage;
        // Once a listener is attached, setProgress calls its onProgressChanged with fromUser false
        // when the value changes.
        seekBar.setProgress(nextPage);
        // For example, currentPage 0 with pageCount 9 shows 1, then the separator text, then 10.
        pageText.setText((currentPage + 1) + TextCodec.decryptText("SFpB") + (pageCount + 1));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
