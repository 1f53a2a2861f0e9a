package com.fenvovia.blesdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's call log in tests: a provider that answers the services' queries from SQLite, newest
 * call first unless the query asks for another order.
 */
public class CallLogProvider extends ContentProvider {
    private static long date;
    private SQLiteDatabase db;

    static void install() {
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
    }

    /**
     * Three missed calls, two of them unread and the newest from a number alone, then an answered
     * one; the log then tells its observers.
     */
    static void missedCalls() {
        Object[][] calls = {{"Ann", "555-0101", Calls.MISSED_TYPE, 1}, {"Bob", "555-0102", Calls.MISSED_TYPE, 0},
                {null, "555-0103", Calls.MISSED_TYPE, 0}, {"Cy", "555-0104", Calls.INCOMING_TYPE, 0}};
        for (Object[] call : calls) {
            add((String) call[0], (String) call[1], (Integer) call[2], (Integer) call[3]);
        }
        changed();
    }

    /** So many more unread missed calls from Dee that the counts pass 127; the log then tells its observers. */
    static void manyMissedCalls(int count) {
        for (int i = 0; i < count; i++) {
            add("Dee", "555-0105", Calls.MISSED_TYPE, 0);
        }
        changed();
    }

    private static void add(String name, String number, int type, int read) {
        ContentValues values = new ContentValues();
        values.put(Calls.CACHED_NAME, name);
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.IS_READ, read);
        values.put(Calls.DATE, ++date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
    }

    private static void changed() {
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, type INTEGER, is_read INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("calls", projection, selection, args, null, null, order == null ? Calls.DEFAULT_SORT_ORDER : order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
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
