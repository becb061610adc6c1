/*
 * Opens the registration web page: newIntent packs the registration title and URL from string
 * resources, plus the CLEAR_COOKIES and INTERNAL flags, as intent extras for the inherited
 * WebViewActivity screen, and onCreate adds a sign_up analytics event after the inherited setup.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

public class RegisterActivity extends WebViewActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("TITLE", context.getString(R.string.registration_title));
        intent.putExtra("URL", context.getString(R.string.registration_url));
        intent.putExtra("CLEAR_COOKIES", true);
        intent.putExtra("INTERNAL", false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once per opening of the screen, not on each resume or after a rotation
        if (savedInstanceState == null)
            FirebaseAnalytics.getInstance(this).logEvent("sign_up", new Bundle());
    }
}
