/*
 * A row holder for BaseRecyclerViewAdapter that keeps child views by id. On each bind, it sets a
 * click on the whole row that reports the bound item and position. The listener field is read at
 * click time, so a listener set after binding still gets clicks.
 */
package com.renvarix.job.recycleview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder<M> extends RecyclerView.ViewHolder{

    private SparseArray<View> views;

    protected OnitemClickListener<M> mOnitemClickListener;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
    }

    public <T> T getView(int viewId) {
        // An id that is not found stores null, so the next call searches the row again.
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    public void setOnitemClickListener(OnitemClickListener<M> l){
        this.mOnitemClickListener = l;
    }

    /**
     * 每个holder绑定数据
     */
    protected void bindData(final M m, final int position){

        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(null != mOnitemClickListener){
                    mOnitemClickListener.onItemClick(v,m,position);
                }
            }
        });
    }
}
