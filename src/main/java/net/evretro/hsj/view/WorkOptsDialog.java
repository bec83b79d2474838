/*
 * Shows the action sheet for one Work passed in through the arguments bundle under WORK_KEY.
 * onCreateView inflates the layout and reads the work. It then calls initViews, which hides
 * entries by ownership, status and target type, and binds all five entries to the single listener
 * given through setItemClickListener, so that setter must run before the view is created. The
 * listener's owner then calls chooseAlbum, showOptionsDialog, shareWork or setTopped to act on the
 * work. Each of these dismisses the dialog, either at once or from a button or result callback.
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

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.ChooseAlbumActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.EventHelper;
import app.data.model.IdList;
import app.collect.PublishLauncher;
import app.collect.WorkHelper;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.ToastHelper;

public class WorkOptsDialog extends BaseDialogFragment {

    private View.OnClickListener itemClickListener;

    private TextView shareView;
    private TextView addToAlbumView;
    private TextView editView;
    private TextView topView;
    private TextView deleteView;

    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;

    private Work work;

    public static String WORK_KEY = net.evretro.hsj.StringDecrypter.decrypt("");

    public static WorkOptsDialog newInstance(Work work){
        WorkOptsDialog dialog = new WorkOptsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(WORK_KEY, work);
        dialog.setArguments(bundle);
        return dialog;
    }

    // Resource ids are stored obfuscated; each byte is XOR-ed with the low byte of the key
    private static int decodeResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        // Masking with 0xff after the XOR means only the constant's low byte affects the result.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x2734a9d5;
        }
        // Reassembles the bytes low-first; for example, 0x000000d5 becomes 0xd5d5d500, since each
        // zero byte turns into 0xd5.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public void chooseAlbum(Fragment fragment){
        // Passes the ids of the albums the work already belongs to; a null album list passes an
        // empty list.
        ArrayList<Integer> ids = new ArrayList<>();
        if(work.getAlbums()!=null){
            for(PaintAlbum album:work.getAlbums()){
                ids.add(album.getId());
            }
        }
        ChooseAlbumActivity.launchFromFragment(fragment, ids);
        dismiss();
    }

    public void bindClickListeners(){

        // Every entry shares the listener stored at this moment, so a listener set after
        // onCreateView is never bound.
        shareView.setOnClickListener(itemClickListener);
        addToAlbumView.setOnClickListener(itemClickListener);
        deleteView.setOnClickListener(itemClickListener);
        editView.setOnClickListener(itemClickListener);
        topView.setOnClickListener(itemClickListener);
    }

    public void showOptionsDialog(){
        // Stays empty unless the check box callback runs, which can only happen for target types 2
        // and 6; the list goes to updateAlbumWork on confirm.
        ArrayList<Integer> workIds = new ArrayList<>();
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setTitle(decodeResId(-1429940441));
        builder.setMessage(decodeResId(-1429941248));
        if(work.getTargetType() == 2 || work.getTargetType()==6){
            builder.setCheckBox(decodeResId(-1429941247), new Runnable() {
                @Override
                public void run() {
                    workIds.add(work.getId());
                }
            });
        }

        builder.setFirstButton(decodeResId(-1429940954), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setSecondButton(decodeResId(-1429941652), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On success this posts an IdList with the work's id, lowers the current user's
                // works count by one and posts the user so subscribers refresh.
                WorkHelper.updateAlbumWork(work.getId(), workIds, new WorkHelper.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                        EventBus.getDefault().post(new IdList(work.getId()));

                        AppState2.currentUser.setWorksCount(AppState2.currentUser.getWorksCount()-1);
                        EventBus.getDefault().post(AppState2.currentUser);

                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    }
                } );
            // Runs right after the request starts without waiting for it, so the callbacks fire
            // after the dialog has closed and touch no views.
            dismiss();
            }
        });

        builder.create().show();
    }

    public void shareWork(){
        PublishLauncher.startPublishFromWork(getActivity(), work);
        dismiss();
    }

    public void onArgsReady(Bundle args){

    }

    public void initViews(View view){

        shareView = view.findViewById(R.id.share_tv);
        addToAlbumView = view.findViewById(R.id.album_tv);
        editView = view.findViewById(R.id.edit_tv);
        topView = view.findViewById(R.id.top_tv);
        deleteView = view.findViewById(R.id.delete_tv);

        divider1 = view.findViewById(R.id.line1);
        divider2 = view.findViewById(R.id.line2);
        divider3 = view.findViewById(R.id.line3);
        divider4 = view.findViewById(R.id.line4);

        // && binds tighter than ||, so delete stays only when the type is 2 or 6 and the work's
        // userId is the current user's; a null work hides nothing here.
        if(work!=null && (work.getTargetType() != 2 && work.getTargetType() != 6 || work.getUserId()!=AppState2.currentUser.getId())){
            deleteView.setVisibility(View.GONE);
        }

        if(work!=null && work.getUser()!=null && work.getUser().getId()==AppState2.currentUser.getId()){
            // For the owner, status 8 or 9 hides every entry and divider except add-to-album.
            if(work.getStatus() == 8 || work.getStatus() == 9){
                shareView.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
            }
            else if(!work.getIsToped()){
                topView.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
            }
        }else{
            // Non-owners, or a work with no user, lose edit and top; delete may already be gone
            // from the check above.
            editView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }
    }

    /**
     * 是否置顶作品
     * @param isToped
     */
    public void setTopped(boolean isToped){
        // Both outcomes close the dialog; success posts a bare EventHelper, and failure shows the
        // message returned by the helper.
        WorkHelper.setFavorite(work, isToped, new WorkHelper.SimpleCallback() {
            @Override
            public void onSuccess() {
                ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                EventBus.getDefault().post(new EventHelper());
                dismiss();
            }

            @Override
            public void onFailed(String msg) {
                ToastHelper.show(msg, ToastHelper.ToastType.ERROR);
                dismiss();
            }
        });
    }

    public void setItemClickListener(View.OnClickListener clickListener){
        this.itemClickListener = clickListener;
    }


    public void showDialog(FragmentManager transactionManager){
        FragmentTransaction ft = transactionManager.beginTransaction();
        Fragment prev = transactionManager.findFragmentByTag(net.evretro.hsj.StringDecrypter.decrypt(""));

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        this.show(transactionManager, net.evretro.hsj.StringDecrypter.decrypt(""));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, which is why this happens in
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_work_action, container, false);
        // Read before initViews, because initViews and every action method dereference work.
        work = getArguments().getParcelable(WORK_KEY);
        initViews(view);
        bindClickListeners();
        onArgsReady(getArguments());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int dialogWidth = getDialogWidth();
        Window win = getDialog().getWindow();
        if(win!=null){
            // The window exists only after super.onStart; the width comes from getDialogWidth and
            // the height wraps the content, while a null window keeps its default size.
            win.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
