/*
 * Shows a one-button notice dialog over an activity of its own and finishes that activity once the
 * dialog goes away.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.vellalia.dddtbz.R;

/** Tells the user that the account was signed out; closes with the dialog. */
public class LogoutTipActivity extends Activity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The OK button has no listener and just dismisses; the dismiss listener finishes the
        // activity, so pressing OK or back both close it.
        new AlertDialog.Builder(this)
                .setMessage(R.string.account_logout_tip)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
