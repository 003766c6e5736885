/*
 * Lets the user pick one value per product option from radio buttons, then maps the picked set to
 * a listed combination. setData parses three JSON arrays: display field names, rules giving each
 * category's values, and combinations. getFilterNameMap fills filterIndexs, the category order
 * that getFilters and both click listeners use to build colon-joined lookup keys. showFiltersUI
 * builds one radio group per category, each click re-enables only values that can still form a
 * listed combination, and the apply button looks the chosen key up in mFilterMap and hands the
 * result to the DealDetailsFragment. setData and setProductView must run before the view is
 * created.
 */
package com.raldavel.detail;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Filters extends Fragment implements FragmentInterface, Serializable {
	TextView filtersView;

	private View rootView;

	protected View spinner;

	ArrayList<CheckBox> filterCBList = null;
	ArrayList<RadioButton> filterRBList = null;
	/**
	 * Maps a combination key such as "Red:M:" to that combination's display-field values, as
	 * filled by getFilters.
	 */
	HashMap<String, Map> mFilterMap = null;
	/**
	 * Field names from the display array; getFilters copies only these fields of each combination.
	 */
	ArrayList<String> mDisplayList = null;
	/**
	 * Maps each category to its option values, one per rules object that names it, with duplicates
	 * kept.
	 */
	HashMap<String, ArrayList<String>> mFilterNameMap = null;
	DealDetailsFragment mProductView = null;
	/**
	 * Categories in first-seen order; slot i of every combination key belongs to
	 * filterIndexs.get(i).
	 */
	ArrayList<String> filterIndexs = new ArrayList<String>();

	/**
	 * Any parse failure, such as a missing array, is only printed, and initFilters is then not
	 * called, so the maps keep their earlier values.
	 */
	public void setData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray displayList = obj.getJSONArray("display");
			JSONArray filterList = obj.getJSONArray("rules");
			JSONArray filtersArray = obj.getJSONArray("combinations");

			initFilters(displayList, filterList, filtersArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the "Display Order" value of each object; an element lacking that field, or one
	 * that is not an object, makes the whole result null.
	 */
	public ArrayList<String> getDisplayList(JSONArray jArray) {
		try {
			ArrayList<String> displayList = new ArrayList<String>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = (JSONObject) jArray.get(i);
				if (obj != null) {
					String displayOrder = obj.getString("Display Order");
					displayList.add(displayOrder);
				}
			}
			return displayList;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each field name of each rules object is a category and its value is one option; any
	 * exception makes the whole result null.
	 */
	synchronized public HashMap<String, ArrayList<String>> getFilterNameMap(
			JSONArray jArray) {
		try {
			HashMap<String, ArrayList<String>> filterNameMap = new HashMap<String, ArrayList<String>>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = (JSONObject) jArray.get(i);
				if (obj != null) {
					// An empty object has null names(), which throws here and makes the whole
					// result null.
					JSONArray categories = obj.names();
					for (int y = 0; y < categories.length(); y++) {
						String cat = categories.getString(y);
						ArrayList<String> args = filterNameMap.get(cat);
						String data = obj.getString(cat);
						if (args == null) {
							args = new ArrayList<String>();
							filterNameMap.put(cat, args);
							// Recording a category only on first sight orders filterIndexs by
							// first appearance, e.g. rules [{Color:Red,Size:M},{Color:Blue}] give
							// Color:[Red,Blue], Size:[M] and filterIndexs [Color,Size].
							filterIndexs.add(cat);
						}
						args.add(data);
					}
				}
			}
			return filterNameMap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Needs filterIndexs and mDisplayList already filled, so initFilters calls it last; any
	 * exception, including a null mDisplayList, makes it return null.
	 */
	synchronized public HashMap<String, Map> getFilters(JSONArray jArray) {
		HashMap<String, Map> filterMap;
		try {
			filterMap = new HashMap<String, Map>();
			String status = null;
			JSONObject entry = null;
			String data = null;
			for (int i = 0; i < jArray.length(); i++) {
				String key = "";
				entry = (JSONObject) jArray.get(i);
				// optString gives null when "Status" is absent, so such a combination is kept.
				status = entry.optString("Status", null);
				if (status != null && status.compareTo("Not Available") == 0)
					continue;
				if (entry != null) {
					// Key: the value of each filter in filterIndexs order, each followed by ':'
					for (String indx : filterIndexs) {
						data = null;
						try {
							data = entry.getString(indx);
						} catch (Exception e) {
							Log.d("Combinations", "No filter value for " + indx);
						}
						// With filterIndexs [Color,Size], {Color:Red,Size:M} gives "Red:M:" and
						// {Color:Red} gives "Red::"; empty slots keep each category at a fixed
						// position for slotMatches.
						if (data != null)
							key += data + ":";
						else
							key += ":";
					}
					JSONArray categories = entry.names();
					Map args = new HashMap<String, String>();

					// Keeps only fields named in the display list, e.g. Price if "Price" appears
					// there; combinations with identical keys overwrite each other, and the later
					// one wins.
					for (int y = 0; y < categories.length(); y++) {
						String cat = categories.getString(y);
						if (mDisplayList.contains(cat)) {
							String des = entry.getString(cat);
							if (des != null)
								args.put(cat, des);
						}
					}

					filterMap.put(key, args);
				}
			}
			return filterMap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setProductView(DealDetailsFragment dealDetailsFragment) {
		mProductView = dealDetailsFragment;
	}

	/**
	 * Like filterGoBack, only returns to the previous screen without applying a selection.
	 */
	View.OnClickListener hideFilter = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MainCore.sActivity.pushBack();
		}
	};

	View.OnClickListener filterGoBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainCore.sActivity.pushBack();
		}
	};

	View.OnClickListener viewEvents = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MainCore.sActivity.onNavigationDrawerItemSelected(AppState.EVENTS);
		}
	};

	public void showErr(String msg) {
		TextView noFilters = (TextView) rootView.findViewById(R.id.no_filters);
		if (noFilters != null) {
			noFilters.setVisibility(View.VISIBLE);
			noFilters.setText(msg);
		}
	}

	public void hideErr() {
		TextView noFilters = (TextView) rootView.findViewById(R.id.no_filters);
		if (noFilters != null) {
			noFilters.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the key from checked buttons the same way getFilters does, so a category with no
	 * choice leaves its slot empty and matches only a combination lacking that category.
	 */
	View.OnClickListener filterGo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			hideErr();
			HashMap<String, String> filterSel = new HashMap<String, String>();

			if (filterRBList != null) {
				for (RadioButton rb : filterRBList) {
					if (rb != null && rb.isChecked()) {
						String custom = rb.getText().toString();
						String filter = (String) rb.getTag();
						filterSel.put(filter, custom);
					}
				}
				String key = "";
				String keySel = null;
				for (String filter : filterIndexs) {
					keySel = filterSel.get(filter);
					if (keySel != null)
						key += keySel + ":";
					else
						key += ":";
				}
				HashMap<String, String> info = null;
				info = (HashMap<String, String>) mFilterMap.get(key);
				// An unmatched key keeps the fragment open with the message, so the user can
				// change the choices.
				if (info == null) {
					showErr("Please Select all Custom Properties, Could not find Customized Product for your needs");
					return;
				}

				if (mProductView != null
						&& mProductView.detailDataManager != null)
					mProductView.detailDataManager.setProductCombinationPrice(info);

				if (mProductView != null)
					mProductView.updateCustomProperties(info, mDisplayList);
				if (mProductView != null)
					mProductView.setCombinationKey(key);
			}
			// Reached after a match is applied, or at once when no buttons were ever built.
			MainCore.sActivity.pushBack();
		}
	};

	View.OnClickListener reset = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideErr();
			resetSelection();
		}
	};

	/**
	 * Runs on every button click, after the click has checked that button.
	 */
	View.OnClickListener rbChange = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideErr();
			setUnSelectedRbList();
		}
	};

	/**
	 * Maps each category tag to the text of its checked button; the RadioGroup allows at most one
	 * checked button per category.
	 */
	HashMap<String, String> getSelectedRbList() {
		HashMap<String, String> filterSel = new HashMap<String, String>();

		if (filterRBList != null) {
			for (RadioButton rb : filterRBList) {
				if (rb != null && rb.isChecked()) {
					String custom = rb.getText().toString();
					String filter = (String) rb.getTag();
					filterSel.put(filter, custom);
				}
			}
		}
		return filterSel;
	}

	/**
	 * Groups the unchecked buttons by their category tag.
	 */
	HashMap<String, ArrayList> getUnSelectedRbList() {
		HashMap<String, ArrayList> filterSel = new HashMap<String, ArrayList>();

		if (filterRBList != null) {
			for (RadioButton rb : filterRBList) {
				if (rb != null && !rb.isChecked()) {
					String custom = rb.getText().toString();
					String category = (String) rb.getTag();
					ArrayList rbList = filterSel.get(category);
					if (rbList == null)
						rbList = new ArrayList<RadioButton>();
					rbList.add(rb);
					filterSel.put(category, rbList);
				}
			}
		}
		return filterSel;
	}

	/**
	 * Enables a button only if some key holds its value in its category's slot and agrees with
	 * every choice in the other categories. E.g. keys "Red:M:" and "Blue:L:" with Red checked:
	 * Size L is disabled, while Color Blue stays enabled because choices in its own category are
	 * ignored.
	 */
	void setUnSelectedRbList() {
		HashMap<String, String> filterSel = getSelectedRbList();
		Set<String> selectedFilters = filterSel.keySet();
		// Reads mFilterMap without a null check, so the combinations must have parsed.
		Set<String> allFilters = mFilterMap.keySet();
		ArrayList<String> filtersLeft = new ArrayList<String>();
		for (String key : allFilters) {
			filtersLeft.add(key);
		}
		// Narrows the keys to those holding each checked value in its own category slot.
		for (String filter : selectedFilters) {
			String catValue = (String) filterSel.get(filter);
			ArrayList<String> filtersArr = new ArrayList<String>();
			for (String filterKey : filtersLeft) {
				if (slotMatches(filterKey, filter, catValue))
					filtersArr.add(filterKey);
			}
			filtersLeft = filtersArr;
		}
		if (filterRBList != null) {
			for (RadioButton rb : filterRBList) {
				if (rb == null)
					continue;
				boolean filterP = false;
				String custom = rb.getText().toString();
				String category = (String) rb.getTag();
				// A button in a category that already has a choice is checked against the other
				// choices only, so its siblings stay selectable.
				Collection<String> candidates = filterSel.containsKey(category) ? allFilters
						: filtersLeft;
				for (String filter : candidates) {
					if (!slotMatches(filter, category, custom)
							|| !matchesOthers(filter, filterSel, category))
						continue;
					else {
						filterP = true;
						break;
					}
				}
				// Buttons are enabled or disabled here according to the remaining combinations.
				rb.setEnabled(filterP);
			}
		}
	}

	/**
	 * Splitting with limit -1 keeps trailing empty slots, so "Red::" gives three slots and an
	 * empty Size slot equals ""; an unknown category or a short key never matches.
	 */
	private boolean slotMatches(String key, String category, String value) {
		int idx = filterIndexs.indexOf(category);
		String[] slots = key.split(":", -1);
		return idx >= 0 && idx < slots.length && slots[idx].equals(value);
	}

	/**
	 * True when the key agrees with every selection except the one for category skip.
	 */
	private boolean matchesOthers(String key, HashMap<String, String> filterSel, String skip) {
		for (Map.Entry<String, String> sel : filterSel.entrySet()) {
			if (!sel.getKey().equals(skip) && !slotMatches(key, sel.getKey(), sel.getValue()))
				return false;
		}
		return true;
	}

	/**
	 * Unchecks and re-enables every button, undoing whatever setUnSelectedRbList disabled.
	 */
	void resetSelection() {
		if (filterRBList != null) {
			for (RadioButton rb : filterRBList) {
				if (rb == null)
					continue;
				rb.setEnabled(true);
				if (rb.isChecked())
					rb.setChecked(false);
			}
		}
	}

	/**
	 * Order matters: getFilters reads mDisplayList and the filterIndexs that getFilterNameMap
	 * fills.
	 */
	public void initFilters(JSONArray displayList, JSONArray filterList,
			JSONArray filtersArray) {
		mDisplayList = getDisplayList(displayList);
		mFilterNameMap = getFilterNameMap(filterList);
		mFilterMap = getFilters(filtersArray);
	}

	@Override
	public String getTitle() {
		return "Customize Product";
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * showFiltersUI looks views up in rootView, so it runs only after inflation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.comb_filters, container, false);
		showFiltersUI();
		return rootView;
	}

	/**
	 * Reads mProductView without a null check, so setProductView must be called first; a null deal
	 * name hides the name view.
	 */
	public void setProductData() {
		TextView prName = (TextView) rootView
				.findViewById(R.id.filter_product_name);
		if (prName != null) {
			String details = mProductView.detailDataManager.getDealName();
			if (details != null)
				prName.setText(details);
			else
				prName.setVisibility(View.GONE);
		}
	}

	public void showFiltersUI() {
		setProductData();
		LinearLayout filterLayout = (LinearLayout) rootView
				.findViewById(R.id.filter_layout);
		filterLayout.setVisibility(View.VISIBLE);

		TextView Filter_go = (TextView) rootView.findViewById(R.id.filter_go);
		Filter_go.setVisibility(View.VISIBLE);
		Filter_go.setOnClickListener(filterGo);

		TextView filters_reset = (TextView) rootView
				.findViewById(R.id.filters_reset);
		filters_reset.setVisibility(View.VISIBLE);
		filters_reset.setOnClickListener(reset);

		TextView Filters_hide = (TextView) rootView
				.findViewById(R.id.filter_hide);
		Filters_hide.setVisibility(View.VISIBLE);
		Filters_hide.setOnClickListener(hideFilter);

		filterCBList = null;
		if (mFilterNameMap != null) {
			filterCBList = new ArrayList<CheckBox>();
			filterRBList = new ArrayList<RadioButton>();
			boolean hasOptions = false;
			// HashMap iteration sets the order of the category sections, which need not match
			// filterIndexs.
			for (Map.Entry<String, ArrayList<String>> entry : mFilterNameMap
					.entrySet()) {
				if (entry.getValue() == null)
					continue;
				TextView catNameView = new TextView(
						MainActivity.sActivity.getApplicationContext());
				catNameView.setText(entry.getKey() + "  (Choose)");

				catNameView.setTextSize(14);
				catNameView.setTypeface(null, Typeface.BOLD);
				catNameView.setTextColor(Color.parseColor("#216e54"));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 10, 10, 20);

				catNameView.setLayoutParams(layoutParams);
				filterLayout.addView(catNameView);

				LinearLayout rbLayout = new LinearLayout(
						MainActivity.sActivity.getApplicationContext());
				LinearLayout.LayoutParams rbLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				rbLayoutParams.setMargins(20, 20, 20, 20);
				rbLayout.setLayoutParams(rbLayoutParams);
				rbLayout.setOrientation(LinearLayout.VERTICAL);
				rbLayout.setBackgroundColor(Color.parseColor("#f3f4f5"));
				filterLayout.addView(rbLayout);

				ArrayList<String> options = new ArrayList<String>();
				options.addAll(entry.getValue());
				// One RadioGroup per category makes its values mutually exclusive; the tag carries
				// the category name that the listeners read back.
				RadioGroup radioGroup = new RadioGroup(
						MainActivity.sActivity.getApplicationContext());
				rbLayout.addView(radioGroup);
				for (int i = 0; i < options.size(); i++) {
					RadioButton rb = (RadioButton) View.inflate(
							MainCore.sActivity, R.layout.grid_radio_button,
							null);
					radioGroup.addView(rb);
					filterRBList.add(rb);
					rb.setText(options.get(i));
					rb.setTag(entry.getKey());
					rb.setOnClickListener(rbChange);
					hasOptions = true;
				}
			}

			TextView noFiltersView = (TextView) rootView
					.findViewById(R.id.no_filters);
			TextView filterGo = (TextView) rootView.findViewById(R.id.filter_go);
			// When no category produced a button, the apply button is hidden and the no-filters
			// message is shown.
			if (noFiltersView != null) {
				if (!hasOptions) {
					noFiltersView.setVisibility(View.VISIBLE);
					filterGo.setVisibility(View.GONE);
				} else {
					noFiltersView.setVisibility(View.GONE);
					filterGo.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
