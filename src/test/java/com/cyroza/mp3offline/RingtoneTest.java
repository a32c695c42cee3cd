/*
 * Tests that assign the current track as ringtone, notification sound, alarm or a contact's
 * ringtone. The MediaStore and contacts providers are both replaced by TableProvider, so each test
 * can read back what the player inserted and updated. Each test opens the player on track 1. The
 * checks follow the type's default URI back to a media row and then to its file.
 */
package com.cyroza.mp3offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

	/** The system's MediaStore and contacts provider, reduced to rows of values in memory. */
	public static class TableProvider extends ContentProvider {

		/**
		 * Rows are kept in insertion order. insert gives each row an _id equal to its 1-based
		 * position, stored as a string.
		 */
		final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * If the URI's last segment is all digits, only the row with that _id matches; otherwise
		 * every row passes. The selection is read as "column=?" and only args[0] is compared.
		 * Example: a URI ending in 5, with selection "title = ?" and args {"x"}, matches the row
		 * whose _id is "5" and whose title is "x".
		 */
		private List<ContentValues> matching(Uri uri, String selection, String[] args) {
			String id = uri.getLastPathSegment();
			List<ContentValues> found = new ArrayList<>();
			for (ContentValues row : rows) {
				if ((!id.matches("\\d+") || id.equals(row.getAsString("_id")))
						&& (args == null || args[0].equals(row.getAsString(selection.split("=")[0].trim())))) {
					found.add(row);
				}
			}
			return found;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// A null projection gives only the _id column. A column missing from a row comes back
			// as a null value.
			String[] columns = projection == null ? new String[] { "_id" } : projection;
			MatrixCursor cursor = new MatrixCursor(columns);
			for (ContentValues row : matching(uri, selection, args)) {
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					values[i] = row.get(columns[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues row = new ContentValues(values);
			// The id counts the rows, so the returned URI ends in the new row's position; the
			// first insert returns a URI ending in 1.
			row.put("_id", String.valueOf(rows.size() + 1));
			rows.add(row);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Every matching row is merged with the new values. The count returned is the number
			// of rows changed.
			List<ContentValues> found = matching(uri, selection, args);
			for (ContentValues row : found) {
				row.putAll(values);
			}
			return found.size();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * Each pair is a row view in the ringtone panel and the RingtoneManager type it must set. The
	 * type is also the request code in the permission and settings flows below.
	 */
	private static final int[][] ROWS_AND_TYPES = { { R.id.ring_info_phone, RingtoneManager.TYPE_RINGTONE },
			{ R.id.notification_ring, RingtoneManager.TYPE_NOTIFICATION },
			{ R.id.alarm_ring, RingtoneManager.TYPE_ALARM } };

	private TableProvider media;
	private TableProvider contacts;
	private LaguDJRemixWallpaper player;

	@Before
	public void openPlayer() {
		// Registering both providers under the real authorities before the player opens sends the
		// player's media and contacts calls into these tables.
		media = Robolectric.setupContentProvider(TableProvider.class, MediaStore.AUTHORITY);
		contacts = Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY);
		player = LaguDJRemixWallpaperTest.open(1);
	}

	private void grant(String permission) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
	}

	/**
	 * Follows the type's default URI to its media row, then checks that the DATA file is non-empty
	 * and named after track 1's title.
	 */
	private void assertDefaultIsTheTrack(int type) {
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(player, type);
		ContentValues row = media.matching(uri, null, null).get(0);
		File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(file.length() > 0);
		assertEquals(new Playlist().titles[1], file.getName());
	}

	@Test
	public void eachRowMakesTheTrackTheDefaultOfItsType() {
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		for (int[] rowAndType : ROWS_AND_TYPES) {
			player.findViewById(rowAndType[0]).performClick();
			assertDefaultIsTheTrack(rowAndType[1]);
		}
		// All three assignments share one media row, so the track is inserted only once.
		assertEquals(1, media.rows.size());
	}

	@Test
	public void withoutWriteSettingsTheSettingsScreenOpensAndItsReturnResumesTheAction() {
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AppOpsManager appOps = player.getSystemService(AppOpsManager.class);
		// For each type, WRITE_SETTINGS is first denied through app ops, so a tap must open the
		// settings screen with the type as request code and leave the default unset. Allowing it
		// and returning RESULT_OK must then finish the assignment.
		for (int[] rowAndType : ROWS_AND_TYPES) {
			shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), player.getPackageName(),
					AppOpsManager.MODE_ERRORED);
			player.findViewById(rowAndType[0]).performClick();
			ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
			assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
			assertEquals(rowAndType[1], request.requestCode);
			assertNull(RingtoneManager.getActualDefaultRingtoneUri(player, rowAndType[1]));

			shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), player.getPackageName(),
					AppOpsManager.MODE_ALLOWED);
			shadowOf(player).receiveResult(request.intent, Activity.RESULT_OK, null);
			assertDefaultIsTheTrack(rowAndType[1]);
		}
	}

	@Test
	public void storageIsAskedForAndOnlyAGrantAssigns() {
		// Without storage permission, a tap requests it with the type as request code. A denial
		// and an empty result array, as when the request is interrupted, both show the failure
		// toast and write nothing. Only PERMISSION_GRANTED assigns.
		player.findViewById(R.id.alarm_ring).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
		assertEquals(RingtoneManager.TYPE_ALARM, request.requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

		player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts proves that the empty result shows its own failure toast.
		ShadowToast.reset();
		player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
		assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_ALARM));
		assertTrue(media.rows.isEmpty());

		player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertDefaultIsTheTrack(RingtoneManager.TYPE_ALARM);
	}

	@Test
	public void thePickedContactGetsTheTrackAsRingtone() {
		// Contact 7 is added directly, so the picked URI ending in 7 matches it by id.
		ContentValues ana = new ContentValues();
		ana.put("_id", "7");
		ana.put(ContactsContract.Contacts.DISPLAY_NAME, "Ana");
		contacts.rows.add(ana);

		player.findViewById(R.id.contact_ring).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
		// A contact assignment uses 100 as request code, both for the READ_CONTACTS request and
		// for the picker.
		assertEquals(100, request.requestCode);
		assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
		grant(Manifest.permission.READ_CONTACTS);
		player.onRequestPermissionsResult(100, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });

		ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(100, picker.requestCode);
		shadowOf(player).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));

		// custom_ringtone must hold a MediaStore URI whose row points to a file that exists.
		Uri ringtone = Uri.parse(ana.getAsString("custom_ringtone"));
		assertEquals(MediaStore.AUTHORITY, ringtone.getAuthority());
		assertTrue(new File(media.matching(ringtone, null, null).get(0).getAsString(MediaStore.MediaColumns.DATA)).exists());
		// The toast ends with the picked contact's DISPLAY_NAME.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" to Ana"));
	}
}
