/*
 * Checks how ScannerActivity handles decoded QR texts. A text with the qr_url* prefix and an
 * address on the backend's host starts WebViewActivity, with the place, app key, token and device
 * appended, and the scanner then finishes. The two other texts tried, one without the prefix and
 * one on another host, start nothing and leave the scanner open. A device is first set up at a
 * fixed place and the location is refreshed so the place is known.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;

import app.helpers.AuthUtils;
import app.helpers.LocationHelper;
import backend.Backend;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aCouponCodeOpensItsUrlWithPlaceAndLoginAndOtherTextsAreIgnored() throws Exception {
        // The coordinates given here are the latitude and longitude expected in the opened URL.
        Context context = CouponNotificationsTest.device(backend, 48.208, 16.373);
        Application app = RuntimeEnvironment.getApplication();
        // Reports a camera on the device so the scanner can start.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The coupons tab reads the place before its QR button opens the scanner.
        LocationHelper.getInstance(context).refreshLocation();
        ScannerActivity scanner = (ScannerActivity) AppHost.start(ScannerActivity.newIntent(context));

        // Neither this plain address without the prefix nor the next, prefixed one on another host
        // may start an activity.
        scanner.onQRCodeRead("http://localhost:8765/api/v4/web/coupons/1.html", new PointF[0]);
        scanner.onQRCodeRead("qr_url*http://example.com/api/v4/web/coupons/1.html", new PointF[0]);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(scanner.isFinishing());

        scanner.onQRCodeRead("qr_url*http://localhost:8765/api/v4/web/coupons/1.html", new PointF[0]);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The URL is also the failure message, so a mismatch shows it; the check stops at device=,
        // so the device value itself is not compared.
        assertTrue(opened.getStringExtra("URL"), opened.getStringExtra("URL").startsWith("http://localhost:8765/api/v4/web/coupons/1.html"
                + "?latitude=48.208&longitude=16.373&app_key=mediakey-app-key&token=" + AuthUtils.getToken(context) + "&device="));
        assertTrue(scanner.isFinishing());
    }
}
