/*
 * Shows a group's avatar, name, member count against its limit and introduction, plus a share
 * action. start copies the fields of a GroupDetailBean into intent extras. initData reads them
 * back under matching keys into fields and fills the views. The share click builds its dialog data
 * from those stored fields. The share action runs only when the group is not joined, and the label
 * chosen in initData reflects that.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.im.GroupController;
import net.evretro.hsj.model.GroupShareData;
import net.evretro.hsj.net.bean.GroupDetailBean;
import net.evretro.hsj.view.CircleCropTransformation;

/**
 * 只展示群名称群头像和分享的页面
 */
public class GroupInfoSimpleActivity extends BaseActivity {

    private ImageView avatarImageView;
    private TextView nameTextView;
    private TextView memberCountTextView;
    private TextView shareTextView;
    private TextView descTextView;

    /**
     * These fields are filled only in initData and later read by the share click listener; the
     * introduction is shown but not kept.
     */
    private String faceUrl;
    private String groupName;
    private String groupId;
    private int memberCount;
    private int memberLimit;
    private boolean joined;

    @Override
    protected void setActiContentView() {
        setContentView(xorDecodeInt(-592468999));
    }

    @Override
    protected void initView() {
        avatarImageView = findViewById(R.id.group_avatar_imageview);
        nameTextView = findViewById(R.id.group_name_textview);
        memberCountTextView = findViewById(R.id.group_member_count_textview);
        descTextView = findViewById(R.id.group_desc_text_view);
        shareTextView = findViewById(xorDecodeInt(-592796317));
    }

    /**
     * Each extra written here must use the same key and type as the matching read in initData, or
     * that value falls back to null, 0 or false.
     */
    public static void start(Context context, GroupDetailBean item) {
        Intent intent = new Intent(context, GroupInfoSimpleActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), item.getFaceUrl());
        intent.putExtra(StringDecrypter.decrypt(""), item.getName());
        intent.putExtra(StringDecrypter.decrypt(""), item.getMemberCount());
        intent.putExtra(StringDecrypter.decrypt(""), item.getMemberLimit());
        intent.putExtra(StringDecrypter.decrypt(""), item.getIntroduction());
        intent.putExtra(StringDecrypter.decrypt(""), item.isJoined());
        intent.putExtra(StringDecrypter.decrypt(""), item.getGroupId());
        context.startActivity(intent);
    }

    @Override
    protected void bindListener() {
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a joined group the click does nothing.
                if (!joined) {
                    // The group id goes only on the share data; the bean gets only face URL,
                    // counts and name, with no introduction or id.
                    GroupShareData groupShareData = new GroupShareData();
                    groupShareData.setGroupId(groupId);
                    GroupDetailBean groupDetailBean = new GroupDetailBean();
                    groupDetailBean.setFaceUrl(faceUrl);
                    groupDetailBean.setMemberCount(memberCount);
                    groupDetailBean.setMemberLimit(memberLimit);
                    groupDetailBean.setName(groupName);
                    GroupController.showGroupShareDialog(GroupInfoSimpleActivity.this,groupShareData,groupDetailBean);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        faceUrl = intent.getStringExtra(StringDecrypter.decrypt(""));
        groupName = intent.getStringExtra(StringDecrypter.decrypt(""));
        // Missing counts default to 0, so the count line would read 0 over 0.
        memberCount = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        memberLimit = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        String description = intent.getStringExtra(StringDecrypter.decrypt(""));
        joined = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
        groupId = intent.getStringExtra(StringDecrypter.decrypt(""));
        // The same drawable is used as placeholder and on load error, and the image is
        // circle-cropped. The catch prints and continues, so the text views below are still
        // filled.
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(xorDecodeInt(-592600135))
                    .error(xorDecodeInt(-592600135))
                    .transform(new CircleCropTransformation());
            GlideUtil.requestWithContext(this)
                    .load(faceUrl)
                    .apply(options)
                    .into(avatarImageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        nameTextView.setText(groupName);
        // Joins the count, a separator and the limit; for example 12 and 50 are shown with the
        // separator between them.
        memberCountTextView.setText(memberCount + StringDecrypter.decrypt("") + memberLimit);
        descTextView.setText(description);
        // The share view's text follows joined, matching the click listener, which acts only when
        // joined is false.
        if (joined) {
            shareTextView.setText(xorDecodeInt(-592273136));
        } else {
            shareTextView.setText(xorDecodeInt(-592273131));
        }
    }

    /**
     * Rebuilds an int byte by byte. Because of the masks, each of the four bytes is XORed only
     * with the constant's low byte, 0xa3.
     */
    private static int xorDecodeInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = (i >> 24) & 0x00ff;
        bytes[2] = (i >> 16) & 0x00ff;
        bytes[1] = (i >> 8) & 0x00ff;
        bytes[0] = (i) & 0x00ff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] = bytes[j] ^ 0xda12caa3;
        }
        return (bytes[0] & 0x000000ff) | (bytes[1] & 0x000000ff) << 8 | (bytes[2] & 0x000000ff) << 16 | (bytes[3] & 0x000000ff) << 24;
    }
}
