/*
 * Shows a single confirm button whose label and callback depend on a mode and a flag. newInstance
 * copies fields of a DrawIdeaActionEvent into the arguments: the idea id becomes the mode, the
 * success flag becomes the flag, and the count becomes the index, plus position and title.
 * onCreateView binds the button and its click listener, then bindArguments reads the arguments and
 * sets the label, so it must run after bindViews. Clicking dismisses and then calls one of the
 * three listener methods.
 */
package net.evretro.hsj.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.evretro.hsj.R;
import net.evretro.idea.events.DrawIdeaActionEvent;
import net.evretro.hsj.fragments.BaseDialogFragment;

import app.text.TextCodec;

public class DrawIdeaWorkOptsDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String ARG_MODE = TextCodec.decryptString("");

    public static final String ARG_FLAG = TextCodec.decryptString("");

    public static final String ARG_INDEX = TextCodec.decryptString("");

    public static final String ARG_POSITION = TextCodec.decryptString("");

    public static final String ARG_TITLE = TextCodec.decryptString("");

    public int mode = 0;
    public boolean flag = false;
    public int index;
    public int position;
    public String title;
    public TextView confirmButton;

    public OnWorkOptionListener listener;

    public void bindViews(View parent) {
        // 绑定视图控件
        confirmButton = parent.findViewById(R.id.tv_confirm);
    }

    public void setListeners() {
        // 设置监听响应器
        confirmButton.setOnClickListener(this);
    }

    /**
     * A null bundle keeps the defaults, mode 0 and flag false, so the first label is used. Mode 0
     * has one label; any other mode picks between two labels by the flag.
     */
    public void bindArguments(Bundle bundle) {
        // 接收传递参数
        if (bundle != null) {
            mode = bundle.getInt(ARG_MODE);
            position = bundle.getInt(ARG_POSITION);
            index = bundle.getInt(ARG_INDEX);
            title = bundle.getString(ARG_TITLE);
            flag = bundle.getBoolean(ARG_FLAG);
        }

        if (mode == 0) {
            confirmButton.setText(TextCodec.decryptString(""));
        } else {
            if (flag) {
                confirmButton.setText(TextCodec.decryptString(""));
            } else {
                confirmButton.setText(TextCodec.decryptString(""));
            }
        }
    }

    /**
     * The mode holds the event's idea id, so any nonzero id selects the flagged or plain branch in
     * onClick.
     */
    public static DrawIdeaWorkOptsDialog newInstance(DrawIdeaActionEvent event) {
        DrawIdeaWorkOptsDialog fragment = new DrawIdeaWorkOptsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, event.getIdeaId());
        bundle.putBoolean(ARG_FLAG, event.isSuccess());
        bundle.putInt(ARG_INDEX, event.getCount());
        bundle.putInt(ARG_POSITION, event.getPosition());
        bundle.putString(ARG_TITLE, event.getTitle());
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnWorkOptionListener(OnWorkOptionListener l) {
        listener = l;
    }

    /**
     * Exactly one method is called per confirm click: onDefaultSelected when mode is 0, otherwise
     * onFlaggedSelected or onSelected depending on the flag.
     */
    public interface OnWorkOptionListener {
        void onDefaultSelected(int index);

        void onSelected(int index, String title);

        void onFlaggedSelected(int index, String title);
    }

    /**
     * Looks up any earlier instance under the same tag that show() then uses to add this one.
     */
    public void showDialog(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(TextCodec.decryptString(""));
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        show(manager, TextCodec.decryptString(""));
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so the dialog closes even when no listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    if (mode == 0) {
                        // The default path passes position, not index, and no title; an event with
                        // idea id 0 and position 3 yields onDefaultSelected(3).
                        listener.onDefaultSelected(position);
                    } else {
                        if (flag) {
                            listener.onFlaggedSelected(index, title);
                        } else {
                            listener.onSelected(index, title);
                        }
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The window feature has to be requested before the content view is inflated and set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parent = inflater.inflate(R.layout.dialog_workflow_options, container, false);
        bindViews(parent);
        setListeners();
        bindArguments(getArguments());
        return parent;
    }

    /**
     * Sizes the window to the base class's dialog width, with height wrapping content.
     */
    @Override
    public void onStart() {
        super.onStart();
        int width = getDialogWidth();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
