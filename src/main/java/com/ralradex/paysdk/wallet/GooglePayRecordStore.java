/*
 * Stores, lists and removes purchase records in a local SQLite table, keyed by the first Google
 * account on the device. All three operations share one helper that is built lazily and closed
 * when each operation ends. Insert and delete report through OperationResult instead of throwing,
 * while the query lets database errors propagate and returns null when the account has no rows.
 */
package com.ralradex.paysdk.wallet;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public final class GooglePayRecordStore {
    /**
     * Built on first use from the caller's context and reused after that; it is closed after each
     * operation.
     */
    private static PurchaseRecordDbHelper dbHelper;

    public static OperationResult insertRecord(Context context, GooglePayInfo googlePayInfo) {
        OperationResult result;
        if (dbHelper == null) {
            dbHelper = new PurchaseRecordDbHelper(context);
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("account", getAccountName(context));
            values.put("skuid", googlePayInfo.getSkuId());
            values.put("cporderid", googlePayInfo.getCpOrderId());
            values.put("token", googlePayInfo.getToken());
            // Stored in whole seconds; queryRecords sorts by this value, newest first.
            values.put("inserttime", System.currentTimeMillis() / 1000);
            // A null or empty package name is stored as an empty string, so this column never gets
            // null from here.
            if (TextUtils.isEmpty(googlePayInfo.getJodoWalletPn())) {
                values.put("jodowalletpn", "");
            } else {
                values.put("jodowalletpn", googlePayInfo.getJodoWalletPn());
            }
            // insert returns -1 on failure, which becomes a failed result; an exception while
            // opening the database gives a different message.
            if (db.insert("jodoplay_gp_records", null, values) != -1) {
                result = new OperationResult(true, "No error.");
            } else {
                result = new OperationResult(false, "An error occurs when inserting to the db.");
            }
        } catch (Exception e) {
            result = new OperationResult(false, "An error occurs when opening the db.");
        }
        // Reached on every path, because both failure cases are caught above.
        dbHelper.close();
        return result;
    }

    public static ArrayList<GooglePayInfo> queryRecords(Context context) {
        if (dbHelper == null) {
            dbHelper = new PurchaseRecordDbHelper(context);
        }
        // Selects only the current account's rows, ordered by newest inserttime first.
        Cursor c = dbHelper.getReadableDatabase().query("jodoplay_gp_records", null, "account = ?", new String[]{getAccountName(context)}, null, null, "inserttime desc");
        // Stays null when no rows match, so callers must check for null rather than for an empty
        // list.
        ArrayList<GooglePayInfo> results = null;
        if (c.getCount() > 0) {
            results = new ArrayList<>();
            int skuIdIndex = c.getColumnIndex("skuid");
            int cpOrderIdIndex = c.getColumnIndex("cporderid");
            int tokenIndex = c.getColumnIndex("token");
            int jodoWalletPnIndex = c.getColumnIndex("jodowalletpn");
            while (c.moveToNext()) {
                results.add(new GooglePayInfo(c.getString(skuIdIndex), c.getString(cpOrderIdIndex), c.getString(tokenIndex), c.getString(jodoWalletPnIndex)));
            }
        }
        c.close();
        dbHelper.close();
        return results;
    }

    public static OperationResult deleteRecord(Context context, GooglePayInfo googlePayInfo) {
        OperationResult result;
        if (dbHelper == null) {
            dbHelper = new PurchaseRecordDbHelper(context);
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] selectionArgs = {getAccountName(context), googlePayInfo.getSkuId()};
            // Removes every row for this account with the given skuId; zero rows affected counts
            // as a failure.
            if (db.delete("jodoplay_gp_records", "account = ? AND skuid = ?", selectionArgs) != 0) {
                result = new OperationResult(true, "No error.");
            } else {
                result = new OperationResult(false, "No row has been affected in deleting local record.");
            }
        } catch (Exception e) {
            result = new OperationResult(false, "An error occurs when opening the db.");
        }
        dbHelper.close();
        return result;
    }

    private static String getAccountName(Context context) {
        // Uses the first Google account, or "NoAccount" when there is none, so all records made
        // without an account are grouped under that name.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        }
        return "NoAccount";
    }
}
