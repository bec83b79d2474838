/*
 * Year-and-month picker dialog that reports the chosen month as epoch milliseconds, or 0 when
 * cleared. The constructor builds and shows the dialog at once. updateMonthRange then narrows the
 * pickers so nothing before minDate or after the current month can be chosen. onValueChange keeps
 * year and month in step with the pickers, and the confirm button turns them into a date on day 1.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.MonthPicker;

import app.text.TextCodec;

public class DatePickerDialog implements NumberPicker.OnValueChangeListener {
    private Context context;
    private CommonDialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    private int year;
    private int month;
    private int day;
    private Date minDate;
    private int minYear;
    private DialogInterface.OnDismissListener dismissListener;
    private MonthPicker.DateSelectCallback callback;

    public DatePickerDialog(Context context, int year, int month, int minYear, Date minDate) {
        this.context = context;
        this.year = year;
        this.month = month;
        // Day is fixed at 1; no picker changes it.
        this.day = 1;
        this.minDate = minDate;
        this.minYear = minYear;
        initView();
    }

    public void setCallback(MonthPicker.DateSelectCallback callback) {
        this.callback = callback;
    }

    private void initView() {
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_month_picker, null);
        dialog = new CommonDialog.Builder(context)
                .setCustomContent(v)
                .setMessageGravity(Gravity.CENTER)
                .setCancelable(false)
                .build();
        dialog.show();

        yearPicker = v.findViewById(R.id.np_pick_year);
        monthPicker = v.findViewById(R.id.np_month);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);

        // The year range starts at minYear and ends at the current year; updateMonthRange later
        // replaces the minimum with minDate's year.
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(nowYear);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        yearPicker.setValue(year);
        monthPicker.setValue(month);

        TextView tvConfirm = v.findViewById(R.id.tv_confirm);
        TextView tvClear =  v.findViewById(R.id.tv_restart);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Calendar months are zero-based, so picker month 3 becomes index 2; the time
                    // of day stays as it was when initView created this Calendar.
                    calendar.set(year, month - 1, day);
                    callback.onDateSelected(calendar.getTimeInMillis());
                }
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // 0 marks a cleared selection rather than a real date.
                    callback.onDateSelected(0);
                }
            }
        });

        updateMonthRange();
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // The dialog always exists once the constructor has run, so the listener is applied to it
        // directly.
        this.dismissListener = onDismissListener;
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(onDismissListener);
        }
    }

    // 按最小日期和当前月份限制可选的年份与月份
    public void updateMonthRange() {
        // Without minDate the ranges set in initView stay in place and only a toast is shown.
        if (null == this.minDate) {
            ToastHelper.showToast(TextCodec.decryptText(""));
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.setTime(minDate);
        int yearBorder = calendar.get(Calendar.YEAR);
        int monthBoder = calendar.get(Calendar.MONTH) + 1;
        yearPicker.setMinValue(yearBorder);
        int currentYear = yearPicker.getValue();
        // Example: minDate in month 5 of an earlier year, with that year selected, allows months 5
        // to 12; if minDate falls in the current year, the range is month 5 to the current month.
        if (currentYear == yearBorder) {
            monthPicker.setMinValue(monthBoder);
            if (yearPicker.getMaxValue() > yearBorder) {
                monthPicker.setMaxValue(12);
            } else {
                monthPicker.setMaxValue(currentMonth);
            }
        } else {
            monthPicker.setMinValue(1);
            // Any year after the border allows months 1 to 12, except the current year, which
            // stops at the current month.
            monthPicker.setMaxValue(currentYear == yearPicker.getMaxValue() ? currentMonth : 12);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.np_pick_year:
                // The range is updated first because NumberPicker clamps its value when limits
                // change, so month is read back from the picker afterwards.
                updateMonthRange();
                year = newVal;
                month = monthPicker.getValue();
                break;
            case R.id.np_month:
                month = newVal;
                break;
            default:
        }
    }
}
