/*
 * Abstracts raw SQL queries on a SQLiteDatabase that can take an optional cancellation hook, and a
 * factory that makes such hooks.
 */
package com.base.library.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface ApiCompatibility {
	
	public static interface CancellationHook {
		void cancel();
	}

	Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook);
	CancellationHook createCancellationHook();
}
