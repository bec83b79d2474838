/*
 * Shows the account's registration date and lets the user either leave the screen or confirm a
 * cancelUnregister request for the current user. A caller opens it through start(), passing the
 * date and a request code, and gets RESULT_OK back with a boolean extra. That extra is true when
 * the user leaves through the top bar or the unregister_yes_btn button, and false after the server
 * answers with status 1. The back key is ignored, so the screen closes only through these paths.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.api.UserApi;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw date string from the launching intent; when it is null the date text is never filled in.
     */
    private String registerDate;
    private TextView dateText;
    private TextView unregisterButton;
    private TextView cancelButton;
    private TopBar topBar;
    /**
     * Output format for the shown date in the device locale; parsing in initData uses its own
     * separate pattern.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat(StringDecrypter.decrypt(""), Locale.getDefault());

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_unregister);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Calls cancelUnregister with the current user's id. Status 1 shows a toast and finishes with
     * false, any other status toasts the server message, a null body does nothing, and a network
     * failure toasts the error message without closing.
     */
    private void requestUnregister() {
        UserApi api = RetrofitManager.getInstance().createApi(UserApi.class);
        api.cancelUnregister(AppState2.currentUser.getId()).enqueue(new Callback<ResultBase>() {
            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        ToastHelper.showToast(StringDecrypter.decrypt(""));
                        finishWithResult(false);
                    } else {
                        ToastHelper.showToast(StringDecrypter.decrypt("") + response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                ToastHelper.showToast(StringDecrypter.decrypt("") + t.getMessage());
            }
        });
    }

    /**
     * The result code is RESULT_OK for both values, so callers can tell the paths apart only by
     * the boolean extra.
     */
    private void finishWithResult(boolean isCancel) {
        Intent data = new Intent();
        data.putExtra(StringDecrypter.decrypt(""), isCancel);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Uses startActivityForResult, so the caller must be an Activity that handles requestCode to
     * receive the boolean result.
     */
    public static void start(Activity context, int requestCode, String registerDate) {
        Intent intent = new Intent(context, UnRegisterActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), registerDate);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void bindListener() {
        unregisterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The top bar's navigation acts like unregister_yes_btn and finishes with true.
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            registerDate = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        }
        // The date is parsed with one pattern and shown with displayFormat. A parse failure only
        // prints the trace and leaves the text unset, and dateText must already have been found by
        // initView.
        if (registerDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecrypter.decrypt(""));
            try {
                Date date = sdf.parse(registerDate);
                if (date != null) {
                    dateText.setText(String.format(ResourceHelper.getString(R.string.unregister_02), displayFormat.format(date)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.unregister_topbar);
        dateText = findViewById(R.id.date_text);
        // unregisterButton holds unregister_cancel_btn and cancelButton holds unregister_yes_btn;
        // onClick dispatches on the ids, not on these field names.
        unregisterButton = findViewById(R.id.unregister_cancel_btn);
        cancelButton = findViewById(R.id.unregister_yes_btn);
        // Rounded outline background built from 8dp and 1dp sizes and the theme's colorHighLight.
        cancelButton.setBackground(DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(8.0F), 0, DisplayUtils.dpToPx(1.0F), ThemeUtils.resolveThemeAttr(this, R.attr.colorHighLight).data));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.unregister_yes_btn) {
            finishWithResult(true);
        } else if (id == R.id.unregister_cancel_btn) {
            // The request is sent only from the dialog's second button; the first button has no
            // listener and only closes it.
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(StringDecrypter.decrypt(""));
            builder.setFirstButton(R.string.unregister_cancel, null);
            builder.setSecondButton(R.string.unregister_dialog_continue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestUnregister();
                }
            });

            builder.create().show();
        }
    }
}
