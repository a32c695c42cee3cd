/*
 * Runs when the picker is confirmed. It stores the chosen hours and minutes on the player,
 * switches the button icon and the countdown label on, and keeps the started CountDownTimer in
 * player.sleepTimer.
 */
package com.cyroza.mp3offline;

import android.app.TimePickerDialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TimePicker;

/**
 * Starts the sleep timer with the picked hours and minutes as its duration. The time left shows
 * each second, and at zero playback pauses as the play button does.
 */
public class SleepTimerListener implements TimePickerDialog.OnTimeSetListener {

	private final LaguDJRemixWallpaper player;

	public SleepTimerListener(LaguDJRemixWallpaper player) {
		this.player = player;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		player.timerHour = hourOfDay;
		player.timerMinute = minute;
		player.sleepTimerActive = true;
		player.sleepTimerButton.setImageResource(R.drawable.sleep_timer_on);
		player.alarmTimeText.setVisibility(View.VISIBLE);
		// Example: 1 h 2 min gives (60 + 2) * 60000 = 3,720,000 ms. A pick of 0 h 0 min gives 0,
		// and CountDownTimer then calls onFinish at once, pausing playback straight away.
		long duration = (hourOfDay * 60L + minute) * 60000L;
		player.sleepTimer = new CountDownTimer(duration, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// A tick arrives about once a second with the milliseconds still to run, formatted
				// by the player's timeFormat, for example 01:02:00.
				player.alarmTimeText.setText(player.timeFormat.format(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				// Only a playing track is paused. The play button toggles, so clicking it on a
				// paused track would start the track again.
				if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
					player.onClick(player.playButton);
				}
				player.alarmTimeText.setVisibility(View.GONE);
				player.sleepTimerButton.setImageResource(R.drawable.ring_info_alarmn);
				player.sleepTimerActive = false;
			}
		}.start();
	}
}
