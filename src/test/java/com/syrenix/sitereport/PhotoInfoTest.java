/*
 * Exercises the photo screen for report "4" of project "1". Tapping the image starts a get-content
 * request for images, and the test answers it with a PNG it writes to the app's files folder.
 * Saving then stores that URI with the description, and the stored row is listed, shown large in a
 * dialog, closed and deleted after confirmation. Saving without a picture or without a description
 * stores nothing.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoInfoTest {

    private final SqliteDatabase db = db();

    private static PhotoInfo open() {
        return start(PhotoInfo.class, new Intent().putExtra("PROID", "1").putExtra("REPID", "4").putExtra("PROTITLE", "Harbour Bridge"));
    }

    /** Taps the image and answers the picker with a photo file that the test writes. */
    static Uri pick(PhotoInfo info) throws Exception {
        // A real 40 by 30 PNG is written, so the returned URI points at a readable image file.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slab.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(info.findViewById(R.id.ivPhoto));
        // The picker is started for a result. Its intent is answered with RESULT_OK and the file
        // URI as data, as a picker app would do.
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri uri = Uri.fromFile(photo);
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    @Test
    public void aPickedPhotoIsSavedListedShownLargeAndDeleted() throws Exception {
        PhotoInfo info = open();
        Uri uri = pick(info);
        ((EditText) info.findViewById(R.id.etDesc)).setText("Slab poured");
        menu(info, R.id.save);

        ModelPhoto saved = db.findPhoto("1", "4").get(0);
        // The saved location is the returned URI as a string, scheme included.
        assertEquals(uri.toString(), saved.getphotoloc());
        assertEquals("Slab poured", saved.getphotodesc());

        View row = row((RecyclerView) info.findViewById(R.id.list_detail), 0);
        assertEquals("Slab poured", text(row, R.id.desc));
        assertEquals(uri.toString(), text(row, R.id.loc));

        click(row.findViewById(R.id.ivThumb));
        // Tapping the thumbnail opens a dialog that holds the large image; its close button
        // dismisses it.
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        assertNotNull(large.findViewById(R.id.imageView));
        click(large.findViewById(R.id.ibClose));
        assertFalse(large.isShowing());

        click(row.findViewById(R.id.ivDelete));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.findPhoto("1", "4").isEmpty());
    }

    @Test
    public void noPhotoOrNoDescriptionSavesNothing() throws Exception {
        PhotoInfo info = open();
        ((EditText) info.findViewById(R.id.etDesc)).setText("Slab poured");
        // No picture has been picked yet, so nothing is saved even though there is a description.
        menu(info, R.id.save);
        assertTrue(db.findPhoto("1", "4").isEmpty());

        pick(info);
        ((EditText) info.findViewById(R.id.etDesc)).setText("");
        // A picture is now set but the description is empty, so the description field gets an
        // error and still nothing is stored.
        menu(info, R.id.save);
        assertNotNull(((EditText) info.findViewById(R.id.etDesc)).getError());
        assertTrue(db.findPhoto("1", "4").isEmpty());
    }
}
