package com.altelin.storekirana.activities.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

/**
 * Writes the picked date into Register's date of birth field as dd-MMM-yyyy.
 */
class DateOfBirthSetListener implements DatePickerDialog.OnDateSetListener {

	final Register register;

	DateOfBirthSetListener(Register register) {
		this.register = register;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		register.dobEdit.setText(register.dateFormat.format(new GregorianCalendar(year, month, dayOfMonth).getTime()));
	}
}
