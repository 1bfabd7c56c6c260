// Stand-in for Matisse internals (com.zhihu.matisse.internal, in the form the app forked it), not the real library.
package com.zhihu.matisse.internal.model;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zhihu.matisse.internal.entity.Album;

import java.lang.ref.WeakReference;

/**
 * Loads the images and videos of one album (a MediaStore bucket, or all of them) through the
 * activity's LoaderManager, newest first, and hands the cursor to the callbacks.
 */
public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = "args_album";
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration"};

    private WeakReference<FragmentActivity> mContext;
    private LoaderManager mLoaderManager;
    private AlbumMediaCallbacks mCallbacks;

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    public void onCreate(@NonNull FragmentActivity context, @NonNull AlbumMediaCallbacks callbacks) {
        mContext = new WeakReference<>(context);
        mLoaderManager = LoaderManager.getInstance(context);
        mCallbacks = callbacks;
    }

    public void onDestroy() {
        if (mLoaderManager != null) mLoaderManager.destroyLoader(LOADER_ID);
        mCallbacks = null;
    }

    public void load(Album target) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, target);
        mLoaderManager.initLoader(LOADER_ID, args, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        FragmentActivity context = mContext.get();
        Album album = args.getParcelable(ARGS_ALBUM);
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
        String[] selectionArgs;
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        if (album == null || album.isAll()) {
            selectionArgs = new String[]{image, video};
        } else {
            selection += " AND bucket_id=?";
            selectionArgs = new String[]{image, video, album.getId()};
        }
        return new CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection,
                selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    /** An unavailable media store gives an empty cursor rather than none. */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (mContext == null || mContext.get() == null || mCallbacks == null) return;
        // Matisse hands the loader's cursor to the callbacks as it is, null included; here a null
        // cursor becomes an empty one with the projection's columns.
        mCallbacks.onAlbumMediaLoad(data != null ? data : new MatrixCursor(PROJECTION));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (mContext == null || mContext.get() == null || mCallbacks == null) return;
        mCallbacks.onAlbumMediaReset();
    }
}
