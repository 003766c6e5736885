/*
 * Builds the About screen. It shows app and project details, merchant-only entries, terms and
 * privacy popups, and a block of customer, device, location and date info. onCreateView inflates
 * the layout, stores it in rootView and the static af, and sets up the demo section first. It
 * stops there if there is no project data. Otherwise it fills each row in turn, hiding any row
 * that has no data. Many rows depend on ServerUtility.isCustomApp() and on MerchantFragment's
 * static login state, which MerchantFragment.initLoginState() refreshes before any of them is
 * read. The listener fields pass clicks to navigation methods on MainCore.sActivity or
 * MainActivity.sActivity. A gallery pick leaves a scaled bitmap in demoAppIcon, and the demo
 * submit button applies it later.
 */
package com.raldavel.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.util.LocationUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;
import garlerix.api.types.Phone;

import org.apache.commons.lang.StringUtils;

public class AboutFragment extends Fragment implements FragmentInterface {

    /**
     * Request code passed by pickIcon and matched in onActivityResult.
     */
    public static final int GET_FROM_GALLERY = 1;
    /**
     * Refers to the most recently created instance; it is reassigned on every onCreateView.
     */
    static AboutFragment af;
    View rootView = null;

    /**
     * Set only by a successful gallery pick in onActivityResult, and applied by toDemo only when
     * non-null.
     */
    Bitmap demoAppIcon = null;

    /**
     * Reads the label typed into demo_app_name. Only when it is a valid string does it rename the
     * app, swap in the picked icon if there is one, and jump to the product categories screen.
     */
    View.OnClickListener toDemo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String labelSelected = ((TextView) rootView.findViewById(R.id.demo_app_name)).getText().toString();

            if (Utils.isValidString(labelSelected)) {
                MainCore.sActivity.setAppName(labelSelected);

                if (demoAppIcon != null)
                    MainCore.sActivity.setAppIcon(demoAppIcon);
                MainCore.sActivity.onNavigationDrawerItemSelected(AppState.PRODUCT_CATEGORIES);
            }
        }
    };

    View.OnClickListener showMerchantLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity.sActivity.replaceWithNewFragment(AppState.MERCHANT);
        }
    };

    /**
     * The view's tag carries the store key that handleMyStorePage set. With no tag nothing
     * happens; otherwise a toast is shown before openStore runs.
     */
    View.OnClickListener toStore = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String uuidStr = (String) view.getTag();
            if (null != uuidStr) {

                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Your Store Information is being Loaded, Please Wait ...",
                        Toast.LENGTH_LONG).show();
                MainActivity.sActivity.openStore(uuidStr);
            }
        }
    };

    View.OnClickListener toPostDeal = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity.sActivity.showPostDeal();
        }
    };

    /**
     * Opens a picker over the internal image store; the choice comes back through onActivityResult
     * with GET_FROM_GALLERY.
     */
    View.OnClickListener pickIcon = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);

            startActivityForResult(intent, GET_FROM_GALLERY);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //Detects request codes
        if (requestCode == GET_FROM_GALLERY && MainCore.sActivity.RESULT_OK == resultCode) {
            Uri selectedImage = data.getData();

            try {
                // The full bitmap is decoded first and then scaled to 125x125 with filtering off.
                // If reading fails, the stack trace is printed and demoAppIcon keeps its earlier
                // value.
                demoAppIcon = MediaStore.Images.Media.getBitmap(MainCore.sActivity.getContentResolver(), selectedImage);
                demoAppIcon = Bitmap.createScaledBitmap(demoAppIcon, 125, 125, false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    View.OnClickListener toPayment = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainCore.sActivity.showCustomPayment();
        }
    };

    View.OnClickListener toChangeCity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainCore.sActivity.showChangeCityFragment();
        }
    };

    /**
     * Only String tags are used. The number becomes a tel: URI, and the intent starts only if some
     * activity can resolve it, so a device with no dialer silently does nothing.
     */
    View.OnClickListener toPhone = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String res = null;
            if (view.getTag() instanceof String) {
                res = (String) view.getTag();
            }

            if (Utils.isValidString(res)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + res));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Enables the demo submit and icon buttons only in a custom app whose is_demo_app resource
     * parses to 1; otherwise the whole demo_layout is hidden. The resource must hold an integer
     * for parseInt to succeed.
     */
    private void handleDemoInfo() {

        View root = rootView;
        String isDemo = getResources().getString(R.string.is_demo_app);

        if (ServerUtility.isCustomApp() && isDemo != null && Integer.parseInt(isDemo) == 1) {
            ((TextView) root.findViewById(R.id.demo_submit)).setOnClickListener(toDemo);
            ((TextView) root.findViewById(R.id.demo_app_icon)).setOnClickListener(pickIcon);
        } else {
            root.findViewById(R.id.demo_layout).setVisibility(View.GONE);
        }
    }

    /**
     * The custom payment entry appears only when all five conditions hold: a custom app, a
     * business, logged in, cart enabled and a custom payment service. The click listener is
     * attached only when the entry ends up visible.
     */
    private void handleCustomPayment(View root) {
        TextView myWebStore = ((TextView) root.findViewById(R.id.custom_payment));

        if (ServerUtility.isCustomApp() && MerchantFragment.mBusiness != null && MerchantFragment.isIsLoggedIn() &&
                Utils.isCartEnabled() && Utils.hasCustomPaymentService()) {
            myWebStore.setVisibility(TextView.VISIBLE);
        } else {
            myWebStore.setVisibility(TextView.GONE);
        }

        if (myWebStore.getVisibility() == View.VISIBLE) {
            myWebStore.setVisibility(View.VISIBLE);
            myWebStore.setOnClickListener(toPayment);
        } else {
            myWebStore.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the store page and post-deal entries in a custom app or when no business is
     * logged in. Otherwise it shows them and tags the store entry with the key that toStore opens.
     */
    private void handleMyStorePage(View root) {
        TextView myWebStore = ((TextView) root.findViewById(R.id.my_store_page));
        TextView postAdTextview = ((TextView) root.findViewById(R.id.post_deal));

        if (ServerUtility.isCustomApp() || MerchantFragment.mBusiness == null || !MerchantFragment.isIsLoggedIn()) {
            myWebStore.setVisibility(TextView.GONE);
            if (postAdTextview != null)
                postAdTextview.setVisibility(TextView.GONE);
        } else {
            myWebStore.setVisibility(TextView.VISIBLE);
            myWebStore.setOnClickListener(toStore);

            if (postAdTextview != null) {
                postAdTextview.setVisibility(TextView.VISIBLE);
                postAdTextview.setOnClickListener(toPostDeal);
            }

            // The first provider's referred-name parts are joined with ':', so the parts "shop"
            // and "main" give the tag "shop:main". When there is no provider list,
            // MerchantFragment.providerUuuid is used, and when neither exists the store entry is
            // hidden again.
            if (MerchantFragment.mBusiness != null && MerchantFragment.mBusiness.getProviders() != null) {
                List<ObjectReference<ApiPropertyBase>> providers = MerchantFragment.mBusiness.getProviders();
                if (providers != null && providers.size() > 0) {
                    ObjectReference<ApiPropertyBase> provider = providers.get(0);
                    String uuid = provider.getUuid();
                    String key = StringUtils.join(provider.getReferredName(), ":");
                    myWebStore.setTag(key);
                } else {
                    myWebStore.setVisibility(View.GONE);
                }
            } else if (MerchantFragment.providerUuuid != null) {
                myWebStore.setTag(MerchantFragment.providerUuuid);
            } else {
                myWebStore.setVisibility(TextView.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.about_layout, container, false);
        // rootView must be set before handleDemoInfo, which reads the field rather than a
        // parameter.
        rootView = root;
        af = this;
        handleDemoInfo();

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();

        ClientProjectData proj = ot.objectDatabase.getClientProjectData();

        // Without project data only the demo section has been configured; every row below keeps
        // its layout defaults.
        if (proj == null) return root;

        // Refreshes the static login state that the logout label, the auth code row,
        // handleMyStorePage and handleCustomPayment all read below.
        MerchantFragment.initLoginState();
        // for version
        TextView version = (TextView) root.findViewById(R.id.version);
        // A versionName of "2.3" yields "Version 2.3". If the package lookup fails, only "Version
        // " is shown.
        String tt = "Version ";
        PackageInfo pInfo = null;
        try {
            Context ctx = root.getContext();
            pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            //fall through
        }
        if (pInfo != null) {
            tt = tt + pInfo.versionName;
        }

        version.setText(tt);

        if (Utils.isValidString(proj.getSummary()))
            ((TextView) root.findViewById(R.id.proj_summary)).setText(proj.getSummary());
        else
            root.findViewById(R.id.proj_summary).setVisibility(View.GONE);

        if (Utils.isValidString(proj.getDescription()))
            ((TextView) root.findViewById(R.id.proj_desc)).setText(proj.getDescription());
        else
            root.findViewById(R.id.proj_desc).setVisibility(View.GONE);

        String tmp = proj.getAddress();
        TextView addrView = ((TextView) root.findViewById(R.id.proj_address));
        if (Utils.isNonEmptyString(tmp)) {
            addrView.setText(tmp);
        } else {
            addrView.setVisibility(View.GONE);
        }

        // Example: city "Pune", a null state, country " India " and zip "411001" give "Pune India
        // 411001".
        String city = joinNonBlank(proj.getCity(), proj.getState(), proj.getCountry(), proj.getZipcode());
        if (Utils.isValidString(city))
            ((TextView) root.findViewById(R.id.proj_city)).setText(city);
        else
            root.findViewById(R.id.proj_city).setVisibility(View.GONE);

        // Only the first phone is used, for both rows. Its label adds "  (Call Now)", while the
        // tag keeps the bare number for toPhone to dial.
        if (proj.getPhoneNumbers() != null && proj.getPhoneNumbers().getPhone() != null && proj.getPhoneNumbers().getPhone().size() != 0) {
            TextView proj_phone = (TextView) root.findViewById(R.id.proj_phone);
            proj_phone.setText(proj.getPhoneNumbers().getPhone().get(0).getNumber() + "  (Call Now)");
            proj_phone.setTag(proj.getPhoneNumbers().getPhone().get(0).getNumber());
            proj_phone.setOnClickListener(toPhone);

            TextView projPhone = (TextView) root.findViewById(R.id.merchant_phone);
            projPhone.setVisibility(View.VISIBLE);
            projPhone.setText(proj.getPhoneNumbers().getPhone().get(0).getNumber() + "  (Call Now)");
            projPhone.setTag(proj.getPhoneNumbers().getPhone().get(0).getNumber());
            projPhone.setOnClickListener(toPhone);

        } else {
            root.findViewById(R.id.proj_phone).setVisibility(View.GONE);
            root.findViewById(R.id.merchant_phone).setVisibility(View.GONE);
        }

        TextView projWhatsApp = (TextView) root.findViewById(R.id.merchant_whatsapp);

        // Shown only outside custom apps, with a fixed number as the tag that Utils.mWhatsAppChat
        // reads.
        if (ServerUtility.isCustomApp() || projWhatsApp == null || !Utils.isValidString("910000000000")) {
            projWhatsApp.setVisibility(View.GONE);

        } else {
            projWhatsApp.setVisibility(View.VISIBLE);
            projWhatsApp.setTag("910000000000");
            projWhatsApp.setOnClickListener(Utils.mWhatsAppChat);
        }

        // Only the first address is shown when the list is non-empty.
        if (proj.getEmailList() == null || proj.getEmailList().getEmail() == null || proj.getEmailList().getEmail().isEmpty()) {
            root.findViewById(R.id.proj_email).setVisibility(View.GONE);
        } else {
            ((TextView) root.findViewById(R.id.proj_email)).setText(proj.getEmailList().getEmail().get(0));
        }

        // The label follows the login state, but both cases open the merchant screen through the
        // same listener.
        TextView l = (TextView) root.findViewById(R.id.merchant_login);

        if (MerchantFragment.isIsLoggedIn() && MerchantFragment.mBusiness != null) {
            l.setText("Logout/Customer Feedback Form");
        } else {
            l.setText("Login/Customer Feedback Form");
        }
        l.setOnClickListener(showMerchantLogin);

        // The auth code row appears only when MerchantFragment returns a valid string.
        String authCode = MerchantFragment.getBusinessRedeemAuthCode();
        TextView authCodeView = (TextView) root.findViewById(R.id.merchant_redeem_auth_code);
        if (!Utils.isValidString(authCode)) {
            authCodeView.setVisibility(View.GONE);
        } else {
            authCodeView.setVisibility(View.VISIBLE);
            authCodeView.setText("Deal Redeem Auth Code: " + authCode);
        }

        handleMyStorePage(root);
        handleCustomPayment(root);

        TextView chCity = (TextView) root.findViewById(R.id.change_city);
        if (chCity != null) {
            chCity.setOnClickListener(toChangeCity);
        }

        TextView terms2 = (TextView) root.findViewById(R.id.deal_terms);
        // The UnderlineSpan covers the whole string, from 0 to its length, so the link text is
        // fully underlined.
        SpannableString content = new SpannableString(getResources().getString(R.string.terms_and_conditions));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        terms2.setText(content);

        // The terms link opens the deal-terms popup, and the privacy link below opens the
        // app-policy popup.
        terms2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showPopup(true);

            }
        });

        TextView appTerms2 = (TextView) root.findViewById(R.id.app_terms);
        SpannableString content2 = new SpannableString(getResources().getString(R.string.privacy_olicy));
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        appTerms2.setText(content2);

        appTerms2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showPopup(false);
            }
        });


        // Missing ids become empty strings after their labels. For example, a customer with no
        // device record shows "Customer Id: x" on one line and "Device Id: " on the next.
        UserLocalDatabase uld = ObjectTransporter.getObjectTransporter().userLocalDatabase;

        TextView userIdView = (TextView) root.findViewById(R.id.user_id);
        String custValue = null;
        if (uld.getCustObj() != null && uld.getCustObj().getUuid() != null) {
            custValue = uld.getCustObj().getUuid();
        }

        custValue = (custValue == null) ? "" : custValue;
        custValue = "Customer Id: " + custValue;

        String devid = null;
        if (uld.getCustDeviceObj() != null && uld.getCustDeviceObj().getUuid() != null) {
            devid = uld.getCustDeviceObj().getUuid();
        }
        devid = (devid == null) ? "" : devid;
        devid = "Device Id: " + devid;

        String dd_data = custValue + "\n" + devid;

        if (Utils.isValidString(dd_data)) {
            userIdView.setText(dd_data);

            Location loc = ObjectTransporter.getObjectTransporter().objectDatabase.getUserLocation();
            // Coordinates are written longitude first. The line goes into the email body built by
            // Utils.buildEmailData, which the double-click listener reads from the tag.
            String locString = (loc != null) ? "Location: [ " + loc.getLongitude() + ", " + loc.getLatitude() + " ]" : "";
            String body = dd_data + "\n" + locString;

            userIdView.setTag(Utils.buildEmailData("Debug : Customer Device Data", body));

            userIdView.setOnClickListener(Utils.mDoubleClickSendToEmail);
        } else {
            userIdView.setVisibility(View.GONE);
        }


        {
            TextView merchantContact = ((TextView) root.findViewById(R.id.merchant_contact));
            // Only custom apps replace the contact text; other builds keep the text from the
            // layout.
            if (ServerUtility.isCustomApp()) {
                merchantContact.setText("App is Developed By Sample Software Co");
            }
        }

        {
            TextView user_email = ((TextView) root.findViewById(R.id.user_email));
            if (ServerUtility.isCustomApp()) {
                user_email.setVisibility(View.GONE);
            } else {
                String email = PreferencesManager.getInstance().getEmail();
                if (Utils.isValidString(email)) {
                    user_email.setText("Email: " + email);
                } else {
                    user_email.setVisibility(View.GONE);
                }
            }
        }

        // Declared outside the blocks so the geo row reuses the location read in the next block.
        // In a custom app it stays null.
        Location loc = null;
        {
            TextView user_loc = ((TextView) root.findViewById(R.id.user_location));
            String locStr = null;
            if (ServerUtility.isCustomApp()) {
                user_loc.setVisibility(View.GONE);
            } else {
                loc = ObjectTransporter.getObjectTransporter().objectDatabase.getUserLocation();
                if (loc != null) {
                    // The city name is derived from the stored location; when no city comes back,
                    // the row is hidden.
                    locStr = LocationUtility.getCityName(loc);
                }
                if (Utils.isValidString(locStr)) {
                    user_loc.setText("Location: " + locStr);
                } else {
                    user_loc.setVisibility(View.GONE);
                }
            }
        }

        {
            TextView user_geo = ((TextView) root.findViewById(R.id.user_geo));
            double latt = 0;
            double longi = 0;
            if (ServerUtility.isCustomApp()) {
                user_geo.setVisibility(View.GONE);
            } else {
                latt = 0;
                longi = 0;
                if (loc != null) {
                    latt = loc.getLatitude();
                    longi = loc.getLongitude();
                }

                // A position of exactly (0, 0) is treated as no location and hides the row;
                // otherwise it is shown as "[ longitude, latitude ]".
                if (longi == 0 && latt == 0) {
                    user_geo.setVisibility(View.GONE);
                } else {
                    user_geo.setText("[ " + longi + ", " + latt + " ]");
                }
            }
        }

        {
            TextView user_date = ((TextView) root.findViewById(R.id.user_date));
            String date = null;
            if (ServerUtility.isCustomApp()) {
                user_date.setVisibility(View.GONE);
            } else {
                // The date text comes from Utils.getDisplayDate, and the row is hidden when that
                // text is not a valid string.
                date = Utils.getDisplayDate();

                if (Utils.isValidString(date)) {
                    user_date.setText("Date: " + date);
                } else {
                    user_date.setVisibility(View.GONE);
                }
            }
        }

        return root;
    }

    /**
     * Uses the sidebar label for AppState.ABOUT, or null while there is no activity.
     */
    @Override
    public String getTitle() {
        if (MainCore.sActivity != null)
            return MainCore.sActivity.getSidebarSelectionLabel(AppState.ABOUT);
        else {
            return null;
        }
    }

    /**
     * For deal terms, the project's policy text is used whenever project data exists, and the
     * resource text only when it does not. For the privacy policy, the project text must also be a
     * valid string before it replaces the resource fallback. The dialog is cancelable and has a
     * single OK button that just dismisses it.
     */
    private void showPopup(boolean deal_terms) {

        AlertDialog.Builder AD = new AlertDialog.Builder(getActivity());
        ObjectDatabase db = ObjectTransporter.getObjectTransporter().objectDatabase;

        if (deal_terms) {
            ClientProjectData proj = db.getClientProjectData();
            AD.setTitle(R.string.terms_and_conditions);
            if (proj != null)
                AD.setMessage(proj.getDealPolicyTerms());
            else
                AD.setMessage(R.string.deal_terms_data);

        } else {
            AD.setTitle(R.string.privacy_olicy);

            ClientProjectData proj = db.getClientProjectData();
            String policyTerms = null;
            if (proj != null) {
                policyTerms = proj.getAppPolicyTerms();
            }

            if (Utils.isValidString(policyTerms))
                AD.setMessage(policyTerms);
            else
                AD.setMessage(R.string.app_terms_data);
        }

        AD.setNegativeButton(R.string.ok, null);
        AD.setCancelable(true);
        AD.create().show();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Skips null and blank parts, trims each kept part and separates them with single spaces. It
     * returns "" when every part is skipped.
     */
    private static String joinNonBlank(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (p == null || StringUtils.isBlank(p.toString())) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(p.toString().trim());
        }
        return sb.toString();
    }

    /**
     * Always returns true to the FragmentInterface caller.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
