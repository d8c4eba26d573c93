/*
 * Builds the dialog from a DatePicker stacked above a TimePicker inside a ScrollView, both seeded
 * from the constructor's arguments. The positive button calls back into this dialog's own onClick,
 * which reads both pickers and hands six values to the listener. The negative button has no
 * listener, so it only closes the dialog.
 */
package com.garritia.app_backfence.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

/**
 * A dialog that picks a date and a time of day together; "确定" hands both to the listener.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final DatePicker datePicker;
	private final TimePicker timePicker;
	/**
	 * May be null; then "确定" only closes the dialog and nothing is reported.
	 */
	private final OnDateSetListener callBack;

	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, int hour, int minute, boolean is24HourView) {
		super(context, theme);
		this.callBack = callBack;
		datePicker = new DatePicker(context);
		// No change listener is given, so date changes are not reported while picking; the values
		// are read only once, in onClick.
		datePicker.init(year, monthOfYear, dayOfMonth, null);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(is24HourView);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.VERTICAL);
		pickers.addView(datePicker);
		pickers.addView(timePicker);
		// The two stacked pickers can be taller than the dialog, and the scroll view keeps both
		// reachable.
		ScrollView view = new ScrollView(context);
		view.addView(pickers);
		setView(view);
		// Since this dialog is the only listener given, onClick hears only the positive button.
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callBack != null) {
			// Clearing focus first commits a value still being typed into a picker's field, so the
			// getters below read it.
			datePicker.clearFocus();
			timePicker.clearFocus();
			// The month is passed 0-based as DatePicker gives it, so January is 0.
			callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		}
	}

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
				int startHour, int startMinute);
	}
}
