/*
 * Keeps at most one partial wake lock in a static field, so the CPU stays awake while the screen
 * may turn off; acquire releases any earlier lock first.
 */
package pushnotifications;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock between acquire and release.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "generalsecurity:WakeLocker");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}
}
