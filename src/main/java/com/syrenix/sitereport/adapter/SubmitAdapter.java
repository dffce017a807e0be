/*
 * Shows submitted reports in a RecyclerView and narrows them by a search on report number. The
 * constructor stores the given list both as the full source (mArrayList) and as the rows on screen
 * (listSubmit). onBindViewHolder, getItem and getItemCount read only listSubmit. The Filter builds
 * its result from mArrayList off the main thread, and publishResults swaps that result into
 * listSubmit before notifyDataSetChanged, so an empty query brings every row back.
 */
package com.syrenix.sitereport.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.syrenix.sitereport.ModelSubmit;
import com.syrenix.sitereport.R;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;

public class SubmitAdapter extends RecyclerView.Adapter<SubmitViewHolder> implements Filterable {
        /**
         * Rows currently on screen. Each published filter result replaces this reference, so every
         * position used by binding and getItem indexes into the narrowed list.
         */
        private ArrayList<ModelSubmit> listSubmit ;
        /**
         * Full list that every search scans. The filter only reads it and never replaces it.
         */
        private ArrayList<ModelSubmit> mArrayList;

        private Context context;
        private SqliteDatabase mDatabase;
        ProgressDialog pDialog;
        int intID;

        /**
         * Orders entries by project title, and treats two entries with equal titles as the same
         * item.
         */
        SortedList<ModelSubmit> list = new SortedList<>(ModelSubmit.class, new SortedList.Callback<ModelSubmit>() {

            @Override
            public int compare(ModelSubmit o1, ModelSubmit o2) {
                return o1.getrepprotitle().compareTo(o2.getrepprotitle());
            }

            @Override
            public void onInserted(int position, int count) {

            }

            @Override
            public void onRemoved(int position, int count) {

            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count) {

            }

            @Override
            public boolean areContentsTheSame(ModelSubmit oldItem, ModelSubmit newItem) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(ModelSubmit item1, ModelSubmit item2) {
                return item1.getrepprotitle().equals(item2.getrepprotitle());
            }
        });

        public SubmitAdapter(Context context, ArrayList<ModelSubmit> listSubmit) {
            this.context = context;
            this.listSubmit = listSubmit;
            // Both fields point to the caller's list object until a filter result replaces
            // listSubmit, so entries the caller adds before any search appear in both.
            this.mArrayList = listSubmit;

            mDatabase = new SqliteDatabase(context);
        }

        @Override
        public SubmitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_submit_report_item, parent, false);

            SubmitViewHolder rcv = new SubmitViewHolder(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(SubmitViewHolder holder, final int position) {
            ModelSubmit setModelSubmit = listSubmit.get(position);

            // intID is shared across binds and holds the id of the row bound most recently.
            intID = setModelSubmit.getId();

            holder.repid.setText(String.valueOf(intID));
            holder.repproid.setText("ProID: " + setModelSubmit.getrepproid());
            holder.protitle.setText(setModelSubmit.getrepprotitle());
            holder.repno.setText(setModelSubmit.getrepno());
            holder.repdate.setText(setModelSubmit.getrepdate());
        }

        /**
         * The row at a position of the list on screen, which a search may have narrowed.
         */
        public ModelSubmit getItem(int position) {
            return listSubmit.get(position);
        }

        @Override
        public int getItemCount() {
            return listSubmit.size();
        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();

                    // The rows are only chosen here, off the main thread; publishResults shows them.
                    ArrayList<ModelSubmit> shownList;

                    // An empty query returns the source list object itself rather than a copy.
                    if (charString.isEmpty()) {
                        shownList = mArrayList;
                    } else {
                        ArrayList<ModelSubmit> filteredList = new ArrayList<>();

                        for (ModelSubmit androidVersion : mArrayList) {

                            // This is a case-insensitive substring match on the report number. For
                            // example, the query "ab" keeps the repno "XAB-1" because both sides
                            // are lowercased before contains is checked.
                            if (androidVersion.getrepno().toLowerCase().contains(charString.toLowerCase())) {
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
                    // This runs on the main thread. After the list reference is replaced,
                    // notifyDataSetChanged redraws every row, since no per-item change is tracked.
                    listSubmit = (ArrayList<ModelSubmit>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
