/*
 * A fragment that shows a toolbar with navigation and share actions above a web page and reacts to
 * page-load events through WebViewListener. onViewCreated inflates the menu, binds its items and
 * finds the progress bar. onPageStarted and onPageFinished then toggle items and the bar. Both
 * callbacks use fields that are null until onViewCreated has run, so events must arrive after the
 * view exists.
 */
package com.solreto.widget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import web.WebViewListener;

public class WebViewToolbar extends Fragment implements WebViewListener {
    /**
     * All are null until bindMenuItems runs from onViewCreated.
     */
    private MenuItem arrowBackItem, arrowForwardItem, homeItem, shareItem, reloadItem;

    private ProgressBar progressBar;

    private void bindMenuItems(Menu menu) {
        arrowBackItem = menu.findItem(com.mediakey.R.id.arrow_back);
        arrowForwardItem = menu.findItem(com.mediakey.R.id.arrow_forward);
        homeItem = menu.findItem(com.mediakey.R.id.home);
        shareItem = menu.findItem(com.mediakey.R.id.share);
        reloadItem = menu.findItem(com.mediakey.R.id.reload);

        // Home stays enabled; back, forward, share and reload start disabled because no page has
        // loaded yet.
        setItemEnabled(false, shareItem);
        setItemEnabled(false, reloadItem);
        setItemEnabled(false, arrowBackItem);
        setItemEnabled(false, arrowForwardItem);
    }

    // Disabled items keep their icon visible but dimmed
    private void setItemEnabled(boolean enabled, MenuItem item) {
        // Every item this is called with must have an icon, since getIcon() is used without a null
        // check.
        Drawable icon;
        if(enabled) {
            item.setEnabled(true);
            icon = item.getIcon();
            icon.setAlpha(255);
        }
        else {
            item.setEnabled(false);
            icon = item.getIcon();
            // Alpha runs from 0 to 255, so 130 is about half opacity.
            icon.setAlpha(130);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        return layoutInflater.inflate(com.mediakey.R.layout.fragment_home_toolbar, viewGroup, false);

    }
    @Override
    public void onPageFinished(boolean goBackEnabled, boolean goForwardEnabled) {
        // Share and reload always come back after a load, while back and forward follow the
        // history flags the web view reports.
        setItemEnabled(true, shareItem);
        setItemEnabled(goBackEnabled, arrowBackItem);
        setItemEnabled(goForwardEnabled, arrowForwardItem);
        setItemEnabled(true, reloadItem);

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);

        // Back and forward keep their state from the last finished page while the next one loads.
        setItemEnabled(false, shareItem);
        setItemEnabled(false, reloadItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(com.mediakey.R.id.fragment_home_toolbar);
        toolbar.setLogo(com.mediakey.R.drawable.ic_logo_header);
        toolbar.inflateMenu(com.mediakey.R.menu.menu_home);

        bindMenuItems(toolbar.getMenu());

        progressBar = view.findViewById(com.mediakey.R.id.web_view_toolbar_progress_bar);
        // Visible from the start because the first page is still loading.
        progressBar.setVisibility(View.VISIBLE);
    }
}
