// Stand-in for Android-PickerView's ArrayWheelAdapter (not served here): the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter {
    private final List<?> mItems;

    public ArrayWheelAdapter(List<?> items) {
        mItems = items;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public Object getItem(int index) {
        return mItems.get(index);
    }
}
