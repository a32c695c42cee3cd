/*
 * Plays a playlist of bundled raw audio tracks one at a time, showing each track's title and an
 * asset background image. It also lets the user export the current track as the phone ringtone,
 * notification sound, alarm sound or one contact's ringtone, or apply a live wallpaper. Playback,
 * ringtone and wallpaper actions all index the playlist's parallel arrays with the shared position
 * field. Ringtone actions pass through write-settings and storage-permission requests whose
 * request code is the ringtone type, or 100 for a contact. That lets onActivityResult and
 * onRequestPermissionsResult resume the same action once access is granted.
 */
package com.cyroza.mp3offline;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import b.d.a.C;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.tasks.Task;
import com.cyroza.mp3offline.bootstrap.AppBootstrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Acts as the click listener for all of its own buttons, and onClick dispatches on the clicked
 * view's id.
 */
public class LaguDJRemixWallpaper extends Activity implements View.OnClickListener {

	private static final String logTag = null;

	TimePickerDialog sleepTimerDialog;
	ImageView playButton;
	ImageView nextButton;
	ImageView prevButton;
	ImageView setWallButton;
	ImageView setRingButton;
	ImageView lyricsButton;
	KenBurnsView backgroundView;
	MediaPlayer mediaPlayer;
	ProgressBar loadingBar;
	LinearLayout mainLayout;
	TextView titleView;
	TextView lyricsView;
	TextView lyricsAltView;
	Context appContext;
	LinearLayout settingRingLayout;
	/**
	 * Set in onCreate from the length of playlist.rawResIds. It is the upper bound for position
	 * and the divisor in playNextLooped, so it must be non-zero before that call.
	 */
	private int trackCount = 0;
	public static com.google.firebase.remoteconfig.c remoteConfig;
	/**
	 * Index of the current track, shared by every playlist lookup. It is read from the launching
	 * intent and moved by nextTrack, previousTrack and playNextLooped.
	 */
	int position;
	int timerHour;
	int timerMinute;

	/**
	 * Static, so its value is not tied to one instance. The wallpaper button overwrites it with
	 * the current track's background asset name before applying the wallpaper.
	 */
	public static String backgroundImageName = "bg1.jpg";
	Intent writeSettingsIntent;
	LinearLayout notificationRingLayout;
	LinearLayout alarmRingLayout;
	LinearLayout ringInfoPhoneLayout;
	LinearLayout ringInfoMoreLayout;
	RelativeLayout contactRingLayout;
	boolean sleepTimerActive;
	ImageView sleepTimerButton;
	DateFormat timeFormat;
	TextView alarmTimeText;
	public CountDownTimer sleepTimer;
	long startTime;
	private Typeface typeface;
	AppBootstrap appBootstrap;
	/**
	 * When true, playNextLooped still switches the audio but leaves the title, background and
	 * buttons unchanged.
	 */
	boolean suppressUiUpdate=false;
	int counter = 0;
	/**
	 * Receives the delayed message 0 that the wallpaper button posts when the wallpaper service is
	 * already running.
	 */
	Handler handler = new WallpaperHandler(this);
	/**
	 * Kept in a field so onDestroy can unregister the same listener that onCreate registered.
	 */
	PhoneStateListener callStateListener;

	/**
	 * Holds the parallel arrays titles, rawResIds and backgrounds, all indexed by position.
	 */
	Playlist playlist = new Playlist();
	

	/**
	 * Registers the audio file at strFilePath in the media store and makes it the default sound
	 * for type, or, when type is 100, the custom ringtone of the contact with contactId. An
	 * existing media row for the same path is updated and its id reused; otherwise a new row is
	 * inserted. Failures in the store and settings calls are swallowed, and a null resulting uri
	 * ends the method silently.
	 */
	private void assignRingtone(String strFilePath, int type,String contactId,String contactName ) {

		File file = new File(strFilePath);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		// The toast is shown here, before the store is written, so it appears even if a later step
		// fails. Type 100 falls to the default branch, which marks the file as a ringtone before
		// it is attached to a contact.
		switch(type){
		case RingtoneManager.TYPE_RINGTONE:
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			Toast.makeText(
					getApplicationContext(),
					playlist.titles[position]
							+ getText(R.string.set_ringtonetoast),
							Toast.LENGTH_SHORT).show();
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			Toast.makeText(
					getApplicationContext(),
					playlist.titles[position]
							+ getText(R.string.notif_ringtoast),
							Toast.LENGTH_SHORT).show();
			break;
		case RingtoneManager.TYPE_ALARM:
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			Toast.makeText(
					getApplicationContext(),
					playlist.titles[position]
							+ getText(R.string.set_alarmtoast),
							Toast.LENGTH_SHORT).show();
			break;
		default: 
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			
		}

		// Picks the audio content table for the storage volume that holds this path.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
				.getAbsolutePath());

		if (getContentResolver() != null) {
			try {

				Uri ringtoneUri = null;

				Cursor query = getContentResolver()
						.query(uri,
								null,
								MediaStore.MediaColumns.DATA
										+ "=?",
								new String[] { file.getAbsolutePath() }, null);
				if (query != null) {
					if (query.getCount() > 0) {
						query.moveToFirst();
						// The first column of the matching row is parsed as a long to build that
						// row's content uri.
						String rowId = query.getString(0);
						try {
							getContentResolver()
									.update(uri,
											values,
											MediaStore.MediaColumns.DATA
													+ "=?",
											new String[] { file.getAbsolutePath() });

						} catch (Exception ex) {

						}

						ringtoneUri = ContentUris.withAppendedId(uri,
								Long.valueOf(rowId));
					} else {
						ringtoneUri = getContentResolver()
								.insert(uri, values);
					}
					query.close();
				}

				if (ringtoneUri == null)
					return;

				// 100 is the contact request code, not a RingtoneManager type. It sends the uri to
				// the contact's custom_ringtone column instead of setting a system default.
				if(type==100){
					values.put("custom_ringtone",ringtoneUri.toString());
					try{
	    				getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?", new String[] { contactId });
	    					
	    			}
	    			catch(Exception ex){}
					Toast.makeText(getApplicationContext(), "successful assinged ringtone "+playlist.titles[position]+" to "+ contactName, Toast.LENGTH_LONG).show();
					return;
				} else {
					RingtoneManager.setActualDefaultRingtoneUri(this, type, ringtoneUri);
				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Advances position and builds a new player for that track; callers release the old player
	 * first with stopMediaPlayer. Position is changed first, and the arrays are only read when it
	 * lies within 0 to trackCount-1. The next button is made unclickable on the last track, which
	 * keeps position from passing the end.
	 */
	private void nextTrack(){
		position = position+1;
		this.updateNextButton();
		this.updatePrevButton();
		
		if(position >=0&& position <trackCount){
			this.titleView.setText(this.playlist.titles[position]);
	    	this.loadBackground();
	    	mediaPlayer = MediaPlayer.create(this, playlist.rawResIds[position]);
			// A player from MediaPlayer.create is freshly prepared and not yet playing, so this
			// branch starts playback and shows the pause icon.
			if(!mediaPlayer.isPlaying()){
		    	mediaPlayer.start();
		    	playButton.setImageResource(R.drawable.pause_btn);
		    } else {
		    	mediaPlayer.pause();
		    	playButton.setImageResource(R.drawable.play_btn);
		    }
			// Registered again on every new player, because the listener belongs to the player
			// instance just created.
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		}
	}
	
	/**
	 * Mirror of nextTrack, stepping back one index; the previous button is disabled at index 0.
	 */
	private void previousTrack(){
		position = position-1;
		this.updateNextButton();
		this.updatePrevButton();

		if(position >=0&& position <trackCount){
			this.titleView.setText(this.playlist.titles[position]);
	    	this.loadBackground();
	    	this.mediaPlayer = MediaPlayer.create(this, playlist.rawResIds[position]);
			if(!mediaPlayer.isPlaying()){
		    	mediaPlayer.start();
		    	playButton.setImageResource(R.drawable.pause_btn);
		    } else {
		    	mediaPlayer.pause();
		    	playButton.setImageResource(R.drawable.play_btn);
		    }
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			
		}
	}

	
	/**
	 * Below Android 6 the file is exported and assigned at once. From Android 6 on,
	 * system-settings write access is checked first and storage permission second. A missing grant
	 * starts its request with TYPE_RINGTONE as the code, and the result callbacks continue the
	 * chain.
	 */
	private void setPhoneRingtone(){
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			this.exportAndAssign(playlist.titles[position], RingtoneManager.TYPE_RINGTONE,null,null);
		} else {
			if (Settings.System.canWrite(this)){
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
					this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,RingtoneManager.TYPE_RINGTONE);
				} else {
					this.exportAndAssign(playlist.titles[position], RingtoneManager.TYPE_RINGTONE,null,null);
				}
			} else {
				this.requestWriteSettings(RingtoneManager.TYPE_RINGTONE);
			}
		}
	}
	
	/**
	 * Stops and releases the player and clears the field, so the next track starts from a new
	 * MediaPlayer.
	 */
	private void stopMediaPlayer(){
		if(this.mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}
	/**
	 * With 5 tracks, position 4 dims the button to half alpha and blocks clicks; any other
	 * position restores it.
	 */
	private void updateNextButton(){
		if(position == trackCount-1){
			this.nextButton.setAlpha(0.5f);
			this.nextButton.setClickable(false);
		} else {
			this.nextButton.setAlpha(1f);
			this.nextButton.setClickable(true);
		}
	}


	private void updatePrevButton(){
		if(position == 0){
			this.prevButton.setAlpha(0.5f);
			this.prevButton.setClickable(false);
		} else {
			this.prevButton.setAlpha(1f);
			this.prevButton.setClickable(true);
		}
	}
	/**
	 * Moves to the next track with wrap-around. It reuses the existing player instead of creating
	 * one, so mediaPlayer must be non-null here. With trackCount 5 and position 4, (4 + 1) % 5
	 * gives 0, which returns to the first track.
	 */
	public void playNextLooped(){
		
		this.position=(position+1)%trackCount;
		
		AssetFileDescriptor afd =	this.appContext.getResources().openRawResourceFd(playlist.rawResIds[position]);
		// Try-with-resources closes the descriptor once the player has its data source. reset
		// returns the player to the idle state that setDataSource needs, and prepare must finish
		// before start.
		try(afd){
			this.mediaPlayer.reset();
			this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			this.mediaPlayer.prepare();
            this.mediaPlayer.start();

		} catch(IllegalArgumentException e){
			Log.e(logTag, "Unable to play audio queue do to exception: " + e.getMessage(), e);
		} catch(IllegalStateException e){
			Log.e(logTag, "Unable to play audio queue do to exception: " + e.getMessage(), e);
		} catch(IOException e){
			Log.e(logTag, "Unable to play audio queue do to exception: " + e.getMessage(), e);
		}
		
		if(!this.suppressUiUpdate){
			this.titleView.setText(this.playlist.titles[position]);
			this.loadBackground();
			this.updateNextButton();
			this.updatePrevButton();
		}
	}
	/**
	 * Opens the system screen that grants this package write-settings access. The intent is built
	 * once and cached. The request code is the ringtone type, which onActivityResult uses to
	 * resume the pending action.
	 */
	public void requestWriteSettings(int request){
		if(this.writeSettingsIntent == null){
			this.writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			this.writeSettingsIntent.setData(Uri.parse("package:" + this.getPackageName()));
			
		}	
		startActivityForResult(this.writeSettingsIntent, request);
	}
	/**
	 * Before Jelly Bean only the generic live wallpaper chooser exists; later versions open the
	 * change screen with the given service component preselected. Failures to launch are
	 * swallowed.
	 */
	public void setLiveWallpaper(Activity activity, String packageName, String className) {
		  
		Intent intent;
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
			intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		} else {
		    intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER); 
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   
		    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
		}
		try {
		    activity.startActivity(intent);
		} catch (Exception e) {
		        
		}
	}
	/**
	 * Asks for one permission, using the ringtone type or 100 as the request code so
	 * onRequestPermissionsResult knows which action to resume.
	 */
	public void requestPermission(String permission, int type){
		
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,permission)) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, 
					type);
	
		} else {
				
			ActivityCompat.requestPermissions(this, 
					new String[]{permission}, 
					type);
		}
	}
	/**
	 * Copies the current track's raw resource to a file named strFileName in a system/picx folder
	 * under external storage, creating the folders as needed, and then assigns it. The content
	 * always comes from rawResIds[position], whatever name is passed. A file that already exists
	 * under that name is reused without copying.
	 */
	public void exportAndAssign(String strFileName, int type,String contactId,String contactName){
		
		String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/system/";
	File dir = new File(path);
	if(!dir.exists())
		dir.mkdirs();

	File picx = new File(path + "/picx");
	if(!picx.exists())
		picx.mkdirs();
	

	File file = new File(path + "/picx",strFileName);
	
	if (!file.exists()) {
		
		try (InputStream in = this.getResources().openRawResource(playlist.rawResIds[position]);
			 
			FileOutputStream out = new FileOutputStream(file)) {
			byte[] buff = new byte[1024];
			int read = 0;

			// read returns -1 at the end of the stream. Copying 1024 bytes at a time, a 2500-byte
			// track takes writes of 1024, 1024 and 452 bytes.
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A partial file would be reused by name next time, so it goes, and nothing is assigned.
			file.delete();
			return;
		}
	   }
	this.assignRingtone(file.getAbsolutePath(), type,contactId,contactName);
	}
	/**
	 * Needs setupRemoteConfig to have set the static remoteConfig field first. The outcome is
	 * handled only by the two listeners attached to the returned task.
	 */
	public void fetchRemoteConfig(){
		Task<Void> task =
			    remoteConfig.a(0L);
			task.addOnSuccessListener(new FetchSuccessListener(this));
			task.addOnFailureListener(new FetchFailureListener(this));
}
	/**
	 * Decodes the asset named by backgrounds[position] into the background view. On a read error
	 * it returns before the transition listener is attached, leaving the previous image in place.
	 */
	public void loadBackground(){

			backgroundView = findViewById(R.id.image);
			AssetManager manager = this.getAssets();
			InputStream stream;
			try {
				stream = manager.open(playlist.backgrounds[position]);
				Drawable d = Drawable.createFromStream(stream, null);
				stream.close();
			    backgroundView.setImageDrawable(d);
				} catch (IOException e) {
					return;
				}
			backgroundView.setTransitionListener(new BackgroundTransitionListener(this));
			
}
	

	
	/**
	 * Stores the instance in the static remoteConfig field, which fetchRemoteConfig and the more
	 * button both read, and loads defaults from R.xml.defaults.
	 */
	public void setupRemoteConfig(){
		remoteConfig = com.google.firebase.remoteconfig.c.b();
		com.google.firebase.remoteconfig.j.a settingsBuilder = new com.google.firebase.remoteconfig.j.a();
		settingsBuilder.a(false);
		com.google.firebase.remoteconfig.j configSettings = settingsBuilder.a();
		remoteConfig.a(configSettings);
		remoteConfig.a(R.xml.defaults);
	}
	
	/**
	 * Resumes actions started with startActivityForResult: code 100 is the contact picker, and the
	 * three ringtone types are returns from the write-settings screen. resultCode is not
	 * consulted; each branch checks the actual grants again instead.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(requestCode == 100){
	    	
	    	// Only a non-null result with a URI is handled. The picked contact's name and id go to
	    	// exportAndAssign with type 100.
	    	if(data!=null){
	        
		        Uri uri = data.getData();
		                 
		        // This order fixes the reads below: index 0 is DISPLAY_NAME, index 1 is _ID.
		        String projection[] = {
		        		ContactsContract.Contacts.DISPLAY_NAME,
		                ContactsContract.Contacts._ID                     
		             };
		     
		        Cursor cursor = null;
		        
		        if(uri!=null){
		        	if(this.getContentResolver() !=null){
		        		
		        		try {
		        			cursor = this.getContentResolver().query(uri,projection, null, null, null);
		        			
		        		} catch(Exception e){
		        		
		        		}
		        		if(cursor !=null){
		        			if (cursor.getCount() > 0) {
		        				cursor.moveToFirst();
		        				String assignedName = cursor.getString(0);
		        				String assignedContactID = cursor.getString(1);
		            	
		        				this.exportAndAssign(this.playlist.titles[position],100,assignedContactID,assignedName);
		        			}
		        			cursor.close();
		        		}
		        	}
		        }
	    	}
	    } else if(requestCode ==RingtoneManager.TYPE_RINGTONE){
	    	// Returning from the settings screen carries no grant flag here, so write access is
	    	// checked directly; if it is still missing, the action stops.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

		    	if ( Settings.System.canWrite(this)){
		            if ((ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
		                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,RingtoneManager.TYPE_RINGTONE);
		            } else {
		            	this.exportAndAssign(this.playlist.titles[position],RingtoneManager.TYPE_RINGTONE,null,null);		            	
		            }
		        }
	    	}

	    } else if(requestCode ==RingtoneManager.TYPE_NOTIFICATION){
	    	
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
	            
	    	if ( Settings.System.canWrite(this)){
	    		if(!Settings.System.canWrite(this))
		    		return;
	
		            if ((ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
		                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,RingtoneManager.TYPE_NOTIFICATION);
		            } else {
		            	this.exportAndAssign(this.playlist.titles[position],RingtoneManager.TYPE_NOTIFICATION,null,null);
		           }
		        
	    	}
	    } else if(requestCode ==RingtoneManager.TYPE_ALARM){
	    	
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
	     
	        if ( Settings.System.canWrite(this)){

	            if ((ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
	                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,RingtoneManager.TYPE_ALARM);
	            } else {
	                this.exportAndAssign(this.playlist.titles[position],RingtoneManager.TYPE_ALARM,null,null);
	            }
	      
	        }
	    }
	}

	/**
	 * Back first closes the ringtone options panel if it is open; only a second press finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
	    if(settingRingLayout.getVisibility() == View.VISIBLE) {
	        this.settingRingLayout.setVisibility(View.GONE);
	    } else {
	        this.finish();
	    }
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.playBtn:
			// Pausing also pauses the background's pan-and-zoom animation, so picture and sound
			// stop together.
			if(mediaPlayer.isPlaying()){
		    	mediaPlayer.pause();
		    	this.backgroundView.pause();
		    	playButton.setImageResource(R.drawable.play_btn);
		    } else {
		    	mediaPlayer.start();
		    	this.backgroundView.resume();
		    	playButton.setImageResource(R.drawable.pause_btn);

		    }
			
			break;
		case R.id.sleepTimerBtn:
			// Turning the timer off cancels the running CountDownTimer and hides its countdown
			// text. Turning it on only opens the picker; the dialog's listener decides when a
			// timer starts.
			if(this.sleepTimerActive){
				this.sleepTimerActive =false;
					sleepTimerButton.setImageResource(R.drawable.ring_info_alarmn);
				this.alarmTimeText.setVisibility(View.GONE);
				sleepTimer.cancel();
				sleepTimer = null;
				
			} else {
				 sleepTimerDialog = new SleepTimerDialog(this, this, new SleepTimerListener(this),0,0, true);
				 sleepTimerDialog.setCanceledOnTouchOutside(false);
				 sleepTimerDialog.setTitle(getString(R.string.sleeptimer_title));
				 sleepTimerDialog.show();
			}
			break;
		case R.id.setwallBtn:
			// If the wallpaper service is already running, message 0 is posted to handler after
			// 1600 ms. Otherwise the live wallpaper screen opens for this package's
			// MusikDjLiveWallpaperService.
			this.backgroundImageName = playlist.backgrounds[position];
			if(MusikDjLiveWallpaperService.isRunning ==true){
				this.handler.sendEmptyMessageDelayed(0, 1600);
			} else	
			this.setLiveWallpaper(this, this.getPackageName(), this.getPackageName()+".MusikDjLiveWallpaperService");
			break;
		case R.id.setringBtn:
		
			if(settingRingLayout.getVisibility() == View.VISIBLE){
				settingRingLayout.setVisibility(View.GONE);
			}else settingRingLayout.setVisibility(View.VISIBLE);
	
			break;
		case R.id.nextBtn:
			// The old player is released before nextTrack creates the new one.
			stopMediaPlayer();
			this.nextTrack();
			break;
		case R.id.prevBtn:
			stopMediaPlayer();
			this.previousTrack();
			break;
		case R.id.ring_info_phone:
			setPhoneRingtone();
			break;
		case R.id.notification_ring:
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
					exportAndAssign(this.playlist.titles[position],RingtoneManager.TYPE_NOTIFICATION,null,null);
				} else {
					if(!Settings.System.canWrite(this)){
						requestWriteSettings(RingtoneManager.TYPE_NOTIFICATION);
					} else {
						if ( Settings.System.canWrite(this)){
				    		
				            if ((ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != 
				            		PackageManager.PERMISSION_GRANTED)) {
				                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,RingtoneManager.TYPE_NOTIFICATION);
				            } else {
				            	exportAndAssign(this.playlist.titles[position],RingtoneManager.TYPE_NOTIFICATION,null,null);
				            }
				            }
				        	
			    	}
				}
			break;
			case R.id.alarm_ring:
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
					this.exportAndAssign(this.playlist.titles[position], RingtoneManager.TYPE_ALARM,null,null);
				} else {
					if (Settings.System.canWrite(this)){
						if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
							this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,RingtoneManager.TYPE_ALARM);
						} else {
							this.exportAndAssign(this.playlist.titles[position], RingtoneManager.TYPE_ALARM,null,null);
						}
					} else {
						this.requestWriteSettings(RingtoneManager.TYPE_ALARM);
					}
				}
			break;
		// From Android 6 on, the contact picker needs READ_CONTACTS. Without it, the permission
		// request uses code 100, and a grant reopens the picker from onRequestPermissionsResult.
		case R.id.contact_ring:
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				this.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),100);
			else  {
			      
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED){
					this.requestPermission(Manifest.permission.READ_CONTACTS,100);
					return;
				} else {
					this.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),100);
				}
			}
			break;
			case R.id.ring_info_more1:
				// The link comes from the remote config key dev_id and is opened only if an
				// installed activity can handle it.
				String url =  remoteConfig.a("dev_id");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (intent.resolveActivity(getPackageManager()) != null) {
				    startActivity(intent);
				}
				break;
			case R.id.setLirik:
			// Lyrics cycle through three states: main lyrics shown, then alternate lyrics shown,
			// then both hidden, then back to main lyrics. The icon changes at each step.
			if(this.lyricsView.getVisibility() ==View.VISIBLE){
				lyricsView.setVisibility(View.GONE);
				this.lyricsAltView.setVisibility(View.VISIBLE);
				lyricsButton.setImageResource(R.drawable.lyrics_off);
			}
			else if(this.lyricsAltView.getVisibility() ==View.VISIBLE){
				lyricsAltView.setVisibility(View.GONE);
				lyricsView.setVisibility(View.GONE);
				lyricsButton.setImageResource(R.drawable.lyrics);
			}
			else if(this.lyricsAltView.getVisibility() ==View.GONE && this.lyricsView.getVisibility() ==View.GONE	){
				lyricsView.setVisibility(View.VISIBLE);
				lyricsButton.setImageResource(R.drawable.lyrics_kor);					
			}
			break;
		}
	}

	/**
	 * requestWindowFeature must run before setContentView, which would otherwise reject it. The
	 * launching intent must carry an int extra named position.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	 	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    this.setContentView(R.layout.music_lyrics);

		// Setup must come before fetch, because fetch reads the static field that setup assigns.
		this.setupRemoteConfig();
		this.fetchRemoteConfig(); 

		this.appContext = this.getApplicationContext();
	    this.position = getIntent().getExtras().getInt("position");
	    
	    this.trackCount=playlist.rawResIds.length;
	    this.playButton = findViewById(R.id.playBtn);
	    this.nextButton = findViewById(R.id.nextBtn);
	    this.prevButton = findViewById(R.id.prevBtn);
	    this.sleepTimerButton = findViewById(R.id.sleepTimerBtn);
	    this.setWallButton = findViewById(R.id.setwallBtn);
	    this.setRingButton = findViewById(R.id.setringBtn);
	    this.lyricsButton =findViewById(R.id.setLirik);
	    this.lyricsView = findViewById(R.id.lyricsView);
	    this.lyricsAltView = findViewById(R.id.lyricsAltView);
	    this.ringInfoPhoneLayout = findViewById(R.id.ring_info_phone);
	    this.notificationRingLayout = findViewById(R.id.notification_ring);
	    this.contactRingLayout = findViewById(R.id.contact_ring);
	    this.alarmRingLayout = findViewById(R.id.alarm_ring);
	    this.ringInfoMoreLayout = findViewById(R.id.ring_info_more1);
	    // With the zone fixed to GMT, a millisecond count formatted here reads as a plain
	    // hours:minutes:seconds duration with no local offset added.
	    this.timeFormat = new SimpleDateFormat("HH:mm:ss");
	    this.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

	    this.titleView = findViewById(R.id.titleSong);
	    this.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "calibri.ttf");
	    this.titleView.setText(this.playlist.titles[position]);
	    this.titleView.setTypeface(this.typeface);
	    this.playButton.setOnClickListener(this);
	    this.nextButton.setOnClickListener(this);
	    this.prevButton.setOnClickListener(this);
	    this.setRingButton.setOnClickListener(this);
	    this.setWallButton.setOnClickListener(this);

	    this.ringInfoPhoneLayout.setOnClickListener(this);
	    this.notificationRingLayout.setOnClickListener(this);
	    this.alarmRingLayout.setOnClickListener(this);
	    this.contactRingLayout.setOnClickListener(this);
	    this.ringInfoMoreLayout.setOnClickListener(this);
	    this.sleepTimerButton.setOnClickListener(this);
	    this.lyricsButton.setOnClickListener(this);

	    this.alarmTimeText = findViewById(R.id.alarmtimetext);
	    this.loadingBar = findViewById(R.id.loading);
	    this.mainLayout = findViewById(R.id.mainUI);
	    this.settingRingLayout = findViewById(R.id.setting_ring);

// Besides background and playback, the catch block also swaps the loading bar for the main layout,
// registers the call-state listener and sets the next and previous buttons for the starting
// position.
try {
	C.a(this);
	appBootstrap.start();
} catch (Exception x){
    // Background and playback are set up here when the bootstrap step throws
    this.backgroundView = findViewById(R.id.image);
    AssetManager manager = this.getAssets();
    InputStream stream;
    try {
       
        stream = manager.open(this.playlist.backgrounds[position]);
        Drawable d = Drawable.createFromStream(stream, null);
        stream.close();

        this.backgroundView.setImageDrawable(d);

    } catch (IOException e) {
        // An unreadable background ends onCreate here, before the player is created or the main
        // layout is shown.
        return;
    }
   this.backgroundView.setTransitionListener(new BackgroundTransitionListener(this));
 	mediaPlayer = MediaPlayer.create(getApplicationContext(), this.playlist.rawResIds[position]);
	if(!mediaPlayer.isPlaying()){
	    mediaPlayer.start();
	    playButton.setImageResource(R.drawable.pause_btn);
	} else {
	    mediaPlayer.pause();
	    playButton.setImageResource(R.drawable.play_btn);

	}

   mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));


   this.mainLayout.setVisibility(View.VISIBLE);
   this.loadingBar.setVisibility(View.GONE);
   // Call-state changes go to this listener, which is registered here and removed in onDestroy.
   TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
   this.callStateListener = new LaguDJRemixWallpaperPhoneStateListener(this);
   telephonyManager.listen(this.callStateListener,
        PhoneStateListener.LISTEN_CALL_STATE);
    
    this.updateNextButton();
    this.updatePrevButton();
    

    }
	}

	@Override
	protected void onDestroy() {
	    // Ensure the media player and resources get freed.
	    if(this.callStateListener!=null)
	    	((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
	    // Unlike stopMediaPlayer, this path also resets the player before releasing it.
	    if(this.mediaPlayer!=null){
	    	mediaPlayer.stop();
	    	mediaPlayer.reset();
	    	mediaPlayer.release();
	    	this.mediaPlayer = null;
	    }
	    super.onDestroy();
	}

	@Override
	public void onPause(){
		super.onPause();

	}
	/**
	 * Each request asks for a single permission, so only the first result is checked. A grant
	 * resumes the action named by the code: export for the three ringtone types, or reopening the
	 * contact picker for 100. A denial of any request shows a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    if (grantResults.length > 0
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    	
	    	if(requestCode==RingtoneManager.TYPE_RINGTONE)
	    		this.exportAndAssign(this.playlist.titles[position], RingtoneManager.TYPE_RINGTONE,null,null);
	    	else if(requestCode==RingtoneManager.TYPE_NOTIFICATION){
	    		this.exportAndAssign(this.playlist.titles[position],RingtoneManager.TYPE_NOTIFICATION,null,null);
	    	}
	    	else if(requestCode==RingtoneManager.TYPE_ALARM){
	    		this.exportAndAssign(this.playlist.titles[position],RingtoneManager.TYPE_ALARM,null,null);

	    	}
	    	else if(requestCode == 100){
				this.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),100);
	    	}

	    } else {

	        Toast.makeText(this, "Authorization failed", Toast.LENGTH_SHORT)
	                .show();

	    }
	}
	/**
	 * The immersive flags are applied again on every resume, so the system bars hidden here are
	 * hidden again whenever the activity returns to the foreground.
	 */
	@Override
	public void onResume(){
		super.onResume();
		 getWindow().getDecorView().setSystemUiVisibility
	     (
	             View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	             | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	             | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
	             | View.SYSTEM_UI_FLAG_FULLSCREEN
	             | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	     );
	}


	}
