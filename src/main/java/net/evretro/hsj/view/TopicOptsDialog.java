/*
 * Shows an options menu for one work with collect, top and boutique rows. newInstance parcels the
 * work, a type and a position into the arguments, and onCreateView reads them back. initViews then
 * hides rows by position and type and labels the top and boutique rows from the work's current
 * state. All three rows share one click listener, which must be set with setClickListener before
 * the view is created because it is attached only once; callers tell the rows apart by view id.
 */
package net.evretro.hsj.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.result.work.Work;

import app.text.TextCodec;

public class TopicOptsDialog extends BaseDialogFragment {

    /**
     * Bundle keys written by newInstance and read back by onCreateView through these same
     * constants.
     */
    public static final String KEY_WORK = TextCodec.decryptText("");
    public static final String KEY_TYPE = TextCodec.decryptText("");
    public static final String KEY_POSITION = TextCodec.decryptText("");
    public TextView collectView, toppedView, boutiqueView;
    public View.OnClickListener clickListener;
    public Work work;
    public View topDivider, bottomDivider;
    /**
     * Position 1 and types 1, 2, 5 and 6 limit which rows appear, as set out in initViews.
     */
    public int position, type;

    public static TopicOptsDialog newInstance(Work work, int type, int position) {
        TopicOptsDialog dialog = new TopicOptsDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_WORK, work);
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_POSITION, position);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Attaches whatever clickListener holds at this moment. If it is null, the rows get no
     * handler, and a later setClickListener call does not reach them.
     */
    public void setClickListeners() {
        collectView.setOnClickListener(clickListener);
        toppedView.setOnClickListener(clickListener);
        boutiqueView.setOnClickListener(clickListener);
    }

    public void initViews(View view) {
        topDivider = view.findViewById(R.id.topic_top_divider);
        bottomDivider = view.findViewById(R.id.topic_bottom_divider);
        collectView = view.findViewById(R.id.collect_tv);
        toppedView = view.findViewById(R.id.topped_tv);
        boutiqueView = view.findViewById(R.id.boutique_tv);
        // Position 1 leaves only the collect row visible.
        if (1 == position) {
            boutiqueView.setVisibility(View.GONE);
            toppedView.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }
        // These types drop the top row and its bottom divider at any position. For example, type 2
        // at position 0 shows collect and boutique with the top divider.
        if (type == 1 || type == 2 || type == 5 || type == 6) {
            bottomDivider.setVisibility(View.GONE);
            toppedView.setVisibility(View.GONE);
        }
        // Each label offers the action that toggles the current state: a work already marked
        // boutique offers un-boutique, and a topped work offers untop.
        if (work.getIsBoutique()) {
            boutiqueView.setText(R.string.tv_unboutique);
        } else {
            boutiqueView.setText(R.string.tv_boutique);
        }
        if (work.getIsToped()) {
            toppedView.setText(R.string.tv_untop);
        } else {
            toppedView.setText(R.string.tv_top);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().addToBackStack(null);
        show(fragmentManager, TextCodec.decryptText(""));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_topic_opts, container, false);
        work = getArguments().getParcelable(KEY_WORK);
        // getInt returns 0 when a key is missing. Neither type 0 nor position 0 matches a hiding
        // rule, so all rows show.
        type = getArguments().getInt(KEY_TYPE);
        position = getArguments().getInt(KEY_POSITION);
        initViews(view);
        setClickListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width comes from BaseDialogFragment and the height wraps the rows. The window is
        // resized only when the dialog has one.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
