/*
 * Collects the settings for a draw and starts LotteryResultActivity with them. initData reads the
 * mode and flag from the launching intent. The button handler checks the count typed by the user,
 * turns the checkbox into a filter code, and forwards all four values under the public extra keys.
 * The same constants name the incoming extras and the outgoing ones, so other classes can use
 * these names too.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

public class LotteryActivity extends BaseActivity {
    public static final String EXTRA_COUNT;
    public static final String EXTRA_FILTER;
    public static final String EXTRA_FLAG;
    public static final String EXTRA_MODE;
    @BindView(net.evretro.hsj.R.id.cb_filter)
    CheckBox cbFilter;
    @BindView(net.evretro.hsj.R.id.et_count)
    EditText etCount;
    private boolean flag = false;
    private int mode;
    @BindView(net.evretro.hsj.R.id.topbar)
    TopBar topBar;
    @BindView(net.evretro.hsj.R.id.tv_catch)
    TextView tv_catch;

    static {
        // The four extra keys are set once in the static initializer, before any instance reads
        // them.
        EXTRA_MODE = StringDecrypter.decrypt("");
        EXTRA_COUNT = StringDecrypter.decrypt("");
        EXTRA_FILTER = StringDecrypter.decrypt("");
        EXTRA_FLAG = StringDecrypter.decrypt("");
    }

    @Override
    protected void setActiContentView() {
        setContentView(unmaskInt(1512645966));
    }

    @Override
    protected void initView() {
        this.topBar.setTitle(getString(unmaskInt(1513369046)));
        this.topBar.setNavigationClickListener(null);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (getIntent() != null) {
            // Defaults apply when the launching intent carries no such extra: mode 0 and flag
            // false.
            this.mode = getIntent().getIntExtra(EXTRA_MODE, 0);
            this.flag = getIntent().getBooleanExtra(EXTRA_FLAG, false);
        }
    }

    @Override
    protected void bindListener() {
    }

    @OnClick
    public void onViewClicked() {
        // An empty field shows a warning and starts nothing.
        if (TextUtils.isEmpty(this.etCount.getText().toString())) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            return;
        }
        // The text must be a plain integer here, since it goes straight to Integer.parseInt.
        int count = Integer.parseInt(this.etCount.getText().toString());
        // The bound includes 10: entering 10 goes ahead, while 11 shows a warning and stays on
        // this screen. No lower bound is checked here.
        if (count > 10) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            return;
        }
        // A checked box gives filter 1 and an unchecked one gives 2; the value is sent as an int,
        // not as a boolean.
        int filter = this.cbFilter.isChecked() ? 1 : 2;
        Intent intent = new Intent(this, LotteryResultActivity.class);
        intent.putExtra(EXTRA_MODE, this.mode);
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_FILTER, filter);
        // The flag is passed on unchanged from the intent that opened this screen, or false if it
        // had none.
        intent.putExtra(EXTRA_FLAG, this.flag);
        startActivity(intent);
    }

    // Restores a masked resource id by XOR-ing each of its bytes with a fixed mask.
    private static int unmaskInt(int value) {
        int[] mask = new int[4];
        mask[3] = (value >> 24) & 0xFF;
        mask[2] = (value >> 16) & 0xFF;
        mask[1] = (value >> 8) & 0xFF;
        mask[0] = value & 0xFF;
        for (int index = 0; index < mask.length; index++) {
            // Each result is masked with 0xFF, so only the constant's lowest byte changes the
            // value that is returned.
            mask[index] ^= 0x22B02525;
        }
        return (mask[0] & 0xFF)
                | ((mask[1] & 0xFF) << 8)
                | ((mask[2] & 0xFF) << 16)
                | ((mask[3] & 0xFF) << 24);
    }
}
