/*
 * Shows a fixed list of publication groups passed in through the arguments, with no network
 * request of its own, plus an optional message banner. newInstance packs the groups and the
 * message into the Bundle. onViewCreated unpacks them, fills a vertical RecyclerView and shows or
 * hides the banner. Tapping a Publication row opens PublicationActivity for it. When the message
 * has an action, the banner's button opens the message URL with an ACTION_VIEW intent.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemClickListener;
import app.adapter.PublicationGroupAdapter;

import com.solreto.models.Publication;
import com.solreto.models.PublicationGroup;
import com.solreto.ui.PublicationActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import app.decoration.SpacingDecoration;

import java.util.ArrayList;

public class PublicationGroupsFragment extends Fragment implements ItemClickListener {

    /**
     * The groups list and the message go into the Bundle as Serializable values; a null message
     * hides the banner.
     */
    public static PublicationGroupsFragment newInstance(ArrayList<PublicationGroup> groups,
                                                        PublicationGroup.Collection.Message message) {
        Bundle extras = new Bundle();
        extras.putSerializable("GROUPS", groups);
        extras.putSerializable("MESSAGE", message);
        PublicationGroupsFragment fragment = new PublicationGroupsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Clicks on any other item type are ignored.
        if (item instanceof Publication) {
            startActivity(PublicationActivity.createIntent(getActivity(), (Publication) item));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_publication_groups, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle params = new Bundle();
        // Logs a SELECT_CONTENT event with content type "Kiosk" each time onResume runs.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Kiosk");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unchecked cast back to the list type stored by newInstance; the keys "GROUPS" and
        // "MESSAGE" have to match the ones used there.
        ArrayList<PublicationGroup> groups = (ArrayList<PublicationGroup>) getArguments().getSerializable("GROUPS");
        // Declared final so the anonymous click listener below can read it.
        final PublicationGroup.Collection.Message message = (PublicationGroup.Collection.Message) getArguments().getSerializable("MESSAGE");

        // The adapter is held only in a local and is rebuilt from the arguments each time the view
        // is created.
        PublicationGroupAdapter adapter = new PublicationGroupAdapter();
        adapter.setClickListener(this);
        adapter.addItems(groups);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.publication_groups_spacing), true, true));
        recyclerView.setAdapter(adapter);

        View messageLayout = view.findViewById(R.id.message_layout);
        if (message != null) {
            TextView messageText = view.findViewById(R.id.message_text);
            Button messageButton = view.findViewById(R.id.message_button);

            messageText.setText(message.getText());
            messageLayout.setVisibility(View.VISIBLE);
            // Both branches set the button to VISIBLE or GONE, so its state never depends on the
            // layout default.
            if (message.hasAction()) {
                messageButton.setVisibility(View.VISIBLE);
                messageButton.setText(message.getLabel());
                messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the URL in whichever app the system resolves for ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl()));
                        startActivity(intent);
                    }
                });
            } else {
                messageButton.setVisibility(View.GONE);
            }
        } else {
            // Without a message, the whole banner layout is hidden.
            messageLayout.setVisibility(View.GONE);
        }
    }
}
