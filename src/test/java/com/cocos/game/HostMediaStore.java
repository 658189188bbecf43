/*
 * Content provider that Host registers under the media authority, so MediaStore inserts made in
 * tests land in a temporary folder. insert hands out ids 1, 2, 3 and so on, appended to the given
 * URI. openFile, fileOf and delete each map a URI to the file named by its last segment in that
 * folder. query, getType and update report nothing.
 */
package com.cocos.game;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The Android host's media store, which Robolectric lacks (authority "media"): insert gives
 * content://media/.../N and openFile opens file N in a temp folder.
 */
public class HostMediaStore extends ContentProvider {
    private File dir;
    /**
     * Host sets up a fresh provider on each launch, so the first insert after a launch gets id 1,
     * which PictureTest relies on.
     */
    private long count;

    @Override
    public boolean onCreate() {
        try {
            dir = Files.createTempDirectory("media").toFile();
            dir.deleteOnExit();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Synchronized so concurrent inserts never share an id. Nothing is written here; the file
        // appears only when openFile opens it in a creating mode.
        return ContentUris.withAppendedId(uri, ++count);
    }

    public File fileOf(Uri uri) {
        return new File(dir, uri.getLastPathSegment());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Marked for deletion when the JVM exits so the written images do not outlive the run. The
        // mode string, such as w or r, decides whether the file is created.
        fileOf(uri).deleteOnExit();
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileOf(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
