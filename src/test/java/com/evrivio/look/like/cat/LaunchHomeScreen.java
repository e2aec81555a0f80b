/*
 * Finds the launcher activity through the package manager's launch intent and builds it with that
 * same intent. It then lets queued main-looper work run, draws the decor view into an ARGB bitmap,
 * saves the PNG and prints its absolute path.
 */
package com.evrivio.look.like.cat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not part of the test run: starts the app as Android does (its Application, then the
 * manifest's launcher activity) and writes a PNG of the home screen under target/.
 * Run with: mvn -q test -Dtest=LaunchHomeScreen
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHomeScreen {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		// Runs the messages the setup posted, so the picture shows their effect.
		ShadowLooper.idleMainLooper();

		View screen = activity.getWindow().getDecorView();
		// Setup must have laid the window out, because a zero width or height makes createBitmap
		// throw IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File out = new File("target/home-screen.png").getAbsoluteFile();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// The quality 100 is ignored for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Home screen: " + out);
	}
}
