/*
 * Plays one video, named by a string extra in the launching intent, inside a FrameLayout on a
 * screen kept awake, through a SimplePlayerPresenter. initData creates and configures the
 * presenter, attaches it to the bound container and registers an event listener. It then sets the
 * data source and shows a loading dialog, which the listener dismisses on event -99015. Event
 * -99016 seeks back to position 0. onPause and onResume pause, stop or resume around the lifecycle
 * unless the presenter reports state 6, and onDestroy stops and releases it.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.presenter.SimplePlayerPresenter;

public class PreviewVideoActivity extends BaseActivity {

    @BindView(R.id.flVideoContainer)
    FrameLayout flVideoContainer;
    private SimplePlayerPresenter player;

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // A presenter is created only when none exists; the configuration calls below run every
        // time this method runs.
        if (player == null)
            player = SimplePlayerPresenter.create(this);

        player.setActivity(this);
        player.startPlayback(this, 3, false);
        player.setPlayStarted(true);
        player.setSessionValue(StringDecrypter.decrypt(""), false);
        player.getSessionInfo().putBoolean(StringDecrypter.decrypt(""), true);
        // The listener is registered after attaching and before setDataSource below, so it is in
        // place when that source starts loading.
        player.attachView(flVideoContainer);

        player.addPlayerListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int event, Bundle bundle) {
                if (event == -99016) {
                    player.seekTo(0);
                } else if (event == -99015) {
                    dismissBaseLoadingDialog();
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            String source = intent.getStringExtra(StringDecrypter.decrypt(""));
            // An absent or empty extra sets no data source, yet the loading dialog below is still
            // shown.
            if (!TextUtils.isEmpty(source))
                player.setDataSource(new DataSource(source, true));
        }

        // Shown last; only the listener's -99015 branch dismisses it.
        showBaseLoadingDialog();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // In state 6 neither pause nor stop is applied.
            if (player.getState() == 6) {
                return;
            }
            // A presenter in a playback state is paused so onResume can resume it; any other state
            // is stopped instead, and onResume then does nothing for it.
            if (player.isInPlaybackState()) {
                player.pause();
            } else {
                player.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            if (player.getState() == 6) {
                return;
            }
            // The flag is named isTopBarShow but here it only gates the resume together with
            // isInPlaybackState; setPlayStarted(true) in initData sets what it reads.
            boolean isTopBarShow = player.hasStartedPlay();

            if (player.isInPlaybackState() && isTopBarShow) {
                player.resume();
            }
        }
    }

    @Override
    protected void setActiContentView() {
        // Set before setContentView so the screen stays on while this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_preview_video);
    }
}
