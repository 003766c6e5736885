/*
 * Handles the Play Store install-referrer broadcast. It splits the referrer extra into &-separated
 * key=value pairs and keeps the ref_uuid value in a static field, which getRefUuid returns later.
 */
package com.raldavel.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver
{

    /**
     * Stays null until a matching broadcast with a ref_uuid pair arrives, and as a static field it
     * lasts only as long as the process.
     */
    public static String refUuid;

    public static String getRefUuid()
    {
        return refUuid;
    }

    public void InstallReferrerReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action != null && TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER"))
        {
            try
            {
                String referrer = intent.getStringExtra("referrer");
                // Example: the referrer "utm_source=x&ref_uuid=ab12" splits into two pairs, and
                // the second yields "ab12". A missing extra gives a null referrer, whose split
                // throws and is caught below.
                String[] pairs = referrer.split("&");
                for (String pair : pairs)
                {
                    if (pair.startsWith("ref_uuid="))
                    {
                        // An empty value, as in "ref_uuid=", is stored as an empty string.
                        String refUuid = pair.substring("ref_uuid=".length());
                        if (refUuid != null)
                        {
                            InstallReferrerReceiver.refUuid = refUuid;
                            Log.i("ReferrerReceiver", refUuid);
                        }
                        // Only the first ref_uuid pair is used, and later ones are ignored.
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
