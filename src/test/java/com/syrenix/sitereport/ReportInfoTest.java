/*
 * Robolectric tests for ReportInfo, where a report of a project is created or edited. In each
 * test, fields are typed, the date is picked through its dialog, weather and type boxes are
 * ticked, and the save menu item is pressed. The stored rows are then read back with
 * SqliteDatabase.findReport for project id "1". New reports start with the project extras directly
 * after GenItem.bRepEdit is cleared. Edits go through ListReport's row edit icon, so the screen
 * gets the Intent that the list builds.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportInfoTest {

    /**
     * A database handle on this test's application, used to add reports directly and to read back
     * what the screen saved.
     */
    private final SqliteDatabase db = db();

    private static void type(ReportInfo screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static ReportInfo newReport() {
        // A static field, so a value set earlier in the same process would carry over; it is set
        // false before the screen starts.
        GenItem.bRepEdit = false;
        return start(ReportInfo.class, new Intent().putExtra("PROID", "1").putExtra("PROTITLE", "Harbour Bridge"));
    }

    @Test
    public void aNewReportIsSavedWithItsFieldsDateAndBoxes() {
        ReportInfo info = newReport();
        type(info, R.id.etRepNo, "R-7");
        type(info, R.id.etRepMemo, "Poured slab");
        type(info, R.id.etRepRemark, "Dry");
        type(info, R.id.etRepPDF, "r7.pdf");
        type(info, R.id.etWea, "Warm");

        click(info.findViewById(R.id.etRepDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 11 appears in the field as month 12,
        // written day first with a two-digit year.
        picker.updateDate(2026, 11, 1);
        // The date is written to the field only after the dialog's positive button is pressed.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("01/12/26", ((EditText) info.findViewById(R.id.etRepDate)).getText().toString());

        click(info.findViewById(R.id.ibWeather));
        // The weather button opens the support layout, and the bottom weather button hides it
        // again.
        assertEquals(View.VISIBLE, info.findViewById(R.id.support_layout).getVisibility());
        click(info.findViewById(R.id.chkSunny));
        click(info.findViewById(R.id.chkCloudy));
        click(info.findViewById(R.id.ibWeatherBottom));
        assertEquals(View.GONE, info.findViewById(R.id.support_layout).getVisibility());
        click(info.findViewById(R.id.ibType));
        click(info.findViewById(R.id.chkCivil));

        // Save first asks for confirmation, and the screen finishes only after the positive button
        // is pressed.
        menu(info, R.id.save);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(info.isFinishing());

        ModelReport saved = db.findReport("1").get(0);
        assertEquals("Harbour Bridge", saved.getrepprotitle());
        assertEquals("R-7", saved.getrepno());
        assertEquals("01/12/26", saved.getrepdate());
        assertEquals("Poured slab", saved.getrepmemo());
        assertEquals("Dry", saved.getrepremark());
        assertEquals("r7.pdf", saved.getreppdf());
        assertEquals("Warm", saved.getrepwea());
        assertEquals("ACTIVE", saved.getrepstatus());
        // Boxes are stored as Yes or No strings, in the order sunny, rainy, snow, stormy, cloudy;
        // only sunny and cloudy were ticked.
        assertEquals("Yes No No No Yes", String.join(" ", saved.getrepweasunny(), saved.getrepwearainy(),
                saved.getrepweasnow(), saved.getrepweastormy(), saved.getrepweacloudy()));
        // Type boxes in getter order arch, civil, struc, mech, elec; only civil was ticked.
        assertEquals("No Yes No No No", String.join(" ", saved.getreparch(), saved.getrepcivil(),
                saved.getrepstruc(), saved.getrepmech(), saved.getrepelec()));
    }

    @Test
    public void anEmptyReportNoIsRefused() {
        ReportInfo info = newReport();
        type(info, R.id.etRepMemo, "Poured slab");

        menu(info, R.id.save);

        // An empty report number puts an error on its field, and nothing is written.
        assertNotNull(((EditText) info.findViewById(R.id.etRepNo)).getError());
        assertTrue(db.findReport("1").isEmpty());
    }

    @Test
    public void editingThroughTheRowsEditButtonUpdatesTheSameReport() {
        // The ten strings after the two empty ones are the boxes: sunny first and the eighth,
        // struc, are Yes, and the edit screen must show both ticked.
        db.addReport(new ModelReport(0, "1", "Harbour Bridge", "R-7", "01/12/26", "memo", "remark", "ACTIVE", "", "",
                "Yes", "No", "No", "No", "No", "No", "No", "Yes", "No", "No"));
        ListReport list = start(ListReport.class, new Intent().putExtra("PROID", "1").putExtra("PROTITLE", "Harbour Bridge"));
        // row lays out the list so that the holder at position 0 exists; its edit icon is tapped
        // and the Intent it launched is followed.
        click(row((RecyclerView) list.findViewById(R.id.rvReport), 0).findViewById(R.id.ivEdit));
        ReportInfo info = (ReportInfo) follow(list);

        assertTrue(((CheckBox) info.findViewById(R.id.chkSunny)).isChecked());
        assertTrue(((CheckBox) info.findViewById(R.id.chkStruc)).isChecked());
        type(info, R.id.etRepMemo, "Formwork");
        // Clicks toggle the boxes, so sunny turns off and rainy turns on.
        click(info.findViewById(R.id.chkSunny));
        click(info.findViewById(R.id.chkRainy));
        menu(info, R.id.save);

        // The row was added with id 0 but is read back as id 1, so the database assigned the id.
        // The save still leaves one row with that id, so editing updated the report instead of
        // adding one.
        assertEquals(1, db.findReport("1").size());
        ModelReport saved = db.findReport("1").get(0);
        assertEquals(1, saved.getId());
        assertEquals("R-7", saved.getrepno());
        assertEquals("Formwork", saved.getrepmemo());
        assertEquals("No", saved.getrepweasunny());
        assertEquals("Yes", saved.getrepwearainy());
        assertEquals("Yes", saved.getrepstruc());
    }
}
