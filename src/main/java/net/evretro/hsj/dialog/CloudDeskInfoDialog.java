/*
 * Shows a message in a dialog whose panel and button are rounded and theme-coloured. onCreateView
 * inflates the layout, clears the window background and binds the views, applying any message set
 * earlier; onStart then sizes the window.
 */
package net.evretro.hsj.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;

public class CloudDeskInfoDialog extends BaseDialogFragment implements View.OnClickListener {
	private TextView messageView;
	private String pendingMessage = null;

	// Decodes an XOR-masked resource id.
	private static int decodeId(int i) {
		int[] bArr = new int[4];
		bArr[3] = (i >> 24) & 0xFF;
		bArr[2] = (i >> 16) & 0xFF;
		bArr[1] = (i >> 8) & 0xFF;
		bArr[0] = i & 0xFF;
		for (int i2 = 0; i2 < bArr.length; i2++) {
			bArr[i2] = bArr[i2] ^ 0xcf2c3364;
		}
		int i3 = (bArr[0] & 255) | ((bArr[1] & 255) << 8);
		return i3 | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
	}

	private void bindViews(View view) {
		messageView = view.findViewById(decodeId(460156593));
		if (!TextUtils.isEmpty(pendingMessage)) {
			messageView.setText(pendingMessage);
		}
		
		Button getItBtn = view.findViewById(R.id.get_it_btn);
		RelativeLayout RelativeLayout = view.findViewById(R.id.bg_view);

		// Fill colours come from theme attributes resolved against the current context, so the
		// panel and button follow the active theme.
		RelativeLayout.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), ThemeUtils.resolveThemeAttr(getContext(),  decodeId(459302415)).data));
		getItBtn.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), ThemeUtils.resolveThemeAttr(getContext(),  decodeId(459302687)).data));
		
		// All three views route clicks to onClick, which dismisses only for the button id and one
		// other id.
		view.setOnClickListener(this);
		RelativeLayout.setOnClickListener(this);
		getItBtn.setOnClickListener(this);
	}

	@Override
	protected int getDialogWidth() {
		// For a 1440 px screen where 20 dp is 60 px, this gives min(1440 - 120, 1080) = 1080;
		// narrower screens keep a 20 dp margin on each side.
		return Math.min(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dpToPx(20.0f) * 2, 1080);
	}

	@Override
	protected int getDialogHeight() {
		// Leaves 100 dp above and below, capped at 1920 px; for example, 2400 px tall with 100 dp
		// = 300 px gives min(1800, 1920) = 1800.
		return Math.min(DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(100.0f) * 2, 1920);
	}

	public void setMessage(String msg) {
		// Before onCreateView runs, the text is stored instead, because there is no view to write
		// to yet.
		if (messageView != null) {
			messageView.setText(msg);
		} else {
			pendingMessage = msg;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.get_it_btn || id == decodeId(460155992)) {
			dismiss();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(decodeId(459826561), container, false);

		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		bindViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
	}
}
