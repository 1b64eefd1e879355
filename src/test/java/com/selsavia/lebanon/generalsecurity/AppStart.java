/*
 * Drives the app from its launcher intent through each -Dtaps step. After every step, follow runs
 * the main looper, turns each activity the app starts into an ActivityController on a simulated
 * back stack, hands each started service to GCMIntentService, and prints the top screen's visible
 * texts, images, new alert and notifications. The stack, printed and shownDialog fields carry
 * state across steps so each screen and alert is printed once.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as the launcher would, under Robolectric: bash stubs/with-server.sh mvn test -Dtest=AppStart
 * It follows each activity the app starts, prints what each screen shows, and asserts nothing.
 * -Dtaps=a,b,... acts on the way: row:N taps list row N, back presses back, launch starts the app
 * again from the launcher, an id name taps that view, and id=text types into it; push delivers
 * stubs/push.properties as GCM would, unregister delivers GCM's unregistration, and notification
 * taps the app's notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Mirror of the back stack, oldest first; top() is its last entry.
	 */
	List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	AlertDialog shownDialog;
	/**
	 * The last activity printed, so follow prints a screen it is leaving only if that screen was
	 * not printed already.
	 */
	Activity printed;

	@Test
	public void start() throws Exception {
		// A device decodes the bundled tracks; Robolectric's player needs to be told their length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		follow(launch);
		// With no taps property the split yields one empty string, which is skipped, so only the
		// launch runs.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty())
				continue;
			System.out.println("> " + tap);
			if (tap.equals("launch")) {
				follow(launch);
				continue;
			}
			if (tap.equals("notification")) {
				Notification n = notifications().get(0);
				// As the system does, an auto-cancel notification is removed before the intent
				// saved in its PendingIntent is followed.
				if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
					((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
				follow(shadowOf(n.contentIntent).getSavedIntent());
				continue;
			}
			if (tap.equals("push") || tap.equals("unregister")) {
				// The default is GCM's registration intent with the unregistered extra; push
				// replaces it with a RECEIVE intent carrying every key of stubs/push.properties,
				// read as UTF-8.
				Intent gcm = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName());
				if (tap.equals("push")) {
					Properties push = new Properties();
					push.load(new InputStreamReader(new FileInputStream("stubs/push.properties"), "UTF-8"));
					gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
					for (String key : push.stringPropertyNames())
						gcm.putExtra(key, push.getProperty(key));
				}
				deliver(gcm);
				follow(null);
				continue;
			}
			Activity top = top().get();
			// Splits at the first = only, so editTextBody=a=b types a=b into editTextBody.
			String[] idText = tap.split("=", 2);
			View view = tap.startsWith("row:") || tap.equals("back") ? null
					: top.findViewById(app.getResources().getIdentifier(idText[0], "id", app.getPackageName()));
			if (tap.startsWith("row:"))
				((ListView) top.findViewById(android.R.id.list)).getChildAt(Integer.parseInt(tap.substring(4))).performClick();
			else if (tap.equals("back"))
				top.onBackPressed();
			else if (idText.length == 2)
				((EditText) view).setText(idText[1]);
			else
				view.performClick();
			follow(null);
		}
	}

	/** Runs the app until nothing new happens for five seconds, printing each screen it comes to. */
	void follow(Intent intent) throws Exception {
		// follow ends only after five seconds with no new activity intent; each new intent
		// restarts that window.
		long quiet = System.currentTimeMillis() + 5000;
		while (intent != null || System.currentTimeMillis() < quiet) {
			if (intent != null) {
				if (!stack.isEmpty() && top().get() != printed)
					print(top().get());
				Class<?> activity = intent.getComponent() == null ? null
						: Class.forName(intent.getComponent().getClassName());
				// An intent with no explicit component, or one naming a class that is not an
				// activity, is only reported.
				if (activity == null || !Activity.class.isAssignableFrom(activity))
					System.out.println("-> hands " + intent + " to another app");
				else {
					if (!stack.isEmpty())
						(top().get().isFinishing() ? stack.remove(stack.size() - 1).pause().stop().destroy() : top().pause().stop()).get();
					stack.add(Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup());
				}
				quiet = System.currentTimeMillis() + 5000;
			}
			// Each round drains the looper, then sleeps so the app's own threads can progress
			// before the next started activity and service are collected.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			intent = shadowOf(app).getNextStartedActivity();
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null)
				deliver(service);
		}
		// If the top has finished, it is destroyed, the one beneath is restarted and resumed as
		// after back, and follow recurses to print it or keep unwinding.
		if (stack.isEmpty() || !top().get().isFinishing()) {
			print(stack.isEmpty() ? null : top().get());
			return;
		}
		stack.remove(stack.size() - 1).pause().stop().destroy();
		if (!stack.isEmpty())
			top().restart().resume();
		follow(null);
	}

	ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** Runs GCMIntentService with what GCM delivers, as the device would. */
	void deliver(Intent intent) {
		System.out.println("-> GCM delivers " + intent.getAction());
		// handleIntent runs the service's work on this thread, so that work is done when deliver
		// returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	void print(Activity activity) {
		printed = activity;
		if (activity == null) {
			System.out.println("== (the app is closed)");
			return;
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert stays the latest after it closes, so the isShowing and shownDialog
		// checks keep it from printing on every later screen.
		if (dialog != null && dialog.isShowing() && dialog != shownDialog)
			System.out.println("  [alert] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		shownDialog = dialog;
		for (Notification n : notifications())
			System.out.println("  [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	void print(View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + (view instanceof CompoundButton && ((CompoundButton) view).isChecked()
					? "(chosen) " : "") + ((TextView) view).getText());
		// ImageButtons are skipped; a drawable built from a resource is named by its entry name,
		// and any other drawable by the view's width x height.
		if (view instanceof ImageView && !(view instanceof ImageButton) && ((ImageView) view).getDrawable() != null) {
			int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println(indent + "[image " + (res > 0 ? app.getResources().getResourceEntryName(res)
					: view.getWidth() + "x" + view.getHeight()) + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Rows are labelled with the same index that a row:N tap uses.
				if (view instanceof ListView)
					System.out.println(indent + "row " + i + ":");
				print(group.getChildAt(i), view instanceof ListView ? indent + "  " : indent);
			}
		}
	}
}
