/*
 * Home screen built on WebContentFragment and opened at the homepage_url string resource. It
 * inflates its own layout and wires a toolbar whose menu drives back, forward, share, reload and a
 * return to the homepage. It logs an analytics event on every resume.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.solreto.widget.WebViewToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

public class HomeFragment extends WebContentFragment {

    /**
     * The url is read from resources through the given context, which is why a context is needed
     * just to build the arguments.
     */
    public static HomeFragment newInstance(Context context) {
        Bundle arguments = new Bundle();
        arguments.putString("URL", context.getString(R.string.homepage_url));
        arguments.putBoolean("CLEAR_COOKIES", false);
        arguments.putBoolean("INTERNAL", true);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        //track event
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "Home Web");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("select_content", bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Superclass setup runs first, before this toolbar's listener is attached and the toolbar
        // fragment is handed over.
        super.onViewCreated(view, savedInstanceState);

        //replace toolbar
        Toolbar toolbar = view.findViewById(R.id.homepage_toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.arrow_back:
                        goBack();
                        return true;
                    case R.id.arrow_forward:
                        goForward();
                        return true;
                    case R.id.share:
                        share();
                        return true;
                    case R.id.reload:
                        reload();
                        return true;
                    case R.id.home:
                        // Home loads the homepage_url resource again in the current web content
                        // instead of recreating the fragment.
                        loadUrl(getContext().getString(R.string.homepage_url));
                        return true;
                }

                // Items not handled here are passed to the superclass's onOptionsItemSelected, and
                // its result is returned.
                return HomeFragment.super.onOptionsItemSelected(item);
            }
        });

        // Hands the superclass the WebViewToolbar fragment registered under homepage_toolbar in
        // the child fragment manager.
        setToolbar((WebViewToolbar) getChildFragmentManager().findFragmentById(R.id.homepage_toolbar));
    }
}
