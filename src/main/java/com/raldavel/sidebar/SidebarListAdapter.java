/*
 * Supplies the sidebar rows from three parallel resource arrays: labels, icons and an integer
 * order value for each label. Helper methods translate between a row's index and its order value.
 */
package com.raldavel.sidebar;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chivee.raldavel.R;

public class SidebarListAdapter extends BaseAdapter {
    private String[] strList = null;
    /**
     * orderList[i] is the order value for strList[i]. parseInt throws if any entry is not an
     * integer.
     */
    private int[] orderList = null;
    private TypedArray iconList = null;

    public SidebarListAdapter(Resources res) {
        strList = res.getStringArray(R.array.sidebar_items);
        String[] orderStrList = res.getStringArray(R.array.sidebar_items_order);
        orderList = new int[orderStrList.length];
        int idx = 0;
        for (String orderStr : orderStrList) {
            orderList[idx++] = Integer.parseInt(orderStr);
        }
        iconList = res.obtainTypedArray(R.array.sidebar_icons);
    }

    @Override
    public int getCount() {
        return strList.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View sideBarItem = convertView;
        // Recycled row views are reused, and icon and title are reset on every call so no stale
        // content remains.
        if (sideBarItem == null) {

            sideBarItem = View.inflate(parent.getContext(), R.layout.sidebar_item, null);

        }

        ImageView iconView = (ImageView) sideBarItem.findViewById(R.id.icon);
        // A missing icon entry gives -1 from getResourceId.
        iconView.setImageResource(iconList.getResourceId(position, -1));

        TextView titleTextView = (TextView) sideBarItem.findViewById(R.id.title);
        titleTextView.setText(strList[position]);

        return sideBarItem;
    }

    /**
     * Searches for the row whose order value equals position; with orders {2, 0, 1}, getLabel(0)
     * returns strList[1]. An unmatched value falls back to the first label.
     */
    public String getLabel(int position) {
        int idx = 0;
        for (int pos : orderList) {
            if (pos == position) {
                return strList[idx];
            }
            idx++;
        }
        return strList[0];
    }

    public int getLabelPosition(int position) {
        return orderList[position];
    }

    public String getCurrentLabel(int position) {
        return strList[position];
    }

    /**
     * Returns strList.length when no label matches. label must not be null, since compareTo is
     * called on it.
     */
    public int getItemPosition(String label) {
        int index = 0;
        for (String hit : strList) {
            if (label.compareTo(hit) == 0)
                return index;
            index++;
        }
        return index;
    }

}
