/*
 * register and unregister send their form pairs through post, which appends the action to the
 * urlparser resource and counts only a trimmed reply of exactly "1" as success. Each then records
 * the outcome with GCMRegistrar and broadcasts a localized message under the DISPLAY_MESSAGE
 * action for any listening receiver. post blocks until the server replies or the request fails.
 */
package pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.selsavia.lebanon.generalsecurity.R;

import dataParser.XmlParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the app's server about this device's GCM registration, and broadcasts the outcome.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	public static void register(Context context, String regId, String devId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("devId", devId));
		boolean done = post(context, "register", params);
		if (done) {
			// Only a confirmed registration marks the device as registered on the server; a
			// failure leaves the earlier flag as it was.
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
		displayMessage(context, context.getString(done ? R.string.server_registered : R.string.server_register_error));
	}

	public static void unregister(Context context, String regId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		boolean done = post(context, "unregister", params);
		// Unlike register, the flag is cleared even when the server did not confirm the
		// unregistration.
		GCMRegistrar.setRegisteredOnServer(context, false);
		displayMessage(context, context.getString(done ? R.string.server_unregistered : R.string.server_unregister_error));
	}

	/**
	 * True when the server answers "1" to the action.
	 */
	private static boolean post(Context context, String action, ArrayList<NameValuePair> params) {
		String url = context.getString(R.string.urlparser) + "?action=" + action;
		try {
			// Any exception from the request or from reading the reply counts as failure instead
			// of reaching the caller.
			return "1".equals(new XmlParser(context).doPost(url, params).trim());
		} catch (Exception e) {
			Log.e(TAG, action + " failed: " + e);
			return false;
		}
	}

	private static void displayMessage(Context context, String message) {
		Intent intent = new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
