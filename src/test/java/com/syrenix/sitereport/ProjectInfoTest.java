/*
 * Tests the project form in three cases. A new project saved through the add button must keep each
 * field it was given. An empty title or a longitude that is not a number must be refused. An edit
 * must rename the project in place and carry the new title onto its reports.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectInfoTest {

    private final SqliteDatabase db = db();

    private static void type(ProjectInfo screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void aNewProjectIsSavedWithItsFields() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main.findViewById(R.id.fabAdd));
        ProjectInfo info = (ProjectInfo) follow(main);

        type(info, R.id.etProTitle, "Harbour Bridge");
        type(info, R.id.etProLocation, "Pier 4");
        type(info, R.id.etProDesc, "Deck repair");
        // No longitude is typed, and the saved project must hold "0" for it.
        type(info, R.id.etProLat, "-3.15");
        type(info, R.id.etProLocImage, "pier.jpg");
        menu(info, R.id.save);
        // A new project is stored only on the confirmation dialog's positive button, after which
        // the form finishes.
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        ModelProject saved = db.findProject("Harbour Bridge");
        assertEquals("Pier 4", saved.getprolocation());
        assertEquals("Deck repair", saved.getprodesc());
        assertEquals("-3.15", saved.getprolat());
        assertEquals("0", saved.getprolon());
        assertEquals("pier.jpg", saved.getprolocimage());
        assertTrue(info.isFinishing());
    }

    @Test
    public void anEmptyTitleOrACoordinateThatIsNoNumberIsRefused() {
        // false makes the form add a project rather than edit one.
        GenItem.bProEdit = false;
        ProjectInfo info = start(ProjectInfo.class, new Intent());
        type(info, R.id.etProLocation, "Pier 4");

        menu(info, R.id.save);
        assertNotNull(((EditText) info.findViewById(R.id.etProTitle)).getError());

        type(info, R.id.etProTitle, "Harbour Bridge");
        // "-" alone is no number, so the longitude gets the error while the now-filled title
        // passes.
        type(info, R.id.etProLon, "-");
        menu(info, R.id.save);
        assertNotNull(((EditText) info.findViewById(R.id.etProLon)).getError());

        // Neither refused save may store a project or close the form.
        assertTrue(db.listProject().isEmpty());
        assertFalse(info.isFinishing());
    }

    @Test
    public void editingRenamesTheProjectAndTheTitleOnItsReports() {
        db.addProject(new ModelProject(0, "Harbour Bridge", "Pier 4", "Deck repair", "3.15", "101.7", ""));
        db.addReport(new ModelReport(0, "1", "Harbour Bridge", "R-1", "01/12/26", "", "", "ACTIVE", "", "",
                "No", "No", "No", "No", "No", "No", "No", "No", "No", "No"));
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rvProject);
        click(row(list, 0).findViewById(R.id.ibEdit));
        // The edit button opens ProjectInfo already filled from the stored project.
        ProjectInfo info = (ProjectInfo) follow(main);

        assertEquals("Pier 4", ((EditText) info.findViewById(R.id.etProLocation)).getText().toString());
        type(info, R.id.etProTitle, "Harbour Bridge East");
        // Unlike adding, saving an edit needs no dialog answer here.
        menu(info, R.id.save);

        assertNull(db.findProject("Harbour Bridge"));
        ModelProject renamed = db.findProject("Harbour Bridge East");
        // Id 1 and the longitude are kept and only one project exists, so the row was updated in
        // place rather than added again.
        assertEquals(1, renamed.getId());
        assertEquals("101.7", renamed.getprolon());
        // The report's copy of the project title must follow the rename.
        assertEquals("Harbour Bridge East", db.findReport("1").get(0).getrepprotitle());
        assertEquals(1, db.listProject().size());
    }
}
