package com.sollatia.until;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lays a list out and finds the tile of a row, the view that takes clicks. */
final class RecyclerViewRows {
    final RecyclerView list;

    RecyclerViewRows(RecyclerView list) {
        this.list = list;
    }

    View get(int position) {
        // Without a measure and layout no view holder exists and the lookup returns null. Only
        // rows within the 480 by 2000 pixel area are found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_foreground);
    }
}
