/*
 * Creates and migrates the purchase record database at schema version 7.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PurchaseRecordDbHelper extends SQLiteOpenHelper {

    public PurchaseRecordDbHelper(Context context) {
        this(context, "jodoplay_gp_records");
    }

    private PurchaseRecordDbHelper(Context context, String dbFile) {
        super(context, dbFile, null, 7);
    }

    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS jodoplay_gp_records (account TEXT, skuid TEXT, cporderid TEXT, token TEXT, inserttime INTEGER, jodowalletpn TEXT)");
    }

    /**
     * Upgrades from versions 1 to 5 drop the table and recreate it, which loses every stored row;
     * version 6 only adds the jodowalletpn column. Any other old version changes nothing.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.beginTransaction();
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    db.execSQL("DROP TABLE IF EXISTS jodoplay_gp_records");
                    onCreate(db);
                    break;
                case 6:
                    db.execSQL("ALTER TABLE jodoplay_gp_records ADD COLUMN jodowalletpn TEXT");
                    break;
            }
            // The transaction is marked successful before it ends, so the changes are committed.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
