/*
 * Opens MainActivity, draws its decor view into a bitmap, writes the bitmap as a PNG, then walks
 * the view tree printing what is visible. The NATIVE graphics mode is what makes the drawing
 * produce real pixels.
 */
package com.veltetec.wernermn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the store stand-in up, MainActivity opened through the launcher intent, the
 * guest login finished; the home screen is saved as target/start/home.png and its texts printed.
 * Left out of the test run; run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity home = open(MainActivity.class, launcherIntent());
		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either
		// dimension is 0.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/start/home.png");
		// mkdirs creates target/start when it is missing. The quality argument of 100 is ignored
		// for PNG, which is lossless.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Store stand-in: " + store.storeUrl());
		System.out.println("Home screen saved as " + png.getAbsolutePath() + "; its texts:");
		printTexts(screen);
	}

	private void printTexts(View view) {
		// Works depth first: a shown TextView prints its text, any other shown view with a content
		// description prints that in brackets, and every ViewGroup is descended whether shown or
		// not, though isShown is false for the children of a hidden parent.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view.isShown() && view.getContentDescription() != null) {
			System.out.println("  [" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
