/*
 * Starts a support e-mail from settings: it reads this app's package info, builds a mailto intent
 * to the support address with a subject made from the package name, version name, version code and
 * device model, and offers it through a chooser.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import io.welsania.atlas.nyc.R;

final class ReportProblemClickListener implements View.OnClickListener {

    private SettingsActivity activity;

    ReportProblemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            PackageManager manager = activity.getPackageManager();
            // Flags 0 request only the basic package info, which already holds the name and
            // version fields.
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);

            // build e-mail intent
            Intent intentEmail = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", v.getContext().getString(R.string.email_support_address), null));
            // The four values fill the subject resource's placeholders in the order given.
            intentEmail.putExtra(Intent.EXTRA_SUBJECT,
                    v.getContext().getString(R.string.settings_report_subject, String.valueOf(info.packageName),
                            String.valueOf(info.versionName), String.valueOf(info.versionCode),
                            Build.MODEL));
            v.getContext().startActivity(
                    Intent.createChooser(intentEmail, v.getContext().getString(R.string.email_title)));
        } catch (Exception e) {
            // Any failure while reading the package info or starting the intent is printed, and
            // the click does nothing more.
            e.printStackTrace();
        }
    }

}
