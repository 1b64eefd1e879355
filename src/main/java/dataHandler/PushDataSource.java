/*
 * Wraps an SQLite database, opened through PushSQLiteHelper, that holds two tables, feeds and
 * categories, with insert, delete and read methods over each. open must be called before any other
 * method, since every query uses the database field it sets, and close releases the helper. Rows
 * read back become NewsFeed and Category objects through two private mappers that read columns by
 * position, so the column arrays fix the order those mappers rely on.
 */
package dataHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import objects.Category;
import objects.NewsFeed;

public class PushDataSource {

	// Database fields
	private SQLiteDatabase database;
	private PushSQLiteHelper dbHelper;
	/**
	 * Column order matches the indexes cursorToNewsFeeds reads: 0 id, 1 title, 2 description, 3
	 * category, 4 date, 5 image.
	 */
	private String[] allColumns = { "_id",
			"title", "description",
			"category", "date",
			"image" };
	/**
	 * Order matches cursorToCategory: index 3, cat_read, is read as an int and the rest are read
	 * as strings.
	 */
	private String[] allCatsCols = { "cat_id",
			"cat_name", "cat_order",
			"cat_read", "cat_date" };

	public PushDataSource(Context context) {
		dbHelper = new PushSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public int createFeeds(String id, String title, String description,
			String cat, String date, String image) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("title", title);
		values.put("description", description);
		values.put("category", cat);
		values.put("date", date);
		values.put("image", image);
		// insert returns the new row id, or -1 if the insert failed, and the cast to int keeps -1
		// as -1.
		long insertId = database.insert("feeds", null,
				values);
		
		return (int) insertId;
	}

	public int createCategories(String id, String title, String order,
			String date) {
		ContentValues values = new ContentValues();
		values.put("cat_id", id);
		values.put("cat_name", title);
		values.put("cat_order", order);
		// New categories always start with a read count of zero.
		values.put("cat_read", 0);
		values.put("cat_date", date);
		long insertId = database.insert("categories", null,
				values);

		return (int) insertId;
	}

	public void deleteLastNews() {
		Cursor cursor = database.query("feeds", allColumns,
				null, null, null, null, null);
	// The table is trimmed only once it holds more than 30 rows, and then just the one row the
	// unordered query returns first is removed, so 31 rows become 30.
	if (cursor.getCount() > 30)
	{
		cursor.moveToFirst();
		String news_id = cursor.getString(0);
		cursor.close();
		
		// The id is joined into the where clause without quotes, so it is compared as a number.
		database.delete("feeds", "_id"
				+ " = " + news_id, null);
	}
	else
		cursor.close();
	}

	public void deleteAllFeeds() {
		database.delete("feeds", null, null);
	}

	public void deleteAllCats() {
		database.delete("categories", null, null);
	}

	public ArrayList<NewsFeed> getAllFeeds(String categoryID) {
		ArrayList<NewsFeed> feeds = new ArrayList<NewsFeed>();
		// a null category matches no row
		if (categoryID == null)
			return feeds;
		Cursor cursor = database.query("feeds", allColumns,
				"category = ?", new String[] { categoryID }, null,
				null, "_id DESC");
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NewsFeed feed = cursorToNewsFeeds(cursor);
			feeds.add(feed);
			cursor.moveToNext();
		}

		cursor.close();
		return feeds;
	}

	/**
	 * The aggregate query always yields one row, and its value is null when the feeds table is
	 * empty, so null is returned in that case.
	 */
	public String getMaxFeedId() {
		String news_id = null;
		Cursor cursor = database.query("feeds",
				new String[] { "max(_id) as max_id" }, null, null, null, null,
				null);
		if (cursor.moveToFirst())
			news_id = cursor.getString(0);
		cursor.close();

		return news_id;
	}

	public ArrayList<Category> getAllCategories() {
		ArrayList<Category> cats = new ArrayList<Category>();

		Cursor cursor = database.query("categories", allCatsCols, null,
				null, null, null, "cat_order ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Category cat = cursorToCategory(cursor);
			cats.add(cat);
			cursor.moveToNext();
		}

		cursor.close();
		return cats;
	}
	
	public Category getSpecificCategory(String catId) {

		Cursor cursor = database.query("categories", allCatsCols, "cat_id = ?",
				new String[] { catId }, null, null, null);
		// The mapper reads the first row directly, so a matching category is expected to exist.
		cursor.moveToFirst();
		Category cat = cursorToCategory(cursor);
		cursor.close();
		return cat;
	}

	public NewsFeed getSpecificNews(String newsId) {
		Cursor cursor = database.query("feeds", allColumns,
				"_id = ?", new String[] { newsId }, null, null,
				null);
		cursor.moveToFirst();
		NewsFeed feed = cursorToNewsFeeds(cursor);
		cursor.close();
		return feed;
	}

	/**
	 * Counts rows by running a full query and reading the cursor size.
	 */
	public int getTotalNews() {
		Cursor cursor = database.query("feeds", allColumns,
				null, null, null, null, null);
		int countRow = cursor.getCount();
		cursor.close();

		return countRow;
	}

	private NewsFeed cursorToNewsFeeds(Cursor cursor) {
		NewsFeed fds = new NewsFeed(cursor.getString(0), cursor.getString(1),
				cursor.getString(2), cursor.getString(3), cursor.getString(4),
				cursor.getString(5));
		return fds;
	}

	private Category cursorToCategory(Cursor cursor) {
		Category cat = new Category(cursor.getString(0), cursor.getString(1),
				cursor.getString(2), cursor.getInt(3), cursor.getString(4));
		return cat;
	}
	
	/**
	 * Reads a category's read count by loading its whole row through cursorToCategory.
	 */
	private int getCatRead(int catId)
	{
		Cursor cursor = database.query("categories", allCatsCols, "cat_id = " + catId,
				null, null, null, null);
		cursor.moveToFirst();
		Category cat = cursorToCategory(cursor);
		cursor.close();
		
		int rd = cat.getRead();
		return rd;
	}
	
	/**
	 * Increments cat_read in two separate statements, a read followed by a write of the value plus
	 * one, so 4 becomes 5.
	 */
	private void updateCatRead(int catId)
	{
		int catRead = getCatRead(catId);
		
		ContentValues cv = new ContentValues();
		cv.put("cat_read", catRead + 1);
		database.update("categories", cv, "cat_id=" + catId, null);
	}
}
