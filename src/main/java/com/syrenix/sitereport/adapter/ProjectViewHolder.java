/*
 * Holds the views of one project row, looked up once when the row is inflated so that each bind
 * only sets text and listeners.
 */
package com.syrenix.sitereport.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.R;

public class ProjectViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled by ProjectAdapter on every bind; each id must exist in the row layout, or
     * findViewById returns null here.
     */
    public TextView proid, protitle, prolocation, prodesc, prolocimage, prolat, prolon;

    /**
     * Package-private, so only classes in this package, such as ProjectAdapter, attach listeners
     * to these four buttons.
     */
    ImageButton ibDelete, ibEdit, ibReport, ibLoc;

    public ProjectViewHolder(View itemView) {
        super(itemView);

        proid = (TextView) itemView.findViewById(R.id.proid);
        protitle = (TextView) itemView.findViewById(R.id.protitle);
        prolocation = (TextView) itemView.findViewById(R.id.prolocation);
        prodesc = (TextView) itemView.findViewById(R.id.prodesc);
        prolocimage = (TextView) itemView.findViewById(R.id.prolocimage);
        prolat = (TextView) itemView.findViewById(R.id.prolat);
        prolon = (TextView) itemView.findViewById(R.id.prolon);

        ibDelete = itemView.findViewById(R.id.ibDelete);
        ibEdit = itemView.findViewById(R.id.ibEdit);
        ibReport = itemView.findViewById(R.id.ibReport);
        ibLoc = itemView.findViewById(R.id.ibLoc);


    }
}
