/*
 * Drives the wallpaper engine directly against a fake surface. A dynamic proxy SurfaceHolder
 * returns a Canvas over a 40x60 bitmap from lockCanvas and null from every other method, so what
 * the engine draws can be read back as pixels.
 */
package com.cyroza.mp3offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes decoding and drawing produce real pixels, which the comparisons below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusikDjLiveWallpaperServiceTest {

	@Test
	public void theEngineDrawsTheChosenBackgroundAndFollowsANewOne() throws IOException {
		Bitmap screen = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
		ServiceController<MusikDjLiveWallpaperService> controller =
				Robolectric.buildService(MusikDjLiveWallpaperService.class).create();
		assertTrue(MusikDjLiveWallpaperService.isRunning);
		WallpaperService.Engine engine = controller.get().onCreateEngine();

		// The name is changed before each callback because the engine reads it on every draw. The
		// far corner (39,59) is checked because the image is stretched over the whole surface.
		LaguDJRemixWallpaper.backgroundImageName = "bg2.jpg";
		engine.onSurfaceCreated(holder);
		assertEquals(LaguDJRemixWallpaperTest.assetPixel("bg2.jpg"), screen.getPixel(39, 59));

		LaguDJRemixWallpaper.backgroundImageName = "bg3.jpg";
		// A surface change alone must redraw with the new name; the opposite corner (0,0) is
		// checked this time.
		engine.onSurfaceChanged(holder, 0, 40, 60);
		assertEquals(LaguDJRemixWallpaperTest.assetPixel("bg3.jpg"), screen.getPixel(0, 0));

		// Destroying the service resets the static flag for later tests.
		controller.destroy();
		assertFalse(MusikDjLiveWallpaperService.isRunning);
	}
}
