/*
 * An abstract adapter that hands the binding of each row to its holder. Subclasses create
 * BaseRecyclerViewHolder instances. On each bind, the adapter passes the item listener and then
 * the item at that position to the holder's bindData. Every method that changes the data redraws
 * all rows with notifyDataSetChanged.
 */
package com.renvarix.job.recycleview;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<M, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;

    protected LayoutInflater mInflate;

    protected List<M> mData = new ArrayList<>();

    protected OnitemClickListener<M> mOnitemClickListener;
    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
        // The inflater is built once from the context so that subclasses can use it to inflate
        // rows.
        mInflate = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnitemClickListener<M> l) {
        this.mOnitemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A null listener is not passed on, so a reused holder keeps the listener it was given
        // before.
        if (mOnitemClickListener != null) {
            holder.setOnitemClickListener(this.mOnitemClickListener);
        }
        holder.bindData(mData.get(position), position);
    }

    public synchronized void setData(List<M> data) {
        // The current list is cleared in place. After setData2, that list is the caller's own
        // list, so clearing it also empties the caller's list before the new items are copied in.
        mData.clear();
        if(data!=null){
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public synchronized void setData2(List<M> data) {
        // Keeps the caller's list itself: later changes to it show in the adapter, and add or
        // remove calls here change it too. A null list leaves the adapter empty.
        mData = data != null ? data : new ArrayList<M>();
        notifyDataSetChanged();
    }

    public M getItem(int pos){
        if(mData!=null){
            return mData.get(pos);
        }else{
            return null;
        }
    }

    public synchronized void addData(List<M> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据数据对象移除
     */
    public synchronized void remover(M m) {
        if (m != null) {
            mData.remove(m);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据位置移除
     */
    public synchronized void remover(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 移除多个集合
     */
    public synchronized void removerAll(List<M> list) {
        if (list != null) {
            mData.removeAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the live list and not a copy, so edits made through it are not reported to the
     * RecyclerView.
     */
    public synchronized List<M> getData() {
        return mData;
    }
}
