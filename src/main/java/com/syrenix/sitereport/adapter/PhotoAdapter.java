/*
 * Shows site photo records in a RecyclerView list. Each row shows the id, description, stored file
 * location and a thumbnail that Glide loads from that location. Tapping the thumbnail opens a
 * full-screen dialog with the same image, and the delete button asks for confirmation, removes the
 * record through SqliteDatabase and restarts the activity. The constructor's list is kept as the
 * full list, and a second reference holds the rows currently shown. getFilter narrows the shown
 * rows by description, and binding and counting read only them.
 */
package com.syrenix.sitereport.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrenix.sitereport.ModelPhoto;
import com.syrenix.sitereport.R;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> implements Filterable {
    String xxx, strPath;
    /**
     * intID and imgUri are overwritten on each bind, so they describe only the row bound last.
     */
    int intID;
    Uri imgUri;
    private Context context;
    /**
     * Rows currently shown; publishResults replaces it after filtering.
     */
    private ArrayList<ModelPhoto> listReport;
    /**
     * Full list, the same object as listReport until a filter runs; an empty query restores it.
     */
    private ArrayList<ModelPhoto> mArrayList;
    private SqliteDatabase mDatabase;

    public PhotoAdapter(Context context, ArrayList<ModelPhoto> listReport) {
        this.context = context;
        this.listReport = listReport;
        this.mArrayList = listReport;
        mDatabase = new SqliteDatabase(context);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View row_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_photo_info_item,parent,false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(row_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {

       final ModelPhoto report = listReport.get(position);

        // The listeners below read the final report rather than these fields, so they act on their
        // own row.
        intID = report.getId();

        holder.id.setText(String.valueOf(intID));
        holder.photodesc.setText(report.getphotodesc() );
        holder.photoloc.setText(report.getphotoloc() );

        // The stored location is parsed as a Uri for Glide, so it must be a form Glide can load,
        // such as a file path or content Uri.
        imgUri = Uri.parse(report.getphotoloc());
        strPath = report.getphotoloc();

        BitmapFactory.decodeFile(report.getphotoloc());

        // Shows an animated placeholder while loading, keeps both source and resized images in
        // Glide's disk cache, decodes at 200 by 200 and fits the image inside the view keeping its
        // aspect ratio.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.progress_animation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(200, 200)
                .priority(Priority.HIGH)
                .fitCenter();

        // Loading into the holder's ImageView lets Glide cancel any earlier request for that view
        // when the row is recycled.
        Glide.with(context)
                .load(imgUri)
                .apply(options)
                .into(holder.ivThumb);

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Site Photo");
            builder.setIcon(R.drawable.ic_sr_100);
            builder.setMessage("Confirm to Remove this photo?" );
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // Deletes the photo record by id, then finishes and relaunches the activity
                    // with its own intent so the list reloads; context must be an Activity.
                    mDatabase.deletePhoto(report.getId() );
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

        // Tapping the thumbnail opens a popup showing this row's image.
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // A new Dialog is built on each tap and exists only until it is dismissed.
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.pop_thumb);
            dialog.setTitle("Photo");
            ImageView imgView = dialog.findViewById(R.id.imageView);
            ImageButton ibClose = dialog.findViewById(R.id.ibClose);

            // The pop_thumb close button dismisses this dialog.
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.progress_animation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(200, 200)
                .priority(Priority.HIGH)
                .fitCenter();

                // Loads the location string directly, with the same options as the thumbnail,
                // including the 200 by 200 decode size.
                Glide.with(context)
                        .load(report.getphotoloc())
                        .apply(options)
                        .into(imgView);

                dialog.show();
                // Stretches the dialog window to fill the screen; FIT_CENTER then scales the image
                // to fit inside it.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        });

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charsequence) {
                // A null query throws here, since toString is called on it.
                String charString = charsequence.toString();
                // The rows are only chosen here, off the main thread; publishResults shows them.
                ArrayList<ModelPhoto> shownList;
                // Empty text restores the full list.
                if(charString.isEmpty()) {
                    shownList = mArrayList;
                }
                else{
                    ArrayList<ModelPhoto> filteredList = new ArrayList<>();
                    for(ModelPhoto androidVersion:mArrayList){
                        // Case-insensitive substring match on the description, e.g. "roof" keeps
                        // "Roof slab" and "Leaking roof".
                        if( androidVersion.getphotodesc().toLowerCase().contains(charString.toLowerCase())  ) {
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

                // Runs on the main thread, so the shown list is swapped and the view refreshed
                // together.
                listReport = (ArrayList<ModelPhoto>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts only the rows left after filtering.
        return listReport.size();
    }

}
