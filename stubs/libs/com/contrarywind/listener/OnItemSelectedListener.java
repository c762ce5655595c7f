// Stand-in for Android-PickerView's wheelview OnItemSelectedListener (not served here): told the index a WheelView turned to.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
