/*
 * Stores HTTP DNS lookups in a SQLite table, one row per host name. insert writes a record with
 * its addresses joined by commas, and getAll rebuilds the records by splitting them again. Every
 * method is synchronized on the store, so a write and a full read never interleave on the same
 * instance.
 */
package dnsstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.msdk.dns.core.LookupResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The persisted side of DnsCache: one row per host name with its addresses (comma separated),
 * ttl and expiry time.
 */
public class DnsCacheStore extends SQLiteOpenHelper {
    public static final String TABLE = "lookup_cache";

    public DnsCacheStore(Context context) {
        // Version 1 of the database file; onCreate builds the table the first time the file is
        // opened.
        super(context, "dns_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // hostname is the primary key, which the replace-on-conflict insert below relies on to
        // keep one row per host.
        db.execSQL("CREATE TABLE " + TABLE + " (hostname TEXT PRIMARY KEY, ips TEXT, ttl INTEGER, expire_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A second insert for the same host replaces the first row. The stored expire_time is the
     * absolute time already fixed in the record, so a reloaded entry expires when the original
     * would have, instead of restarting its ttl.
     */
    public synchronized void insert(DnsCacheRecord record) {
        ContentValues values = new ContentValues();
        values.put("hostname", record.hostname);
        values.put("ips", TextUtils.join(",", record.lookupResult.ipSet));
        values.put("ttl", record.lookupResult.ttl);
        values.put("expire_time", record.expireTime);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String hostname) {
        getWritableDatabase().delete(TABLE, "hostname = ?", new String[]{hostname});
    }

    public synchronized void deleteHosts(String[] hostnames) {
        SQLiteDatabase db = getWritableDatabase();
        // Each host is deleted by its own statement under the one lock; a name with no row deletes
        // nothing.
        for (String hostname : hostnames) {
            db.delete(TABLE, "hostname = ?", new String[]{hostname});
        }
    }

    public synchronized void clear() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized List<DnsCacheRecord> getAll() {
        List<DnsCacheRecord> records = new ArrayList<DnsCacheRecord>();
        // The column order here fixes the indices read below: 0 host, 1 addresses, 2 ttl, 3
        // expiry.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"hostname", "ips", "ttl", "expire_time"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String ips = cursor.getString(1);
                // A null or empty column gives an empty array; splitting "" on its own would give
                // one empty address.
                String[] ipSet = TextUtils.isEmpty(ips) ? new String[0] : ips.split(",");
                // The three-argument constructor keeps the stored expiry, so rows past their time
                // come back already expired.
                records.add(new DnsCacheRecord(cursor.getString(0), new LookupResult(ipSet, cursor.getInt(2)), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
