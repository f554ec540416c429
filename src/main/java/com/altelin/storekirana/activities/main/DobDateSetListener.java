package com.altelin.storekirana.activities.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

/**
 * Writes the picked date into UpdateAccountInfo's date of birth field as dd-MMM-yyyy.
 */
class DobDateSetListener implements DatePickerDialog.OnDateSetListener {

	final UpdateAccountInfo activity;

	DobDateSetListener(UpdateAccountInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		activity.dobEditText.setText(activity.displayDateFormat.format(new GregorianCalendar(year, month, dayOfMonth).getTime()));
	}
}
