/*
 * Shows a games web page, taking its address either from the arguments or, when none was given,
 * from the games API. loadGames runs on every resume and on the notification's retry action. With
 * a known url it embeds a WebContentFragment; without one it shows the loading page and requests a
 * url. A good answer stores the url and calls loadGames again, which then embeds it. Failures and
 * bad answers show a notification whose action retries.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.helpers.AuthUtils;
import app.network.ApiClient;
import app.network.GamesApi;

import com.solreto.models.Games;
import com.solreto.widget.NotificationView;
import com.mediakey.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GamesFragment extends Fragment implements Callback<Games>,
        NotificationView.ActionListener {

    /**
     * Null until set from the arguments or from an API answer. Once set, later resumes embed it
     * with no network call.
     */
    private String url;
    private ViewFlipper flipper;
    private NotificationView notificationView;
    /**
     * Latest request, kept so that a newer load or onDestroy can cancel it.
     */
    private Call<Games> call;

    public static GamesFragment newInstance(String url) {
        GamesFragment fragment = new GamesFragment();

        // Without a url no arguments are set, so loadGames fetches one from the API.
        if (url != null) {
            Bundle args = new Bundle();
            args.putString("URL", url);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_games, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //set toolbar
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_logo_header);
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getActivity().onOptionsItemSelected(item);
                return true;
            }
        });

        flipper = view.findViewById(R.id.view_flipper);
        notificationView = view.findViewById(R.id.notification_view);

        //parse args
        if (getArguments() != null && getArguments().containsKey("URL")) {
            url = getArguments().getString("URL");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a pending request. onFailure checks isCanceled, so a cancelled call never
        // touches the views.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGames();
    }

    private void loadGames() {
        if (url != null) {
            // Auth params are added on each show, while the field keeps the bare url, so later
            // resumes do not append them twice.
            showGames(AuthUtils.addAuthParams(getContext(), url));
        } else {
            //set loading page
            flipper.setDisplayedChild(GamesPage.LOADING.ordinal());

            //load games
            // A request still pending is cancelled, so only the latest one answers.
            if (call != null) {
                call.cancel();
            }
            call = ApiClient.create(GamesApi.class).getGames();
            // This fragment receives both the failure (onFailure) and the response (onResponse)
            // callbacks.
            call.enqueue(this);
        }
    }

    @Override
    public void onAction() {
        loadGames();
    }

    @Override
    public void onFailure(Call<Games> call, Throwable t) {
        if (call.isCanceled()) return;
        t.printStackTrace();

        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);

        //show no connection screen
        flipper.setDisplayedChild(GamesPage.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(Call<Games> call, Response<Games> response) {
        if (response.isSuccessful() && response.body() != null && response.body().getUrl() != null) {
            // Storing the url makes the following loadGames call take the show branch instead of
            // requesting again.
            url = response.body().getUrl();
            loadGames();
        } else {
            // A non-success status or an answer without a url shows the server-error page, and its
            // action retries the load.
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);

            //update flipper
            flipper.setDisplayedChild(GamesPage.NOTIFICATION.ordinal());
        }
    }

    private void showGames(String url) {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        // Replaces the container's content on every call, so each resume embeds a new
        // WebContentFragment.
        fragmentTransaction.replace(R.id.container_games, WebContentFragment.newInstance(url, false, true));
        // An answer may arrive after the state was saved; onResume shows the games again anyway.
        fragmentTransaction.commitAllowingStateLoss();

        //update display
        flipper.setDisplayedChild(GamesPage.MAIN.ordinal());
    }

    /**
     * Ordinals are ViewFlipper child indexes (LOADING 0, MAIN 1, NOTIFICATION 2) and must follow
     * the children's order in fragment_games.
     */
    private enum GamesPage {
        LOADING, MAIN, NOTIFICATION
    }
}
