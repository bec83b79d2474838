/*
 * Hosts one PaintAlbumFragment for the current user, added to the fragment_view container in
 * initView. It passes window width changes on to the fragment once it is attached, and asks it to
 * refresh when CreateAlbumActivity returns the matching request and result codes.
 */
package net.evretro.hsj.album.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meishu.sdk.R;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.fragment.PaintAlbumFragment;

import app.AppState2;

public class PaintAlbumActivity extends BaseActivity  implements View.OnClickListener{

    public FragmentManager fragmentManager = getSupportFragmentManager();
    public PaintAlbumFragment albumFragment;
    public FragmentTransaction transaction;

    @Override
    public void setActiContentView() {
        setContentView(2131493081);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        transaction = fragmentManager.beginTransaction();
        // AppState2.currentUser must be set before this screen opens, or getId throws; the user's
        // id is passed twice after the leading 1.
        albumFragment = PaintAlbumFragment.newInstance(1,AppState2.currentUser.getId(),AppState2.currentUser.getId());
        transaction.add(R.id.fragment_view,albumFragment);
        transaction.commit();
    }

    @Override
    public void onWinWidthChanged() {
        super.onWinWidthChanged();
        if(albumFragment != null && albumFragment.isAdded()){
            albumFragment.onPageReady();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With the current static values this means request code 10 and result code 20; any other
        // combination leaves the list untouched.
        if(requestCode == CreateAlbumActivity.createRequestCode &&
                resultCode == CreateAlbumActivity.editRequestCode){
            if(albumFragment != null){
                albumFragment.refresh();
            }
        }
    }
}
