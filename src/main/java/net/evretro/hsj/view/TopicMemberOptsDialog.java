/*
 * Shows a small options menu for one member of a topic, using the member and topic that
 * newInstance parcels into the fragment arguments. onCreateView unpacks them and dismisses at once
 * if either is missing or the topic level is below 2. Otherwise it picks the visible rows from the
 * topic's level and type and the member's level. Tapping a row closes the dialog and passes the
 * choice to the OptsListener given to setListener; with no listener, a tap only closes it.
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
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;

import app.data.model.TopicMemberPair;

import app.text.TextCodec;

public class TopicMemberOptsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back by onCreateView through these same
     * constants.
     */
    public static final String KEY_MEMBER = TextCodec.decryptText("");
    public static final String KEY_TOPIC = TextCodec.decryptText("");
    public TextView viewMemberView, banView, demoteView;
    public View titleView, divider;
    public OptsListener listener;
    public TopicMemberBean.DataBean member;
    public TopicBean.DataBean topic;

    /**
     * The dialog must be created this way, because onCreateView reads both objects from
     * getArguments().
     */
    public static TopicMemberOptsDialog newInstance(TopicMemberPair pair) {
        TopicMemberOptsDialog dialog = new TopicMemberOptsDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEMBER, pair.getMember());
        args.putParcelable(KEY_TOPIC, pair.getTopic());
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Level 3 shows the full menu. Any other level that passes the check in onCreateView (2, or
     * above 3) leaves only the ban row. At level 3, type 1 hides the promote/demote row and its
     * divider. Other types show that row labelled demote when the member's level is above 1 and
     * promote otherwise, for example member level 2 gives demote and level 1 gives promote.
     */
    public void initViews(View view) {
        titleView = view.findViewById(R.id.title);
        divider = view.findViewById(R.id.divider1);
        viewMemberView = view.findViewById(R.id.lookInfo_tv);
        banView = view.findViewById(R.id.ban_tv);
        demoteView = view.findViewById(R.id.promote_tv);
        if (topic.getLevel() != 3) {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            viewMemberView.setVisibility(View.GONE);
            demoteView.setVisibility(View.GONE);
        } else {
            if (topic.getType() == 1) {
                divider.setVisibility(View.GONE);
                demoteView.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                demoteView.setVisibility(View.VISIBLE);
                if (member.getLevel() > 1) {
                    demoteView.setText(R.string.demote);
                } else {
                    demoteView.setText(R.string.promote);
                }
            }
        }
    }

    /**
     * Runs after initViews. Hidden rows get the listener too, but a GONE view cannot be tapped.
     */
    public void setClickListeners() {
        demoteView.setOnClickListener(this);
        banView.setOnClickListener(this);
        viewMemberView.setOnClickListener(this);
    }

    public void setListener(OptsListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up an earlier fragment by tag and queues its removal on a new transaction, then shows
     * this dialog through show().
     */
    public void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TextCodec.decryptText(""));
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);
        show(fragmentManager, TextCodec.decryptText(""));
    }

    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.ban_tv:
                if (listener != null) listener.onBanMember(member);
                break;
            case R.id.lookInfo_tv:
                if (listener != null) listener.onViewMember(member);
                break;
            case R.id.promote_tv:
                if (listener != null) {
                    if (member.getLevel() > 1) {
                        listener.onDemoteMember();
                    } else {
                        listener.onPromoteMember();
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, and DialogFragment sets the
        // content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_topic_member_opts, container, false);
        member = getArguments().getParcelable(KEY_MEMBER);
        topic = getArguments().getParcelable(KEY_TOPIC);
        // When data is missing or the topic level is below 2, the dialog is dismissed. The view is
        // still returned, but it has no rows configured and no listeners attached.
        if (topic == null || member == null || topic.getLevel() < 2) {
            dismiss();
            return view;
        }
        initViews(view);
        setClickListeners();
        // Hook for subclasses, called only after the rows are configured. It is empty here.
        onArgsReady(getArguments());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width comes from BaseDialogFragment and the height wraps the rows. Setting the
        // layout here overrides the window's default size.
        int width = getDialogWidth();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void onArgsReady(Bundle args) {

    }

    /**
     * The promote and demote callbacks carry no member, so implementers must keep track of the
     * member themselves; the ban and view callbacks receive it.
     */
    public interface OptsListener {
        void onPromoteMember();

        void onDemoteMember();

        void onBanMember(TopicMemberBean.DataBean member);

        void onViewMember(TopicMemberBean.DataBean member);
    }

}
