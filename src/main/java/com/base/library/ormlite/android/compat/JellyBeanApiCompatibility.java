/*
 * Runs raw queries through the cancellable SQLiteDatabase.rawQuery overload by wrapping an Android
 * CancellationSignal in its own hook type. Hooks passed to rawQuery must come from
 * createCancellationHook here, since any non-null hook is cast to that type.
 */
package com.base.library.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

public class JellyBeanApiCompatibility extends BasicApiCompatibility {
	@Override
	public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, ApiCompatibility.CancellationHook cancellationHook)
	{
		// A null hook falls back to the plain overload, so callers that need no cancellation never
		// have to create a hook.
		if (cancellationHook == null)
		{
			return db.rawQuery(sql, selectionArgs);
		}

		return db.rawQuery(sql, selectionArgs, ((JellyBeanCancellationHook)cancellationHook).cancellationSignal);
	}

	@Override
	public CancellationHook createCancellationHook()
	{
		return new JellyBeanCancellationHook();
	}

	protected static class JellyBeanCancellationHook implements CancellationHook
	{
		private final CancellationSignal cancellationSignal = new CancellationSignal();

		public JellyBeanCancellationHook()
		{
		}
		
		@Override
		public void cancel()
		{
			// The query started with this signal is the one that gets cancelled.
			cancellationSignal.cancel();
		}
	}
}
