package com.xy.yht;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's own provider for a test (the call log, the contacts): one table whose columns are those of
 * the rows put in; queries run as the app asks them (projection, selection, order).
 */
public class SqlProvider extends ContentProvider {
	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	/** The cursors handed out since the last serve, for a test to see them closed. */
	public static final List<Cursor> cursors = new CopyOnWriteArrayList<>();

	/** Registers a provider for the uri's authority holding the rows (column, value, column, value ...). */
	public static void serve(Uri uri, Object[]... rows) {
		cursors.clear();
		Robolectric.setupContentProvider(SqlProvider.class, uri.getAuthority());
		for (Object[] row : rows) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < row.length; i += 2) {
				values.putObject((String) row[i], row[i + 1]);
			}
			RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		db.execSQL("CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY, " + TextUtils.join(",", values.keySet()) + ")");
		return ContentUris.withAppendedId(uri, db.insert("t", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		Cursor cursor = db.query("t", projection, selection, args, null, null, sortOrder);
		cursors.add(cursor);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
