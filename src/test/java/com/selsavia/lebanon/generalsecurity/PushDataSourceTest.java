/*
 * Runs PushDataSource against Robolectric's application, opening it before each test and closing
 * it after. It checks that feed ids and category orders sort as numbers rather than text, and that
 * trimming old news stops at thirty items.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dataHandler.PushDataSource;

import java.util.ArrayList;

import objects.Category;
import objects.NewsFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDataSourceTest {

	PushDataSource ds = new PushDataSource(RuntimeEnvironment.getApplication());

	@Before
	public void open() {
		ds.open();
	}

	@After
	public void close() {
		ds.close();
	}

	@Test
	public void idsCompareAsNumbers() {
		// Null, not zero or an empty string, is expected before any feed is stored.
		assertNull(ds.getMaxFeedId());
		ds.createFeeds("9", "older", "", "1", "", "");
		ds.createFeeds("10", "newer", "", "1", "", "");
		ds.createFeeds("11", "elsewhere", "", "2", "", "");
		assertEquals("11", ds.getMaxFeedId());
		ArrayList<NewsFeed> feeds = ds.getAllFeeds("1");
		assertEquals(2, feeds.size());
		// As text "9" would sort above "10", so descending numeric order puts "10" first; the
		// category-2 feed is left out even though it holds the maximum id.
		assertEquals("10", feeds.get(0).getId());
		assertEquals("9", feeds.get(1).getId());
	}

	@Test
	public void deleteLastNewsKeepsThirty() {
		for (int i = 1; i <= 31; i++)
			ds.createFeeds("" + i, "", "", "1", "", "");
		ds.deleteLastNews();
		assertEquals(30, ds.getTotalNews());
		ds.deleteLastNews();
		assertEquals(30, ds.getTotalNews());
	}

	@Test
	public void categoriesComeInTheirOrder() {
		ds.createCategories("1", "tenth", "10", "");
		ds.createCategories("2", "second", "2", "");
		ArrayList<Category> cats = ds.getAllCategories();
		assertEquals("second", cats.get(0).getName());
		assertEquals("tenth", cats.get(1).getName());
	}
}
