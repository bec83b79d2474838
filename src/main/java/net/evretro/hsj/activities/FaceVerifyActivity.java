/*
 * Collects a name and an ID number, asks the server through FaceIdApi for a face check with them,
 * and on status 1 runs FaceCheckService with the same pair. When that check reports back, the
 * result page is opened with the notify flag and this page finishes. The loading dialog covers
 * only the server request; a failure there shows an error toast and leaves the form open for
 * another try.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import facecheck.FaceCheckService;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.R;
import net.evretro.hsj.model.result.FaceIdResult;

import app.AppState2;
import app.api.FaceIdApi;
import app.draft.db.ApiManager;

/**
 * Real-name check: the user's name and ID number go to the server, then the face liveness check runs;
 * its outcome is shown by the result page, which also tells the page that asked (notify) about it.
 */
public class FaceVerifyActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_NOTIFY = "notify";

    public EditText nameInput;
    public EditText idNoInput;
    public View verifyButton;
    /**
     * Passed unchanged to getFaceId; 0 when the caller gives none.
     */
    public int type;
    /**
     * Only forwarded to the result page.
     */
    public boolean notifyResult;

    /**
     * Uses 0 as the type.
     */
    public static void start(Activity activity, boolean notifyResult) {
        start(activity, 0, notifyResult);
    }

    public static void start(Activity activity, int type, boolean notifyResult) {
        Intent intent = new Intent(activity, FaceVerifyActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NOTIFY, notifyResult);
        activity.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_face_verify);
    }

    @Override
    protected void initView() {
        nameInput = findViewById(R.id.face_verify_name);
        idNoInput = findViewById(R.id.face_verify_id_no);
        verifyButton = findViewById(R.id.face_verify_button);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        notifyResult = getIntent().getBooleanExtra(EXTRA_NOTIFY, false);
    }

    @Override
    protected void bindListener() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        // Both inputs are trimmed, so text made only of spaces counts as empty and is rejected
        // before any request is made.
        final String name = nameInput.getText().toString().trim();
        final String idNo = idNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)) {
            ToastHelper.showToast(R.string.face_verify_input_hint);
            return;
        }
        // Dismissed first thing in both callbacks, so the dialog closes however the request ends.
        showBaseLoadingDialog();
        // Reads the current user's id, so AppState2.currentUser must be set before this page
        // submits.
        ApiManager.getInstance().createDefaultService(FaceIdApi.class)
                .getFaceId(AppState2.currentUser.getId(), name, idNo, type)
                .enqueue(new ApiCallback<FaceIdResult>() {
                    @Override
                    public void onResponse(ApiCall<FaceIdResult> call, Response2<FaceIdResult> response) {
                        dismissBaseLoadingDialog();
                        FaceIdResult result = response.body();
                        // A missing body or any status other than 1 stops here; the toast shows
                        // the response's error message when there is no body, otherwise the
                        // server's own msg.
                        if (result == null || result.getStatus() != 1) {
                            ToastHelper.show(result == null ? response.errorMessage() : result.getMsg(), ToastHelper.ToastType.ERROR);
                            return;
                        }
                        // The face check runs with the same trimmed name and ID number that the
                        // server accepted.
                        FaceCheckService.check(FaceVerifyActivity.this, name, idNo, new FaceCheckService.Callback() {
                            @Override
                            public void onResult(boolean passed, String message) {
                                // The result page opens whether or not passed is true; finish
                                // removes this form from the back stack so back does not return to
                                // it.
                                FaceVerifyResultActivity.start(FaceVerifyActivity.this, notifyResult);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(ApiCall<FaceIdResult> call, Throwable t) {
                        dismissBaseLoadingDialog();
                        // Network or conversion failures show the throwable's message as an error
                        // toast, and the inputs stay filled for a retry.
                        ToastHelper.show(t.getMessage(), ToastHelper.ToastType.ERROR);
                    }
                });
    }
}
