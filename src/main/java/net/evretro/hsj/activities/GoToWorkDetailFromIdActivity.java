/*
 * A screen with one id field and a search button that works in one of two modes given by an int
 * extra. Mode 1 opens WorkDetailNewActivity with the typed text. Mode 2 parses the text as a room
 * number, fetches that room's info and launches PaintActivity set up for it. start sets the mode.
 * initData reads it back, defaulting to 1, and in mode 2 relabels the title and hint, so it relies
 * on initView having found those views. submitSearch does the work when the button is clicked.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.MultiPaintRoomApi;
import app.AppState2;
import net.evretro.hsj.model.result.MPRoomInfoResult;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.view.TopBar;
import net.evretro.database.managers.RetrofitManager;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 填入绘画id进入查看页或多人绘画连接
 */
public class GoToWorkDetailFromIdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mode is expected to be 1 or 2; any other value leaves the search button doing nothing.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, GoToWorkDetailFromIdActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), mode);
        context.startActivity(intent);
    }

    private TopBar topBar;
    private EditText idInput;
    private Button searchButton;

    /**
     * Stays 1 when the intent carries no mode extra.
     */
    private int mode = 1;

    @Override
    protected void setActiContentView() {
        setContentView(xorDecodeInt(1847398729));
    }

    @Override
    protected void initView() {
        topBar = findViewById(xorDecodeInt(1847073660));
        idInput = findViewById(R.id.et_id);
        searchButton = findViewById(R.id.button_search);
        // The button gets a rounded background built from the current theme.
        Drawable drawable = ThemeUtils.createRoundRectShape(this);
        searchButton.setBackground(drawable);
    }

    @Override
    protected void bindListener() {
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        if(getIntent()!=null){
            mode = getIntent().getIntExtra(StringDecrypter.decrypt(""), 1);
        }
        // Only mode 2 changes the labels; mode 1 keeps those from the layout.
        if (mode == 2) {
            topBar.setTitle(StringDecrypter.decrypt(""));
            idInput.setHint(StringDecrypter.decrypt(""));
        }
    }

    @Override public void onClick(View v) {
        // Only the search button is routed here; clicks from other views are ignored.
        int i = v.getId();
        if (i == R.id.button_search) {
            submitSearch();
        }
    }

    private void submitSearch() {
        // The keyboard is hidden before validation, so it also closes when the warning toast
        // appears.
        hideSoftInput();
        if (mode == 1) {
            // TextUtils.isEmpty checks only for length 0, so input made only of spaces passes this
            // check.
            if (TextUtils.isEmpty(idInput.getText())) {
                ToastHelper.show(StringDecrypter.decrypt(""),
                        ToastHelper.ToastType.WARNING);
                return;
            }
            // The id is sent as raw text and not parsed, so mode 1 accepts any non-empty input.
            String id = idInput.getText().toString();
            Intent intent = new Intent(this, WorkDetailNewActivity.class);
            intent.putExtra(StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""));
            intent.putExtra(StringDecrypter.decrypt(""), id);
            intent.putExtra(StringDecrypter.decrypt(""), true);
            intent.putExtra(StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""));
            startActivity(intent);
        } else if (mode == 2) {
            if (TextUtils.isEmpty(idInput.getText())) {
                ToastHelper.show(StringDecrypter.decrypt(""),
                        ToastHelper.ToastType.WARNING);
                return;
            }
            try {
                // Non-numeric or out-of-range text makes parseInt throw. The catch below swallows
                // it, so nothing happens and no message appears.
                final int roomNum = Integer.parseInt(idInput.getText().toString());
                // The room number and the current user's id are sent. Any exception thrown while
                // building or sending the request also ends in the catch below.
                RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                        .getRoomInfo(roomNum, AppState2.currentUser.getId())
                        .enqueue(new Callback<MPRoomInfoResult>() {
                            @Override
                            public void onResponse(Call<MPRoomInfoResult> call,
                                                   Response<MPRoomInfoResult> response) {
                                // A null body or null room data ends the callback with no launch
                                // and no message.
                                MPRoomInfoResult result = response.body();
                                if (result != null) {
                                    MPRoomInfoResult.MPRoomInfo mpRoomInfo = result.getData();
                                    if (mpRoomInfo != null) {
                                        PaintVariables paintVariables;
                                        // Apart from the final room number captured above, only
                                        // the canvas type, width and height come from the server;
                                        // the other settings are fixed for joining a room.
                                        paintVariables = new PaintVariables();
                                        paintVariables.setLoadMode(1);
                                        paintVariables.setFixDraft(false);
                                        paintVariables.setActiveId(-1);
                                        paintVariables.setActiveName("");
                                        paintVariables.setRoomNum(roomNum);
                                        paintVariables.setPaintVer(1);
                                        paintVariables.setMpRoomHistory(true);
                                        paintVariables.setAdmin(true);
                                        paintVariables.setCanvasType(mpRoomInfo.getCanvasType());
                                        paintVariables.setWidth(mpRoomInfo.getWidth());
                                        paintVariables.setHeight(mpRoomInfo.getHeight());
                                        PaintActivity.launch(GoToWorkDetailFromIdActivity.this, null,
                                                paintVariables);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<MPRoomInfoResult> call, Throwable t) {
                                // Only network-level failures reach this toast; empty results are
                                // handled silently in onResponse.
                                ToastHelper.show(
                                        StringDecrypter.decrypt(""));
                            }
                        });
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Same byte-wise rebuild as elsewhere. Because of the masks, each of the four bytes is XORed
     * only with the constant's low byte, 0x11.
     */
    private static int xorDecodeInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = (i >> 24) & 0x00ff;
        bytes[2] = (i >> 16) & 0x00ff;
        bytes[1] = (i >> 8) & 0x00ff;
        bytes[0] = (i) & 0x00ff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] = bytes[j] ^ 0x4646b211;
        }
        return (bytes[0] & 0x000000ff) | (bytes[1] & 0x000000ff) << 8 | (bytes[2] & 0x000000ff) << 16 | (bytes[3] & 0x000000ff) << 24;
    }
}
