package com.velteto.android.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velteto.stubs.server.CompanyServer;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server for a test and waits for the app's background calls. */
final class OaTest {
	static CompanyServer start() throws Exception {
		CompanyServer server = CompanyServer.start();
		Config.setServer(server.url());
		return server;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the activity starts another one and returns that intent. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
