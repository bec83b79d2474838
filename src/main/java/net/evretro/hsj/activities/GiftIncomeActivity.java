/*
 * Shows the gift income balance and links to withdrawal, the gift income list and the withdrawal
 * history. initData creates a NetPresenter and sends a CheckMoneyParam request. onSuccess keeps
 * the balance data and shows its money amount, while onFailure does nothing. The balance is
 * requested again on each resume once the presenter exists, and after the withdraw screen returns
 * RESULT_OK. Views and the three click targets are bound through the ButterKnife-generated
 * binding.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.CheckMoneyBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.wallet.CheckMoneyParam;
import net.evretro.hsj.view.TopBar;

public class GiftIncomeActivity extends BaseActivity implements ResponseCallback<CheckMoneyBean> {

    /**
     * Request code used to start WithDrawActivity and matched in onActivityResult.
     */
    private static int withdrawRequestCode = 789; // 提现请求码

    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.tv_draw)
    TextView tv_draw;

    NetContract.Presenter presenter;
    /**
     * Latest balance from the server. It stays null until the first successful response and is
     * handed to the withdraw screen.
     */
    private CheckMoneyBean.DataBean balanceData;

    /**
     * 还原被混淆的资源 id
     */
    private static int decodeRes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xa64ac602;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeRes(2098070100));
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // onResume checks the presenter for null, so a resume before this point sends no request.
        presenter=new NetPresenter(this);
        requestBalance();
    }

    private void requestBalance() {
        CheckMoneyParam param = new CheckMoneyParam();
        presenter.get(param);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onSuccess(IParam param, CheckMoneyBean ob) {
        // Only responses whose param reports code 102001 update the balance. Others are ignored.
        if (param.code() == 102001) {
            balanceData = ob.getData();
            // The shown text is a decrypted prefix followed by the money value.
            tv_count.setText(StringDecrypter.decrypt("") + balanceData.getmoney());
        }
    }

    @Override
    public void onFailure(IParam param, ApiException exception) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes the balance only when the withdraw screen started with this request code
        // finishes with RESULT_OK.
        if (resultCode==RESULT_OK && requestCode==withdrawRequestCode){
            requestBalance();
        }
    }

    @OnClick({R.id.tv_draw,R.id.ll_item2,R.id.ll_item3})
    public void onClick(View view) {
        int id = view.getId();
        if (id==decodeRes(2097875190)){ // 提现
            Intent intent = new Intent(GiftIncomeActivity.this, WithDrawActivity.class);
            // Passes balanceData, which is still null if no balance response has arrived yet.
            intent.putExtra(StringDecrypter.decrypt(""), balanceData);
            intent.putExtra(StringDecrypter.decrypt(""), 1);
            startActivityForResult(intent, withdrawRequestCode);
        }else if (id==decodeRes(2097875484)){ // 礼物收益列表
            startActivity(new Intent(GiftIncomeActivity.this, WalletGiftListActivity.class));
        } else if (id==decodeRes(2097875486)){ // 提现记录
            Intent intent = new Intent(GiftIncomeActivity.this, WithdrawHistoryActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so no callback touches the destroyed views.
        presenter.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the balance every time the screen returns to the foreground.
        if(presenter!=null) {
            CheckMoneyParam param = new CheckMoneyParam();
            presenter.get(param);
        }
    }
}
