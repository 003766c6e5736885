/*
 * Presents a keyword search screen. Its text field keeps the searchStr field current through a
 * text watcher and a focus listener. Its submit button validates that keyword, stores it through
 * CustomerListFragment.setCustomerKeyword and asks the main activity to show the customer list.
 * onCreateView inflates the layout and runs handleView, which wires the listeners and rewrites the
 * button, label, title and hint with the customer word from getCustStr. The most recently created
 * instance is kept in a static field.
 */
package com.raldavel.customers;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.Utils;

public class QueryCustomerFragment extends Fragment implements FragmentInterface {
	/**
	 * Set to the most recently created instance in onCreateView.
	 */
	static QueryCustomerFragment sf;
	protected View spinner;
	View root = null;
	/**
	 * Latest text of the search input; null before any input and after clear.
	 */
	String searchStr = null;

	public QueryCustomerFragment() {
	}

	public void clear() {
		this.searchStr = null;
	}

	boolean validate() {
		boolean status = Utils.isValidString(this.searchStr);

		return status;
	}

	void showError() {
		if (!validate()) {
			Utils.showErrorToast("Enter valid Search Keyword", true);
			return;
		}
	}

	/**
	 * Validates first, so an invalid keyword shows a toast and leaves both the stored keyword and
	 * the screen unchanged.
	 */
	void queryCustomer() throws Exception {
		if (!validate()) {
			Utils.showErrorToast("Invalid Data, Can't Query. Please enter valid Search Keyword (phone number, area, store name etc)", true);
			return;
		}
		CustomerListFragment.setCustomerKeyword(this.searchStr);
		MainCore.sActivity.showCustomers(false);
	}

	/**
	 * Attaches both listeners so the keyword updates on every edit and again when the field loses
	 * focus; the tag holds the widget id so the focus listener can tell which input it is
	 * handling.
	 */
	public void setFocusChangeListener(View root, int widgetId) {
		EditText editText = (EditText) root.findViewById(widgetId);
		if (editText != null) {
			editText.setTag(widgetId);
			editText.setOnFocusChangeListener(this.focusChangeListener);
			editText.addTextChangedListener(new GenericTextWatcher(editText));
		}
		// Runs even when the input is absent, because initWidgetData checks for null itself.
		initWidgetData(root, widgetId);

	}

	// stores the keyword when the input loses focus
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Only focus loss copies the text here, since GenericTextWatcher already tracks each
			// edit.
			if (hasFocus == false) {
				EditText edittext = (EditText) v;
				int widgetId = (Integer) (edittext.getTag());
				String dataStr = edittext.getText().toString();
				if (widgetId == R.id.search_id_input) {
					searchStr = dataStr;
				}

			}
		}
	};

	public void handleView(View view) {

		setFocusChangeListener(view, R.id.search_id_input);

		Button button = (Button) view.findViewById(R.id.submit_button);
		if (button != null) {

			button.setOnClickListener(toSubmit);
		}
		// The customer word comes from a string resource, so a resource value of "Client" gives
		// the button text "FIND CLIENT NOW".
		String custStr = getCustStr();
		button.setText("FIND " + custStr.toUpperCase() + " NOW");

		String inputSubLabelStr = "(Enter " + custStr + " Search Keyword)";
		TextView inputSubLabel = (TextView) view.findViewById(R.id.search_id_input_id);
		if (inputSubLabel != null) {
			inputSubLabel.setText(inputSubLabelStr);
		}
		
		TextView titleView = (TextView) view.findViewById(R.id.find_customer_id);
		if (titleView != null) {
			String titleStr = "Find " + custStr;
			titleView.setText(titleStr);
		}

	}

	public void errorWidgetData(View root, int widgetId, String errorStr) {
		EditText widget = (EditText) root.findViewById(widgetId);
		widget.setHintTextColor(Color.RED);
		widget.setHint(errorStr);
	}

	public void initWidgetData(View root, int widgetId) {
		EditText editText = (EditText) root.findViewById(widgetId);
		String hintStr = null;
		String custStr = getCustStr();
		// Replaces every "Customer" in the layout's hint with the configured word, so the default
		// hint text follows the same wording as the title.
		if (editText != null && widgetId == R.id.search_id_input) {
			hintStr = editText.getHint().toString();
			if (Utils.isValidString(hintStr)) {
				hintStr = hintStr.replaceAll("Customer", custStr);
				editText.setHint(hintStr);
			}
		}

	}

	public String getWidgetData(View root, int widgetId) {
		EditText editText = (EditText) root.findViewById(widgetId);
		if (editText != null) {
			return editText.getText().toString();
		}
		return null;
	}

	private class GenericTextWatcher implements TextWatcher {
		private View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String textStr = editable.toString();

			// Keyed on the view's id, so only the search input updates searchStr.
			switch (view.getId()) {

			case R.id.search_id_input:
				searchStr = textStr;
				break;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	// handle to submit button
	View.OnClickListener toSubmit = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				MainCore.sActivity.hideKeyboard();
				// Clears any earlier keyword before validating, so a rejected submit leaves no
				// stale keyword for the customer list.
				CustomerListFragment.setCustomerKeyword(null);

				if (!validate()) {
					showError();
					return;
				}

				// The spinner is shown and hidden inside the same click handler, around a call
				// that runs synchronously.
				spinner = root.findViewById(R.id.submit_progress_bar);
				if (spinner != null) {

					spinner.setVisibility(View.VISIBLE);
				}

				queryCustomer();

				if (spinner != null) {
					spinner.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				// An exception from queryCustomer or the activity hides the spinner and shows a
				// generic error toast instead of propagating out of the click handler.
				Log.e("qeuryOrder", "could not build" + e.toString());

				spinner = root.findViewById(R.id.submit_progress_bar);
				if (spinner != null) {
					spinner.setVisibility(View.GONE);
				}

				Utils.showErrorToast("Error while Processing Query Customer",
						true);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedState) {

		root = inflater.inflate(R.layout.find_customer, container, false);
		// Resets the shared keyword each time the view is created, so the list does not start
		// filtered by an old search.
		CustomerListFragment.setCustomerKeyword(null);

		handleView(root);
		sf = this;

		return root;
	}

	public String getCustStr() {
		String CustomerStr = MainCore.sActivity.getResources().getString(
				R.string.custom_customer);
		// Falls back to "Customer" when the resource string is null or fails Utils.isValidString.
		if (CustomerStr == null || Utils.isValidString(CustomerStr) == false) {
			CustomerStr = "Customer";
		}
		return CustomerStr;

	}

	@Override
	public String getTitle() {
		String titleStr = "Find " + getCustStr();
		return titleStr;
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

}
