/*
 * Shows a group management menu with rows for the join option, the admins and group creation. It
 * receives the group model and a flag for showing the admins row. The join-option label comes from
 * the model's memberCount value, which GroupSetAddTypeActivity writes back through an activity
 * result. Taps open that screen for a result, the admins screen, or group creation. While the
 * screen exists, EventBus TextBundle events update the model's face URL, name and owner. It
 * registers in setActiContentView and unregisters in onDestroy.
 */
package net.evretro.hsj.im.ui.group.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.idea.events.TextBundle;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.hsj.im.ui.group.CreateImGroupActivity;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupManagerActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * 群详情信息
	 */
	private PtwGroupDetailInfoModel groupModel;

	/**
	 * 顶部栏
	 */
	private TopBar topBar;

	/**
	 * 创建群
	 */
	private RelativeLayout createGroupLayout;

	/**
	 * 加群方式
	 */
	private RelativeLayout addTypeLayout;

	/**
	 * Its text is set only by refreshAddTypeText.
	 */
	private TextView addTypeText;

	/**
	 * 群管理员
	 */
	private RelativeLayout adminLayout;

	/**
	 * 跳转加群方式设置
	 */
	public int addTypeRequestCode = 1001;

	/**
	 * 跳转创建群
	 */
	public int createGroupRequestCode = 1002;

	/**
	 * The boolean extra decides whether the admins row is shown.
	 */
	public static void start(Context context, PtwGroupDetailInfoModel groupModel, boolean hasAdmins) {
		Intent intent = new Intent(context, GroupManagerActivity.class);
		intent.putExtra(StringDecrypter.decrypt(""), groupModel);
		intent.putExtra(StringDecrypter.decrypt(""), hasAdmins);
		context.startActivity(intent);
	}

	@Override
	protected void setActiContentView() {
		setContentView(decodeResId(-1611865924));
		// Registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (getIntent() != null) {
			groupModel = (PtwGroupDetailInfoModel) getIntent().getSerializableExtra(StringDecrypter.decrypt(""));
			boolean hasAdmin = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
			if (groupModel != null) {
				refreshAddTypeText();
			} else {
				ToastHelper.show(ResourceHelper.getString(decodeResId(-1611537812)), ToastHelper.ToastType.ERROR);
				finish();
			}
			// Shows the admins row only when the extra is true. A missing extra defaults to false
			// and hides the row.
			adminLayout.setVisibility(hasAdmin ? View.VISIBLE : View.GONE);
		} else {
			ToastHelper.show(ResourceHelper.getString(decodeResId(-1611537812)), ToastHelper.ToastType.ERROR);
			finish();
		}
	}

	/**
	 * Uses the same byte-wise XOR as the other screens, with this class's own key. Only the key's
	 * low byte affects the result.
	 */
	private static int decodeResId(int encodedId) {
		int key = 0xf8d562e0;
		int mask = 0xff;
		int[] temp = new int[4];
		temp[0] = (encodedId) & mask;
		temp[1] = (encodedId >> 8) & mask;
		temp[2] = (encodedId >> 16) & mask;
		temp[3] = (encodedId >> 24) & mask;
		for (int idx = 0; idx < 4; idx++) {
			temp[idx] = temp[idx] ^ key;
		}
		int resId = (temp[0] & mask) | ((temp[1] & mask) << 8) | ((temp[2] & mask) << 16) | ((temp[3] & mask) << 24);
		return resId;
	}

	@Override
	protected void initView() {
		topBar = findViewById(decodeResId(-1612060019));

		createGroupLayout = findViewById(decodeResId(-1612061028));
		// onClick compares clicks against these same R.id constants, so both places must stay in
		// step.
		addTypeLayout = findViewById(R.id.add_type_relativelayout);
		addTypeText = findViewById(R.id.add_type_textview);
		adminLayout = findViewById(R.id.admin_RelativeLayout);

	}

	@Override
	protected void bindListener() {
		createGroupLayout.setOnClickListener(this);
		addTypeLayout.setOnClickListener(this);
		adminLayout.setOnClickListener(this);
	}

	/**
	 * Runs on the main thread. It copies hint to the face URL, subtitle to the name and summary to
	 * the owner. It expects groupModel to be set already.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateGroupInfo(TextBundle event) {
		if (event != null) {
			groupModel.setFaceUrl(event.hint);
			groupModel.setGroupName(event.subtitle);
			groupModel.setOwner(event.summary);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Maps memberCount 0, 1 and any other value to three strings. For example, 2 picks the third.
	 * GroupSetAddTypeActivity stores the group's add option in this field.
	 */
	public void refreshAddTypeText() {
		if (groupModel.getMemberCount() == 0) {
			addTypeText.setText(ResourceHelper.getString(decodeResId(-1611537874)));
		} else if (groupModel.getMemberCount() == 1) {
			addTypeText.setText(ResourceHelper.getString(decodeResId(-1611537875)));
		} else {
			addTypeText.setText(ResourceHelper.getString(decodeResId(-1611537876)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Handles only an OK result from the add-type screen that carries data. Only memberCount
		// is copied, so changes made to the model by events are kept.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == addTypeRequestCode) {
				if (data != null) {
					PtwGroupDetailInfoModel model = (PtwGroupDetailInfoModel) data.getSerializableExtra(StringDecrypter.decrypt(""));
					groupModel.setMemberCount(model.getMemberCount());
					refreshAddTypeText();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_type_relativelayout) {
			// Opened for a result so the new join option returns to onActivityResult. The admins
			// screen below is opened without a result.
			GroupSetAddTypeActivity.start(this, groupModel, addTypeRequestCode);
		} else if (id == R.id.admin_RelativeLayout) {
			GroupAdminsActivity.start(this, groupModel);
		} else if (id == decodeResId(-1612061028)) {
			CreateImGroupActivity.start3(mActivity, createGroupRequestCode, groupModel);
		}
	}
}
