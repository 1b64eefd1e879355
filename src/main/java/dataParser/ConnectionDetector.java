/*
 * Reports whether the active network is connected; the Context is kept only to reach
 * ConnectivityManager on each call.
 */
package dataParser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system whether a network is connected, without making a request.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as offline rather than
		// failing.
		return info != null && info.isConnected();
	}
}
