/*
 * Binds WifiModel entries to list rows: each call to getView inflates the wifi_info layout and
 * fills its two text views with the entry's key and description. updatedData swaps the adapter's
 * contents for a snapshot of a new list and redraws.
 */
package com.raldavel.wifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chivee.raldavel.R;

import java.util.LinkedList;

public class WifiAdapter extends ArrayAdapter<WifiModel> {
	private final Context    context;
	LinkedList<WifiModel> wifi;

	public WifiAdapter(Context context, LinkedList<WifiModel> wifi) {
		super(context, R.layout.rowlayout, wifi);
		this.context = context;
		this.wifi = wifi;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wifi_info, parent, false);
		// getItem reads the list held by ArrayAdapter, which updatedData refills; the wifi field
		// is kept alongside but not read here.
		WifiModel wifiText = getItem(position);
		TextView textView = (TextView) view.findViewById(R.id.wifi_key);
		TextView desc = (TextView) view.findViewById(R.id.wifi_description);
		textView.setText(wifiText.key);
		desc.setText(wifiText.description);

		return view;
	}

	public void updatedData(LinkedList<WifiModel> wifi) {
		// A copy, so that the list this adapter shows may itself be handed in.
		LinkedList<WifiModel> items = new LinkedList<WifiModel>(wifi);
		clear();
		addAll(items);
		this.wifi = wifi;
		notifyDataSetChanged();
	}
}
