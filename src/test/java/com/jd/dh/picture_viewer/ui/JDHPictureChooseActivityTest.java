/*
 * Registers a content provider under the media store authority that serves two empty files in one
 * folder, then opens the chooser. The test selects both pictures through each cell's corner mark
 * and finishes. It checks that the result intent carries both paths in order and the original flag
 * set to false. The provider's rows come from the static paths field, which the test sets before
 * registering it.
 */
package com.jd.dh.picture_viewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.picture_viewer.R;
import com.jd.dh.picture_viewer.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The local picture chooser lists the device's pictures and returns the chosen paths. */
@RunWith(RobolectricTestRunner.class)
public class JDHPictureChooseActivityTest {

    /** The device's picture store: two pictures in one folder. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query iterates over it, so it must be
         * non-null by then.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses the caller's projection, so each row's three values (path, file
            // name, 0) fill the requested columns in order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String p : paths) {
                cursor.addRow(new Object[]{p, new File(p).getName(), 0});
            }
            return cursor;
        }

        /**
         * The chooser only reads, so the write and type operations return null or 0.
         */
        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void chosenPicturesAreReturnedToTheCaller() throws Exception {
        // Real files are created in a DCIM folder under the cache dir, so the paths the provider
        // returns point at existing files.
        File dir = new File(AppRunner.app().getCacheDir(), "DCIM");
        dir.mkdirs();
        File a = new File(dir, "a.jpg");
        File b = new File(dir, "b.jpg");
        a.createNewFile();
        b.createNewFile();
        Media.paths = new String[]{a.getAbsolutePath(), b.getAbsolutePath()};
        // Registering under MediaStore.AUTHORITY routes the chooser's media queries to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // Storage permission is granted before the activity is built, so it is in place when the
        // chooser first loads.
        Shadows.shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<JDHPictureChooseActivity> controller = Robolectric.buildActivity(JDHPictureChooseActivity.class).setup();
        JDHPictureChooseActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.jdh_picture_choose_grid);
        // The pictures arrive after setup returns, so the test idles until the adapter has rows.
        AppRunner.idleUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("所有图片", ((TextView) activity.findViewById(R.id.jdh_picture_choose_title_folder_text)).getText().toString());

        // the corner marks select both pictures, the finish button counts them
        for (int i = 0; i < 2; i++) {
            ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            // Child 1 of each cell is its corner mark, and clicking it selects that picture.
            cell.getChildAt(1).performClick();
        }
        TextView finish = activity.findViewById(R.id.jdh_picture_choose_bottom_finish);
        // The count reads 2 of a limit of 9.
        assertEquals("完成(2/9)", finish.getText().toString());
        assertEquals("预览(2)", ((TextView) activity.findViewById(R.id.jdh_picture_choose_bottom_preview)).getText().toString());

        finish.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())),
                Shadows.shadowOf(activity).getResultIntent().getStringArrayListExtra(JDHPictureChooseActivity.INTENT_RESULT));
        // The default of true in this lookup means the false that is read back was set by the
        // chooser.
        assertFalse(Shadows.shadowOf(activity).getResultIntent().getBooleanExtra(JDHPictureChooseActivity.INTENT_ORIGINAL, true));
        // Constant.imageList is static and holds the selection, so clearing it stops later tests
        // from seeing these paths.
        Constant.imageList.clear();
    }
}
