/*
 * Checks the Delete and Map buttons on a project row in MainActivity. After confirmation, deleting
 * the first project must remove it with its reports, materials, manpower, machinery and photos,
 * keep project 2's records, and finish the screen. The map button answers an out-of-range latitude
 * and a zero longitude with different toasts. For valid coordinates it asks for confirmation and
 * then opens a Google Maps link built from the latitude, longitude and title.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Delete and Map buttons of a project row. */
@RunWith(RobolectricTestRunner.class)
public class ProjectButtonsTest {

    private final SqliteDatabase db = db();

    private View firstRow(MainActivity main) {
        return row((RecyclerView) main.findViewById(R.id.rvProject), 0);
    }

    @Test
    public void deleteRemovesTheProjectWithEverythingRecordedUnderIt() {
        db.addProject(new ModelProject(0, "Harbour Bridge", "Pier 4", "", "3.15", "101.7", ""));
        db.addProject(new ModelProject(0, "School Block", "North Road", "", "0", "0", ""));
        // Each project gets one record in every table, with both ids set to the project id, so the
        // checks look up ("1","1") and ("2","2").
        for (String proid : new String[] {"1", "2"}) {
            db.addReport(new ModelReport(0, proid, "", "R-" + proid, "", "", "", "ACTIVE", "", "",
                    "No", "No", "No", "No", "No", "No", "No", "No", "No", "No"));
            db.addMaterial(new ModelMaterial(0, proid, proid, "Cement", "2", "10"));
            db.addMan(new ModelMan(0, proid, proid, "Mason", "2", "10"));
            db.addMach(new ModelMach(0, proid, proid, "Crane", "1", "10"));
            db.addPhoto(new ModelPhoto(0, proid, proid, "file:///p.jpg", "Slab"));
        }
        MainActivity main = start(MainActivity.class, new Intent());

        click(firstRow(main).findViewById(R.id.ibDelete));
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertNull(db.findProject("Harbour Bridge"));
        assertTrue(db.findReport("1").isEmpty());
        assertTrue(db.findMaterial("1", "1").isEmpty());
        assertTrue(db.findManpower("1", "1").isEmpty());
        assertTrue(db.findMachine("1", "1").isEmpty());
        assertTrue(db.findPhoto("1", "1").isEmpty());
        assertEquals(1, db.findReport("2").size());
        assertEquals(1, db.findPhoto("2", "2").size());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mapRefusesBadCoordinatesAndOpensTheMapForGoodOnes() {
        // Latitude 95 lies outside -90..90, and this case must give the first toast.
        db.addProject(new ModelProject(0, "Far North", "", "", "95", "10", ""));
        MainActivity main = start(MainActivity.class, new Intent());
        click(firstRow(main).findViewById(R.id.ibLoc));
        assertEquals("Coordinates is not valid", ShadowToast.getTextOfLatestToast());

        // A valid latitude with longitude 0 must give a different message and open no dialog.
        db.updateProject(new ModelProject(1, "Far North", "", "", "3.15", "0", ""));
        // The screen is started again after each update so that its rows are read afresh from the
        // database.
        main = start(MainActivity.class, new Intent());
        click(firstRow(main).findViewById(R.id.ibLoc));
        assertEquals("Coordinates not valid!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        db.updateProject(new ModelProject(1, "Harbour", "", "", "3.15", "101.7", ""));
        main = start(MainActivity.class, new Intent());
        click(firstRow(main).findViewById(R.id.ibLoc));
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The link puts latitude and longitude after q=, the title in parentheses, then fixed
        // iwloc and hl parameters.
        assertEquals("http://maps.google.com/maps?q=3.15,101.7(Harbour)&iwloc=A&hl=es", map.getDataString());
    }
}
