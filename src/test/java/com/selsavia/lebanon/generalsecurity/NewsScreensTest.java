/*
 * Robolectric tests that seed the SQLite store through PushDataSource, then open
 * CategoriesActivity, HomeActivity and FeedActivity and check their rows, texts, image and the
 * intents that taps start. rows waits until the list has laid out at least one child, since the
 * lists are filled after setup returns.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dataHandler.PushDataSource;
import dataParser.Farsi;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	Application app = RuntimeEnvironment.getApplication();

	ListView rows(android.app.ListActivity screen) throws Exception {
		return Await.value(() -> screen.getListView().getChildCount() > 0 ? screen.getListView() : null);
	}

	ListView categories(int count) throws Exception {
		// Ids, names and order come from the loop index, so with count 7 row 2 holds id "3" and
		// name "cat3".
		PushDataSource ds = new PushDataSource(app);
		ds.open();
		for (int i = 1; i <= count; i++)
			ds.createCategories("" + i, "cat" + i, "" + i, "");
		ds.close();
		return rows(Robolectric.buildActivity(CategoriesActivity.class).setup().get());
	}

	Intent tap(ListView list, int row) {
		list.getChildAt(row).performClick();
		// idleFor runs callbacks posted up to 400 ms after the tap, so a start the screen posts
		// with a delay is also caught.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void tappingACategoryOpensItsNews() throws Exception {
		Intent next = tap(categories(7), 2);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("catId"));
		assertEquals("cat3", next.getStringExtra("catName"));
	}

	@Test
	public void tapsOpenTheirScreenWithFewerThanSevenRows() throws Exception {
		ListView list = categories(5);
		// With five categories, row 4 leads to ContactUs rather than to a category's news, while
		// row 2 still opens HomeActivity.
		assertEquals(ContactUs.class.getName(), tap(list, 4).getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), tap(list, 2).getComponent().getClassName());
	}

	@Test
	public void aCategorysNewsListNewestFirstAndOpenOnTap() throws Exception {
		PushDataSource ds = new PushDataSource(app);
		ds.open();
		// Two feeds in category "1" and one in "2"; only the first two must appear, ordered by
		// date with the newest on top.
		ds.createFeeds("9", "older", "body9", "1", "2012/10/01", "http://localhost/images/news1.png");
		ds.createFeeds("10", "newer", "body10", "1", "2012/10/02", "http://localhost/images/news2.png");
		ds.createFeeds("11", "elsewhere", "body11", "2", "2012/10/03", "http://localhost/images/news3.png");
		ds.close();
		Intent open = new Intent(app, HomeActivity.class).putExtra("catId", "1").putExtra("catName", "news");
		ListView list = rows(Robolectric.buildActivity(HomeActivity.class, open).setup().get());
		assertEquals(2, list.getChildCount());
		assertEquals("newer", ((TextView) list.getChildAt(0).findViewById(R.id.txtUpper)).getText().toString());
		assertEquals("2012/10/02", ((TextView) list.getChildAt(0).findViewById(R.id.txtLower)).getText().toString());

		// After sorting, row 1 is the older item, and its stored fields travel as extras to
		// FeedActivity.
		list.getChildAt(1).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("older", next.getStringExtra("title"));
		assertEquals("body9", next.getStringExtra("description"));
		assertEquals("2012/10/01", next.getStringExtra("date"));
		assertEquals("http://localhost/images/news1.png", next.getStringExtra("image"));
	}

	@Test
	public void aNewsItemShowsItsTextsAndImage() throws Exception {
		Intent open = new Intent(app, FeedActivity.class).putExtra("title", "\u0628\u062a\u0628")
				.putExtra("description", "body").putExtra("date", "2012/10/02")
				.putExtra("image", "http://localhost/images/news1.png");
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, open).setup().get();
		// The title is shown reshaped by Farsi.Convert, while the description and date are shown
		// unchanged.
		assertEquals(Farsi.Convert("\u0628\u062a\u0628"), ((TextView) feed.findViewById(R.id.feedTitleTxt)).getText().toString());
		assertEquals("body", ((TextView) feed.findViewById(R.id.feednewsTxt)).getText().toString());
		assertEquals("2012/10/02", ((TextView) feed.findViewById(R.id.feedDateTxt)).getText().toString());
		ImageView image = feed.findViewById(R.id.imageViewLoad);
		// The image arrives after a download, so Await polls until the view holds a drawable.
		assertNotNull(Await.value(() -> image.getDrawable()));
	}
}
