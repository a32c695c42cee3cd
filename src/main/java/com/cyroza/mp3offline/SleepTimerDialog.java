/*
 * A TimePickerDialog whose hour and minute are read as a length of time, not a time of day. The
 * owner activity is set apart from the context used to build the dialog.
 */
package com.cyroza.mp3offline;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The dialog in which the sleep timer's duration is picked as hours and minutes.
 */
public class SleepTimerDialog extends TimePickerDialog {

	public SleepTimerDialog(Activity activity, Context context, OnTimeSetListener listener,
			int hourOfDay, int minute, boolean is24HourView) {
		super(context, listener, hourOfDay, minute, is24HourView);
		setOwnerActivity(activity);
	}
}
