/*
 * Builds a form where the user enters contact details, a title, amounts and a server-described set
 * of extra attributes, then turns that input into a custom-payment row added to the cart.
 * onCreateView loads and sorts the attribute list. handleView then wires listeners, prefills email
 * and phone, and lays the attributes out into fixed slots: up to ten text rows and up to five
 * checkbox rows. Entered values live in static fields written by a focus listener, a text watcher
 * and updateValues, so they outlive one fragment instance and prefill the next. On button click
 * the values are re-read from the views, validated, and joined with getAttrsValueMap's name/value
 * pairs into a CartModel before the cart is shown.
 */
package com.raldavel.cart;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.Customer;

public class CustomPaymentFragment extends Fragment implements  FragmentInterface {
    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public CustomPaymentFragment(){
    }

    /**
     * Inflated layout, set in onCreateView; the click listener and getServiceParamsString read it,
     * so both assume the view has already been created.
     */
    View root = null;
    /**
     * Last instance whose view was created; assigned only after onCreateView has finished setting
     * up the form.
     */
    static CustomPaymentFragment sf = null;
    /**
     * These values are static, so every instance shares them and they keep their values after the
     * fragment is gone; initWidgetData writes them back into a newly inflated form.
     */
    public static String email = null;
    public static String phone = null;
    public static String summary = null;
    /**
     * Amounts default to 0 and fall back to 0 whenever their text does not parse as a float.
     */
    public static Float price = 0.0F;
    public static Float taxes = 0.0F;
    public static Float shipping = 0.0F;

    /**
     * Its order decides which slot each attribute occupies, both when the form is built and when
     * answers are read back.
     */
    public static CustomAttributeList customPaymentAttributes = null;
    /**
     * Stores the list and then replaces the field with the sorted result, so callers should read
     * the field rather than keep the list they passed in.
     */
    public static void setCustomerPaymentAttributes(CustomAttributeList serviceAttrs){
        customPaymentAttributes = serviceAttrs;
        customPaymentAttributes = Utils.sortListByOrder(customPaymentAttributes);
    }
    /**
     * Runs from onCreateView before handleView, so the field is filled before the form lays the
     * attributes out.
     */
    public void initProjectCustomerPaymentAttrs(){
        setCustomerPaymentAttributes(Utils.getCustomPaymentServiceAttributes());
    }

    /**
     * Copies the on-screen form into the static fields right before validation, overriding what
     * the watcher and focus listener stored. A missing view leaves its field unchanged. Unlike
     * those listeners, it keeps email, phone and title without the '@' or length filters, so
     * validation sees exactly what is on screen.
     */
    public void updateValues(View root){
        TextView emailView = (TextView)root.findViewById(R.id.custom_payment_checkout_email);
        if(emailView != null){
            email = emailView.getText().toString();
        }
        TextView phoneView = (TextView)root.findViewById(R.id.custom_payment_checkout_phone);
        if(phoneView != null){
            phone = phoneView.getText().toString();
        }
        // The title becomes summary, which is the first line of the cart text.
        TextView titleView = (TextView)root.findViewById(R.id.custom_payment_title);
        if(titleView != null){
            summary = titleView.getText().toString();
        }
        // Example: a price box holding "abc" or nothing sets price to 0, which the click handler
        // then rejects.
        TextView priceView = (TextView)root.findViewById(R.id.custom_payment_price);
        if(priceView != null){
            String priceViewString = priceView.getText().toString();
            try {
                price = Float.parseFloat(priceViewString);
            }catch(Exception e){
                price = 0.0F;
            }
        }
        TextView taxesView = (TextView)root.findViewById(R.id.custom_payment_taxes);
        if(taxesView != null){
            String taxesViewString = taxesView.getText().toString();
            try {
                taxes = Float.parseFloat(taxesViewString);
            }catch(Exception e){
                taxes = 0.0F;
            }
        }
        TextView shippingView = (TextView)root.findViewById(R.id.custom_payment_shipping);
        if(shippingView != null){
            String shippingViewString = shippingView.getText().toString();
            try {
                shipping = Float.parseFloat(shippingViewString);
            }catch(Exception e){
                shipping = 0.0F;
            }
        }
    }
    /**
     * Progress indicator, looked up again on each click rather than cached when the view is
     * created.
     */
    protected View spinner;
    /**
     * Checkout handler: it checks email, then phone, then price, and stops at the first failure
     * with a toast after hiding the spinner again.
     */
    View.OnClickListener toCustomPayment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Hides the keyboard through MainCore.sActivity, then shows the spinner while the
                // checks run.
                MainCore.sActivity.hideKeyboard();
                spinner = root.findViewById(R.id.custom_payment_progress_bar);
                if (spinner != null) {
                    spinner.setVisibility(View.VISIBLE);
                }
                // Must run before the checks, because they test the static fields and not the
                // views.
                updateValues(root);
                if (!Utils.isValidEmail(email)) {
                    Utils.showErrorToast("Invalid Email Entered, Please enter correct Email", true);
                    if (spinner != null) {
                        spinner.setVisibility(View.GONE);
                    }
                    return;
                }
                if (!Utils.isValidPhone(phone)) {
                    Utils.showErrorToast("Invalid Phone Entered, Please enter correct Phone Number", true);
                    if (spinner != null) {
                        spinner.setVisibility(View.GONE);
                    }
                    return;
                }
                // Price must be at least 100: 99.5 is rejected and 100 passes. Taxes and shipping
                // are not checked and may be 0.
                if (price == null || price < 100) {
                    Utils.showErrorToast("Invalid Price Entered, Minimum Purchase cost is Rs.100", true);
                    if (spinner != null) {
                        spinner.setVisibility(View.GONE);
                    }
                    return;
                }
                // The cart text is the title, a newline, then the attribute summary, e.g. "Logo
                // design\n {[ Size = A4 }] ".
                String orderSummary = summary +"\n" + getServiceParamsString();
                // The row is stamped with the current time from Utils.getCurrentTimeInIST and
                // typed customPay; taxes and shipping go in as last stored, which is 0 when blank
                // or unparsable.
                String cdr = Utils.getCurrentTimeInIST();
                CartFragment.addToCart(new CartModel(orderSummary,null,"","","",cdr,price,taxes,shipping,null, CartModel.RowTypes.customPay));
                // Switches to the cart only after the row has been added without an exception.
                MainCore.sActivity.showCartLayout();
            }catch(Exception e){
                // Any exception in the steps above ends here: it is logged under "build-cart", the
                // spinner is hidden and a toast names CustomUtils.customCartName.
                Log.e("build-cart","could not build"+e.toString());
                spinner = root.findViewById(R.id.custom_payment_progress_bar);
                if(spinner != null){
                    spinner.setVisibility(View.GONE);
                }
                Utils.showErrorToast("Error while processing "+CustomUtils.customCartName, true);
            }

        }
    };
    /**
     * Resets only the three amounts; email, phone and summary keep their values.
     */
    public static void clear(){
        price = 0.0F;
        taxes = 0.0F;
        shipping = 0.0F;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.custom_payment, container, false);
        // Order matters here: the attribute list is loaded before handleView lays it out, and sf
        // is set only after setup finishes.
        initProjectCustomerPaymentAttrs();
        handleView(root);
        sf = this;
        return root;
    }
    /**
     * Formats the answers as " {[ name = value,name = value }] ", followed by "(Message: text)"
     * when the message box has text. Pairs come out in HashMap iteration order, not attribute
     * order. The counter adds a comma after every pair except the last. Example: answers Size=A4
     * and Qty=2 with message "rush" give " {[ Size = A4,Qty = 2 }] (Message: rush)", possibly with
     * the pairs swapped.
     */
    String getServiceParamsString(){
        HashMap<String,String> customParams = getAttrsValueMap(root,customPaymentAttributes);
        // A null map (no view or no attributes) and an empty map (no answers) both return "" at
        // once, so a message typed without any attribute answers is dropped.
        if(customParams == null){
            return "";
        }

        Set<String> cpSet = customParams.keySet();
        if(cpSet.isEmpty()){
            return "";
        }
        int i = 0;
        int total = cpSet.size();
        String custParams = "";
        for(String key : cpSet) {
            custParams += key + " = " + customParams.get(key);
            if (++i < total) {
                custParams += ",";
            }
        }
        // The message box is optional and is read only here; it is skipped when missing or when
        // its text is not a valid string.
        EditText message = (EditText)root.findViewById(R.id.custom_payment_message);
        String msg  = "";
        if(message != null && message.getText() != null && Utils.isValidString(message.getText().toString())) {
            msg += "(Message: " + message.getText()+")";
        }
        return  " {[ "+ custParams + " }] "+ msg;
    }
    boolean validateParams(){
        return true;
    }
    /**
     * When a field loses focus, stores its text into the matching static value, using the resource
     * id that setFocusChangeListener put in the view's tag. The cast needs that tag to be an
     * Integer. Email is kept only if it contains '@' and phone only if it has at least 10
     * characters; otherwise the earlier value stays, e.g. "12345" leaves phone unchanged.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if(b == false) { // LoseFocus
                EditText et = (EditText)view;
                int id = (int) et.getTag();
                switch (id) {
                    case R.id.custom_payment_checkout_email:
                    String inEmail = et.getText().toString();
                    if(inEmail.contains("@")){
                        CustomPaymentFragment.email = inEmail;
                    }
                    break;
                    case R.id.custom_payment_checkout_phone:
                    String inPhone = et.getText().toString();
                    if(inPhone.length() >= 10){
                        CustomPaymentFragment.phone = inPhone;
                    }
                    break;
                    // Amounts that fail to parse, including empty text, become 0.
                    case R.id.custom_payment_price:
                        String priceString = et.getText().toString();
                        try {
                            price = Float.parseFloat(priceString);
                        }catch(Exception e){
                            price = 0.0F;
                        }
                    break;
                    case R.id.custom_payment_taxes:
                        String taxesString = et.getText().toString();
                        try {
                            taxes = Float.parseFloat(taxesString);
                        }catch(Exception e){
                            taxes = 0.0F;
                        }
                    break;
                    case R.id.custom_payment_shipping:
                        String shippingString = et.getText().toString();
                        try {
                            shipping = Float.parseFloat(shippingString);
                        }catch(Exception e){
                            shipping = 0.0F;
                        }
                    break;
                    // A title shorter than 10 characters is ignored, so summary keeps its last
                    // accepted value.
                    case R.id.custom_payment_title:
                        String titleString = et.getText().toString();
                        if(titleString.length() >= 10){
                            CustomPaymentFragment.summary = titleString;
                        }
                    break;
                }
            }
        }
    };
    // hide show attributes
    public void handleCustomAttributes(View root,CustomAttributeList serviceAttrs){
        // Works in two passes over the same list: text-type attributes fill rows 1 to 10 in list
        // order, and option attributes fill checkbox rows 1 to 5. Attributes with no value type
        // take no slot. Attributes past the tenth text row or the fifth checkbox row match no
        // switch case and are not shown.
        if(root == null){ return;}
        LinearLayout attrsBox =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs);
        // With no attributes the whole section is hidden, and the method returns before the button
        // check further down can run.
        if(serviceAttrs == null || serviceAttrs.getAttribute() == null || serviceAttrs.getAttribute().size() == 0){
            attrsBox.setVisibility(View.GONE);
            return;
        }
        List<CustomAttributeList.CustomAttribute> catList = serviceAttrs.getAttribute();
        int size = catList.size();
        int numInputs = 0;
        boolean atleastOneCustomAttribute = false;
        // Slot counter. It advances for every typed non-option attribute, even when setCustomAttr
        // hides the row, so slot n here matches slot n in getAttrsValueMap. Example: types
        // [string, option, null, dateonly] put the string in slot 1 and the dateonly in slot 2.
        int i = 1;
        LinearLayout respLl;
        TextView ctn;
        for(CustomAttributeList.CustomAttribute cattrs : catList){
            if(cattrs.getValueType() == null){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("option") == 0){
                continue;
            }
            switch(i){
                case 1:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_1);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_1);
                    TextView ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_1);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 2:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_2);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_2);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_2);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 3:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_3);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_3);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_3);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 4:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_4);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_4);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_4);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        atleastOneCustomAttribute = true;
                        numInputs++;
                    }
                    break;
                case 5:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_5);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_5);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_5);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 6:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_6);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_6);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_6);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 7:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_7);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_7);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_7);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 8:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_8);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_8);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_8);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 9:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_9);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_9);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_9);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
                case 10:
                    respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_10);
                    ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_10);
                    ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_10);
                    if(setCustomAttr(respLl,ctn,ctv,cattrs)){
                        numInputs++;
                        atleastOneCustomAttribute = true;
                    }
                    break;
            }
            // After the loop, i is one past the last text slot used, which the hiding loop below
            // relies on.
            i++;
        }
        // Hides every input slot above the last slot used, counting down from 10. For example,
        // with 3 slots used, slots 10 through 4 are hidden and slots 1 to 3 stay visible.
        for(int k = 10; k > i - 1; k--) {  // INPUT
            switch (k) {
                case 1:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_1);
                    respLl.setVisibility(View.GONE);
                    break;
                case 2:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_2);
                    respLl.setVisibility(View.GONE);
                    break;
                case 3:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_3);
                    respLl.setVisibility(View.GONE);
                    break;
                case 4:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_4);
                    respLl.setVisibility(View.GONE);
                    break;
                case 5:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_5);
                    respLl.setVisibility(View.GONE);
                    break;
                case 6:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_6);
                    respLl.setVisibility(View.GONE);
                    break;
                case 7:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_7);
                    respLl.setVisibility(View.GONE);
                    break;
                case 8:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_8);
                    respLl.setVisibility(View.GONE);
                    break;
                case 9:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_9);
                    respLl.setVisibility(View.GONE);
                    break;
                case 10:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_10);
                    respLl.setVisibility(View.GONE);
                    break;
            }
        }
        // Checkbox
        numInputs = 0;
        // Checkbox slots are numbered separately, starting again at 1; atleastOneCustomAttribute
        // carries over from the text pass.
        i = 1;
        for(CustomAttributeList.CustomAttribute cattrs : catList){
            if(cattrs.getValueType() == null){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("option") == 0){
                CheckBox ctv = null;
                switch(i){
                    case 1:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_1);
                        // A missing checkbox row jumps to the next attribute without advancing i,
                        // so the next option attribute is tried against the same slot number.
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_1);
                        ctv = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_1);
                        if(setCustomAttrCheckbox(respLl,ctn,ctv,cattrs)){
                            numInputs++;
                            atleastOneCustomAttribute = true;
                        }
                        break;
                    case 2:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_2);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_2);
                        ctv = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_2);
                        if(setCustomAttrCheckbox(respLl,ctn,ctv,cattrs)){
                            numInputs++;
                            atleastOneCustomAttribute = true;
                        }
                        break;
                    case 3:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_3);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_3);
                        ctv = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_3);
                        if(setCustomAttrCheckbox(respLl,ctn,ctv,cattrs)){
                            numInputs++;
                            atleastOneCustomAttribute = true;
                        }
                        break;
                    case 4:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_4);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_4);
                        ctv = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_4);
                        if(setCustomAttrCheckbox(respLl,ctn,ctv,cattrs)){
                            atleastOneCustomAttribute = true;
                            numInputs++;
                        }
                        break;
                    case 5:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_5);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_5);
                        ctv = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_5);
                        if(setCustomAttrCheckbox(respLl,ctn,ctv,cattrs)){
                            numInputs++;
                            atleastOneCustomAttribute = true;
                        }
                        break;
                }
                // i advances only for option attributes, so it ends one past the last checkbox
                // slot used.
                i++;
            }
        }

        // Hides checkbox rows i through 5, the ones no option filled; e.g. two options hide rows
        // 5, 4 and 3. Here continue on a missing row still moves on to the next k.
        for(int k = 5; k > i - 1; k--) {
            switch (k) {
                case 1:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_1);
                    if(respLl == null)continue;
                    respLl.setVisibility(View.GONE);
                    break;
                case 2:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_2);
                    if(respLl == null)continue;
                    respLl.setVisibility(View.GONE);
                    break;
                case 3:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_3);
                    if(respLl == null)continue;
                    respLl.setVisibility(View.GONE);
                    break;
                case 4:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_4);
                    if(respLl == null)continue;
                    respLl.setVisibility(View.GONE);
                    break;
                case 5:
                    respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_5);
                    if(respLl == null)continue;
                    respLl.setVisibility(View.GONE);
                    break;
            }
        }
        // When no attribute needs input from the user (only preset, url, email or phone rows and
        // no options), the pay button and its warning are hidden.
        if(getInputAttrCount(catList) + getOptionAttrCount(catList)  <= 0){
            Button btn2 = (Button) root.findViewById(R.id.custom_payment_button);
            if(btn2 != null){
                btn2.setVisibility(View.GONE);
            }
            TextView btnw = (TextView) root.findViewById(R.id.custom_payment_button_warning);
            if(btnw != null){
                btnw.setVisibility(View.GONE);
            }
        }
        // The same section view as at the top of the method. It stays visible only when at least
        // one row in either pass was filled.
        attrsBox =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs);
        if(!atleastOneCustomAttribute){
            attrsBox.setVisibility(View.GONE);
        }else{
            attrsBox.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Counts attributes the user must type: named, non-option attributes that have no preset value
     * and whose type is not url, email or phone. Example: a string Size with no value, a string
     * Color = Red and a url Link give 1, because Color is preset and Link is a url.
     */
    public int getInputAttrCount(List<CustomAttributeList.CustomAttribute> attrs){
        int count = 0;
        for(CustomAttributeList.CustomAttribute cattrs : attrs){
            if(cattrs.getValueType() == null){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("option") == 0){
                continue;
            }else if(Utils.isValidString(cattrs.getName()) && Utils.isValidString(cattrs.getValue())){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("url") == 0){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("email") == 0){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("phone") == 0){
                continue;
            }
            if(Utils.isValidString(cattrs.getName())){
                count++;
            }
        }
        return count;
    }
    /**
     * Counts named option attributes, each of which becomes a checkbox the user can tick.
     */
    public int getOptionAttrCount(List<CustomAttributeList.CustomAttribute> attrs){
        int count = 0;
        for(CustomAttributeList.CustomAttribute cattrs : attrs){
            if(cattrs.getValueType() == null){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("option") == 0){
                if(Utils.isValidString(cattrs.getName())){
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * Fills one text row and reports whether it is shown. A named attribute with a value becomes
     * read-only text; a named one without a value becomes a labeled input; an unnamed one hides
     * the row and returns false.
     */
    public boolean setCustomAttr(LinearLayout respLl, TextView ctn, TextView ctv, CustomAttributeList.CustomAttribute cattrs){
        if(Utils.isValidString(cattrs.getName()) && Utils.isValidString(cattrs.getValue())){
            ctn.setText(cattrs.getName() + " : ");
            // The shown text goes into the value view, so getAttrsValueMap later reads it back
            // like typed input, which means a display value, when present, is what reaches the
            // cart.
            if(Utils.isValidString(cattrs.getDisplayValue())){
                ctv.setText(cattrs.getDisplayValue());
            }else {
                ctv.setText(cattrs.getValue());
            }
            return true;
        }else{
            if(Utils.isValidString(cattrs.getName()) == false){
                respLl.setVisibility(View.GONE);
                return false;
            }else{
                ctn.setText(cattrs.getName() + " : ");
                // Date types make the view unfocusable so no keyboard opens, tag the view with
                // itself, and send clicks to Utils.dateClick or Utils.dateOnlyClick.
                if(cattrs.getValueType() != null && cattrs.getValueType().toLowerCase().compareTo("datetime") == 0) {
                    ctv.setTag(ctv);
                    ctv.setFocusable(false);
                    ctv.setOnClickListener(Utils.dateClick);
                }else if(cattrs.getValueType() != null && cattrs.getValueType().toLowerCase().compareTo("dateonly") == 0) {
                    ctv.setTag(ctv);
                    ctv.setFocusable(false);
                    ctv.setOnClickListener(Utils.dateOnlyClick);
                }
            }
        }
        return true;
    }
    /**
     * Returns the row's text only for named attributes of type string, datetime, dateonly or map,
     * and only when that text passes Utils.isValidString; other types and empty text give null.
     * The type is lower-cased without a null check, so callers must drop untyped attributes first,
     * as getAttrsValueMap does.
     */
    public String getCustomAttrValue( LinearLayout respLl,TextView ctn, TextView ctv, CustomAttributeList.CustomAttribute cattrs) {
        if (Utils.isValidString(cattrs.getName()) &&
                (cattrs.getValueType().toLowerCase().compareTo("string") == 0
                        || cattrs.getValueType().toLowerCase().compareTo("datetime") == 0
                        || cattrs.getValueType().toLowerCase().compareTo("dateonly") == 0
                || cattrs.getValueType().toLowerCase().compareTo("map") == 0)
        ) {
            if(Utils.isValidString(ctv.getText().toString())) {
                return  ctv.getText().toString();
            }
        }
        return null;
    }
    /**
     * Labels a checkbox row when the attribute has a name; otherwise hides the row and returns
     * false.
     */
    public boolean setCustomAttrCheckbox(LinearLayout respLl,TextView ctn, CheckBox ctv, CustomAttributeList.CustomAttribute cattrs){
        if(Utils.isValidString(cattrs.getName())){
            ctn.setText(cattrs.getName() + " : ");
            return true;
        }else{
            respLl.setVisibility(View.GONE);
        }
        return false;
    }
    /**
     * True only when the checkbox exists and is ticked. Unticked options are left out of the
     * answer map rather than stored as a negative answer.
     */
    public boolean isSetCustomAttrCheckbox(LinearLayout respLl, TextView ctn, CheckBox ctv, CustomAttributeList.CustomAttribute cattrs){
        if(ctv != null && ctv.isChecked()){
            return true;
        }
        return false;
    }
    /**
     * Collects the answers as attribute name to value, walking the list in the same slot order as
     * handleCustomAttributes so each attribute is read from the row it was drawn in. Returns null
     * when the view or the list is missing or empty. When two attributes share a name, only the
     * later answer is kept, because HashMap.put replaces.
     */
    public HashMap<String,String> getAttrsValueMap(View root, CustomAttributeList serviceAttrs){
        if(root == null){ return null;}
        LinearLayout attrsBox =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs);
        if(serviceAttrs == null || serviceAttrs.getAttribute() == null || serviceAttrs.getAttribute().size() == 0){
            return null;
        }
        List<CustomAttributeList.CustomAttribute> catList = serviceAttrs.getAttribute();
        int size = catList.size();
        HashMap<String,String> mapOfattrNameAndValue = new HashMap<>();
        // Must skip the same attributes and advance the same way as the text pass in
        // handleCustomAttributes, or values would be read from the wrong row.
        int i = 1;
        LinearLayout respLl;
        TextView ctn;
        TextView ctv = null;
        for(CustomAttributeList.CustomAttribute cattrs : catList){
            if(cattrs.getValueType() == null){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("option") == 0){
                continue;
            }
            switch(i) {
                    case 1:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_1);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_1);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_1);
                        String res1 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res1)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res1);
                        }
                        break;
                    case 2:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_2);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_2);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_2);
                        String res2 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res2)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res2);
                        }
                        break;
                    case 3:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_3);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_3);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_3);
                        String res3 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res3)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res3);
                        }
                        break;
                    case 4:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_4);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_4);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_4);
                        String res4 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res4)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res4);
                        }
                        break;
                    case 5:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_5);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_5);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_5);
                        String res5 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res5)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res5);
                        }
                        break;
                    case 6:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_6);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_6);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_6);
                        String res6 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res6)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res6);
                        }
                        break;
                    case 7:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_7);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_7);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_7);
                        String res7 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res7)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res7);
                        }
                        break;
                    case 8:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_8);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_8);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_8);
                        String res8 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res8)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res8);
                        }
                        break;
                    case 9:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_9);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_9);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_9);
                        String res9 = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(res9)){
                            mapOfattrNameAndValue.put(cattrs.getName(),res9);
                        }
                        break;
                    case 10:
                        respLl = (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_10);
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_10);
                        ctv = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_value_10);
                        String resA = getCustomAttrValue(respLl, ctn, ctv, cattrs);
                        if(Utils.isValidString(resA)){
                            mapOfattrNameAndValue.put(cattrs.getName(),resA);
                        }
                        break;
            }
            i++;
        }
        // Checkbox
        i = 1;
        for(CustomAttributeList.CustomAttribute cattrs : catList){
            if(cattrs.getValueType() == null){
                continue;
            }else if(cattrs.getValueType().toLowerCase().compareTo("option") == 0){
                CheckBox ctvb = null;
                switch(i){
                    case 1:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_1);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_1);
                        ctvb = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_1);
                        if(isSetCustomAttrCheckbox(respLl,ctn,ctvb,cattrs)){
                            // The stored value is the literal "YES", so a ticked option appears as
                            // "Name = YES" in the cart summary.
                            mapOfattrNameAndValue.put(cattrs.getName(),"YES");
                        }
                    break;
                    case 2:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_2);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_2);
                        ctvb = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_2);
                        if(isSetCustomAttrCheckbox(respLl,ctn,ctvb,cattrs)){
                            mapOfattrNameAndValue.put(cattrs.getName(),"YES");
                        }
                    break;
                    case 3:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_3);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_3);
                        ctvb = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_3);
                        if(isSetCustomAttrCheckbox(respLl,ctn,ctvb,cattrs)){
                            mapOfattrNameAndValue.put(cattrs.getName(),"YES");
                        }
                    break;
                    case 4:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_4);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_4);
                        ctvb = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_4);
                        if(isSetCustomAttrCheckbox(respLl,ctn,ctvb,cattrs)){
                            mapOfattrNameAndValue.put(cattrs.getName(),"YES");
                        }
                    break;
                    case 5:
                        respLl  =   (LinearLayout) root.findViewById(R.id.custom_payment_custom_attrs_cb_5);
                        if(respLl == null) continue;
                        ctn = (TextView) root.findViewById(R.id.custom_payment_custom_attrs_name_cb_5);
                        ctvb = (CheckBox) root.findViewById(R.id.custom_payment_custom_attrs_value_cb_5);
                        if(isSetCustomAttrCheckbox(respLl,ctn,ctvb,cattrs)){
                            mapOfattrNameAndValue.put(cattrs.getName(),"YES");
                        }
                    break;
                }
                i++;
            }
        }
        return mapOfattrNameAndValue;
    }
    /**
     * Tags the field with its own resource id, which the focus listener switches on, adds a text
     * watcher, then prefills the field. initWidgetData runs even when the field is absent, because
     * it checks for that itself.
     */
    public void setFocusChangeListener(View view, int id){
       EditText et = (EditText) view.findViewById(id);
       if(et != null) {
           et.setTag(id);
           et.setOnFocusChangeListener(focusChangeListener);
           et.addTextChangedListener(new GenericTextWatcher(et));
       }
       initWidgetData(view,id);
    }
    /**
     * Setup order: email and phone listeners and prefills, then the project check, then the
     * button, then booking or login prefills, and finally the attribute rows.
     */
    public void handleView(View view){
        setFocusChangeListener(view,R.id.custom_payment_checkout_email);
        setFocusChangeListener(view,R.id.custom_payment_checkout_phone);
        ClientProjectData project = Utils.getProject();
        // Without project data it shows a toast and navigates back, leaving the button and
        // attribute rows unset.
        if(project == null) {
            Utils.showErrorToast("App information is still being loaded, please wait", true);
            MainCore.sActivity.onBackPressed();
            return;
        }
        TextView btn = (TextView) view.findViewById(R.id.custom_payment_button);
        if(btn != null) {
            btn.setOnClickListener(toCustomPayment);
            if (btn != null && Utils.isEnabled(R.string.default_btn_img_set)) {
                btn.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
            }
        }
        // Prefill order: the local customer record read in initWidgetData comes first. Booking
        // details, if validated, or otherwise login details, only fill an email or phone that is
        // still empty. Setting the text also fires the text watcher, which stores the value again
        // under its own filters.
        if(MyBookingFragment.isValidated){
            if(!Utils.isValidString(phone)) {
                phone = MyBookingFragment.phone;
                TextView phoneView = (TextView) view.findViewById(R.id.custom_payment_checkout_phone);
                phoneView.setText(phone);
            }
            if(!Utils.isValidString(email)) {
                email = MyBookingFragment.email;
                TextView emailView = (TextView) view.findViewById(R.id.custom_payment_checkout_email);
                emailView.setText(email);
            }
        }else if(LoginFragment.isLoggedIn){
            if(!Utils.isValidString(phone)) {
                phone = LoginFragment.loginPhone;
                TextView phoneView = (TextView) view.findViewById(R.id.custom_payment_checkout_phone);
                phoneView.setText(phone);
            }
            if(!Utils.isValidString(email)) {
                email = LoginFragment.loginEmail;
                TextView emailView = (TextView) view.findViewById(R.id.custom_payment_checkout_email);
                emailView.setText(email);
            }
        }
        // When the static list is still null, the list is fetched again and passed straight
        // through, without the sorting that setCustomerPaymentAttributes applies.
        if (customPaymentAttributes == null) {
            if (project != null) {
                handleCustomAttributes(view, Utils.getCustomPaymentServiceAttributes());
            }
        }else {
            handleCustomAttributes(view, customPaymentAttributes);
        }
    }
    /**
     * Shows the message as a red hint in the given field; the field must exist, because there is
     * no null check.
     */
    public void errorWidgetData(View view, int id, String msg){
        EditText et = (EditText) view.findViewById(id);
        et.setHintTextColor(Color.RED);
        et.setHint(msg);
    }
    /**
     * Prefills one field from the static values. When a customer record is stored locally, it
     * first fills an email or phone that is still empty from that record. Amounts appear only when
     * above 0 and are formatted by string concatenation, e.g. 150 shows as "150.0". The title
     * field has no case and is left as is.
     */
    public void initWidgetData(View view, int id){
        EditText emailView = (EditText) view.findViewById(id);
        if(emailView != null) {
            // Both the transporter and its local database must exist before the customer is read.
            if (ObjectTransporter.getObjectTransporter() != null && ObjectTransporter.getObjectTransporter().userLocalDatabase != null) {
                Customer cust = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
                if(cust != null && !Utils.isValidString(email)){
                    email = cust.getEmail();
                }
                if(cust != null && !Utils.isValidString(phone)){
                    if(cust.getPrimaryPhone() != null){
                        phone = cust.getPrimaryPhone().getNumber();
                    }
                }
            }
            switch (id) {
            case R.id.custom_payment_checkout_email:
                if(email != null) {
                    emailView.setText(email);
                }
                break;
            case R.id.custom_payment_checkout_phone:
                if(phone != null) {
                    // Writes the stored phone into the looked-up field, which for this id is the
                    // phone box.
                    emailView.setText(phone);
                }
                break;
            case R.id.custom_payment_price:
                if(price != null && price > 0) {
                    emailView.setText(""+price);
                }
                break;
            case R.id.custom_payment_shipping:
                if(shipping != null && shipping > 0) {
                    emailView.setText(""+shipping);
                }
                break;
            case R.id.custom_payment_taxes:
                if(taxes != null && taxes > 0) {
                    emailView.setText(""+taxes);
                }
                break;
            }
        }
    }
    /**
     * Returns the field's text, or null when the view has no such field.
     */
    public String getWidgetData(View view, int id){
        EditText emailView = (EditText) view.findViewById(id);
        if(emailView != null) {
            return emailView.getText().toString();
        }
        return null;
    }

    /**
     * Always returns true; what that means is decided by the FragmentInterface caller.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public String getTitle() {
        return "Custom Payment";
    }

    @Override
    public String getSubTitle() {
        return null;
    }
    /**
     * Updates the static fields on every text change, with the same filters as the focus listener,
     * so the values are current even when focus never leaves the field. Example: a phone typed
     * digit by digit is stored once it reaches 10 characters; deleting back to 9 leaves the
     * 10-character value stored.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Switches on the view's id rather than its tag. Partial input such as "12." parses as
         * 12.0, and empty text sets the amount to 0.
         */
        public void afterTextChanged(Editable editable) {
            String et = editable.toString();
            String priceString;
            switch (view.getId()) {
                case R.id.custom_payment_checkout_email:
                    if(et.contains("@")){
                        CustomPaymentFragment.email = et;
                    }
                    break;
                case R.id.custom_payment_checkout_phone:
                    if(et.length() >= 10){
                        CustomPaymentFragment.phone = et;
                    }
                    break;
                case R.id.custom_payment_price:
                    priceString = et;
                    try {
                        price = Float.parseFloat(priceString);
                    }catch(Exception e){
                        price = 0.0F;
                    }
                    break;
                case R.id.custom_payment_taxes:
                    priceString = et;
                    try {
                        taxes = Float.parseFloat(priceString);
                    }catch(Exception e){
                        taxes = 0.0F;
                    }
                    break;
                case R.id.custom_payment_shipping:
                    priceString = et;
                    try {
                        shipping = Float.parseFloat(priceString);
                    }catch(Exception e){
                        shipping = 0.0F;
                    }
                    break;
                case R.id.custom_payment_title:
                    String titleString = et;
                    if(titleString.length() >= 10){
                        CustomPaymentFragment.summary = titleString;
                    }
                    break;
            }
        }
        /**
         * Only afterTextChanged acts; this hook and onTextChanged do nothing.
         */
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    }
}
