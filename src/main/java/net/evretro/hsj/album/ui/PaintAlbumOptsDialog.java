/*
 * Shows an options menu for one PaintAlbum, created through newInstance with the album and an
 * ownership flag stored in the fragment arguments. onCreateView finds the views, wires the clicks
 * and then loads the arguments; loading relabels the rows for type 2 albums and builds a
 * NetPresenter with this dialog as its callback. The edit and manage rows open other activities
 * and dismiss the dialog. Delete asks for confirmation first, and both delete and the top toggle
 * send a request whose result arrives in onSuccess or onFail. Both callbacks dismiss the dialog,
 * and a success may also post events through EventDispatcher.
 */
package net.evretro.hsj.album.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.R;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.view.CreateAlbumActivity;
import net.evretro.hsj.album.view.PaintAlbumGroupManagerActivity;
import net.evretro.hsj.album.view.PaintAlbumWorkManagerActivity;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumDelParam;
import net.evretro.hsj.net.param.work.album.AlbumTopParam;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

import app.data.model.BoolPair;
import net.evretro.idea.events.LevelEvent;

import app.net.request.ResultCallback;

import net.evretro.draw.utils.ResourceHelper;

import app.event.EventDispatcher;

import app.AppState2;

public class PaintAlbumOptsDialog extends BaseDialogFragment implements View.OnClickListener, ResultCallback<ResultBase> {

    public static String ARG_ALBUM = TextCodec.decryptText("");
    public static String ARG_IS_MINE = TextCodec.decryptText("");
    /**
     * Set from the arguments in loadArguments. The click handlers branch on its type: type 1 takes
     * the paint album paths and other types take the picture group paths.
     */
    public PaintAlbum album;
    public boolean isMine;
    /**
     * Created in loadArguments only when an album was found; otherwise it stays null.
     */
    public NetContract.Presenter presenter;

    public TextView editTv;
    public TextView manageTv;
    public TextView worksTv;
    public TextView deleteTv;
    public TextView topTv;

    public static PaintAlbumOptsDialog newInstance(PaintAlbum album, boolean isMine) {
        PaintAlbumOptsDialog fragment = new PaintAlbumOptsDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ALBUM, album);
        args.putBoolean(ARG_IS_MINE, isMine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so the width and wrap-content height are applied
        // here.
        getDialog().getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.pop_album, container, false);
        // loadArguments sets texts and visibility on the views found here, so findViews must run
        // first.
        findViews(view);
        bindClicks();
        loadArguments(getArguments());
        return view;
    }

    public void findViews(View view) {
        editTv = view.findViewById(R.id.edit_tv);
        manageTv = view.findViewById(R.id.manage_tv);
        worksTv = view.findViewById(R.id.works_tv);
        deleteTv = view.findViewById(R.id.delete_tv);
        topTv = view.findViewById(R.id.album_top_tv);

    }



    public void loadArguments(Bundle bundle) {
        album = bundle.getParcelable(ARG_ALBUM);
        isMine = bundle.getBoolean(ARG_IS_MINE);
        // With no album the dialog shows a message and dismisses itself, returning before the
        // presenter is made.
        if (album == null) {
           ToastHelper.showMessage(TextCodec.decryptText(""));
            dismiss();
            return;
        }
        presenter = new NetPresenter(this);
        if(album.getType() == 2){
            editTv.setText(ResourceHelper.getString(R.string.edit_picture));
            manageTv.setText(ResourceHelper.getString(R.string.manage_picture));
            worksTv.setVisibility(View.GONE);
            deleteTv.setText(ResourceHelper.getString(R.string.delete_picture_group));
            topTv.setText(ResourceHelper.getString(R.string.top_picture));
        }
        // This runs for every type after the block above, so its choice between cancel_top and
        // toping decides topTv's final text.
        if (album.isIsToped()) {
            topTv.setText(this.getString(R.string.cancel_top));
        } else {
            topTv.setText(this.getString(R.string.toping));
        }
    }

    public void bindClicks() {
        editTv.setOnClickListener(this);
        manageTv.setOnClickListener(this);
        worksTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        topTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_tv:
                openEditPage(v);
                break;
            case R.id.album_top_tv:
                toggleTop();
                break;
            case R.id.manage_tv:
                openManage(v, false);
                break;
            case R.id.works_tv:
                openManage(v, true);
                break;
            case R.id.delete_tv:
                showDeleteDialog();
                break;
        }
    }

    public void openEditPage(View v) {
        // The last argument is 1 for a type 1 album and 2 for any other type; for example, type 3
        // gives 2.
        CreateAlbumActivity.startWithAlbum(getActivity(), album, CreateAlbumActivity.createRequestCode,album.getType()!=1?2:1);
        dismiss();
    }

    public void showDeleteDialog() {
        // Shows nothing when the fragment has no activity, because the AlertDialog builder needs
        // one.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(TextCodec.decryptText(""));
        builder.setMessage(ResourceHelper.getString(album.getType()==1?R.string.delete_paint_album_dialog:R.string.delete_picture_group_dialog));
        builder.setPositiveButton(TextCodec.decryptText(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The options dialog stays open after confirming; onSuccess or onFail dismisses it
                // when the request finishes.
                AlbumDelParam param = new AlbumDelParam(album.getId());
                presenter.upload(param);
            }
        });
        builder.setNegativeButton(TextCodec.decryptText(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PaintAlbumOptsDialog.this.dismiss();
            }
        });
        builder.show();
    }



    /**
     * The isMine parameter shadows the field: manage_tv passes false and works_tv passes true.
     * Type 1 albums open the work manager with the id, the flag and the work count; other types
     * open the group manager with the id only.
     */
    public void openManage(View v, boolean isMine) {
        if (album.getType() == 1) {
            PaintAlbumWorkManagerActivity.start(v.getContext(), album.getId(), isMine, album.getWorkCount());
        } else {
            PaintAlbumGroupManagerActivity.start(v.getContext(), album.getId());
        }
        dismiss();
    }

    public void toggleTop() {
        // Sends the album's current topped state with its id. The album object is not updated
        // here, so later reads of isIsToped, including in onSuccess, still see the state from
        // before the request.
        AlbumTopParam albumTopParam = new AlbumTopParam(album.getId(), album.isIsToped());
        presenter.get(albumTopParam);

    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        ToastHelper.show( getString(R.string.operation_success), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
        // Only codes 107002 and 107003 post events; any other code gets just the toast and the
        // dismiss. Here a BoolPair(!isMine, isMine) is posted, for example (false, true) for an
        // owner.
        if (107002 == param.code()) {
            EventDispatcher.getDefault().post(new BoolPair(!isMine,isMine));
            if (album.getType() == 1) {
                // For type 1 albums the shared current user's paint album count drops by one and
                // the user object is posted.
                AppState2.currentUser.setPaintAlbumCount(AppState2.currentUser.getPaintAlbumCount() - 1);
                EventDispatcher.getDefault().post(AppState2.currentUser);
            }
        }else if(107003 == param.code()){
            // The same BoolPair is posted when the album isn't the user's or was topped before the
            // request; only an owned album that was not topped gets a LevelEvent carrying its id.
            if(!isMine){
                EventDispatcher.getDefault().post(new BoolPair(!isMine,isMine));
            }else if(album.isIsToped()){
                EventDispatcher.getDefault().post(new BoolPair(!isMine,isMine));
            }else{
                EventDispatcher.getDefault().post(new LevelEvent(album.getId()));
            }
        }
        this.dismiss();
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        // An empty or null error message shows no toast, but the dialog is dismissed either way.
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show( e.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
        this.dismiss();
    }

}
