/*
 * Builds the rewards screen. It inflates the layout, fills the earning and redeeming rules from
 * the shared project data, appends the referrer id, wires the share button, and then fills the
 * counters and point totals from the locally stored customer. Both the project data and the
 * customer record come from the ObjectTransporter singleton. onCreateView must assign root before
 * calling initData, because initData finds its views through that field. When there is no project
 * data, the bare layout is returned and no text, listener or counter is set.
 */
package com.raldavel.rewards;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.notifications.InstallReferrerReceiver;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;

import garlerix.api.types.Customer;
import garlerix.api.types.CustomerRewardData;

public class MyRewardsFragment extends Fragment implements FragmentInterface {

    boolean isServiceApp = false;
    TextView shareButton = null;
    View root = null;

    /**
     * Builds a plain-text ACTION_SEND intent whose subject and text come from ServerUtility, then
     * starts it directly rather than through a chooser.
     */
    View.OnClickListener toShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ServerUtility.getAppShareUrl());
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ServerUtility.getAppShareSubject());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ServerUtility.getAppShareMessage());
            sharingIntent.setType("text/plain");
            MyRewardsFragment.this.startActivity(sharingIntent);
        }
    };

    void updateTitles(View root) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stored in the field so initData can look up its value views after this method has filled
        // the static text.
        root = inflater.inflate(R.layout.rewards, container, false);

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();

        ClientProjectData proj = ot.objectDatabase.getClientProjectData();
        // Without project data the inflated layout is returned as is: the rules stay blank, the
        // share button gets no listener, and initData is not reached.
        if (proj == null) return root;

        updateTitles(root);

        ((TextView) root.findViewById(R.id.reward_conditions_info)).setText(proj.getRewardPointsRules());

        TextView redeemConditionsView = ((TextView) root.findViewById(R.id.redeem_conditions_info));

        // The install referrer id takes precedence, and the customer's referredBy is used only
        // when it is null. For example, a null referrer id with referredBy "abc" shows "Referred
        // By: abc", and if both are null the line shows "---".
        String referrerUuid = InstallReferrerReceiver.getRefUuid();
        if (referrerUuid == null && ot.userLocalDatabase.getCustObj() != null) {
            referrerUuid = ot.userLocalDatabase.getCustObj().getReferredBy();
        }
        // The leading newline and bullet make the referrer appear as an extra line below the
        // redeem description.
        String referrerString = (referrerUuid == null) ? "\n\u2022 Referred By: ---" : "\n\u2022 Referred By: " + referrerUuid;

        redeemConditionsView.setText(proj.getRewardRedeemDetailedDescription() + referrerString);

        shareButton = (TextView) root.findViewById(R.id.refer_app_now);
        // The share view is looked up with a null check, so a layout without it still renders.
        if (shareButton != null) {
            shareButton.setOnClickListener(toShare);
        }
        initData();
        return root;
    }

    /**
     * Copies the customer's reward counters and points into the value views, turning every missing
     * number into 0. No view is touched when there is no stored customer.
     */
    private void initData() {
        TextView referralCount = (TextView) root.findViewById(R.id.referral_count_value);
        TextView dealPurchaseCount = (TextView) root.findViewById(R.id.deal_purchase_count_value);

        TextView referalPoints = (TextView) root.findViewById(R.id.referral_points_value);
        TextView dealRedeemPoints = (TextView) root.findViewById(R.id.deal_redeem_points_value);
        TextView totalRedeemPoints = (TextView) root.findViewById(R.id.total_redeem_points_value);

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();

        Customer c = ot.userLocalDatabase.getCustObj();
        if (c == null) return;

        CustomerRewardData rd = c.getRewards();
        // An absent reward record is replaced by a fresh one so the lookups below can still run;
        // any null they return falls back to 0.
        if (rd == null) rd = new CustomerRewardData();

        Integer referralCountInteger = rd.getNumberOfAppReferrals();
        if (referralCountInteger == null) referralCountInteger = 0;

        Integer dealPurchaseCountInteger = rd.getNumberOfDealPurchases();
        if (dealPurchaseCountInteger == null) dealPurchaseCountInteger = 0;

        Integer referalPointsInteger = 0;
        Integer dealRedeemPointsInteger = 0;
        // Both point values stay 0 when the redeem-points block is absent.
        CustomerRewardData.CustomerRedeemPoints crp = rd.getRedeemPointsData();
        if (crp != null) {
            referalPointsInteger = crp.getAppReferInstallPoints();
            if (referalPointsInteger == null) referalPointsInteger = 0;

            dealRedeemPointsInteger = crp.getDealRedeemPoints();
            if (dealRedeemPointsInteger == null) dealRedeemPointsInteger = 0;

        }
        // The total is the sum of the two point values, for example 30 referral points plus 20
        // deal points gives 50.
        Integer totalRedeemPointsInteger = referalPointsInteger + dealRedeemPointsInteger;

        // The bonus is skipped only when the last redeemed points are present and above 0. For
        // example, a total of 50 is shown as 60 when the stats are missing, or when
        // lastRedeemedPoints is null or 0.
        if (rd.getRedeemPointsStats() != null && rd.getRedeemPointsStats().getLastRedeemedPoints() != null &&
                rd.getRedeemPointsStats().getLastRedeemedPoints() > 0) {

        } else {
            // nothing redeemed yet: add 10 extra points
            totalRedeemPointsInteger += 10;
        }

        referralCount.setText(referralCountInteger.toString());
        dealPurchaseCount.setText(dealPurchaseCountInteger.toString());
        referalPoints.setText(referalPointsInteger.toString());
        dealRedeemPoints.setText(dealRedeemPointsInteger.toString());
        totalRedeemPoints.setText(totalRedeemPointsInteger.toString());
    }

    /**
     * Restricts ACTION_SEND to one app through setPackage, sends only the share URL, and wraps the
     * intent in a chooser titled "Share with " plus appName.
     */
    private void shareWith(String packageName, String appName) {
        String shareUrl = ServerUtility.getAppShareUrl();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.setPackage(packageName);
        share.putExtra(Intent.EXTRA_TEXT, shareUrl);

        startActivity(Intent.createChooser(share, "Share with " + appName));
    }

    /**
     * Returns the fixed "My Rewards" title only while MainCore.sActivity is set, and null
     * otherwise.
     */
    @Override
    public String getTitle() {
        if (MainCore.sActivity != null) {
            return getFragmentActualType();
        } else {
            return null;

        }
    }

    String getFragmentActualType() {
        return "My Rewards";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Always returns true to the FragmentInterface caller.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
