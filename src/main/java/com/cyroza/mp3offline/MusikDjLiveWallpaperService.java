/*
 * Draws one still image over the whole wallpaper surface and decodes it from the assets again on
 * every draw. It reads the asset name from the player's static backgroundImageName at draw time,
 * so the player only has to set that field. The static isRunning flag is true only between
 * onCreate and onDestroy.
 */
package com.cyroza.mp3offline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Live wallpaper that shows the background asset named by LaguDJRemixWallpaper.backgroundImageName,
 * scaled to the surface. It draws again whenever the surface changes or becomes visible, so a new
 * name shows the next time the wallpaper is seen.
 */
public class MusikDjLiveWallpaperService extends WallpaperService {

	public static boolean isRunning = false;

	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new BackgroundEngine();
	}

	class BackgroundEngine extends Engine {

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			draw(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			draw(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				draw(getSurfaceHolder());
			}
		}

		/**
		 * The asset is decoded before the canvas is locked, so an unreadable asset returns without
		 * ever holding the surface. A null canvas, meaning the surface cannot be drawn on now,
		 * also skips the frame. The image is stretched to the canvas bounds without keeping its
		 * aspect ratio: a 40x60 surface gets the whole picture squeezed into 40x60.
		 */
		private void draw(SurfaceHolder holder) {
			Bitmap background;
			try (InputStream stream = getAssets().open(LaguDJRemixWallpaper.backgroundImageName)) {
				background = BitmapFactory.decodeStream(stream);
			} catch (IOException e) {
				Log.e("MusikDjLiveWallpaper", "Unable to open background", e);
				return;
			}
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
			// Posting releases the lock taken by lockCanvas and is what puts the frame on screen.
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
