/*
 * Drives the app's GCMIntentService under Robolectric: deliver builds the service and handles one
 * GCM intent on the test thread, and lastDisplayedMessage reads the "message" extra of the newest
 * broadcast the app sent. The tests check registration started by opening CategoriesActivity, and
 * a pushed news item stored through PushDataSource and shown as a notification that opens
 * HomeActivity on its category. They also check that unregistering shows the server message and
 * clears the flag only when the on-server flag was set.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;

import dataHandler.PushDataSource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	Application app = RuntimeEnvironment.getApplication();

	void deliver(Intent intent) {
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	Intent pushedNews(String id, String catId) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New").putExtra("message", "A new item")
				.putExtra("xml", "<data><news><id>" + id + "</id><title>pushed</title><description>d</description>"
						+ "<category>" + catId + "</category><image></image><date>2012/11/01</date></news></data>");
	}

	String lastDisplayedMessage() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Null when nothing was broadcast; only the latest broadcast is read, so earlier messages
		// never affect an assertion.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).getStringExtra("message");
	}

	@Test
	public void openingTheCategoriesRegistersTheDeviceWithTheServer() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		Robolectric.buildActivity(CategoriesActivity.class).setup();
		Intent registration = Await.value(() -> shadowOf(app).getNextStartedService());
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		deliver(registration);
		// The id is read from the captured intent because the GCM stub's register fills it with a
		// random UUID; the base service stores it before onRegistered runs.
		assertEquals(registration.getStringExtra("registration_id"), GCMRegistrar.getRegistrationId(app));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(app.getString(R.string.server_registered), lastDisplayedMessage());
	}

	@Test
	public void aPushedNewsIsStoredAndItsNotificationOpensItsCategory() {
		PushDataSource ds = new PushDataSource(app);
		ds.open();
		ds.createCategories("2", "passports", "1", "");
		ds.close();
		deliver(pushedNews("20", "2"));
		ds.open();
		assertEquals("pushed", ds.getSpecificNews("20").getTitle());
		ds.close();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		// Only the category id "2" travels in the push, so catName "passports" can only come from
		// the category stored above.
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("catId"));
		assertEquals("passports", open.getStringExtra("catName"));

		ds.open();
		ds.createCategories("3", "visas", "2", "");
		ds.close();
		deliver(pushedNews("21", "3"));
		// Index 0 is read again, so the notification there must now carry the second push's
		// category.
		open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals("3", open.getStringExtra("catId"));
		assertEquals("visas", open.getStringExtra("catName"));
	}

	@Test
	public void unregisteringReachesTheServerOnlyWhenRegisteredThere() {
		Intent unregistered = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "app");
		// The on-server flag is still unset here, so no broadcast is expected.
		deliver(unregistered);
		assertEquals(null, lastDisplayedMessage());

		GCMRegistrar.setRegisteredOnServer(app, true);
		deliver(unregistered);
		assertEquals(app.getString(R.string.server_unregistered), lastDisplayedMessage());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}
}
