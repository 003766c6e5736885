/*
 * Builds the settings screen from R.xml.preferences and fills it from PreferencesManager. The
 * email and home city summaries show their current values. One switch per category from the
 * resource class database is added, switched on unless that category is in the stored unselected
 * set. Email and city edits only refresh their summaries through listeners, while switch toggles
 * update the in-memory uncheckedCategories set. Nothing about categories is stored until the
 * menu's done item is chosen; that saves a copy of the set and goes back unless every category is
 * unchecked. onCreate relies on the first three entries of the screen being preference categories
 * in a fixed order.
 */
package com.raldavel.settings;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsFragment extends PreferenceFragment implements FragmentInterface {

    /**
     * Preference change listener to update the preferences in real time on change detection.
     */
    private String emailSummary, homeCitySummary;
    /**
     * Uses the base summary text loaded in onCreate and appends the new value after a blank line,
     * the same format onCreate uses for the stored value.
     */
    private Preference.OnPreferenceChangeListener emailPreferenceChangeListener =
            new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Called before the new value is stored, so the summary is built from newValue rather
            // than read back; returning true lets the change be saved.
            preference.setSummary(emailSummary + "\n\n" + newValue.toString());
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener homecityPreferenceChangeListener =
            new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(homeCitySummary + "\n\n" + newValue.toString());
            return true;
        }
    };

    // Listeners for category preferences
    private List<String> allCategories = new ArrayList<>();
    /**
     * Titles of switches that are off. The set starts from the stored set and changes with each
     * toggle, but is written back only from the done menu item; allCategories keeps the database
     * order and is filled by fetchCategories.
     */
    private Set<String> uncheckedCategories = new HashSet<>();
    private Preference.OnPreferenceChangeListener categoryPreferencesListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            // The listener runs before the switch flips, so isChecked gives the old state. A
            // checked switch being toggled is turning off, so its title joins the unchecked set;
            // an unchecked one is turning on and its title leaves the set.
            if (preference instanceof SwitchPreference) {
                SwitchPreference switchPreference = (SwitchPreference)preference;
                CharSequence title = switchPreference.getTitle();
                if (switchPreference.isChecked()) {
                    uncheckedCategories.add(title.toString());
                } else {
                    uncheckedCategories.remove(title.toString());
                }
                return true;
            } else {
                // Returning false rejects the change for any preference that is not a switch.
                return false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fetchCategories runs next and must come before the switch loop below, which builds one
        // switch for each entry in allCategories.
        super.onCreate(savedInstanceState);
        //Fetch all categories
        fetchCategories();

        setHasOptionsMenu(true);

        //Load preferences from resource xml
        addPreferencesFromResource(R.xml.preferences);

        //Get preference screen
        PreferenceScreen screen = this.getPreferenceScreen();
        Resources res = screen.getContext().getResources();
        PreferencesManager prefManager = PreferencesManager.getInstance();

        PreferenceCategory rootCategory;
        Preference preference;
        String prefValue;

        //Get preference and set the value.
        rootCategory = (PreferenceCategory) screen.getPreference(0);
        // Screen entry 0 must be a PreferenceCategory whose first child is the email preference; a
        // different XML layout would make the cast or these lookups fail.
        emailSummary = res.getString(R.string.pref_summary_email);
        preference = rootCategory.getPreference(0);
        prefValue = prefManager.getEmail();
        if (Utils.isValidString(prefValue)) {
            preference.setSummary(emailSummary + "\n\n" + prefValue);
        } else {
            preference.setSummary(emailSummary);
        }
        preference.setOnPreferenceChangeListener(emailPreferenceChangeListener);

        // Get the home city preference and set the value.
        // Note that we are assuming this as the second preference category.
        rootCategory = (PreferenceCategory) screen.getPreference(1);
        ListPreference cityPreference;
        // Note that we are assuming home city as the first preference in the category.
        homeCitySummary = res.getString(R.string.set_city_message_no_location);
        cityPreference = (ListPreference) rootCategory.getPreference(0);
        prefValue = prefManager.getMyCity();
        if (Utils.isValidString(prefValue)) {
            cityPreference.setSummary(homeCitySummary + "\n\n" + prefValue);
        } else {
            cityPreference.setSummary(homeCitySummary);
        }
        cityPreference.setOnPreferenceChangeListener(
                homecityPreferenceChangeListener);

        //Note that we are assuming this as third preferences category
        rootCategory = (PreferenceCategory) screen.getPreference(2);
        //Populate category list preferences
        Set<String> unSelectedCategories = PreferencesManager.getInstance()
                .getUnSelectedCategories();
        // Null means no set was ever saved, so every switch starts checked.
        if(unSelectedCategories != null){
            uncheckedCategories.addAll(unSelectedCategories);
        }
        Activity context = this.getActivity();
        int categoryCount = allCategories.size();
        for(int i = 0; i < categoryCount; i ++){
            String categoryTitle = allCategories.get(i);
            // Switches get a title but no key, so Android does not persist their state itself;
            // uncheckedCategories, matched by title, is their only record.
            SwitchPreference pref = new SwitchPreference(context);
            pref.setTitle(categoryTitle);
            // A title found in the stored set starts off; duplicate titles from the database share
            // one entry in that set and toggle together in it.
            pref.setChecked(!uncheckedCategories.contains(categoryTitle));
            rootCategory.addPreference(pref);
            pref.setOnPreferenceChangeListener(categoryPreferencesListener);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_done){
            // Refuses to save when every category is unchecked. With no categories at all,
            // containsAll is also true and lands here, so nothing is ever saved.
            if(uncheckedCategories.containsAll(allCategories)){
                Toast.makeText(this.getActivity(), R.string.select_categories,
                        Toast.LENGTH_SHORT).show();
            }else {
                // A copy is saved so later toggles on uncheckedCategories do not alter the set
                // handed to SharedPreferences.
                PreferencesManager.getInstance().saveUnSelectedCategories(
                        new HashSet<>(uncheckedCategories));
                MainCore.sActivity.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetch all categories
     */
    private void fetchCategories(){
        // A null or empty result leaves allCategories empty, so no category switches are added.
        List<String> entireList = ObjectTransporter.getObjectTransporter()
                .resClassDatabase.getResourceClasses();
        allCategories.clear();
        if(entireList != null && !entireList.isEmpty()){
            allCategories.addAll(entireList);
        }
    }

    /**
     * Utility to append summary message front end.
     * @param beginning - Start message
     * @param appendMessage - appended string message.
     * @return - Bolded string builder
     */
    public static SpannableStringBuilder buildSummaryString(String beginning, String appendMessage){
        // For example, beginning "City: " with appended "Pune" gives length 10, so the bold span
        // runs from 6 to 10 and covers only the appended text. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted later at either edge unbolded. If Utils.isValidString rejects appendMessage,
        // the beginning is returned without styling.
        SpannableStringBuilder builder = new SpannableStringBuilder(beginning);
        if(Utils.isValidString(appendMessage)){
            builder.append(appendMessage);
            int end = builder.length();
            int start = end - appendMessage.length();
            // Highlight the appended text on the TextView
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public String getTitle() {
        // Returns null when no activity is set; otherwise returns the label the activity gives for
        // the settings entry.
        if (MainCore.sActivity != null) {
            return MainCore.sActivity.getSidebarSelectionLabel(AppState.SETTINGS);
        } else {
            return null;
        }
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
