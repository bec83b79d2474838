/*
 * Bar with three tappable children, looked up by id once inflation finishes, that each start
 * hidden and are shown or hidden one by one. A single shared click handler maps a tap on each
 * child to the matching ClearSelectionListener callback. The show and hide methods rely on
 * onFinishInflate having already set the child fields.
 */
package net.evretro.hsj.paint.views;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;

public class ClearSelectionLayout extends LinearLayout {

    public ClearSelectionLayout(Context context) {
        super(context);
    }

    public ClearSelectionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearSelectionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public ClearSelectionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * May stay null; clicks are then ignored.
     */
    private ClearSelectionListener listener;
    private View clear_selection_tv;
    private View close_symmetry_tv;
    private View close_perspective;


    /**
     * Call only after onFinishInflate, since the child field is still null before it.
     */
    public void hidePerspective() {
        close_perspective.setVisibility(View.GONE);
    }

    public void hideSelection(){
        clear_selection_tv.setVisibility(View.GONE);
    }

    public void hideSymmetry() {
        close_symmetry_tv.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All three ids must exist in the inflated layout, or setVisibility below fails on a null
        // view.
        clear_selection_tv = findViewById(R.id.clear_selection_tv);
        close_symmetry_tv = findViewById(R.id.close_symmetry_tv);
        close_perspective = findViewById(R.id.close_perspective);

        // GONE rather than INVISIBLE, so hidden children take no space in the layout.
        clear_selection_tv.setVisibility(View.GONE);
        close_symmetry_tv.setVisibility(View.GONE);
        close_perspective.setVisibility(View.GONE);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so setListener can be called before or after inflation and
                // the latest listener wins.
                if (listener != null) {
                    // Tells the children apart by object identity, not by id.
                    if (view == clear_selection_tv) {
                        listener.onSelectionCleared();
                    } else if (view == close_symmetry_tv) {
                        listener.onSymmetryClosed();
                    } else if (view == close_perspective) {
                        listener.onPerspectiveClosed();
                    }
                }
            }
        };

        clear_selection_tv.setOnClickListener(clickListener);
        close_symmetry_tv.setOnClickListener(clickListener);
        close_perspective.setOnClickListener(clickListener);
    }

    /**
     * Passing null turns off all three callbacks.
     */
    public void setListener(ClearSelectionListener listener) {
        this.listener = listener;
    }

    public void showPerspective() {
        close_perspective.setVisibility(View.VISIBLE);
    }

    public void showSelection(){
        clear_selection_tv.setVisibility(View.VISIBLE);
    }

    public void showSymmetry() {
        close_symmetry_tv.setVisibility(View.VISIBLE);
    }

    /**
     * One callback per child: selection, symmetry, perspective.
     */
    public interface ClearSelectionListener {
        void onSelectionCleared();

        void onSymmetryClosed();

        void onPerspectiveClosed();
    }
}
