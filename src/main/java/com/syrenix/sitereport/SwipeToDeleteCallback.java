/*
 * Swipe handler for a RecyclerView of projects: a left or right swipe deletes the project in the
 * database, removes it from the shared list and tells the adapter.
 */
package com.syrenix.sitereport;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.adapter.ProjectAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private ProjectAdapter mAdapter;

    private SqliteDatabase mDatabase;
    private ArrayList<ModelProject> listProject;

    /**
     * projects must be the same list the adapter displays, so that swipe positions index the right
     * element.
     */
    public SwipeToDeleteCallback(ProjectAdapter adapter, SqliteDatabase database, ArrayList<ModelProject> projects) {
        // Drag flags of 0 turn off dragging; swipes in both horizontal directions are accepted.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mAdapter = adapter;
        mDatabase = database;
        listProject = projects;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false reports that no item moved; with dragging off this path performs no
        // move.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();

        // The project is fetched before the list removal, so its id is still at this position when
        // the delete runs.
        ModelProject proj = listProject.get(position);
        mDatabase.deleteProject(proj.getId());
        listProject.remove(position);
        // Notifying after the removal keeps the adapter count and the list size equal, so the row
        // animates out.
        mAdapter.notifyItemRemoved(position);

    }
}
