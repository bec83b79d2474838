/*
 * Hosts a two-tab file picker in which each tab is a FileAllFragment (created with true for the
 * first tab, false for the second) that reports byte changes through updateSelectedSize, which
 * keeps a running size and redraws the size and count labels. setActiContentView inflates the
 * layout, then initView reads the choose_all extra and builds the tabs. setClickListeners must run
 * after initView, because it wires the select-all buttons only when that extra made them visible.
 * Confirming with a nonzero size sets RESULT_OK, records the chosen files' folders and finishes,
 * while any other exit clears the shared selection in finish.
 */
package com.bravinex.filepicker.filepicker;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravinex.filepicker.filepicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.model.CommonFolders;
import net.evretro.draw.utils.FileHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.util3.JsonUtils;
import app.util3.DisplayUtils;

import app.ui.pager.ViewPagerBinder;

import navigator.NavigatorAdapter;
import navigator.AlbumItem;
import navigator.AlbumDialogCallbacks;

import file.FileUtils2;

/**
 * Two-tab file picker whose selection lives in FilePickerConfig.getInstance().selectedFiles, a list
 * shared across screens; the activity only displays and finalizes it.
 */
public class FilePickerActivity extends BaseActivity implements View.OnClickListener, SelectedSizeListener {

    /**
     * Point at the fragments the pager currently holds; both getItem and instantiateItem set them,
     * and each stays null until the pager builds that page.
     */
    public FileAllFragment allFragment, otherFragment;
    /**
     * Running byte total of the selection, changed only by the deltas passed to
     * updateSelectedSize; the confirm button acts only while it is above zero.
     */
    public long selectedSize;
    public TextView selectedSizeView, confirmButton,selectAllButton, deselectAllButton;
    /**
     * Set just before finishing from the confirm button, so that finish keeps the shared selection
     * instead of clearing it.
     */
    public boolean confirmed = false;
    public LinePagerIndicator lineIndicator;
    public CommonNavigator navigator;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void updateSelectedSize(long addedBytes) {
        // Callers pass signed deltas: with 2048 bytes selected, deselecting a 1024-byte file
        // passes -1024 and leaves 1024.
        selectedSize += addedBytes;

        selectedSizeView.setText(this.getString(R.string.selected_sizes, FileUtils2.formatSize(selectedSize)));

        // The count comes from the shared list rather than from selectedSize, so three files with
        // a limit of nine read "(3/9)".
        String choosedNumber = "(" + FilePickerConfig.getInstance().selectedFiles.size() + "/" + FilePickerConfig.getInstance().maxSelectCount + ")";

        confirmButton.setText(getString(R.string.confirm, choosedNumber));
    }

    @Override
    public void finish() {
        super.finish();

        // Any exit other than a successful confirm, back included, empties the shared selection so
        // the next picker starts with nothing chosen.
        if (!confirmed) {
            FilePickerConfig.getInstance().selectedFiles.clear();
        }
    }

    @Override
    public void initView() {
        selectedSizeView = (TextView) findViewById(R.id.tv_choose_sizes);
        confirmButton = (TextView) findViewById(R.id.btnConfirm);
        selectAllButton=(TextView)findViewById(R.id.btnSelectAll);
        deselectAllButton=(TextView)findViewById(R.id.btnDeselectAll);
        Intent intent=getIntent();
        if(intent!=null){
            // The select-all and deselect-all buttons keep their layout visibility unless the
            // starting intent sets choose_all to true.
            boolean chooseAll=intent.getBooleanExtra("choose_all",false);
            if(chooseAll){
                selectAllButton.setVisibility(View.VISIBLE);
                deselectAllButton.setVisibility(View.VISIBLE);
            }
        }
        // A delta of zero changes no total and only draws the initial size and count labels.
        updateSelectedSize(0);//选择的文件个数

        initTabs();
    }

    @Override
    public void bindListener() {

    }

    public final void setClickListeners(){
        confirmButton.setOnClickListener(this);
        // This check depends on initView having already applied the choose_all extra, so the
        // buttons get listeners only when they are shown.
        if(selectAllButton.getVisibility()==View.VISIBLE) {
            selectAllButton.setOnClickListener(this);
            deselectAllButton.setOnClickListener(this);
        }
    }

    public final void initTabs() {
        MagicIndicator magicIndicator=(MagicIndicator)findViewById(R.id.magic_indicator);
        ViewPager viewPager=(ViewPager)findViewById(R.id.view_pager);
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        magicIndicator.setNavigator(navigator);
        ViewPagerBinder.bind(magicIndicator, viewPager);

        String[] types = new String[]{
                getString(R.string.text_all_files),
                getString(R.string.text_other_files)
        };

        // The indicator color is derived once from the theme's colorPrimary and captured by the
        // navigator adapter below.
        TypedValue typedValue = ThemeUtils.resolveThemeAttr(this, R.attr.colorPrimary);
        final int indicatorColor = net.evretro.hsj.utils.ThemeUtils.getNavBarTitleIndicatorColor(typedValue.data);
        navigator.setAdapter(new NavigatorAdapter(){

            @Override
            public int getCount() {
                // Must match the pager adapter's count and the two entries in types, since index
                // is used directly as an array position.
                return 2;
            }

            @Override
            public AlbumDialogCallbacks getPagerIndicator(Context context) {
                lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(1);
                lineIndicator.setRoundRadius(DisplayUtils.dpToPx(1.0f));
                lineIndicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                lineIndicator.setColors(indicatorColor);

                return lineIndicator;
            }

            @Override
            public AlbumItem getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(types[index]);
                simplePagerTitleView.setTextSize(16);

                TypedValue tv1 = ThemeUtils.resolveThemeAttr(FilePickerActivity.this, R.attr.index_title_normal);
                simplePagerTitleView.setNormalColor(net.evretro.hsj.utils.ThemeUtils.getNavBarTitleColor(false, tv1.data));

                TypedValue tv2 = ThemeUtils.resolveThemeAttr(FilePickerActivity.this, R.attr.index_title_select);
                simplePagerTitleView.setSelectedColor(net.evretro.hsj.utils.ThemeUtils.getNavBarTitleColor(true, tv2.data));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager to the same index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

        });

        viewPager.setAdapter(new FilePickerPagerAdapter(getSupportFragmentManager()));
    }


    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_filepicker);
        initView();
        setClickListeners();
    }

    // Moves the parent folders of the chosen files to the front of the recent folder list (at most 10 kept)
    public final void saveRecentPaths(){
        // A null result or a null path list is replaced by an empty list, so the loop always has a
        // list to update.
        CommonFolders commonFolders= JsonUtils.readFromAppFile(FileHelper.getCommonFoldersPath(), CommonFolders.class);
        if(commonFolders==null){
            commonFolders=new CommonFolders();
        }
        if(commonFolders.getPaths()==null){
            commonFolders.setPaths(new ArrayList<String>());
        }
        List<String> paths=commonFolders.getPaths();
        for (FileEntity fileEntity:FilePickerConfig.getInstance().selectedFiles){
            if(fileEntity!=null&&fileEntity.getPath()!=null){
                File file=new File(fileEntity.getPath());
                String folder=file.getParent();
                if(folder!=null){
                    // Removing before inserting keeps each folder once: [A, B] with files in B and
                    // then C becomes [B, A] and then [C, B, A], so the last processed file's
                    // folder ends up first.
                    paths.remove(folder);
                    paths.add(0,folder);
                }
            }
        }
        // Trims from the end, dropping the entries that were least recently moved to the front.
        int maxCount=10;
        while (paths.size()>maxCount) paths.remove(paths.size()-1);
        // Nothing is written when the list is empty.
        if(paths.size()>0){
            JsonUtils.writeToAppFile(FileHelper.getCommonFoldersPath(),commonFolders);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){
            return;
        }
        // Only request code 2222 is handled: its returned URI gets a persistable grant and the
        // second tab reloads.
        if(requestCode == 2222){

            Uri uri = data.getData();
            if (uri != null) {
                // Masks the result flags down to the read and write grant bits, the only ones
                // takePersistableUriPermission accepts.
                int modeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, modeFlags);
            }

            if(otherFragment!=null)
                otherFragment.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // With nothing selected the tap does nothing and the activity stays open.
                if (selectedSize > 0) {
                    // confirmed must be set before finish so the selection survives, and
                    // saveRecentPaths must run while selectedFiles is still filled.
                    confirmed = true;
                    setResult(Activity.RESULT_OK);
                    saveRecentPaths();
                    finish();
                }
                break;
            case R.id.btnSelectAll:
            case R.id.btnDeselectAll:
                // Both buttons share this branch, and the clicked view decides whether to select
                // or clear.
                boolean select = false;
                if(v==selectAllButton)
                    select=true;
                ViewPager viewPager=(ViewPager)findViewById(R.id.view_pager);
                // Acts only on the visible tab; the isAdded check skips a fragment that is not
                // attached yet.
                if(viewPager.getCurrentItem()==0){
                    if (allFragment != null && allFragment.isAdded()) {
                        allFragment.selectAll(select);
                    }
                }else if(viewPager.getCurrentItem()==1){
                    if (otherFragment != null && otherFragment.isAdded()) {
                        otherFragment.selectAll(select);
                    }
                }
                break;
        }
    }

    public class FilePickerPagerAdapter extends FragmentPagerAdapter {

        public FilePickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The FragmentManager calls this only when it has no fragment for the page; each new
         * fragment reports its size changes back to this activity.
         */
        @Override
        public Fragment getItem(int pos) {
            if (pos == 0) {
                FileAllFragment fragment = FileAllFragment.newInstance(true);
                allFragment = fragment;
                allFragment.setSelectionListener(FilePickerActivity.this);
                return allFragment;
            } else {
                FileAllFragment fragment = FileAllFragment.newInstance(false);
                otherFragment = fragment;
                otherFragment.setSelectionListener(FilePickerActivity.this);
                return otherFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * After recreation the FragmentManager hands back existing fragments without calling
         * getItem, so the fields are refreshed here from whatever super returns.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                allFragment = (FileAllFragment) super.instantiateItem(container, position);
                return allFragment;
            } else {
                otherFragment = (FileAllFragment) super.instantiateItem(container, position);
                return otherFragment;
            }

        }
    }

}
