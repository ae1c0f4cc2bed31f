/*
 * Turns a picked image's Uri into a file-system path. A file Uri gives its path directly; document
 * Uris from the media or downloads providers are mapped to a content Uri and queried; other
 * content Uris are queried as they are. Every query goes through queryData, which reads the DATA
 * column of the first row; anything unrecognised or failing gives null.
 */
package com.ralradex.d.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ralradex.common.util.LogUtil;

public class MediaPathUtil {

    /** @return the file path of a picked image, null if it can't be told */
    public static String resolvePath(Context ctx, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42"
                String[] split = docId.split(":");
                // For "image:42" the id "42" is matched against _id in the external images table;
                // the part before the colon is not consulted.
                return queryData(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
                        new String[] { split[split.length - 1] });
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // A download's document id is a numeric row id appended to the public
                    // downloads Uri; a non-numeric id gives null.
                    return queryData(ctx, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Documents from any other provider are not resolved.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(ctx, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context ctx, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no such column; the catch turns
                // that, like a refused query, into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the return from inside the try.
                cursor.close();
            }
        }
        return null;
    }
}
