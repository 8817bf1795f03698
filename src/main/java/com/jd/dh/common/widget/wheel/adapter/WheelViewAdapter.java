package com.jd.dh.common.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract between a wheel and its data. Views are supplied per index through getItem, and filler
 * views through getEmptyItem. A convertView handed back may be null or of another type, so
 * implementations must check it before reuse. Each observer registered through
 * registerDataSetObserver should later be passed to unregisterDataSetObserver with the same
 * object, so data changes reach the wheel only while it is attached.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file. You can control whether the layout parameters are applied by passing false
     * to LayoutInflater.inflate().
     *
     * @param index       Current item index
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, Wheel View can create a
     *                    new view.
     * @param parent      Wheel View. Never null!
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that is empty. You can either create a View manually or inflate it from an XML layout file.
     * When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file. You can control whether the layout parameters are applied by passing false
     * to LayoutInflater.inflate().
     *
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, Wheel View can create a
     *                    new view.
     * @param parent      Wheel View. Never null!
     * @return the wheel item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the adapter changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Notifies the attached observer that the underlying data is no longer valid or available.
     * Once invoked this adapter is no longer valid and should not report further data set changes.
     *
     * @param observer the object that was registered before.
     * @see #registerDataSetObserver
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
