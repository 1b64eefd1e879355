/*
 * Robolectric tests of Preloader's first and later starts. A first start, marked by the
 * Resgitration2_2 preference being false, must fill categories and feeds from the server and only
 * then set the flag. A later start asks only for news above the stored maximum id, and without a
 * network an alert appears and nothing starts. ds reads the same SQLite store the app writes.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import dataHandler.PushDataSource;
import dataParser.Farsi;
import dataParser.XmlParser;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreloaderTest {

	Application app = RuntimeEnvironment.getApplication();
	PushDataSource ds = new PushDataSource(app);

	@Test
	public void firstStartStoresTheServersDataAndOpensTheCategories() throws Exception {
		Robolectric.buildActivity(Preloader.class).setup();
		Intent next = Await.value(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());

		ds.open();
		assertEquals(7, ds.getAllCategories().size());
		assertEquals("5", ds.getMaxFeedId());
		ds.close();
		// The flag may be set after the next screen has started, so it is awaited rather than read
		// once.
		assertTrue(Await.value(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Resgitration2_2", false)));

		CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, next).setup().get();
		ListView list = Await.value(() -> categories.getListView().getChildCount() > 0 ? categories.getListView() : null);
		assertEquals(7, list.getChildCount());
		// The first row shows the category name reshaped by Farsi.Convert, as the list draws it.
		assertEquals(Farsi.Convert("الإقامة"), ((TextView) list.getChildAt(0)).getText().toString());
	}

	/**
	 * Makes every doGet fail; instrumentedPackages lets Robolectric replace XmlParser's method,
	 * which it does only for instrumented classes.
	 */
	@Implements(XmlParser.class)
	public static class ShadowFailingXmlParser {
		@Implementation
		protected String doGet(String url, String encoding) throws IOException {
			throw new IOException("connection reset");
		}
	}

	@Test
	@Config(shadows = ShadowFailingXmlParser.class, instrumentedPackages = "dataParser")
	public void aFirstStartWhoseDownloadFailsIsNotMarkedDone() throws Exception {
		Robolectric.buildActivity(Preloader.class).setup();
		// Preloader still starts the next screen after the failure, and the flag must stay false
		// so the next start downloads again.
		Await.value(() -> shadowOf(app).getNextStartedActivity());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Resgitration2_2", false));
	}

	@Test
	public void firstStartWithoutANetworkShowsTheAlertAndStays() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Preloader preloader = Robolectric.buildActivity(Preloader.class).setup().get();
		ShadowAlertDialog alert = shadowOf(Await.value(() -> ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals("Internet Connection Error", alert.getTitle().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(preloader.isFinishing());
	}

	@Test
	public void laterStartAsksOnlyForTheNewsAfterTheStoredMaximum() throws Exception {
		// Marking the first start as done and storing feed 4 makes this a later start with a
		// stored maximum of "4".
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Resgitration2_2", true).commit();
		ds.open();
		ds.createFeeds("4", "stored", "", "3", "2012/10/09", "");
		ds.close();
		Robolectric.buildActivity(Preloader.class).setup();
		assertEquals(CategoriesActivity.class.getName(),
				Await.value(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
		// The new feed is stored after the next screen starts, so the maximum is polled until it
		// reaches "5"; returning false keeps Await waiting.
		Await.value(() -> {
			ds.open();
			String max = ds.getMaxFeedId();
			ds.close();
			return "5".equals(max);
		});
		ds.open();
		// Two news items in all: the stored one plus exactly one newer item, so only news above
		// "4" was added.
		assertEquals(2, ds.getTotalNews());
		ds.close();
	}
}
