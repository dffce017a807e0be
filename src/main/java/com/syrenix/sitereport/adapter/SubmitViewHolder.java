/*
 * Holds the views of one submitted-report row, looked up once by id when the row is created so
 * that each bind can set text without searching the layout again.
 */
package com.syrenix.sitereport.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.R;

public class SubmitViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are public so SubmitAdapter.onBindViewHolder can write each row's values
         * straight into them.
         */
        public TextView repid,repproid,protitle,repno,repdate;

        ImageButton ibMat,ibMan,ibMach,ibPhoto,ibSend;

        public SubmitViewHolder(View itemView) {
            super(itemView);
            repid = (TextView)itemView.findViewById(R.id.repid);
            repproid = (TextView)itemView.findViewById(R.id.repproid);
            protitle = (TextView)itemView.findViewById(R.id.protitle);
            repno = (TextView)itemView.findViewById(R.id.repno);
            repdate = (TextView)itemView.findViewById(R.id.repdate);

            // Only the send button is looked up here, and it has package access.
            ibSend = (ImageButton)itemView.findViewById(R.id.ibSend);



        }
    }
