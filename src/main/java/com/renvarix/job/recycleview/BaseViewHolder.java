/*
 * A holder for BaseAdapter rows that stores child views by id in a SparseArray, so each id is
 * searched in the row tree only until it is found.
 */
package com.renvarix.job.recycleview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    private SparseArray<View> views;

    public BaseViewHolder(View mView) {
        super(mView);
        views = new SparseArray<>();
    }

    public <T> T findViewById(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

}
