/*
 * Application subclass that starts ACRA crash reporting as the process starts; the annotation has
 * reports sent by mail and shows a toast whose text comes from resources.
 */
package com.raldavel.util;

import android.app.Application;

import com.chivee.raldavel.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        mailTo = "contact@company.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class CrashErrorReporter extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
    }
}
