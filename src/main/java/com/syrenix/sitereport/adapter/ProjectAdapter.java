/*
 * Feeds a RecyclerView with project rows and lets a search query narrow them. onBindViewHolder
 * copies one ModelProject into a ProjectViewHolder and attaches four buttons. Edit and report open
 * other screens with the project's fields as intent extras. Delete removes the project and its
 * dependent records from SqliteDatabase after a confirmation, then restarts the activity. Location
 * opens a map only for coordinates that pass its range checks. getFilter swaps listProject, the
 * rows shown, while mArrayList keeps the full list given to the constructor; the context must be
 * an Activity because several handlers cast it.
 */
package com.syrenix.sitereport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.GenItem;
import com.syrenix.sitereport.ListReport;
import com.syrenix.sitereport.ModelProject;
import com.syrenix.sitereport.ProjectInfo;
import com.syrenix.sitereport.R;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectViewHolder> implements Filterable {
    private Context context;
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read it, and publishResults replaces
     * it with each filter result.
     */
    private ArrayList<ModelProject> listProject;
    /**
     * The full list from the constructor, the same object as listProject until a filter runs;
     * every query filters from it, so typing "ab" after "a" searches all projects again, not the
     * previous result.
     */
    private ArrayList<ModelProject> mArrayList;

    private SqliteDatabase mDatabase;

    /**
     * intID is overwritten by every bind and so holds the last row bound; the click handlers read
     * the captured project, not this field.
     */
    int intID, intPosition;
    String protitle;

    /**
     * Scratch values for parsing a row's coordinates; they are shared by all rows, which is why
     * onBindViewHolder copies them into rowLat and rowLon.
     */
    float flLat, flLon;

    public ProjectAdapter(Context context, ArrayList<ModelProject> listProject) {
        this.context = context;
        this.listProject = listProject;
        this.mArrayList = listProject;
        // One database helper per adapter, used only by the delete handler.
        mDatabase = new SqliteDatabase(context);

    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_project_item, parent, false);
        return new ProjectViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, final int position) {

        // position indexes listProject, the filtered list, so after a search the same position can
        // be a different project; each handler captures this project object instead of the
        // position.
        final ModelProject project = listProject.get(position);

        intID = project.getId();
        protitle = project.getprotitle();

        // The id is turned into text first; an int passed straight to setText would be read as a
        // string resource id.
        holder.proid.setText(String.valueOf(intID));
        holder.protitle.setText(protitle);
        holder.prolocation.setText(project.getprolocation());
        holder.prodesc.setText(project.getprodesc());
        // The stored string is shown as is, so a null latitude reads "Lat: null".
        holder.prolat.setText("Lat: " + project.getprolat());
        holder.prolon.setText("Lon: " + project.getprolon());
        holder.prolocimage.setText(project.getprolocimage());

        // A row without coordinates starts from 0, not from the row bound before it.
        flLat = flLon = 0;
        if (project.getprolat() != null) {
            // The stored text must parse as a float, for example "3.15"; other text makes
            // parseFloat throw NumberFormatException.
            flLat = Float.parseFloat(project.getprolat());
        }
        if (project.getprolon() != null) {
            flLon = Float.parseFloat(project.getprolon());
        }

        // Coordinates of this row, kept for its location button
        final float rowLat = flLat;
        final float rowLon = flLon;

        holder.ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editData(project);
                GenItem.bProEdit = true;

            }
        });

        holder.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each click, so its message carries the title of the
                // project this row was bound to.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                alertbox.setTitle("Delete Project");
                alertbox.setIcon(R.drawable.ic_delete_dark);
                alertbox.setMessage("Confirm to Delete this project? \n\n" + project.getprotitle());
                alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Remove the project together with all its dependent records
                        mDatabase.deleteProject(project.getId());
                        mDatabase.deleteReportByProject(project.getId());
                        mDatabase.deleteMaterialByProject(project.getId());
                        mDatabase.deleteManByProject(project.getId());
                        mDatabase.deleteMachByProject(project.getId());
                        mDatabase.deletePhotoByProject(project.getId());

                        // Restart the activity to reload the list
                        ((Activity) context).finish();
                        // finish comes first so the old list screen leaves the back stack;
                        // restarting with its own intent keeps the extras it was first opened
                        // with.
                        context.startActivity(((Activity) context).getIntent());

                    }
                });
                alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; no database call runs.
                        dialog.cancel();
                    }
                });

                AlertDialog dialog = alertbox.create();
                dialog.show();

            }
        });

        holder.ibReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addReport(project);

            }
        });

        holder.ibLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rejects a latitude outside -90..90 or a longitude outside -180..180. A longitude
                // of exactly 0 is also refused, because flLon holds 0 for a row that has no
                // longitude. Example: lat 3.15, lon 0 shows a toast and no dialog.
                if (rowLat < -90.0 || rowLat > 90.0) {
                    Toast.makeText(context, "Coordinates is not valid", Toast.LENGTH_SHORT).show();
                } else if (rowLon < -180.0 || rowLon > 180.0) {
                    Toast.makeText(context, "Coordinates not valid!", Toast.LENGTH_SHORT).show();
                } else if (rowLon == 0.0 || rowLon == 0) {
                    Toast.makeText(context, "Coordinates not valid!", Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                    alertbox.setTitle("Location");
                    alertbox.setIcon(R.drawable.ic_map__green);
                    alertbox.setMessage("Open Site Project location in Map?");
                    alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {


                            // The URL uses the stored strings, not the parsed floats, so it
                            // carries the coordinates as saved. The title in parentheses, encoded
                            // for the query string, is the label for the pin.
                            String geoUri = "http://maps.google.com/maps?q=" + project.getprolat() + "," + project.getprolon() + "(" + Uri.encode(project.getprotitle()) + ")&iwloc=A&hl=es";
                            // ACTION_VIEW on an http URI lets the system choose an app that can
                            // show the map link.
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                            context.startActivity(mapIntent);

                        }
                    });
                    alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialog = alertbox.create();
                    dialog.show();

                }

            }
        });

    }


    //Search listView - Start
    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the main thread. An empty
        // query restores the full list. Otherwise a row is kept when its title contains the query,
        // both lowercased.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The rows are only chosen here, off the main thread; publishResults shows them.
                ArrayList<ModelProject> shownList;
                if (charString.isEmpty()){

                    shownList = mArrayList;
                } else {

                    ArrayList<ModelProject> filteredList = new ArrayList<>();

                    for (ModelProject mCareer : mArrayList) {

                        // A substring test on lowercased text: query "Tower" keeps a project
                        // titled "Old tower B".
                        if (mCareer.getprotitle().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(mCareer);
                        }
                    }

                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast is unchecked, but values always holds the ArrayList built in
                // performFiltering above.
                listProject = (ArrayList<ModelProject>) filterResults.values;
                // The whole list was replaced rather than edited, so every visible row is rebound.
                notifyDataSetChanged();
            }
        };
    }
    //Search ListView - End


    @Override
    public int getItemCount() {
        // Counts the shown list, so after a search only matching rows are laid out.
        return listProject.size();
    }

    /**
     * context must be an Activity; overridePendingTransition, called right after startActivity,
     * replaces the default transition with the slide_in and slide_out animations.
     */
    protected void startAnimatedActivity(Intent intent) {
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }

    private void editData(ModelProject intProject) {

        Intent intent = new Intent(context, ProjectInfo.class);
        // The id goes in as a String, so the receiving screen must read it with getStringExtra;
        // getIntExtra would return its default value.
        intent.putExtra("PROID", String.valueOf(intProject.getId()));
        intent.putExtra("PROTITLE", intProject.getprotitle());
        intent.putExtra("PROLOCATION", intProject.getprolocation());
        intent.putExtra("PRODESC", intProject.getprodesc());
        intent.putExtra("PROLAT", intProject.getprolat());
        intent.putExtra("PROLON", intProject.getprolon());
        intent.putExtra("PROLOCIMAGE", intProject.getprolocimage());

        context.startActivity(intent);
    }

    private void addReport(ModelProject intProject){

        // Only the id, as text, and the title are passed, and the report list opens with the slide
        // animation.
        Intent intent = new Intent(context, ListReport.class);
        intent.putExtra("PROID", String.valueOf(intProject.getId()));
        intent.putExtra("PROTITLE", intProject.getprotitle());
        startAnimatedActivity(intent);

    }

}
