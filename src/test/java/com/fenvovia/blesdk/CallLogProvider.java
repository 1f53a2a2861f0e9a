package com.fenvovia.blesdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The phone's call log in tests: a provider that answers the services' queries from SQLite. */
public class CallLogProvider extends ContentProvider {
    private SQLiteDatabase db;

    static void install() {
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
    }

    /** Three missed calls, two of them unread, and an answered one; the log then tells its observers. */
    static void missedCalls() {
        Object[][] calls = {{"Ann", "555-0101", Calls.MISSED_TYPE, 1}, {"Bob", "555-0102", Calls.MISSED_TYPE, 0},
                {null, "555-0103", Calls.MISSED_TYPE, 0}, {"Cy", "555-0104", Calls.INCOMING_TYPE, 0}};
        for (Object[] call : calls) {
            ContentValues values = new ContentValues();
            values.put(Calls.CACHED_NAME, (String) call[0]);
            values.put(Calls.NUMBER, (String) call[1]);
            values.put(Calls.TYPE, (Integer) call[2]);
            values.put(Calls.IS_READ, (Integer) call[3]);
            values.put(Calls.DATE, System.currentTimeMillis());
            RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, type INTEGER, is_read INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("calls", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
