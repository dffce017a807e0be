/*
 * Looks up a material row's views once when it is created, so binding only sets text and the
 * delete listener.
 */
package com.syrenix.sitereport.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.R;

public class MaterialViewHolder extends RecyclerView.ViewHolder {
    public TextView id;
    public TextView matdesc;
    public TextView matunit;
    public TextView matcost;
    public ImageButton ivDelete;

    public MaterialViewHolder(@NonNull View itemView) {
        super(itemView);

        // Every id must be in activity_mat_info_item, or the matching field is null.
        id = itemView.findViewById(R.id.id);
        matdesc = itemView.findViewById(R.id.matdesc);
        matunit = itemView.findViewById(R.id.matunit);
        matcost = itemView.findViewById(R.id.matcost);
        ivDelete = itemView.findViewById(R.id.ivDelete);

    }

}
