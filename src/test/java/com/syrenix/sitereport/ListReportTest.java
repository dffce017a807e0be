/*
 * Covers the report list of a project. It is reached from the report button on the project row, a
 * report is added through ReportInfo, and each row button must open the edit, cost, photo or
 * submit screen with the ids that screen needs. It also checks newest-first ordering, search by
 * report number, and deletion behind a confirmation. The report helper writes reports straight to
 * the database with fixed title, date and texts, status "ACTIVE" and "No" in the ten trailing
 * fields.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListReportTest {

    private final SqliteDatabase db = db();

    private static ModelReport report(String proid, String repno) {
        return new ModelReport(0, proid, "Harbour Bridge", repno, "01/12/26", "memo", "remark", "ACTIVE", "", "",
                "No", "No", "No", "No", "No", "No", "No", "No", "No", "No");
    }

    @Test
    public void aReportSavedThroughTheAddButtonIsListedAndItsButtonsOpenItsScreens() {
        db.addProject(new ModelProject(0, "Harbour Bridge", "", "", "0", "0", ""));
        MainActivity main = start(MainActivity.class, new Intent());
        click(row((RecyclerView) main.findViewById(R.id.rvProject), 0).findViewById(R.id.ibReport));
        // The started intent is replayed through a controller that is kept, so the list can later
        // be paused and resumed.
        ActivityController<ListReport> controller =
                Robolectric.buildActivity(ListReport.class, shadowOf(main).getNextStartedActivity()).setup();
        ListReport list = controller.get();

        click(list.findViewById(R.id.fabAdd));
        // follow yields the screen that list just started, which here must be ReportInfo.
        ReportInfo info = (ReportInfo) follow(list);
        ((EditText) info.findViewById(R.id.etRepNo)).setText("R-7");
        menu(info, R.id.save);
        // The save asks for confirmation, and the positive answer stores the report.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Pausing and resuming the list plays the return from ReportInfo, and idle runs the queued
        // work before the row count is read.
        controller.pause().resume();
        idle();

        RecyclerView rows = list.findViewById(R.id.rvReport);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("R-7", text(row(rows, 0), R.id.repno));
        // The id shown in the row is kept so it can be compared with the extras each button sends.
        String repid = text(row(rows, 0), R.id.repid);

        click(row(rows, 0).findViewById(R.id.ivEdit));
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ReportInfo.class.getName(), edit.getComponent().getClassName());
        assertEquals(repid, edit.getStringExtra("REPID"));
        assertEquals("R-7", edit.getStringExtra("REPNO"));
        // Opening the edit screen also raises the shared GenItem.bRepEdit flag.
        assertTrue(GenItem.bRepEdit);

        // These are parallel arrays: button i must open screens[i], and each intent carries
        // project id "1", this report's id and the project title.
        int[] buttons = {R.id.ibMat, R.id.ibMan, R.id.ibMach, R.id.ibPhoto};
        Class<?>[] screens = {MatInfo.class, ManInfo.class, MachInfo.class, PhotoInfo.class};
        for (int i = 0; i < buttons.length; i++) {
            click(row(rows, 0).findViewById(buttons[i]));
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("PROID"));
            assertEquals(repid, next.getStringExtra("REPID"));
            assertEquals("Harbour Bridge", next.getStringExtra("PROTITLE"));
        }

        click(row(rows, 0).findViewById(R.id.ivSend));
        Intent send = shadowOf(list).getNextStartedActivity();
        assertEquals(SubmitReport4.class.getName(), send.getComponent().getClassName());
        // The submit screen takes REPID as an int rather than a string, so the shown id is parsed
        // before it is compared.
        assertEquals(Integer.parseInt(repid), send.getIntExtra("REPID", -1));
    }

    @Test
    public void reportsAreListedNewestFirstAndSearchedByNumber() {
        // Project 1 gets two reports and project 2 gets one. Only the first two may be listed,
        // with B-200, added last, on top.
        db.addReport(report("1", "A-100"));
        db.addReport(report("1", "B-200"));
        db.addReport(report("2", "C-300"));
        ListReport list = start(ListReport.class, new Intent().putExtra("PROID", "1").putExtra("PROTITLE", "Harbour Bridge"));
        RecyclerView rows = list.findViewById(R.id.rvReport);

        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("B-200", text(row(rows, 0), R.id.repno));

        // The search is awaited with waitFor because the adapter count changes only after the
        // filter runs.
        list.searchView.setQuery("A-1", false);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("A-100", text(row(rows, 0), R.id.repno));
        // An empty query must bring both reports back.
        search(rows, "", 2);
    }

    @Test
    public void deleteRemovesTheReportAfterConfirming() {
        db.addReport(report("1", "A-100"));
        db.addReport(report("1", "B-200"));
        ListReport list = start(ListReport.class, new Intent().putExtra("PROID", "1").putExtra("PROTITLE", "Harbour Bridge"));
        RecyclerView rows = list.findViewById(R.id.rvReport);

        click(row(rows, 0).findViewById(R.id.ivDelete));
        // The negative answer keeps both reports.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.findReport("1").size());

        click(row(rows, 0).findViewById(R.id.ivDelete));
        // The top row is B-200, the newer report, so A-100 is the one that remains.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, db.findReport("1").size());
        assertEquals("A-100", db.findReport("1").get(0).getrepno());
        // After the delete, the list screen starts itself again.
        Intent relaunch = shadowOf(list).getNextStartedActivity();
        assertEquals(ListReport.class.getName(), relaunch.getComponent().getClassName());
    }
}
