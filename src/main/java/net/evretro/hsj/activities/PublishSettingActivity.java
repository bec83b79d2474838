/*
 * Lets the user pick who can see a post and whether it goes out now or at a scheduled time, then
 * returns the choice to the calling screen. initData reads the starting state from the launch
 * intent and checks the matching radio button, while the listeners keep the fields visibilityType
 * and scheduleTime in step with the buttons. Choosing a schedule needs a VIP level of at least 1
 * and forces public visibility (code 7), disabling the other visibility buttons. Tapping the top
 * bar's right text sends the three resulting values back with RESULT_OK.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;

import java.util.Calendar;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import app.util3.DateUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.DateTimePickerDialog;
import net.evretro.hsj.view.TopBar;

public class PublishSettingActivity extends BaseActivity {

    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.radioButton_public)
    AppCompatRadioButton radioButton_public;
    @BindView(R.id.radioButton_private)
    AppCompatRadioButton radioButton_private;
    @BindView(R.id.radioButton_fans)
    AppCompatRadioButton radioButton_fans;
    @BindView(R.id.radioButton_double)
    AppCompatRadioButton radioButton_double;
    @BindView(R.id.rb_publish_now) AppCompatRadioButton rb_publish_now;
    @BindView(R.id.rb_publish_schedule) AppCompatRadioButton rb_publish_schedule;
    @BindView(R.id.ll_publish_schedule) LinearLayout ll_publish_schedule;
    @BindView(R.id.tv_schdule_tips)
    TextView tv_schdule_tips;
    @BindView(R.id.tv_time_title)
    TextView tv_time_title;
    private CommonDialog dialog;

    /**
     * Shortest allowed delay before a scheduled publish, in seconds; 600 gives a 10 minute minimum
     * that the picker enforces.
     */
    int minDelaySeconds = 10 * 60; // 默认 10 分钟
    boolean publishNowAllowed = true;
    /**
     * Codes used in this class: 1 public, 3 fans, 4 private, 6 double, and 7 for a public post
     * that is scheduled.
     */
    int visibilityType = 1; // 默认公开
    int publishMode = 1;
    /**
     * Epoch milliseconds of the scheduled publish; 0 or less means no schedule, and several
     * branches test for that.
     */
    long scheduleTime = 0;
    boolean scheduleAvailable;

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(-2081358735));
    }

    @Override
    protected void bindListener() {
        // Returns visibilityType, the publishNowAllowed value taken from the launch intent and
        // scheduleTime; in immediate mode scheduleTime is 0.
        topbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), visibilityType);
                intent.putExtra(StringDecoder.decode(""), publishNowAllowed);
                intent.putExtra(StringDecoder.decode(""), scheduleTime);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        topbar.setRightTextBgRoundCorner();
        radioButton_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The guard keeps code 7 while a schedule is set, because
                    // setScheduleMode(true) checks this button and would otherwise reset the code
                    // to 1.
                    if (scheduleTime <= 0) {
                        visibilityType = 1;
                    }
                }
            }
        });

        radioButton_private.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visibilityType = 4;
                }
            }
        });

        radioButton_fans.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visibilityType = 3;
                }
            }
        });

        radioButton_double.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visibilityType = 6;
                }
            }
        });

        rb_publish_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScheduleMode(false);
            }
        });

        // Both the schedule row and the time row lead to the same VIP check and picker flow.
        ll_publish_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScheduleSelected();
            }
        });

        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScheduleSelected();
            }
        });
    }

    private void onScheduleSelected() {
        // Users below VIP level 1 only get the upgrade prompt, and the mode does not change.
        if (AppState2.currentUser.getVipId() < 1) {
            showVipUpgradeDialog();
            return;
        }

        // Public or already scheduled posts go straight to the picker; any other visibility first
        // asks for confirmation, since scheduling will switch the post to public.
        if (visibilityType == 7 || visibilityType == 1) {
            setScheduleMode(true);
            showDateTimePicker();
        } else {
            showScheduleConfirmDialog();
        }
    }

    /**
     * The other visibility buttons are disabled only while scheduling, so a scheduled post can
     * only be public.
     */
    private void setScheduleMode(boolean schedule) {
        radioButton_private.setEnabled(!schedule);
        radioButton_fans.setEnabled(!schedule);
        radioButton_double.setEnabled(!schedule);
        if (schedule) {
            visibilityType = 7;
            if (scheduleTime <= 0) {
                // A default of now plus (600 + 60) * 1000 = 660000 ms, eleven minutes ahead, is
                // kept only when no time was set. The extra minute keeps it above the picker's ten
                // minute minimum.
                scheduleTime = System.currentTimeMillis() + (minDelaySeconds + 60) * 1000;
            }
            radioButton_public.setChecked(true);
            rb_publish_now.setChecked(false);
            rb_publish_schedule.setChecked(true);
            ll_time.setVisibility(View.VISIBLE);
        } else {
            visibilityType = 1;
            // scheduleTime is cleared before the public button is checked, so that button's
            // listener sees no schedule and sets code 1.
            scheduleTime = 0;
            rb_publish_now.setChecked(true);
            rb_publish_schedule.setChecked(false);
            radioButton_public.setChecked(true);
            ll_time.setVisibility(View.GONE);
        }
    }

    // 日期时间选择器
    private void showDateTimePicker() {
        Calendar c = Calendar.getInstance();

        // Only an exact 0 is replaced here; the picker opens at the stored time or the eleven
        // minute default.
        if (scheduleTime == 0) {
            scheduleTime = System.currentTimeMillis() + (minDelaySeconds + 60) * 1000;
        }

        c.setTimeInMillis(scheduleTime);
        final DateTimePickerDialog picker = new DateTimePickerDialog(this, c);
        picker.setCallback(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Calendar cll) {
                long time = cll.getTimeInMillis();
                // The upper bound is 30 days, 2592000000 ms, which is more than int can hold, so
                // the last factor is a long literal. A time outside either bound shows a toast and
                // returns before dismiss, so the picker stays open.
                if (time > System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000l) {
                    ToastHelper.show(StringDecoder.decode(""));
                    return;
                }
                // The lower bound is minDelaySeconds * 1000 = 600000 ms after the moment of the
                // check. The toast shows minDelaySeconds / 60, which is 10.
                if (time < System.currentTimeMillis() + minDelaySeconds * 1000) {
                    ToastHelper.show(StringDecoder.decode("") + minDelaySeconds / 60 + StringDecoder.decode(""));
                    return;
                }
                scheduleTime = time;
                tv_time.setText(DateUtils.formatDate(time));
                picker.dismiss();
            }
        });
    }

    private void showScheduleConfirmDialog() {
        // The dialog is built only while the field is null, then reused on every later show.
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(StringDecoder.decode(""));
            builder.setMessageGravity(17);
            builder.setFirstButton(unscrambleInt(-2081555441), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The second button switches to scheduled public mode and opens the picker, the same
            // path a public post takes directly.
            builder.setSecondButton(unscrambleInt(-2081555643), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScheduleMode(true);
                    showDateTimePicker();
                }
            });

            dialog = builder.create();
        }

        dialog.show();
    }

    private void showVipUpgradeDialog() {
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(StringDecoder.decode(""));
            builder.setMessageGravity(17);
            builder.setFirstButton(unscrambleInt(-2081555441), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            builder.setSecondButton(StringDecoder.decode(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The VIP screen is opened with an int extra of 6.
                    Intent intent = new Intent(PublishSettingActivity.this, VipCenterActivity.class);
                    intent.putExtra(StringDecoder.decode(""), 6);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
        }

        dialog.show();
    }

    @Override
    protected void initView() {
        // Shows the eleven minute default before any schedule exists; initData overwrites it when
        // the intent carries a time.
        tv_time.setText(DateUtils.formatDate(System.currentTimeMillis() + (minDelaySeconds + 60) * 1000));
        // VIP users get the schedule option at full opacity and the hint hidden, matching the
        // check in onScheduleSelected.
        if (AppState2.currentUser.getVipId() >= 1) {
            rb_publish_schedule.setAlpha(1.0f);
            tv_schdule_tips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // These two extras are read but their values are not kept.
            intent.getIntExtra(StringDecoder.decode(""), -1);
            intent.getStringExtra(StringDecoder.decode(""));
            publishNowAllowed = intent.getBooleanExtra(StringDecoder.decode(""), true);
            visibilityType = intent.getIntExtra(StringDecoder.decode(""), 1);
            publishMode = intent.getIntExtra(StringDecoder.decode(""), 1);
            scheduleTime = intent.getLongExtra(StringDecoder.decode(""), 0);
            scheduleAvailable = intent.getBooleanExtra(StringDecoder.decode(""), true);
        }
        // Any code other than 1, 3 or 6, including 4 and 7, checks the private button.
        if (visibilityType == 1) {
            radioButton_public.setChecked(true);
        } else if (visibilityType == 3) {
            radioButton_fans.setChecked(true);
        } else if (visibilityType == 6) {
            radioButton_double.setChecked(true);
        } else {
            radioButton_private.setChecked(true);
        }

        // A time passed in switches to schedule mode, which overwrites visibilityType with 7 and
        // checks the public button.
        if (scheduleTime > 0) {
            setScheduleMode(true);
            tv_time.setText(DateUtils.formatDate(scheduleTime));
        }
        // Mode 2 hides the schedule controls but leaves the publish-now button visible.
        if (publishMode == 2) {
            ll_publish_schedule.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
        }

        // Without scheduling, the whole timing section is hidden, but the visibility buttons stay
        // usable.
        if (!scheduleAvailable) {
            tv_time_title.setVisibility(View.GONE);
            rb_publish_now.setVisibility(View.GONE);
            ll_publish_schedule.setVisibility(View.GONE);
        }
    }

    // Recovers an int constant whose bytes are each stored XOR-masked.
    private static int unscrambleInt(int i) {int[] c2 = {(i) & 0xFF, (i >> 8) & 0xFF, (i >> 16) & 0xFF, (i >> 24) & 0xFF}; int k = 0; for (; k < c2.length; k++) { c2[k] ^= 0xE2F7A2FC; } return (c2[0] & 0xFF) | ((c2[1] & 0xFF) << 8) | ((c2[2] & 0xFF) << 16) | ((c2[3] & 0xFF) << 24); }

}
