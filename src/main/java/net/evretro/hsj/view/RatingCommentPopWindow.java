/*
 * Bottom-anchored dialog for typing a comment on a target and viewing a list of comments.
 * onCreateView sets up the window, inflates the layout, then runs initViews before
 * initRecyclerView and bindClickListeners, because both use the views initViews finds. onStart
 * stretches the window across the bottom of the screen. Callers set the target and type, fill the
 * list through showComments and receive the typed text through CommentSubmitListener. The dialog
 * sends nothing itself.
 */
package net.evretro.hsj.view;


import app.AppState2;
import net.evretro.hsj.theme.ThemeUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.RatingMyCommentsAdatper;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.Comment;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;
import app.util3.TextCounterWatcher;

public class RatingCommentPopWindow extends BaseDialogFragment implements View.OnClickListener{

    public RatingMyCommentsAdatper adapter;

    public RelativeLayout outsideLayout, commentsContainer;
    public AtEditText inputEditText;
    public RecyclerView commentsRecycler;
    public View submitButton;
    public AppCompatImageView closeImage;
    public View rootView;

    public int targetId;
    /**
     * Defaults to 1 until setTargetAndType is called, and is passed unchanged to the submit
     * listener.
     */
    public int commentType = 1;

    public interface CommentSubmitListener {
        void onCommentSubmit(int target_id, String content, int type);
    }

    public CommentSubmitListener submitListener;

    /**
     * Does nothing before onCreateView has built the adapter; after that it empties the list and
     * hides its container.
     */
    public void resetComments() {
        if(adapter != null){
            adapter.clearComments();
            commentsContainer.setVisibility(View.GONE);
        }
    }

    public final void initRecyclerView(){
        commentsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RatingMyCommentsAdatper(getContext());
        commentsRecycler.setAdapter(adapter);
    }

    public final void bindClickListeners(){
        outsideLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        commentsContainer.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public void setSubmitListener(CommentSubmitListener listener){
        submitListener = listener;
    }

    public void setTargetAndType(int targetId, int type){
        this.targetId = targetId;
        this.commentType = type;
    }

    /**
     * commentsContainer is used without a null check, so call this only after onCreateView. A null
     * or empty list hides the container.
     */
    public void showComments(List<Comment> comments){
        if(comments != null && comments.size() > 0){
            if(adapter != null){
                adapter.setComments(comments);
            }
            commentsContainer.setVisibility(View.VISIBLE);
        } else {
            commentsContainer.setVisibility(View.GONE);
        }
    }

    public void clearInput(){
        if(inputEditText != null){
            inputEditText.clear();
        }
    }

    /**
     * Returns the AtEditText as a plain EditText.
     */
    public EditText getInputView(){
        return inputEditText;
    }



    /**
     * Reads from rootView, so it must run after onCreateView has assigned it.
     */
    public final void initViews(){
        outsideLayout = rootView.findViewById(R.id.outside);
        inputEditText = rootView.findViewById(R.id.autoEment);
        commentsContainer = rootView.findViewById(R.id.rv_comments_container);
        commentsRecycler = rootView.findViewById(R.id.rv_comments);
        closeImage = rootView.findViewById(R.id.img_close);
        inputEditText.setFocusable(true);
        // limits the input to 70 characters
        inputEditText.addTextChangedListener(new TextCounterWatcher(70, inputEditText, null, null));
        submitButton = rootView.findViewById(R.id.tv_comment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme comes from a theme attribute resolved against the current context.
        setStyle(STYLE_NORMAL, ThemeUtils.resolveThemeAttr(getContext(),R.attr.commentWindowStyle).data);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is removed and fullscreen is set before the content is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null){
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int layoutRes = R.layout.window_rating_comment;

        View view = inflater.inflate(layoutRes,container,false);
        if (getDialog().getWindow() != null){
            // A transparent window background leaves only the layout's own drawing visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // Resizes the window when the keyboard opens so that the input stays on screen.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.rootView = view;
        initViews();
        initRecyclerView();
        bindClickListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return view;
    }



    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window != null) {
            // The width set here is then replaced by MATCH_PARENT in the attributes. Zero decor
            // padding lets the content reach the screen edges.
            window.setLayout(AppState2.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);

        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // A tap outside the panel or on the close icon dismisses it. Allowing state loss
            // avoids the exception a normal dismiss would throw once state has been saved.
            case R.id.outside:
            case R.id.img_close:
                dismissAllowingStateLoss();
                break;
            // A tap on the comments area closes the dialog only when the list is empty.
            case R.id.rv_comments_container:
                if(adapter != null){
                    if(adapter.getItemCount() == 0){
                        dismissAllowingStateLoss();
                    }
                }
                break;
            case R.id.tv_comment:
                // Whitespace-only input shows a warning toast and sends nothing.
                String content = inputEditText.getSubmitText();
                if(TextUtils.isEmpty(content.trim())){
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                    break;
                }
                if(submitListener != null) {
                    // The text stays in the box after submit; clearInput empties it.
                    submitListener.onCommentSubmit(targetId, content, commentType);
                }
                break;
        }
    }
}
