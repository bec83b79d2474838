/*
 * Button-like container that swaps its label for a progress spinner while busy and back again. The
 * constructors inflate the layout into this view, look up the text and progress views, record the
 * starting background color and then apply the styled label text and color. setBusy and setUnBusy
 * toggle between the two states, and each does nothing when already in the target state.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evretro.hsj.R;

public class LoadingButtonView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView showingText;
    private boolean isBusy = false;
    /**
     * Background color recorded at construction and restored by setUnBusy; it stays 0 when the
     * background is not a plain color drawable.
     */
    private int preColor;

    public LoadingButtonView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButtonView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_progress_button, this, true);
        initView();
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Index 0 of the styleable is read as the label text and index 1 as the text color, which
        // defaults to white; recycle hands the array back once both are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingButtonView);
        String string = array.getString(0);
        showingText.setText(string);
        int textColor = array.getColor(1, Color.WHITE);
        showingText.setTextColor(textColor);
        array.recycle();
    }

    private void initView() {
        showingText = findViewById(R.id.text);
        progressBar = findViewById(R.id.progress_bar);
        // The background from the XML attributes is already set by the super constructor, so it
        // can be read here, before any busy state replaces it with white.
        if (getBackground() instanceof ColorDrawable) {
            ColorDrawable drawable = (ColorDrawable) getBackground();
            preColor = drawable.getColor();
        }
    }


    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy() {
        if (!isBusy) {
            isBusy = true;
            showingText.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setUnBusy() {
        if (isBusy) {
            isBusy = false;
            showingText.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            setBackgroundColor(preColor);
        }
    }
}
