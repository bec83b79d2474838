/*
 * Shows a dialog containing a DatePicker as soon as the helper is constructed, starting on day 1
 * of the given year and month. Dates can be picked up to just before now, and optionally no
 * earlier than minDate. The picker's change callback keeps the year, month and day fields current.
 * The OK button turns them into epoch milliseconds for the listener, and the clear button reports
 * 0. Because the dialog is already showing when the constructor returns, the listener is set
 * afterwards; clicks before that do nothing.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;

public class DatePickerHelper implements DatePicker.OnDateChangedListener {

    /**
     * Latest picked date; month is zero-based, as both Calendar and DatePicker use it.
     */
    private int year;
    private int month;
    private int day;
    private Context context;
    private Calendar calendar;
    private DatePicker datePicker;
    CommonDialog dialog;
    private OnDateSelectedListener listener;

    /**
     * @param minDate 最小可选日期，不大于 0 时不设置
     */
    public DatePickerHelper(Context ctx, int year, int month, long minDate) {
        this.context = ctx;
        calendar = Calendar.getInstance();
        this.year = year;
        this.month = month;
        this.day = 1;
        // Only the date fields change, so the calendar keeps the current time of day from
        // getInstance.
        calendar.set(year, month, day);
        showDatePicker(minDate);
    }

    private void showDatePicker(long minDate) {
        // 资源 id 以异或形式保存
        View dialogView = LayoutInflater.from(context).inflate(-1461987620 ^ 0xD7D7D7D7, null);
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCustomView(dialogView);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setMarginsEnabled(false);
        dialog = builder.create();
        dialog.show();

        datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        if (minDate > 0) {
            datePicker.setMinDate(minDate);
        }
        // One second before now keeps today selectable while excluding any future date.
        datePicker.setMaxDate(System.currentTimeMillis() - 1000);
        // Shows the constructor's date and registers this helper, so every user change reaches
        // onDateChanged.
        datePicker.init(year, month, day, this);

        TextView btn_ok = dialogView.findViewById(-1461789416 ^ 0xD7D7D7D7);
        TextView btn_clear = dialogView.findViewById(-1461789338 ^ 0xD7D7D7D7);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Refreshes the calendar from the latest fields. The time of day is still the
                    // one captured at construction, so the result is not midnight.
                    calendar.set(year, month, day);
                    listener.onDateSelected(calendar.getTimeInMillis());
                }
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Zero means no date, the same value the constructor treats as no minimum.
                    listener.onDateSelected(0);
                }
            }
        });
    }

    public void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long time);
    }

    public void setDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only records the choice; nothing is reported until OK is pressed.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.datePicker = view;
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

}
