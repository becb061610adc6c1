/*
 * Lists downloaded magazines in a grid, or an empty-state notification when none remain. Each
 * resume rebuilds the list from MagazineDownloads and logs an analytics event. The adapter reports
 * taps back through onRead, which opens the magazine by id, and through onDelete, which confirms,
 * deletes and rebuilds the list.
 */
package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DownloadAdapter;
import app.helpers.MagazineDownloads;

import com.solreto.models.Download;
import com.solreto.ui.PrepareMagazineActivity;
import com.solreto.widget.GridAutoFitLayoutManager;
import com.solreto.widget.NotificationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DownloadsFragment extends Fragment implements DownloadAdapter.DownloadActionListener {

    private ViewFlipper flipper;
    private NotificationView notificationView;
    private RecyclerView recyclerView;
    /**
     * Created once per view in onViewCreated. refreshList replaces its items and reads its item
     * count to choose the page.
     */
    private DownloadAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloads, container, false);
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

        //find views
        flipper = view.findViewById(R.id.view_flipper);
        recyclerView = view.findViewById(R.id.recycler_view);
        notificationView = view.findViewById(R.id.notification_view);

        //configure adapter
        adapter = new DownloadAdapter();
        adapter.setListener(this);

        // Column width is the downloads_width dimension converted to pixels.
        GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(
                getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.downloads_width));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();

        //track event
        Bundle bundle = new Bundle();
        // Logged on every resume, not only the first.
        bundle.putString("content_type", "Downloads");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("select_content", bundle);
    }

    /**
     * Drops downloads whose hasProduct() is true and sorts the rest by Download's natural order.
     * For example, three downloads of which one has a product leave two, sorted, on the MAIN page.
     * If all three have one, the list is empty and the notification shows.
     */
    private void refreshList() {
        ArrayList<Download> downloads = MagazineDownloads.getAllDownloads(getContext());
        Iterator<Download> iterator = downloads.iterator();
        // Removing through the iterator lets items drop out during the loop; removing from the
        // list directly would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            if (iterator.next().hasProduct()) {
                iterator.remove();
            }
        }

        Collections.sort(downloads);
        adapter.setItems(downloads);

        // The empty state is judged from the adapter's count after setItems, that is, from the
        // filtered list.
        if (adapter.getItemCount() == 0) {
            notificationView.setTitle(R.string.downloads_empty_title);
            notificationView.setDescription(R.string.downloads_empty_description);
            notificationView.setIcon(R.drawable.ic_notification_magazine_empty);

            flipper.setDisplayedChild(DownloadsPage.NOTIFICATION.ordinal());
        } else {
            flipper.setDisplayedChild(DownloadsPage.MAIN.ordinal());
        }
    }

    @Override
    public void onRead(int magazineId) {
        startActivity(PrepareMagazineActivity.createIntent(getContext(), magazineId));
    }

    @Override
    public void onDelete(final int magazineId) {
        // Yes deletes and rebuilds at once, so the empty page appears as soon as the last download
        // goes. No has no listener and only closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle(R.string.downloads_delete_confirmation_title)
                .setMessage(R.string.downloads_delete_confirmation_description)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MagazineDownloads.deleteDownload(getContext(), magazineId);
                        refreshList();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Ordinals are ViewFlipper child indexes, MAIN 0 and NOTIFICATION 1, and must follow the
     * children's order in fragment_downloads.
     */
    private enum DownloadsPage {
        MAIN, NOTIFICATION
    }
}
