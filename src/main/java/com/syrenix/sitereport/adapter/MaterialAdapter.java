/*
 * Shows material records in a RecyclerView list. Each row shows the record's id, description, unit
 * and cost in local currency, plus a delete button. The constructor's list is kept as the full
 * list, and a second reference tracks the rows currently shown. getFilter narrows the shown rows
 * by description, and binding and counting use only them. A confirmed delete removes the record
 * through SqliteDatabase and restarts the activity so the list reloads from the database.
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

import com.syrenix.sitereport.ModelMaterial;
import com.syrenix.sitereport.R;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialViewHolder> implements Filterable {
    String  strCurr;
    /**
     * Set on every bind to the bound row's id, so after a scroll it holds whichever row was bound
     * last.
     */
    int intID;

    private Context context;
    /**
     * Rows on screen; each filter pass replaces it in publishResults.
     */
    private ArrayList<ModelMaterial> listReport;
    /**
     * Whole list, the same object as listReport at construction; an empty query brings it back.
     */
    private ArrayList<ModelMaterial> mArrayList;
    private SqliteDatabase mDatabase;
    /**
     * Formats with the default locale's currency, e.g. 12.75 shows as "$12.75" in a US locale.
     */
    NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());

    public MaterialAdapter(Context context, ArrayList<ModelMaterial> listReport) {
        this.context = context;
        this.listReport = listReport;
        this.mArrayList = listReport;
        mDatabase = new SqliteDatabase(context);
    }

    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView can add the row itself.
        View row_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mat_info_item,parent,false);
        MaterialViewHolder viewHolder = new MaterialViewHolder(row_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int position) {

       final ModelMaterial report = listReport.get(position);

       intID = report.getId();
       // getmatcost must return numeric text: parseDouble throws NumberFormatException otherwise,
       // and NullPointerException on null.
       double dblCost = Double.parseDouble(report.getmatcost());
       String strCost = nf.format(dblCost);

        holder.id.setText(String.valueOf(intID));
        holder.matdesc.setText(report.getmatdesc() );
        holder.matunit.setText(report.getmatunit() );
        holder.matcost.setText(strCost);

        // The dialog reads the final report of this position, not intID, so the tapped row is the
        // one deleted.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Site Material");
            builder.setIcon(R.drawable.ic_sr_100);
            builder.setMessage("Confirm to Delete this material? \n\n" + report.getmatdesc() );
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // Deletes the record by id, then finishes and restarts this activity from its
                    // own intent so the list is rebuilt; context must be an Activity for the cast.
                    mDatabase.deleteMaterial(report.getId() );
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
                // Calls toString on the query, so a null query throws.
                String charString = charsequence.toString();
                // The rows are only chosen here, off the main thread; publishResults shows them.
                ArrayList<ModelMaterial> shownList;
                // No text means the full list is shown.
                if(charString.isEmpty()) {
                    shownList = mArrayList;
                }
                else{
                    ArrayList<ModelMaterial> filteredList = new ArrayList<>();
                    for(ModelMaterial androidVersion:mArrayList){
                        // Case-insensitive contains on the description, e.g. "cem" keeps "Cement
                        // bag" and "Portland cement".
                        if( androidVersion.getmatdesc().toLowerCase().contains(charString.toLowerCase())  ) {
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

                // Runs on the main thread, so the list swap and refresh stay in step with the
                // RecyclerView.
                listReport = (ArrayList<ModelMaterial>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts only the shown rows.
        return listReport.size();
    }

    /**
     * Stores the default locale's currency symbol in strCurr, e.g. "$" for a US locale;
     * Currency.getInstance throws IllegalArgumentException when the locale's country has no
     * supported currency code.
     */
    private void getCurr(){

        Currency currency =  Currency.getInstance(Locale.getDefault());
        strCurr = currency.getSymbol();

    }
}
