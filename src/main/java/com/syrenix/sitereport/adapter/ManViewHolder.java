/*
 * Caches the views of one manpower row when it is created, so each bind only fills in text and the
 * delete listener.
 */
package com.syrenix.sitereport.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.R;

public class ManViewHolder extends RecyclerView.ViewHolder {
    public TextView id;
    public TextView mandesc;
    public TextView manunit;
    public TextView mancost;
    public ImageButton ivDelete;

    public ManViewHolder(@NonNull View itemView) {
        super(itemView);

        // These ids must be present in activity_man_info_item, otherwise the field is null.
        id = itemView.findViewById(R.id.id);
        mandesc = itemView.findViewById(R.id.mandesc);
        manunit = itemView.findViewById(R.id.manunit);
        mancost = itemView.findViewById(R.id.mancost);
        ivDelete = itemView.findViewById(R.id.ivDelete);

    }

}
