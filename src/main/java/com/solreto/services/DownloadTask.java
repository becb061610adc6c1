/*
 * Downloads a set of files into one directory on a background thread and reports to a
 * DownloadListener. execute takes a map from URL to file name, and doInBackground fetches the
 * entries one after another. On the first failure or cancellation it deletes the whole destination
 * directory, so no partial magazine is left. Progress for each file goes through publishProgress
 * to onProgressUpdate, and the final result goes to onPostExecute; both run on the main thread,
 * where the listener is called. Each file name is checked to stay inside the destination directory
 * before anything is written.
 */
package com.solreto.services;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.helpers.MagazineDownloads;

public class DownloadTask extends AsyncTask<HashMap<String, String>, Pair<String, Integer>, Boolean> {

    private String destinationDir;
    private DownloadListener listener;

    public DownloadTask(DownloadListener listener, String destinationDir) {
        this.listener = listener;
        this.destinationDir = destinationDir;
    }

    public interface DownloadListener {
        void onDownloadProgress(String filename, Integer progress);

        void onDownloadFinished(Boolean success);
    }

    @Override
    protected Boolean doInBackground(HashMap<String, String>... hashMaps) {
        // Only the first map is used. Keys are URLs and values are file names relative to
        // destinationDir.
        HashMap<String, String> urls = hashMaps[0];
        for (Map.Entry<String, String> entry : urls.entrySet()) {
            // isCancelled is checked before each file, so a cancel between files also triggers the
            // cleanup.
            if (isCancelled() || !downloadFile(entry.getKey(), entry.getValue())) {
                MagazineDownloads.deleteRecursively(new File(destinationDir));
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null)
            listener.onDownloadFinished(result);
    }

    @Override
    protected void onProgressUpdate(Pair<String, Integer>... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onDownloadProgress(values[0].first, values[0].second);
        }
    }

    /**
     * Returns null for a null name or for a name that resolves outside destinationDir. Canonical
     * paths collapse ".." and links, so "../x" resolves above the base and fails the prefix check.
     * The trailing separator on basePath stops a sibling such as "dir2" from passing for base
     * "dir".
     */
    private File resolveInDestination(String fileName) throws IOException {
        if (fileName == null) {
            return null;
        }
        String basePath = new File(destinationDir + "/").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File target = new File(destinationDir + "/" + fileName).getCanonicalFile();
        if (!target.getPath().startsWith(basePath)) {
            return null;
        }
        return target;
    }

    private boolean downloadFile(String urlString, String fileName) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            Log.d("DOWNLOAD", "Download started: " + urlString);
            File outputFile = resolveInDestination(fileName);
            if (outputFile == null) {
                Log.d("DOWNLOAD", "Invalid file name: " + fileName);
                return false;
            }
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            // HttpURLConnection follows redirects itself only within one protocol; a 3xx that
            // still arrives here is followed once by hand below.
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            int responseCode = connection.getResponseCode();
            boolean redirect = false;

            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
                else
                    return false;
            }
            if (redirect) {
                //Get redirection headers
                String newUrl = connection.getHeaderField("Location");
                connection = (HttpURLConnection) new URL(newUrl).openConnection();
                connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                connection.connect();
            }

            // getContentLength gives -1 when the server sends no length, and progress then stays
            // 0.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(outputFile);

            byte data[] = new byte[4096];
            long currentLength = 0;
            int count;
            try {
                while ((count = input.read(data)) != -1) {
                    // Checking every chunk lets a cancel stop within a file; doInBackground then
                    // deletes the directory.
                    if (isCancelled()) {
                        input.close();
                        output.close();
                        connection.disconnect();
                        return false;
                    }
                    currentLength += count;
                    int progress = 0;
                    if (fileLength > 0) {
                        // The long multiplication avoids int overflow on large files. For example,
                        // 1,048,576 bytes of 2,097,152 gives 50.
                        progress = (int) (currentLength * 100 / fileLength);
                    }
                    publishProgress(new Pair<>(fileName, progress));
                    output.write(data, 0, count);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // An IllegalStateException with the message "closed" counts as a failed download.
                // Any other message is reported and rethrown, then caught by the outer handler,
                // which also returns false.
                if (!e.getMessage().equals("closed")) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    throw e;
                }
                // The stream was closed before its end, so the file is incomplete.
                return false;
            }

            return true;
        } catch (Exception e) {
            Log.d("DOWNLOAD", "Exception raised: " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early returns, so the streams are closed and the
            // connection released.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
