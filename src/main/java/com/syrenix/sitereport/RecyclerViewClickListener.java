package com.syrenix.sitereport;

import android.view.View;

/**
 * Receives the taps that RecyclerViewTouchListener reads from a list, with the row's adapter
 * position.
 */
public interface RecyclerViewClickListener {

    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
