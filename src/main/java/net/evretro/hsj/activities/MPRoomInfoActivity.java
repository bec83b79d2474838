/*
 * Shows a room's details (avatar, name, admin nickname, description) and a sideways list of its
 * members, all taken from the Intent extras that launch writes. initData reads the extras, keeps
 * only members with a positive id, then fills the header and gives the list to
 * RoomInfoDetailMemberAdapter. If no room arrives, it shows an error toast instead. The top bar's
 * right icon shows and hides a menu layout, and onClick handles taps inside that menu using room,
 * so it needs initData to have found one.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.RoomInfoDetailMemberAdapter;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.TopBar;

/**
 * 房间信息
 */

public class MPRoomInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(0x7F090A6D)
    TopBar topBar;
    @BindView(R.id.img_head)
    MaskImageView img_head;
    @BindView(0x7F090B5F)
    TextView tv_room_name;
    @BindView(0x7F090B5E)
    TextView tv_room_admin_name;

    @BindView(R.id.iv_add_notice)
    ImageView iv_add_notice;
    @BindView(0x7F090B2F)
    TextView tv_notice;
    @BindView(0x7F090848)
    RecyclerView rv_members;
    @BindView(R.id.container_member_count)
    LinearLayout container_member_count;
    @BindView(0x7F090B1F)
    TextView tv_memberCount;
    @BindView(0x7F090836)
    FrameLayout room_info_more_layout;
    @BindView(0x7F0907EE)
    TextView report_room;

    /**
     * Filtered members from the Intent, emptied and refilled by initData and then passed to the
     * adapter in setupMemberList.
     */
    private ArrayList<WebSocketDataEntity.Member> members = new ArrayList<>();
    /**
     * Stays null until initData reads it from the Intent; while null, nothing in the header is
     * filled.
     */
    private WebSocketDataEntity.Room room;


    private RoomInfoDetailMemberAdapter adapter;

    @Override
    protected void setActiContentView() {
        // The layout id is produced by decodeInt at runtime rather than taken from an R constant.
        setContentView(decodeInt(1628577392));
    }

    @Override
    protected void initView() {
        // A horizontal, non-reversed layout, so the member list scrolls sideways.
        rv_members.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Stays null when the Intent lacks the list, which leaves members empty rather than
        // failing.
        ArrayList<WebSocketDataEntity.Member> origMembers = null;
        if (getIntent() != null) {
            origMembers = getIntent().getParcelableArrayListExtra(StringDecrypter.decrypt(""));
            room = getIntent().getParcelableExtra(StringDecrypter.decrypt(""));
        }
        // Clearing first means a repeated initData call cannot add the same members twice.
        members.clear();
        if (origMembers != null) {
            for (WebSocketDataEntity.Member origMember : origMembers) {
                // Only ids above zero are kept; for incoming ids 5, 0 and -3, only the member with
                // id 5 is added.
                if (origMember.getMemberId() > 0)
                    members.add(origMember);
            }
        }

        // Without a room, neither the header nor the list is set up, and an error toast is shown
        // instead.
        if (room != null && members != null) {
            populateRoomInfo();
            setupMemberList();
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    private void setupMemberList() {
        // A new adapter is built on each call and bound to this activity's context.
        adapter = new RoomInfoDetailMemberAdapter(mActivity);
        adapter.setMembers(members);
        rv_members.setAdapter(adapter);
    }


    /**
     * roomInitData must not be null; its members and room go in as Parcelable extras and are read
     * back in initData.
     */
    public static void launch(Context context, WebSocketDataEntity.RoomInitData roomInitData) {
        Intent intent = new Intent(context, MPRoomInfoActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), roomInitData.getMembers());
        intent.putExtra(StringDecrypter.decrypt(""), roomInitData.getRoom());
        context.startActivity(intent);
    }

    private void populateRoomInfo() {
        // The same drawable serves as both placeholder and error image, and the avatar is fitted
        // and then cropped to a circle.
        RequestOptions options = new RequestOptions().error(decodeInt(1628446213)).placeholder(decodeInt(1628446213))
                .fitCenter().transform(new CircleCropTransformation());

        // A GlideUtil.GlideException is only logged, so the name and notice text below are still
        // filled when the avatar cannot load.
        try {
            GlideUtil.requestWithContext(mActivity).load(room.getAvatar())
                    .apply(options)
                    .into(img_head);
        } catch (GlideUtil.GlideException ignore) {
            ignore.printStackTrace();
        }

        tv_room_name.setText(room.getName());
        // The admin line is a fixed prefix string followed by the room's nickname.
        tv_room_admin_name.setText(StringDecrypter.decrypt("") + room.getNick());
        // A null or empty description falls back to a default text.
        tv_notice.setText(!TextUtils.isEmpty(room.getDesc()) ? room.getDesc() : StringDecrypter.decrypt(""));

    }

    @Override
    protected void bindListener() {
        iv_add_notice.setOnClickListener(this);
        report_room.setOnClickListener(this);
        room_info_more_layout.setOnClickListener(this);

        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topBar.showRightIcon();
        topBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, INVISIBLE included, counts as hidden, so a tap
                // makes the menu VISIBLE.
                if (room_info_more_layout.getVisibility() == View.VISIBLE) {
                    room_info_more_layout.setVisibility(View.GONE);
                } else {
                    room_info_more_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The clicked id is compared against decodeInt results; ids that match neither branch do
        // nothing.
        int i = v.getId();
        if (i == decodeInt(1628903920)) {
            room_info_more_layout.setVisibility(View.GONE);
            // The menu is hidden before the report screen opens with the room's name and id, which
            // needs room to be non-null.
            ReportActivity.startWithTargetId(mActivity, 4, room.getName(), room.getId(), true);

        } else if (i == decodeInt(1628902952)) {
            room_info_more_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Splits val into four bytes, XORs each with key, masks each back to 8 bits and reassembles
     * them in the same order, so applying it twice returns the input.
     */
    private static int decodeInt(int val) {
        int key = 0x85301a1e;
        int[] bytes = new int[4];
        bytes[3] = (val >> 24) & 0xFF;
        bytes[2] = (val >> 16) & 0xFF;
        bytes[1] = (val >> 8) & 0xFF;
        bytes[0] = val & 0xFF;

        // 异或解密（与加密完全相同，因为异或的逆运算就是自身）
        for (int i = 0; i < bytes.length; i++) {
            // The result still carries key's upper bits, but the 0xFF masks below drop them, so
            // each byte is in effect XORed with key's lowest byte only.
            bytes[i] = bytes[i] ^ key;
        }

        // 组装回原整数
        return (bytes[3] & 0xFF) << 24 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[1] & 0xFF) << 8 |
                (bytes[0] & 0xFF);
    }
}
