/*
 * Wraps one SQLite table of apps. open must run before getall or replaceAll, because both use the
 * db field that open sets, and close releases the helper's connection. replaceAll deletes and
 * re-inserts inside a single transaction. If anything throws before setTransactionSuccessful,
 * endTransaction rolls the delete back and the old rows stay.
 */
package appdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The maker's app list in one SQLite table whose columns are no, name, link and image, in that
 * order.
 */
public class AppDatabase {
	private static final String TABLE = "apps";
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public AppDatabase(Context context) {
		// At version 1 with an empty onUpgrade, the table only comes from onCreate, which runs the
		// first time the file is opened.
		helper = new SQLiteOpenHelper(context, "appdata.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (no TEXT, name TEXT, link TEXT, image TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public Cursor getall() {
		// Ordering by rowid returns rows in the order replaceAll inserted them, which is the order
		// of its list.
		return db.query(TABLE, new String[]{"no", "name", "link", "image"}, null, null, null, null, "rowid");
	}

	/**
	 * Replaces every stored row with apps, in one transaction.
	 */
	public void replaceAll(List<Apppojo> apps) {
		db.beginTransaction();
		try {
			// Clearing first makes this a full replace, so an empty list leaves the table empty.
			db.delete(TABLE, null, null);
			for (Apppojo app : apps) {
				ContentValues values = new ContentValues();
				values.put("no", app.no);
				values.put("name", app.name);
				values.put("link", app.link);
				values.put("image", app.image);
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
