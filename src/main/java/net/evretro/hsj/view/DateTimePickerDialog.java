/*
 * Shows a dialog holding a date wheel and a 24-hour time wheel, seeded from the given Calendar,
 * and reports the chosen moment to a listener when the done text is tapped. The constructor copies
 * year, month, day, hour and minute into fields and then builds and shows the dialog straight
 * away, so creating the object displays it. The two picker listeners overwrite those fields as the
 * wheels move. The confirm click builds a new Calendar from the fields, so the passed calendar is
 * not written to here.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import net.evretro.hsj.R;

import app.util3.DisplayUtils;

/**
 * 带时间选择的DatePickerDialog。由两个滚轮组成，一个用来选日期，一个用来选时间
 */
public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    public DatePicker datePicker;
    public TimePicker timePicker;
    public AlertDialog dialog;
    public Calendar calendar;
    public OnDateTimeSelectedListener callback;
    public Context context;
    public int year, month, day, minute, hour;

    public DateTimePickerDialog(Context context, Calendar calendar) {
        this.context = context;
        this.calendar = calendar;
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the same convention DatePicker.init and
        // onDateChanged use, so no offset is applied anywhere.
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DATE);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        // The callback is read only when the done text is clicked, so setCallback can still be
        // called after construction.
        initView();
    }

    public void setCallback(OnDateTimeSelectedListener callback) {
        this.callback = callback;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.popwindow_date_time_picker, null);
        datePicker = (DatePicker) root.findViewById(R.id.date_picker);
        timePicker = (TimePicker) root.findViewById(R.id.time_picker);
        // Passing this registers onDateChanged, which keeps the day fields in step with the wheel.
        datePicker.init(year, month, day, this);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        //确定按钮点击
        TextView tvConfirm = (TextView) root.findViewById(R.id.date_time_tv_done);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    Calendar calendar = Calendar.getInstance();
                    // The seconds are forced to 0, while the milliseconds keep the value from
                    // getInstance. The month stays zero-based, so a wheel month of 0 becomes
                    // January.
                    calendar.set(year, month, day, hour, minute, 0);
                    // Calendar.set only marks fields as changed; this get makes the instance
                    // recompute its fields before it is handed to the callback.
                    calendar.get(Calendar.DAY_OF_WEEK);
                    callback.onDateTimeSelected(calendar);
                }
            }
        });

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setView(root);
        dialog = b.create();
        // The dialog is shown before its window attributes are changed, so the 300dp width
        // replaces the size the dialog first takes when shown. The confirm click does not close
        // the dialog; dismiss does that.
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DisplayUtils.dpToPx(300);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.datePicker = datePicker;
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        this.timePicker = timePicker;
        this.hour = hourOfDay;
        this.minute = minute;
    }

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(Calendar calendar);
    }
}
