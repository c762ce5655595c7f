/*
 * An abstract RecyclerView adapter that holds items of type T in a list and leaves the row layout
 * and the filling of each row to subclasses. The base class inflates each row into a
 * BaseViewHolder and sets a click on it. A click goes first to the position-only listener and then
 * to the item listener, which also gets the row's item. The data methods add, replace or remove
 * items and then tell the RecyclerView what changed.
 */
package com.renvarix.job.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * This list is public and getDatas returns it too, so code that edits it directly must call
     * the notify methods itself.
     */
    public List<T> mDatas = new ArrayList<>();

    protected Context mContext;
    protected OnitemClickListener mOnitemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public interface OnClickListener {
        void onClick(View view, int pos);
    }

    protected abstract int getItemLayoutId();

    protected abstract void onBindView(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        // A new listener replaces the old one on every bind, so a reused row view reports its
        // current position and not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v, position);
                }

                // The item is looked up from the bound position when the click happens.
                if(null != mOnitemClickListener){
                    mOnitemClickListener.onItemClick(v,getItem(position),position);
                }
            }
        });

        onBindView(holder, position);
    }


    @Override
    public int getItemCount() {
        try {
            return mDatas.size();
        } catch (Exception e){
            return 0;
        }
    }


    public OnClickListener listener;

    /**
     * 设置监听
     * */
    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    public void setOnItemClickListener(OnitemClickListener<T> l) {
        mOnitemClickListener = l;
    }

    public void addAll(List<T> datas) {
        // The old size is the index of the first new row: with 3 items and 2 added, rows 3 and 4
        // are reported as inserted.
        int length = mDatas.size();
        if (datas != null) {
            // For an empty list addAll returns false, so no empty range is reported.
            if (mDatas.addAll(datas)) {
                notifyItemRangeInserted(length, datas.size());
            }
        }
    }

    public void updateData(List<T> datas){
        mDatas.clear();
        // A null list leaves the adapter empty, where setData keeps the old items.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the old items stay.
     */
    public void setData(List<T> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int pos){
        if(mDatas!=null){
            return mDatas.get(pos);
        }else{
            return null;
        }
    }

    /**
     * 根据数据对象移除
     */
    public synchronized void remover(T t) {
        if (t != null) {
            mDatas.remove(t);
        }
        // This runs even when t is null or not in the list, and it redraws every row.
        notifyDataSetChanged();
    }

    /**
     * 根据位置移除
     */
    public synchronized void remover(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 移除多个集合
     */
    public synchronized void removerAll(List<T> list) {
        if (list != null) {
            mDatas.removeAll(list);
        }
        notifyDataSetChanged();
    }
}
