/*
 * Turns a picked image Uri into a file path. A file Uri returns its own path. A media document Uri
 * is first rewritten to the external images Uri with the same id. The content resolver is then
 * asked for the DATA column.
 */
package com.obretix.app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File path of an image Uri returned by the system picker: a file Uri, a media content Uri, or a
 * media document Uri ("image:<id>").
 */
public class GetImagePath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Takes the part after the colon, e.g. "image:42" gives 42. An id with no colon throws
            // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // Null when the resolver gives no cursor or the cursor has no row.
        return path;
    }
}
