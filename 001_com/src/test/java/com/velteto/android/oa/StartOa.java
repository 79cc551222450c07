package com.velteto.android.oa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.android.emalltone.ui.ActivitySplash;
import com.velteto.stubs.server.CompanyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start command (not run by a plain mvn test): mvn -B test -pl 001_com -am -Dtest=StartOa -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server, launches ActivitySplash, follows the start to the first settled
 * screen, prints its visible texts and saves target/start-oa.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartOa {
	@Test public void start() throws Exception {
		CompanyServer server = OaTest.start();
		try {
			Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
			Intent next;
			while ((next = waitNext(screen)) != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			System.out.println("== " + screen.getClass().getSimpleName() + " (server " + server.url() + ")");
			print(screen.getWindow().getDecorView());
			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-oa.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== saved " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** The next screen the activity starts within a few seconds, or null once it has settled. */
	private static Intent waitNext(Activity activity) throws InterruptedException {
		try {
			return OaTest.nextStarted(activity);
		} catch (AssertionError settled) {
			return null;
		}
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 || !(v instanceof EditText) ? t.getText() : t.getHint();
			if (text != null && text.length() > 0) {
				System.out.println(text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
