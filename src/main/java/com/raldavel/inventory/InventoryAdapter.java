/*
 * Renders each InventoryModel as one list row and sends taps back to InventoryListFragment and
 * InventoryItemFragment. A model with specialRow set is drawn as a bold header. Its name, unit and
 * status cells carry their sort key as the view tag and call toSort. The edit cell carries the
 * model itself as its tag, which toUnit reads to open the item screen; on the header, while a
 * merchant is logged in, that cell becomes a Refresh button. The listeners keep no state and read
 * everything from the tapped view's tag.
 */
package com.raldavel.inventory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.Utils;

import java.util.HashMap;
import java.util.LinkedList;

import garlerix.api.types.Provider;

public class InventoryAdapter extends ArrayAdapter<InventoryModel> {
    private final Context context;
    LinkedList<InventoryModel> inventory;

    public InventoryAdapter(Context context, LinkedList<InventoryModel> inventory) {
        super(context, R.layout.rowlayout, inventory);
        this.context = context;
        this.inventory = inventory;
    }

	/**
	 * Reads the model from the tag set in getView; its obj field is cast to Provider, so it must
	 * hold a Provider or null for the cast to succeed.
	 */
	View.OnClickListener toUnit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            InventoryModel model = (InventoryModel)v.getTag();
            if (null!=model) {
                HashMap<String, String> dataMap = model.mm;
                InventoryItemFragment.open(model.name, model.subName, model.status, (Provider)
                		model.obj, dataMap, model.customParams);
            }
		}
	};

	/**
	 * Only the header's edit cell gets this listener, and only while logged in. The tag check just
	 * confirms the view was bound before a refresh of the whole inventory starts.
	 */
	View.OnClickListener toRefresh = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InventoryModel model = (InventoryModel)v.getTag();
			if (null!=model) {
				InventoryListFragment.refreshInventory();
			}
		}
	};

	/**
	 * The tag is one of the labels set on the header cells, which are the same strings sortBy
	 * matches against; any other text leaves the order unchanged.
	 */
	View.OnClickListener toSort = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String sortKey = (String)v.getTag();
			if (Utils.isValidString(sortKey)) {
				InventoryListFragment.sortBy(sortKey);
			}
		}
	};

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so each cell starts from the layout's defaults and
		// only the header branches below need to change styling.
		View v = inflater.inflate(R.layout.inventory_layout, parent, false);
        InventoryModel model = getItem(position);

        TextView nameView = (TextView)v.findViewById(R.id.inventory_name);
        nameView.setTag(model.obj);
        nameView.setText(model.name);
        if (model.specialRow) {
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
            nameView.setTextColor(Color.BLACK);
            // The layout params exist because the row was inflated against its parent; the height
            // is in pixels.
            v.getLayoutParams().height = 110;
			nameView.setTag("Unit Name");
			nameView.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			nameView.setOnClickListener(toSort);
        } else {
			nameView.setTextColor(Color.parseColor("#0b4e72"));
		}

        TextView subNameView = (TextView)v.findViewById(R.id.inventory_sub_name);
        subNameView.setText(model.subName);
        if (model.specialRow) {
            subNameView.setTypeface(Typeface.DEFAULT_BOLD);
            subNameView.setTextColor(Color.BLACK);
			subNameView.setPaintFlags(subNameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			subNameView.setTag("Unit Number");
			subNameView.setOnClickListener(toSort);
        }

        TextView statusView = (TextView)v.findViewById(R.id.inventory_status);
        statusView.setText(model.status);
        if (model.specialRow) {
            statusView.setTypeface(Typeface.DEFAULT_BOLD);
            statusView.setTextColor(Color.BLACK);
			statusView.setTag("Status");
			statusView.setPaintFlags(statusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			statusView.setOnClickListener(toSort);
        }
		
		TextView editView = (TextView) v.findViewById(R.id.inventory_edit);		
		// The header also keeps this tag and toUnit. So while no merchant is logged in, its
		// Details cell opens the item screen with the header's own values.
		editView.setTag(model);
		editView.setOnClickListener(toUnit);
        if (model.specialRow) {
			if(!MerchantFragment.isIsLoggedIn()) {
				editView.setTypeface(Typeface.DEFAULT_BOLD);
				editView.setTextColor(Color.BLACK);
				editView.setPaintFlags(statusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				editView.setText("Details");
			} else {
				editView.setText("Refresh");
				editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				editView.setTypeface(Typeface.DEFAULT_BOLD);
				editView.setBackgroundColor(Color.parseColor("#a5271a"));
				editView.setTextColor(Color.WHITE);
				editView.setOnClickListener(toRefresh);
			}
        }

		return v;

	}

    public void updatedData(LinkedList<InventoryModel> data) {
        // A copy, so that the list this adapter shows may itself be handed in.
        LinkedList<InventoryModel> items = new LinkedList<InventoryModel>(data);
        clear();
        addAll(items);
        inventory = data;
        notifyDataSetChanged();
    }

}
