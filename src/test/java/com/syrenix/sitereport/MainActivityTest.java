package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SqliteDatabase db = db();

    private void addProjects() {
        db.addProject(new ModelProject(0, "Harbour Bridge", "Pier 4", "Deck repair", "3.15", "101.7", "pier.jpg"));
        db.addProject(new ModelProject(0, "School Block", "North Road", "New wing", "0", "0", ""));
    }

    @Test
    public void listsStoredProjectsAndAddOpensAnEmptyProjectInfo() {
        addProjects();
        GenItem.bProEdit = true;
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rvProject);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harbour Bridge", text(row(list, 0), R.id.protitle));
        assertEquals("Lat: 3.15", text(row(list, 0), R.id.prolat));
        assertEquals("School Block", text(row(list, 1), R.id.protitle));

        click(main.findViewById(R.id.fabAdd));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectInfo.class.getName(), next.getComponent().getClassName());
        assertFalse(GenItem.bProEdit);
    }

    @Test
    public void searchKeepsTheProjectsWhoseTitleMatchesAndNoSwipeDeletesMeanwhile() {
        addProjects();
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rvProject);

        main.searchView.setQuery("School", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("School Block", text(row(list, 0), R.id.protitle));
        touch(list, row(list, 0), 250);
        assertEquals(2, db.listProject().size());

        main.searchView.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSwipeDeletesTheProjectAndItsRow() {
        addProjects();
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rvProject);

        touch(list, row(list, 0), 250);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertNull(db.findProject("Harbour Bridge"));
        assertNotNull(db.findProject("School Block"));
        assertEquals("School Block", text(row(list, 0), R.id.protitle));
    }

    @Test
    public void theMenuOpensProfileAndTheSubmittedReports() {
        MainActivity main = start(MainActivity.class, new Intent());

        menu(main, R.id.profile);
        assertEquals(Profile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, R.id.submitted);
        assertEquals(SubmitReport4.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
