/*
 * Shows manpower records in a RecyclerView list. Each row shows id, description, unit, cost as
 * local currency, and a delete button. The constructor's list is kept as the full list, and a
 * separate reference holds the rows currently shown. getFilter narrows that shown list by
 * description, and binding and counting read only it. A confirmed delete removes the record
 * through SqliteDatabase and restarts the hosting activity so the list reloads.
 */
package com.syrenix.sitereport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.ModelMan;
import com.syrenix.sitereport.R;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ManAdapter extends RecyclerView.Adapter<ManViewHolder> implements Filterable {
    String  strCurr;
    /**
     * Reassigned on each bind to the id of the row being bound, so it reflects only the latest
     * bind.
     */
    int intID;

    private Context context;
    /**
     * Rows currently displayed; publishResults swaps in each filter result.
     */
    private ArrayList<ModelMan> listReport;
    /**
     * Complete list, shared with listReport until the first filter runs, and restored by an empty
     * query.
     */
    private ArrayList<ModelMan> mArrayList;
    private SqliteDatabase mDatabase;
    /**
     * Default-locale currency format, e.g. 250.5 shows as "$250.50" in a US locale.
     */
    NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());

    public ManAdapter(Context context, ArrayList<ModelMan> listReport) {
        this.context = context;
        this.listReport = listReport;
        this.mArrayList = listReport;
        mDatabase = new SqliteDatabase(context);
    }

    @NonNull
    @Override
    public ManViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false; RecyclerView adds the row to the parent.
        View row_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_man_info_item,parent,false);
        ManViewHolder viewHolder = new ManViewHolder(row_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ManViewHolder holder, int position) {

       final ModelMan report = listReport.get(position);

       intID = report.getId();
       // Cost text must parse as a number: non-numeric text throws NumberFormatException, and null
       // throws NullPointerException.
       double dblCost = Double.parseDouble(report.getmancost());
       String strCost = nf.format(dblCost);


        holder.id.setText(String.valueOf(intID));
        holder.mandesc.setText(report.getmandesc() );
        holder.manunit.setText(report.getmanunit() );
        holder.mancost.setText(strCost);

        // The captured final report pins the dialog to this row even after intID is overwritten by
        // later binds.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Site Manpower");
            builder.setIcon(R.drawable.ic_sr_100);
            builder.setMessage("Confirm to Delete this manpower? \n\n" + report.getmandesc() );
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // Removes the record by id, then finishes and relaunches the same activity
                    // with its intent so the list is rebuilt; context must be an Activity.
                    mDatabase.deleteMan(report.getId() );
                    ((Activity)context).finish();
                    context.startActivity( ((Activity)context).getIntent() );
                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel(); // cancel the dialog
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charsequence) {
                // A null query would throw here, since toString is called on it.
                String charString = charsequence.toString();
                // The rows are only chosen here, off the main thread; publishResults shows them.
                ArrayList<ModelMan> shownList;
                // Empty text restores the whole list.
                if(charString.isEmpty()) {
                    shownList = mArrayList;
                }
                else{
                    ArrayList<ModelMan> filteredList = new ArrayList<>();
                    for(ModelMan androidVersion:mArrayList){
                        // Matches when the lowercased description contains the lowercased query,
                        // e.g. "lab" keeps "Labourer" and "Skilled labour".
                        if( androidVersion.getmandesc().toLowerCase().contains(charString.toLowerCase())  ) {
                            filteredList.add(androidVersion);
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

                // Called on the main thread with the result from performFiltering; the list swap
                // and notify happen together.
                listReport = (ArrayList<ModelMan>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Size of the shown list, not the full one.
        return listReport.size();
    }

}
