/*
 * Scans QR codes with the back camera and opens the scanned page in the web view screen. It does
 * so only when the code carries the qr_url* prefix and points at the same scheme and host as the
 * service_host resource. The camera runs only between onResume and onPause. The scanHandled flag
 * lets one read through at a time, and a read that leads nowhere clears the flag so scanning goes
 * on.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.mediakey.R;

import app.helpers.AuthUtils;
import app.helpers.LocationHelper;

public class ScannerActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    private QRCodeReaderView scannerView;
    /**
     * Set while a read is processed; it stays set after a page was opened, since the activity then
     * finishes.
     */
    private boolean scanHandled;

    public static Intent newIntent(Context context) {
        return new Intent(context, ScannerActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scanner);
        this.scannerView = findViewById(R.id.scanner_view);
        this.scannerView.setOnQRCodeReadListener(this);
        this.scannerView.setQRDecodingEnabled(true);
        this.scannerView.setBackCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.scannerView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.scannerView.startCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Ignore further reads while one is being handled
        if (this.scanHandled) {
            return;
        }

        this.scanHandled = true;

        if (text.startsWith("qr_url*")) {
            // Stays null when the host check fails or parsing throws, so the flag is cleared below
            // and the next read is accepted.
            String url = null;
            try {
                // Strip the "qr_url*" prefix before building the URL
                Uri target = Uri.parse(text.substring(7)), service = Uri.parse(getString(R.string.service_host));
                // Only the backend's own pages get the user's auth parameters; a code naming any
                // other host is ignored
                if (service.getScheme().equalsIgnoreCase(target.getScheme())
                        && service.getEncodedAuthority().equalsIgnoreCase(target.getEncodedAuthority()))
                    url = AuthUtils.addAuthParams(this, LocationHelper.appendLocation(this, text.substring(7)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (url != null && url.length() > 5) {
                // Replaces the scanner: the web view is started and this activity is finished.
                startActivity(WebViewActivity.buildIntent(this, "", url, false, false, 0, 1));
                finish();
                return;
            }
        }

        this.scanHandled = false;
    }
}
