/*
 * Defines the schema of push.db: SQLiteOpenHelper calls onCreate the first time the database is
 * opened and onUpgrade when the stored version is below DATABASE_VERSION, so both tables are built
 * in this one place.
 */
package dataHandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the feeds and categories tables that PushDataSource reads and writes.
 */
public class PushSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "push.db";
	private static final int DATABASE_VERSION = 1;

	public PushSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table feeds (_id integer primary key, title text, "
				+ "description text, category text, date text, image text);");
		database.execSQL("create table categories (cat_id integer primary key, cat_name text, "
				+ "cat_order integer, cat_read integer, cat_date text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops both tables and rebuilds them empty, so every stored feed and category
		// is lost whenever DATABASE_VERSION rises.
		db.execSQL("DROP TABLE IF EXISTS feeds");
		db.execSQL("DROP TABLE IF EXISTS categories");
		onCreate(db);
	}
}
