package com.dalnonor.sgccservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (README): runs the app from its launcher against the stand-in server, a first run and
 * then a later one, and prints the screen on top with its texts and a screenshot under target/. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		show("first run", AppRun.firstRun());
		Activity welcome = AppRun.launch();
		AppRun.settle(3000);
		show("later run", AppRun.next(welcome));
	}

	static void show(String run, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = AppRun.draw(root);
		File png = new File("target", "start-" + run.replace(' ', '-') + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + run + ": " + a.getClass().getName() + " (screenshot " + png.getAbsolutePath() + ")");
		System.out.println(AppRun.texts(root));
	}
}
