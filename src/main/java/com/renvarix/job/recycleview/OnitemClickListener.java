/*
 * A callback for row clicks that receives the clicked view, its item and its position.
 */
package com.renvarix.job.recycleview;

import android.view.View;

public interface OnitemClickListener<T> {

    void onItemClick(View view, T t, int position);
}
