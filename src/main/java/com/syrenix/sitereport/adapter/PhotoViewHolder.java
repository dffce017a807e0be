/*
 * Looks up a photo row's text, thumbnail and delete views once when it is created, so each bind
 * only fills them in.
 */
package com.syrenix.sitereport.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public TextView id;
    public TextView photoloc;
    public TextView photodesc;
    public ImageView ivThumb;
    public ImageButton ivDelete;

    public PhotoViewHolder(@NonNull View itemView) {
        super(itemView);

        id = itemView.findViewById(R.id.id);
        // photoloc reads R.id.loc and photodesc reads R.id.desc.
        photoloc = itemView.findViewById(R.id.loc);
        photodesc = itemView.findViewById(R.id.desc);

        ivThumb = itemView.findViewById(R.id.ivThumb);
        ivDelete = itemView.findViewById(R.id.ivDelete);

    }

}
