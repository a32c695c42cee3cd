/*
 * Robolectric tests that drive the player activity through its views and check sound, background,
 * icons and side effects. open() first makes every MediaPlayer source report a 10-minute length
 * and then builds the activity with a position extra. idle() advances the main looper's clock, so
 * track ends and timers fire on demand. assertShows checks the whole on-screen state for one
 * position.
 */
package com.cyroza.mp3offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaguDJRemixWallpaperTest {

	/**
	 * Every track reports this length, so idling the looper this long lets a track finish and
	 * fires the completion callback.
	 */
	static final Duration TRACK_LENGTH = Duration.ofMinutes(10);

	private final Playlist playlist = new Playlist();

	static LaguDJRemixWallpaper open(int position) {
		// The MediaPlayer shadow needs media info for a data source before it can prepare it. This
		// provider answers every source with 10 minutes and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) TRACK_LENGTH.toMillis(), 0));
		Context app = RuntimeEnvironment.getApplication();
		// setup() runs create, start, postCreate, resume and visible, so the activity it returns
		// is fully on screen.
		return Robolectric.buildActivity(LaguDJRemixWallpaper.class,
				new Intent(app, LaguDJRemixWallpaper.class).putExtra("position", position)).setup().get();
	}

	/**
	 * Reads which drawable resource an ImageView shows, using the shadow that records the resource
	 * id a drawable was created from.
	 */
	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Samples pixel (5,5) of the decoded asset. The checks rely on the backgrounds differing at
	 * that pixel.
	 */
	static int assetPixel(String asset) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
			return BitmapFactory.decodeStream(in).getPixel(5, 5);
		}
	}

	private static void idle(Duration duration) {
		// Advances the paused main looper's clock and runs every task due by then, including timer
		// ticks and media callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/**
	 * Checks the title, the background pixel, playback, the pause icon, and that prev is dimmed at
	 * the first track and next at the last.
	 */
	private void assertShows(LaguDJRemixWallpaper player, int position) throws IOException {
		assertEquals(playlist.titles[position], player.titleView.getText().toString());
		BitmapDrawable background = (BitmapDrawable) player.backgroundView.getDrawable();
		assertEquals(assetPixel(playlist.backgrounds[position]), background.getBitmap().getPixel(5, 5));
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause_btn, icon(player.playButton));
		boolean first = position == 0;
		boolean last = position == playlist.titles.length - 1;
		// Example: at position 0 prev has alpha 0.5 and cannot be clicked while next stays at 1.
		// Position 2, the last of three, is the reverse.
		assertEquals(first ? 0.5f : 1f, player.prevButton.getAlpha(), 0f);
		assertEquals(!first, player.prevButton.isClickable());
		assertEquals(last ? 0.5f : 1f, player.nextButton.getAlpha(), 0f);
		assertEquals(!last, player.nextButton.isClickable());
	}

	@Test
	public void opensTheFirstAndTheLastTrack() throws IOException {
		LaguDJRemixWallpaper first = open(0);
		assertShows(first, 0);
		// The title typeface must come from the calibri.ttf font. Once setup ends, the loading
		// view is gone and the main UI is visible.
		assertEquals("calibri.ttf", shadowOf(first.titleView.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(View.VISIBLE, first.findViewById(R.id.mainUI).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.loading).getVisibility());

		assertShows(open(2), 2);
	}

	@Test
	public void playButtonPausesAndResumesSoundAndMotion() {
		LaguDJRemixWallpaper player = open(1);

		player.playButton.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		// The Ken Burns view's mPaused field, read by reflection, shows whether the background
		// motion stopped together with the sound.
		assertTrue(ReflectionHelpers.<Boolean>getField(player.backgroundView, "mPaused"));
		assertEquals(R.drawable.play_btn, icon(player.playButton));

		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		assertFalse(ReflectionHelpers.<Boolean>getField(player.backgroundView, "mPaused"));
		assertEquals(R.drawable.pause_btn, icon(player.playButton));
	}

	@Test
	public void nextAndPreviousReleaseTheOldPlayerAndPlayTheOtherTrack() throws IOException {
		LaguDJRemixWallpaper player = open(0);
		// The old shadow is kept because the player's field points to a new MediaPlayer after the
		// click. END means release() was called on the old one.
		ShadowMediaPlayer old = shadowOf(player.mediaPlayer);

		player.nextButton.performClick();
		assertEquals(ShadowMediaPlayer.State.END, old.getState());
		assertShows(player, 1);

		old = shadowOf(player.mediaPlayer);
		player.prevButton.performClick();
		assertEquals(ShadowMediaPlayer.State.END, old.getState());
		assertShows(player, 0);
	}

	@Test
	public void aFinishedTrackGoesOnAndTheLastWrapsToTheFirst() throws IOException {
		LaguDJRemixWallpaper player = open(1);
		// One track length lets the track at position 1 finish, so playback moves to 2. A second
		// length finishes 2 and wraps to 0.
		idle(TRACK_LENGTH);
		assertShows(player, 2);

		idle(TRACK_LENGTH);
		assertShows(player, 0);
	}

	@Test
	public void lyricsCycleThroughMainAlternateAndNone() {
		LaguDJRemixWallpaper player = open(0);
		ImageView button = player.lyricsButton;

		// Each tap moves one step around a three-state cycle: main lyrics with the lyrics_kor
		// icon, alternate lyrics with lyrics_off, then none with lyrics.
		button.performClick();
		assertEquals(View.VISIBLE, player.lyricsView.getVisibility());
		assertEquals(View.GONE, player.lyricsAltView.getVisibility());
		assertEquals(R.drawable.lyrics_kor, icon(button));

		button.performClick();
		assertEquals(View.GONE, player.lyricsView.getVisibility());
		assertEquals(View.VISIBLE, player.lyricsAltView.getVisibility());
		assertEquals(R.drawable.lyrics_off, icon(button));

		button.performClick();
		assertEquals(View.GONE, player.lyricsView.getVisibility());
		assertEquals(View.GONE, player.lyricsAltView.getVisibility());
		assertEquals(R.drawable.lyrics, icon(button));
	}

	@Test
	public void ringtonePanelTogglesAndBackHidesItBeforeClosing() {
		LaguDJRemixWallpaper player = open(0);
		View panel = player.findViewById(R.id.setting_ring);
		assertEquals(View.GONE, panel.getVisibility());

		// The ringtone button toggles the panel, and Back while the panel is open only hides it.
		player.setRingButton.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		player.setRingButton.performClick();
		assertEquals(View.GONE, panel.getVisibility());

		player.setRingButton.performClick();
		// The first Back is used up by hiding the panel. Only the second Back finishes the
		// activity.
		player.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(player.isFinishing());
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	private TextView startSleepTimer(LaguDJRemixWallpaper player, int hours, int minutes) {
		// Confirming the picker calls onTimeSet with the updated time. idle() then runs the first
		// tick that the started timer posted.
		player.sleepTimerButton.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hours, minutes);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return player.findViewById(R.id.alarmtimetext);
	}

	@Test
	public void sleepTimerCountsDownAndPausesPlaybackAtZero() {
		LaguDJRemixWallpaper player = open(0);
		// 1 h 2 min is 3,720,000 ms, shown as 01:02:00, or 01:01:59 if the first tick comes late.
		TextView timeLeft = startSleepTimer(player, 1, 2);
		assertEquals(View.VISIBLE, timeLeft.getVisibility());
		// Showing the dialog lets a few milliseconds pass before the first tick.
		assertTrue(timeLeft.getText().toString().matches("01:0(2:00|1:59)"));
		assertTrue(player.sleepTimerActive);

		// After 61 min 30 s, 30 s of the 62 minutes remain, so playback still runs. 30 more
		// seconds reach zero, and onFinish pauses playback and resets the button.
		idle(Duration.ofMinutes(61).plusSeconds(30));
		assertTrue(timeLeft.getText().toString().matches("00:00:(30|29)"));
		assertTrue(player.mediaPlayer.isPlaying());

		idle(Duration.ofSeconds(30));
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_btn, icon(player.playButton));
		assertEquals(View.GONE, timeLeft.getVisibility());
		assertEquals(R.drawable.ring_info_alarmn, icon(player.sleepTimerButton));
		assertFalse(player.sleepTimerActive);
	}

	@Test
	public void aTapWhileTheSleepTimerRunsCancelsIt() {
		LaguDJRemixWallpaper player = open(0);
		// A one-minute timer is started and then cancelled by a second tap. Idling two minutes,
		// well past its end, must leave playback running.
		TextView timeLeft = startSleepTimer(player, 0, 1);
		assertEquals(R.drawable.sleep_timer_on, icon(player.sleepTimerButton));

		player.sleepTimerButton.performClick();
		assertEquals(View.GONE, timeLeft.getVisibility());
		assertEquals(R.drawable.ring_info_alarmn, icon(player.sleepTimerButton));
		idle(Duration.ofMinutes(2));
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void aRingingCallPausesPlayback() {
		LaguDJRemixWallpaper player = open(0);
		TelephonyManager telephony = player.getSystemService(TelephonyManager.class);

		// Setting the call state on the shadow notifies the registered PhoneStateListeners, which
		// reaches the player's listener without a real call.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);

		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_btn, icon(player.playButton));
	}

	@Test
	public void moreOpensTheRemoteConfigUrlOnlyWhenAnAppCanOpenIt() {
		LaguDJRemixWallpaper player = open(0);
		View more = player.findViewById(R.id.ring_info_more1);
		more.performClick();
		// No activity can resolve the VIEW intent yet, so the tap must start nothing.
		assertNull(shadowOf(player).getNextStartedActivity());

		// For this resolve info to match, the URL must be the one the player takes from its remote
		// config values.
		Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(player.getPackageManager()).addResolveInfoForIntent(view, browser);
		more.performClick();
		Intent started = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(view.getData(), started.getData());
	}

	@Test
	public void setWallpaperOpensTheChooserOrConfirmsWhileTheServiceRuns() {
		LaguDJRemixWallpaper player = open(2);
		// With the service not running, the first tap stores the track's background name and asks
		// the system to switch the live wallpaper to this app's service.
		player.setWallButton.performClick();
		assertEquals(playlist.backgrounds[2], LaguDJRemixWallpaper.backgroundImageName);
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(player, MusikDjLiveWallpaperService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.class));

		ServiceController<MusikDjLiveWallpaperService> service =
				Robolectric.buildService(MusikDjLiveWallpaperService.class).create();
		try {
			player.setWallButton.performClick();
			// The toast appears exactly 1600 ms after the tap: there is none at 1599 ms and there
			// is one a millisecond later.
			idle(Duration.ofMillis(1599));
			assertEquals(0, ShadowToast.shownToastCount());
			idle(Duration.ofMillis(1));
			assertEquals(player.getString(R.string.wallpaper_changed), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(player).getNextStartedActivity());
		} finally {
			// Destroying the service in finally resets the static isRunning flag, which would
			// otherwise carry over into later tests in the same process.
			service.destroy();
		}
	}
}
