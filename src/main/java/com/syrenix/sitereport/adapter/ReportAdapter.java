/*
 * Feeds a RecyclerView with report rows and narrows them by report number. onBindViewHolder copies
 * one ModelReport into a ReportViewHolder and wires its buttons. Edit opens ReportInfo with every
 * report field. Delete removes the report after a confirmation and restarts the activity. Send
 * opens SubmitReport4, and four buttons open MatInfo, ManInfo, MachInfo and PhotoInfo for the
 * report. listReport holds the shown rows and is replaced only in publishResults, while mArrayList
 * keeps the full list from the constructor.
 */
package com.syrenix.sitereport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.GenItem;
import com.syrenix.sitereport.MachInfo;
import com.syrenix.sitereport.ManInfo;
import com.syrenix.sitereport.MatInfo;
import com.syrenix.sitereport.ModelMaterial;
import com.syrenix.sitereport.ModelReport;
import com.syrenix.sitereport.PhotoInfo;
import com.syrenix.sitereport.R;
import com.syrenix.sitereport.ReportInfo;
import com.syrenix.sitereport.SubmitReport4;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;

public class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> implements Filterable {
    private Context context;
    /**
     * Rows currently shown; positions in onBindViewHolder and getItemCount refer to this list.
     */
    private ArrayList<ModelReport> listReport;
    /**
     * The full list from the constructor; each query filters from it, never from the previous
     * result.
     */
    private ArrayList<ModelReport> mArrayList;

    private SqliteDatabase mDatabase;

    /**
     * Overwritten by every bind, so it holds the last row bound; handlers use the captured report
     * instead.
     */
    int intID;

    SubmitReport4 submitReport = new SubmitReport4();


    public ReportAdapter(Context context, ArrayList<ModelReport> listReport) {
        this.context = context;
        this.listReport = listReport;
        this.mArrayList = listReport;
        // One database helper per adapter, used only by the delete handler.
        mDatabase = new SqliteDatabase(context);

    }


    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_report_item, parent, false);
        return new ReportViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {

        // position indexes the filtered list, so each handler captures this report object rather
        // than the position.
        final ModelReport report = listReport.get(position);

        intID = report.getId();

        // Converted to text so setText does not read the int as a string resource id.
        holder.repid.setText(String.valueOf(intID));
        holder.repproid.setText(report.getrepproid());
        holder.repno.setText(report.getrepno());
        holder.repdate.setText(report.getrepdate());
        // A null memo or remark is shown as "Memo: null" or "Remark: null" by string
        // concatenation.
        holder.repmemo.setText("Memo: " + report.getrepmemo());
        holder.repremark.setText("Remark: " + report.getrepremark());

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GenItem.bRepEdit = true;

                editData(report);

            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                alertbox.setTitle("Report Listing");
                alertbox.setIcon(R.drawable.ic_sr_100);
                // The number and date are shown so the user can tell which report the dialog will
                // delete.
                alertbox.setMessage("Confirm to Delete this Report? \n\n" +
                        "No: " + report.getrepno() + " \n" +
                        "Date: " + report.getrepdate());
                alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Only the report row is deleted here, while project deletion also clears
                        // records by project id.
                        mDatabase.deleteReport(report.getId());

                        // Restart the activity to reload the list
                        ((Activity) context).finish();
                        // finish comes first so the old list leaves the back stack, and the same
                        // intent keeps its extras.
                        context.startActivity(((Activity) context).getIntent());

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
        });


        holder.ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SubmitReport4.class);
                // REPID is sent as an int here, unlike the String REPID the other buttons send, so
                // SubmitReport4 must read it with getIntExtra.
                intent.putExtra("REPID", report.getId());
                context.startActivity(intent);

            }
        });



        holder.ibMat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, MatInfo.class);
                // All four screen buttons send the same three extras: project id and report id as
                // text, and the project title.
                intent.putExtra("PROID", String.valueOf(report.getrepproid()));
                intent.putExtra("REPID", String.valueOf(report.getId()));
                intent.putExtra("PROTITLE", report.getrepprotitle());
                context.startActivity(intent);

            }
        });

        holder.ibMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ManInfo.class);
                intent.putExtra("PROID", String.valueOf(report.getrepproid()));
                intent.putExtra("REPID", String.valueOf(report.getId()));
                intent.putExtra("PROTITLE", report.getrepprotitle());
                context.startActivity(intent);

            }
        });

        holder.ibMach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, MachInfo.class);
                intent.putExtra("PROID", String.valueOf(report.getrepproid()));
                intent.putExtra("REPID", String.valueOf(report.getId()));
                intent.putExtra("PROTITLE", report.getrepprotitle());
                context.startActivity(intent);

            }
        });

        holder.ibPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, PhotoInfo.class);
                intent.putExtra("PROID", String.valueOf(report.getrepproid()));
                intent.putExtra("REPID", String.valueOf(report.getId()));
                intent.putExtra("PROTITLE", report.getrepprotitle());
                context.startActivity(intent);

            }
        });


    }


    //Search listView - Start
    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the main thread. An empty
        // query restores the full list by reference. Otherwise a row is kept when its report number
        // contains the query, both lowercased.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The rows are only chosen here, off the main thread; publishResults shows them.
                ArrayList<ModelReport> shownList;
                if (charString.isEmpty()){

                    shownList = mArrayList;
                } else {

                    ArrayList<ModelReport> filteredList = new ArrayList<>();

                    // Each query scans the full list, so deleting characters from the query widens
                    // the results again.
                    for (ModelReport mCareer : mArrayList) {

                        // A substring test on lowercased text: query "r-0" keeps "R-01" and "R-02"
                        // but not "R-10".
                        if (mCareer.getrepno().toLowerCase().contains(charString.toLowerCase())) {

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
                listReport = (ArrayList<ModelReport>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    //Search ListView - End


    @Override
    public int getItemCount() {
        // Counts the shown list, so after a search only matching rows are laid out.
        return listReport.size();
    }


    private void addMaterial(ModelMaterial intReport){

        Intent intent = new Intent(context, MatInfo.class);
        intent.putExtra("PROID", String.valueOf(intReport.getproid()));
        intent.putExtra("REPID", intReport.getrepid());
        context.startActivity(intent);

    }


    private void editData(ModelReport intReport) {

        Intent intent = new Intent(context, ReportInfo.class);
        // The report id goes in as a String and the other fields as their getters return them; the
        // receiver must read each with the matching typed getter.
        intent.putExtra("REPID", String.valueOf(intReport.getId()));
        intent.putExtra("REPPROID", intReport.getrepproid());
        intent.putExtra("REPPROTITLE", intReport.getrepprotitle());
        intent.putExtra("REPNO", intReport.getrepno());
        intent.putExtra("REPDATE", intReport.getrepdate());
        intent.putExtra("REPMEMO", intReport.getrepmemo());
        intent.putExtra("REPREMARK", intReport.getrepremark());
        intent.putExtra("REPSTATUS", intReport.getrepstatus());
        intent.putExtra("REPPDF", intReport.getreppdf());
        intent.putExtra("REPWEA", intReport.getrepwea());
        intent.putExtra("REPSUNNY", intReport.getrepweasunny());
        intent.putExtra("REPRAINY", intReport.getrepwearainy());
        intent.putExtra("REPSNOW", intReport.getrepweasnow());
        intent.putExtra("REPSTORMY", intReport.getrepweastormy());
        intent.putExtra("REPCLOUDY", intReport.getrepweacloudy());
        intent.putExtra("REPARCH", intReport.getreparch());
        intent.putExtra("REPCIVIL", intReport.getrepcivil());
        intent.putExtra("REPSTRUC", intReport.getrepstruc());
        intent.putExtra("REPMECH", intReport.getrepmech());
        intent.putExtra("REPELEC", intReport.getrepelec());

        context.startActivity(intent);
    }


}
