/*
 * Holds the views of one machinery row, looked up once when the row is created so binding only
 * sets their text and listener.
 */
package com.syrenix.sitereport.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.R;

public class MachViewHolder extends RecyclerView.ViewHolder {
    public TextView id;
    public TextView machdesc;
    public TextView machunit;
    public TextView machcost;
    public ImageButton ivDelete;

    public MachViewHolder(@NonNull View itemView) {
        super(itemView);

        // Each id must exist in activity_mach_info_item, or the field stays null.
        id = itemView.findViewById(R.id.id);
        machdesc = itemView.findViewById(R.id.machdesc);
        machunit = itemView.findViewById(R.id.machunit);
        machcost = itemView.findViewById(R.id.machcost);
        ivDelete = itemView.findViewById(R.id.ivDelete);

    }

}
