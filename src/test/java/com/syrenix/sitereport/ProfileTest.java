/*
 * Tests the profile screen in both subscription states. Unsubscribed, the company fields and
 * signature pad are disabled, a sample company name is shown and the save button is hidden.
 * Subscribed, a state set by writing the status into the screen's own preferences file, the typed
 * fields go into the company preferences. A drawn and confirmed signature is then written under
 * external storage, after a first attempt in which a plain file blocks the folder so that the
 * failure message can be checked.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static String status(Profile profile) {
        return ((TextView) profile.findViewById(R.id.tvStatus)).getText().toString();
    }

    private static boolean enabled(Profile profile, int id) {
        return profile.findViewById(id).isEnabled();
    }

    @Test
    public void unsubscribedTheNameReporterAndDesignationAreLockedAndSaveHidden() {
        Profile profile = start(Profile.class, new Intent());

        assertEquals("Subscription is NOT ACTIVE", status(profile));
        assertFalse(enabled(profile, R.id.etCoName));
        assertFalse(enabled(profile, R.id.etRepBy));
        assertFalse(enabled(profile, R.id.etDesig));
        assertFalse(enabled(profile, R.id.signature_pad));
        assertEquals("Sample Trading Co", ((EditText) profile.findViewById(R.id.etCoName)).getText().toString());
        assertNotEquals(View.VISIBLE, profile.findViewById(R.id.fabSave).getVisibility());
    }

    /** Stores the status where Profile reads it, as only a paid purchase would. */
    static void subscribe() {
        // A Profile is built only to read its preferences file name. commit writes at once, so the
        // screen sees the status as soon as it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(new Profile().PREF_SUBSCRIBED, Context.MODE_PRIVATE)
                .edit().putString("SUBSCRIBE_STATUS", "SUBSCRIBED").commit();
    }

    @Test
    public void subscribedTheProfileIsSavedAndAConfirmedSignatureIsStored() throws Exception {
        subscribe();
        Profile profile = start(Profile.class, new Intent());
        assertEquals("Subscription is ACTIVE", status(profile));
        assertTrue(enabled(profile, R.id.etCoName));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fabSave).getVisibility());

        ((EditText) profile.findViewById(R.id.etCoName)).setText("Acme Builders");
        ((EditText) profile.findViewById(R.id.etRepBy)).setText("J. Tan");
        ((EditText) profile.findViewById(R.id.etCoEmail)).setText("site@acme.test");
        click(profile.findViewById(R.id.fabSave));
        // CONAME, REPORTBY and COEMAIL are the keys the save button must write in the company
        // file.
        SharedPreferences company = profile.getSharedPreferences(profile.PREF_COMPANY, Context.MODE_PRIVATE);
        assertEquals("Acme Builders", company.getString("CONAME", null));
        assertEquals("J. Tan", company.getString("REPORTBY", null));
        assertEquals("site@acme.test", company.getString("COEMAIL", null));

        // The confirm button stays hidden until something is drawn on the pad.
        assertNotEquals(View.VISIBLE, profile.findViewById(R.id.ibOK).getVisibility());
        File folder = new File(Environment.getExternalStorageDirectory(), "SR-Signature");
        // A plain file named SR-Signature takes the folder's place, so the signature cannot be
        // written and only the failure text may show.
        assertTrue(folder.createNewFile());
        sign(profile);
        assertTrue(shows(profile, "Signature not saved!"));
        assertFalse(shows(profile, "Signature saved!"));

        // With the file removed, the folder can be created and signature.jpg is written with
        // content; the image view then shows the signature.
        assertTrue(folder.delete());
        sign(profile);
        File signature = new File(folder, "signature.jpg");
        assertTrue(signature.length() > 0);
        assertNotNull(((ImageView) profile.findViewById(R.id.ivPhoto)).getDrawable());
    }

    /** Draws a stroke on the pad and confirms it as the signature. */
    private static void sign(Profile profile) {
        View pad = profile.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // The stroke goes down at (20,20), makes five moves 20 ms apart that each step 30 across
        // and 10 down, and lifts at (170,70), the last move's point (20+5*30, 20+5*10).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 30, 20 + i * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 170, 70, 0));
        // Drawing a stroke is what makes the confirm button appear.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ibOK).getVisibility());

        click(profile.findViewById(R.id.ibOK));
        // Confirming opens a dialog, and its positive button saves the signature.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }
}
