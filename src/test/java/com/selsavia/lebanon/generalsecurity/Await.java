/*
 * Polls a probe for up to twenty seconds, draining the main looper before each call so posted
 * callbacks run; null and Boolean.FALSE mean not yet, any other value is returned, and a timeout
 * fails the test with an AssertionError.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until the app's own threads have produced a value, as a device would.
 */
final class Await {

	static <T> T value(Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
