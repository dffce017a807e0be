/*
 * Checks the project list on the main screen: stored projects with their latitude text, the add
 * button opening an empty ProjectInfo, title search, deletion by a touch gesture on a row, and the
 * two menu entries. One test writes a database file in an older layout by hand with SQLite before
 * the activity opens it, so the app's upgrade has to carry those rows over.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SqliteDatabase db = db();

    private void addProjects() {
        // The first project has coordinates and an image; the second has zero coordinates and no
        // image.
        db.addProject(new ModelProject(0, "Harbour Bridge", "Pier 4", "Deck repair", "3.15", "101.7", "pier.jpg"));
        db.addProject(new ModelProject(0, "School Block", "North Road", "New wing", "0", "0", ""));
    }

    @Test
    public void listsStoredProjectsAndAddOpensAnEmptyProjectInfo() {
        addProjects();
        // The flag is raised first so the assertion below proves that the add button clears it.
        GenItem.bProEdit = true;
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rvProject);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harbour Bridge", text(row(list, 0), R.id.protitle));
        // The row shows the stored latitude after the prefix "Lat: ".
        assertEquals("Lat: 3.15", text(row(list, 0), R.id.prolat));
        assertEquals("School Block", text(row(list, 1), R.id.protitle));

        click(main.findViewById(R.id.fabAdd));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectInfo.class.getName(), next.getComponent().getClassName());
        assertFalse(GenItem.bProEdit);
    }

    /**
     * A file of version 10 whose project table got prolat from an earlier upgrade, after
     * prolocimage, and whose report table has no repstatus yet.
     */
    @Test
    public void startsOnADatabaseOfAnOlderVersion() {
        // The file is written at the app's own database path, "sitereport.db", before anything
        // else opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("sitereport.db"), null);
        old.execSQL("create table tbProject(_id INTEGER PRIMARY KEY AUTOINCREMENT, protitle TEXT, prolocation TEXT, prodesc TEXT, prolocimage TEXT, prolat TEXT)");
        old.execSQL("create table tbReport(_id INTEGER PRIMARY KEY AUTOINCREMENT, repproid TEXT, repprotitle TEXT, repdate TEXT, repno TEXT, repmemo TEXT,"
                + " repremark TEXT, reparch TEXT, repcivil TEXT, repstruc TEXT, repmech TEXT, repelec TEXT, repwea TEXT, repweasunny TEXT,"
                + " repwearainy TEXT, repweasnow TEXT, repweastormy TEXT, repweacloudy TEXT, reppdf TEXT)");
        old.execSQL("insert into tbProject(protitle, prolocation, prodesc, prolocimage, prolat) values ('Harbour Bridge', 'Pier 4', 'Deck repair', 'pier.jpg', '3.15')");
        old.execSQL("insert into tbReport(repproid, repprotitle, repdate, repno) values ('1', 'Harbour Bridge', '01/12/26', 'R-007')");
        // The stored version decides which upgrade steps the app's open helper runs when it next
        // opens the file.
        old.setVersion(10);
        old.close();

        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals("Lat: 3.15", text(row((RecyclerView) main.findViewById(R.id.rvProject), 0), R.id.prolat));
        ModelProject project = db.findProject("Harbour Bridge");
        assertEquals("3.15", project.getprolat());
        // The old file had no prolon column, so the upgraded row reads null there rather than "0".
        assertNull(project.getprolon());
        assertEquals("pier.jpg", project.getprolocimage());
        // The old report must still be found through listSubmit once the report table has been
        // upgraded.
        assertEquals("R-007", db.listSubmit().get(0).getrepno());
    }

    @Test
    public void searchKeepsTheProjectsWhoseTitleMatchesAndNoSwipeDeletesMeanwhile() {
        addProjects();
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rvProject);

        // Only School Block matches the query; the adapter count is awaited because filtering
        // completes later.
        main.searchView.setQuery("School", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("School Block", text(row(list, 0), R.id.protitle));
        // The same touch that deletes a row in the next test must leave both projects stored while
        // a search is active.
        touch(list, row(list, 0), 250);
        assertEquals(2, db.listProject().size());

        // Clearing the query must restore both rows.
        main.searchView.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSwipeDeletesTheProjectAndItsRow() {
        addProjects();
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rvProject);

        // This touch on the first row deletes Harbour Bridge from the database, and the list drops
        // to one row.
        touch(list, row(list, 0), 250);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertNull(db.findProject("Harbour Bridge"));
        assertNotNull(db.findProject("School Block"));
        assertEquals("School Block", text(row(list, 0), R.id.protitle));
    }

    @Test
    public void theMenuOpensProfileAndTheSubmittedReports() {
        MainActivity main = start(MainActivity.class, new Intent());

        // Each menu item starts its screen; the started intents are checked in order.
        menu(main, R.id.profile);
        assertEquals(Profile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, R.id.submitted);
        assertEquals(SubmitReport4.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
