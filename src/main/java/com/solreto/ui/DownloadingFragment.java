/*
 * Shows the progress of one magazine download and passes its outcome to a listener. newInstance
 * stores the Magazine in the arguments. onViewCreated reads it back, shows the title and starts a
 * DownloadTask that reports to this fragment through onDownloadProgress and onDownloadFinished.
 * Progress reaches the views only while the fragment is resumed. A finish that arrives at any
 * other time is held in downloadSucceeded until onResume delivers it. Destroying the view cancels
 * the task.
 */
package com.solreto.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.helpers.MagazineDownloads;

import com.solreto.models.Magazine;
import com.solreto.services.DownloadTask;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.HashMap;

public class DownloadingFragment extends Fragment
        implements DownloadTask.DownloadListener {

    private Magazine magazine;
    private DownloadTask downloadTask;
    /**
     * Null means no result waiting. Otherwise it holds an outcome not yet delivered, so onResume can
     * deliver it later.
     */
    private Boolean downloadSucceeded;
    private DownloadListener listener;

    private TextView progressValueText;
    private TextView progressLabelText;
    private TextView titleText;
    private CircularProgressBar progressBar;

    /**
     * The task is given the magazine's directory path and a one-element array holding the URL map.
     * The analytics event is logged after the task starts.
     */
    private void startDownload(Magazine magazine) {
        downloadTask = new DownloadTask(this,
                MagazineDownloads.getMagazineDirPath(getContext(), magazine.getId()));
        downloadTask.execute(new HashMap[]{MagazineDownloads.getMagazineUrls(getContext(), magazine)});

        // This reads the field, which onViewCreated sets just before calling here, so it is the
        // same magazine as the parameter. Only magazines without a product are logged, with their
        // name and id.
        if (!this.magazine.hasProduct()) {
            Bundle bundle = new Bundle();
            bundle.putString("magazine_name", magazine.getName());
            bundle.putInt("magazine_id", magazine.getId());

            FirebaseAnalytics.getInstance(getContext()).logEvent("magazine_download", bundle);
        }
    }

    public static DownloadingFragment newInstance(Magazine magazine) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("MAGAZINE", magazine);

        DownloadingFragment fragment = new DownloadingFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Updates are dropped, not replayed, while the fragment is not resumed. For example,
     * ("articles.json", 0) switches the label to the articles step but leaves the percentage and
     * bar as they were. ("other.bin", 40) shows 40% with the magazine label.
     */
    private void updateProgress(String currentTask, int progress) {
        if (!isResumed()) {
            return;
        }

        // This is the fallback label for any task name the switch does not match.
        String currentTaskText = getString(R.string.downloading_step_magazine);

        switch (currentTask) {
            case "magazine.json":
                currentTaskText = getString(R.string.downloading_step_magazine);
                break;
            case "sections.json":
                currentTaskText = getString(R.string.downloading_step_sections);
                break;
            case "buttons.json":
                currentTaskText = getString(R.string.downloading_step_buttons);
                break;
            case "articles.json":
                currentTaskText = getString(R.string.downloading_step_articles);
                break;
            case "magazine.pdf":
                currentTaskText = getString(R.string.downloading_step_pdf);
                break;
            default:
                break;
        }

        // Only positive progress values are shown
        if (progress > 0) {
            progressValueText.setText(progress + "%");
            progressBar.setProgress(progress);
        }
        progressLabelText.setText(currentTaskText);
    }

    // Override methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the task once the views it reports into are gone. If the view is created again,
        // onViewCreated starts a fresh task.
        cancelDownload();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Deliver the stored download result, if any, once: a later resume must not open the
        // reader again
        if (downloadSucceeded != null && listener != null) {
            listener.onDownloadFinished(downloadSucceeded);
            downloadSucceeded = null;
        }
    }

    // Public methods

    public void cancelDownload() {
        // Clearing the field makes a second call, such as a caller cancelling before
        // onDestroyView, do nothing.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Depends on newInstance having set the arguments. A fragment built any other way has no
        // "MAGAZINE" entry.
        magazine = (Magazine) getArguments().getSerializable("MAGAZINE");

        progressValueText = view.findViewById(R.id.text_view_progress_value);
        progressLabelText = view.findViewById(R.id.text_view_progress_label);
        titleText = view.findViewById(R.id.text_view_magazine_title);
        progressBar = view.findViewById(R.id.progress_bar);

        titleText.setText(magazine.getName());

        startDownload(magazine);
    }

    @Override
    public void onDownloadFinished(Boolean succeeded) {
        // If no listener is set yet, the result also waits here. It is then delivered on a later
        // onResume once setListener has been called.
        downloadSucceeded = succeeded;

        // Notify right away only while the fragment is resumed; a delivered result is not kept
        if (listener != null && isResumed()) {
            listener.onDownloadFinished(succeeded);
            downloadSucceeded = null;
        }
    }

    @Override
    public void onDownloadProgress(String taskName, Integer progress) {
        updateProgress(taskName, progress);
    }

    // Inner classes / interfaces

    public interface DownloadListener {
        void onDownloadFinished(boolean succeeded);
    }

}
