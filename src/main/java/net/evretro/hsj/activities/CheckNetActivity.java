/*
 * Runs a short HTTP check against the host of the configured server origin and prints one summary
 * line per host. A click disables the button and starts NetCheckTool with three attempts and no
 * pause between them. Its results are moved to the UI thread, where showResults counts the
 * attempts that had no error message, averages their costs and enables the button again. Because
 * the button stays disabled until results arrive, this page cannot start a second check while one
 * is running.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import config.ServerConfig;
import net.evretro.hsj.R;
import net.evretro.hsj.model.net.CheckNetModel;
import net.evretro.hsj.model.net.HttpResultModel;

import app.listener2.HttpResultListener;
import app.util3.NetCheckTool;

/**
 * Network check: requests the app's server a few times and shows, for each host, how many requests
 * answered without error and how long they took on average.
 */
public class CheckNetActivity extends BaseActivity {
    public View startButton;
    public TextView resultText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CheckNetActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_check_net);
    }

    @Override
    protected void initView() {
        startButton = findViewById(R.id.check_net_start);
        resultText = findViewById(R.id.check_net_result);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();
            }
        });
    }

    /**
     * Uri.getHost drops the scheme, port and path, so only the bare host name of the origin goes
     * into the domain list.
     */
    public void startCheck() {
        startButton.setEnabled(false);
        resultText.setText(R.string.check_net_running);
        CheckNetModel model = new CheckNetModel();
        model.setCheckCount(3);
        model.setInterval(0);
        model.setDomainList(Collections.singletonList(Uri.parse(ServerConfig.origin()).getHost()));
        NetCheckTool.checkHttp(model, new Handler(), new HttpResultListener() {
            @Override
            public void onResults(final ArrayList<HttpResultModel> results) {
                // The views are touched only through runOnUiThread, so the listener may be called
                // from any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(results);
                    }
                });
            }
        });
    }

    /**
     * An attempt counts as answered when its error message is empty, and the average divides only
     * the answered attempts' costs. For example, costs [120, 80, 300] with errors [empty, empty,
     * "timeout"] give answered 2 and an average of (120 + 80) / 2 = 100. The total shown beside
     * answered is the model's own count, not the list size.
     */
    public void showResults(ArrayList<HttpResultModel> results) {
        StringBuilder text = new StringBuilder();
        for (HttpResultModel result : results) {
            int answered = 0;
            long total = 0;
            if (result.getCost() != null && result.getErrMsg() != null) {
                // The loop stops at the shorter of the two lists, so lists of different lengths
                // cannot be indexed past their end.
                for (int i = 0; i < result.getCost().size() && i < result.getErrMsg().size(); i++) {
                    if (TextUtils.isEmpty(result.getErrMsg().get(i))) {
                        answered++;
                        total += result.getCost().get(i);
                    }
                }
            }
            // With no answered attempt the average is written as 0 instead of dividing by zero;
            // the division is on longs, so any fraction is cut off.
            text.append(getString(R.string.check_net_result_line, result.getDomain(), answered, result.getCount(),
                    answered == 0 ? 0 : total / answered)).append('\n');
        }
        // An empty result list shows the "no result" string rather than a blank view; the button
        // is enabled again in either case.
        resultText.setText(text.length() == 0 ? getString(R.string.check_net_no_result) : text.toString());
        startButton.setEnabled(true);
    }
}
