/*
 * Every call re-reads the whole file, so only the path and the write flag are held between calls.
 * listKeys and read work on a fresh load, while write loads, puts one entry and rewrites the whole
 * file. The methods are synchronized on the instance, so calls through one AccountFile do not
 * interleave.
 */
package com.ralradex.paysdk.storage;

import android.content.Context;

import com.ralradex.common.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * A file in the app's files dir holding one JSON object: cache key -> the entry's JSON.
 */
public class AccountFile {
    private final File file;
    private final boolean writable;

    /**
     * @param writable false for the old account list, which is only read
     */
    public AccountFile(Context context, String name, boolean writable) {
        this.file = new File(context.getFilesDir(), name);
        this.writable = writable;
    }

    private JSONObject load() {
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                // The array is sized from the file length and filled in a loop because a single
                // read may return fewer bytes; if the stream ends early, off stays short and only
                // the bytes read are parsed.
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                in.close();
                return new JSONObject(new String(data, 0, off, "UTF-8"));
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        // A missing file, or one that cannot be read or parsed, loads as an empty object, so
        // callers see no keys rather than an error.
        return new JSONObject();
    }

    public synchronized String[] listKeys() {
        List<String> keys = new ArrayList<String>();
        Iterator<String> it = load().keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys.toArray(new String[0]);
    }

    public synchronized boolean read(JsonSerializable obj) {
        String json = load().optString(obj.getCacheKey(), null);
        // Returns false both when the key is absent and when the entry's own fromJson rejects the
        // stored text.
        return json != null && obj.fromJson(json);
    }

    public synchronized boolean write(JsonSerializable obj) {
        if (!writable) {
            // A read-only file is never written, whatever the entry.
            return false;
        }
        try {
            JSONObject all = load();
            // Putting under an existing key replaces that entry, so each key holds one entry.
            all.put(obj.getCacheKey(), obj.toJson());
            FileOutputStream out = new FileOutputStream(file);
            out.write(all.toString().getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }
}
