/*
 * Holds the views of one report row, looked up once when the row is inflated so each bind does not
 * search the layout again. ReportAdapter fills the id, project id, number, date, memo and remark
 * text views and attaches click listeners to the button fields.
 */
package com.syrenix.sitereport.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.R;

public class ReportViewHolder extends RecyclerView.ViewHolder {

    public TextView reppdf;

    /**
     * Each id must exist in activity_list_report_item, or findViewById returns null and the field
     * stays null.
     */
    public TextView repid, repproid, repprotitle, repno, repdate, repmemo, repremark, repwea;

    /**
     * Two groups of five check boxes, each found by its own id in the row layout.
     */
    public CheckBox chkSunny, chkRainy, chkSnow, chkStorm, chkCloudy;
    public CheckBox chkArch, chkCivil, chkStruc, chkMech, chkElec;


    /**
     * Package-private, so only classes in this package, such as ReportAdapter, attach listeners to
     * these buttons.
     */
    ImageButton ivDelete, ivEdit, ivAdd, ivSend, ibMat, ibMan, ibMach, ibPhoto;

    public ReportViewHolder(View itemView) {
        super(itemView);

        repid = (TextView) itemView.findViewById(R.id.repid);
        repproid = (TextView) itemView.findViewById(R.id.repproid);
        repprotitle = (TextView) itemView.findViewById(R.id.repprotitle);
        repno = (TextView) itemView.findViewById(R.id.repno);
        repdate = (TextView) itemView.findViewById(R.id.repdate);
        repmemo = (TextView) itemView.findViewById(R.id.repmemo);
        repremark = (TextView) itemView.findViewById(R.id.repremark);

        // The field and its layout id have different names: repwea is found under R.id.etWea.
        repwea = (TextView) itemView.findViewById(R.id.etWea);

        chkSunny = (CheckBox) itemView.findViewById(R.id.chkSunny);
        chkRainy = (CheckBox) itemView.findViewById(R.id.chkRainy);
        chkSnow = (CheckBox) itemView.findViewById(R.id.chkSnow);
        chkStorm = (CheckBox) itemView.findViewById(R.id.chkStorm);
        chkCloudy = (CheckBox) itemView.findViewById(R.id.chkCloudy);

        chkArch = (CheckBox) itemView.findViewById(R.id.chkArch);
        chkCivil = (CheckBox) itemView.findViewById(R.id.chkCivil);
        chkStruc = (CheckBox) itemView.findViewById(R.id.chkStruc);
        chkMech = (CheckBox) itemView.findViewById(R.id.chkMech);
        chkElec = (CheckBox) itemView.findViewById(R.id.chkElec);


        ivDelete = itemView.findViewById(R.id.ivDelete);
        ivEdit = itemView.findViewById(R.id.ivEdit);
        // The field uses the iv prefix but its layout id uses ib: ivAdd is found under R.id.ibAdd.
        ivAdd = itemView.findViewById(R.id.ibAdd);
        ivSend = itemView.findViewById(R.id.ivSend);
        ibMat = itemView.findViewById(R.id.ibMat);
        ibMan = itemView.findViewById(R.id.ibMan);
        ibMach = itemView.findViewById(R.id.ibMach);
        ibPhoto = itemView.findViewById(R.id.ibPhoto);



    }
}
