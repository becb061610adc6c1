/*
 * Tests the downloads tab, the automatic delete service, the migration at launch and
 * push-triggered downloads against a local fake backend. setUp stores a backend token and marks
 * the tutorial shown before each test. downloaded saves a record through MagazineDownloads and
 * then rewrites its stored time, so the records can be given any age. Tests then launch the app or
 * start services through AppHost and poll the download store and the files with runUntil.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AuthUtils;
import app.helpers.MagazineDownloads;
import app.helpers.Preferences;
import backend.Backend;
import host.AppHost;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.mediakey.R;
import com.solreto.models.AuthToken;
import com.solreto.models.Download;
import com.solreto.models.Product;
import com.solreto.services.AutomaticDeleteService;
import com.solreto.services.NotificationReceiveService;
import com.solreto.ui.MainActivity;
import com.solreto.ui.PrepareMagazineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
        AuthUtils.saveToken(context, new AuthToken(backend.issueToken(null), null));
        Preferences.setTutorialShown(context);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A download record saved through the app's own store, moved back to the given days ago. */
    private void downloaded(int id, String name, double daysAgo, Product product) throws IOException {
        new File(MagazineDownloads.getMagazineDir(context, id), "magazine.pdf").createNewFile();
        MagazineDownloads.saveDownload(context, new Download(id, 1, name, "About " + name, null, product));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, 1.5 days is 129,600,000 ms before now. The cast truncates any fraction of a
        // millisecond.
        String at = format.format(new Date(System.currentTimeMillis() - (long) (daysAgo * DAY)));
        String record = context.getSharedPreferences("downloads", Context.MODE_PRIVATE).getString(String.valueOf(id), null)
                .replaceAll("\"downloadedAt\":\"[^\"]*\"", "\"downloadedAt\":\"" + at + "\"");
        context.getSharedPreferences("downloads", Context.MODE_PRIVATE).edit().putString(String.valueOf(id), record).commit();
    }

    @Test
    public void downloadsTabListsNewestFirstAndReadsAndDeletes() throws IOException {
        downloaded(1, "Older issue", 2, null);
        downloaded(2, "Newer issue", 1, null);
        downloaded(3, "Bought issue", 0, new Product());
        AppHost.launch();
        AppHost.runUntil(() -> AppHost.top() instanceof MainActivity, 10000);
        Activity main = AppHost.top();
        main.findViewById(R.id.downloads).performClick();
        AppHost.runUntil(() -> false, 200);

        RecyclerView list = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("tab:2")
                .getView().findViewById(R.id.recycler_view);
        // Three records exist, but the one with a product is not listed. The remaining two are
        // ordered newest first, so the 1-day-old issue comes before the 2-day-old one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Newer issue", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_name)).getText().toString());

        // Row 1 is the older issue, id 1. Confirming the dialog removes both its record and its
        // file, leaving one row.
        list.getChildAt(1).findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> MagazineDownloads.getDownload(context, 1) == null, 5000));
        assertFalse(new File(MagazineDownloads.getMagazineDirPath(context, 1), "magazine.pdf").exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Reading the remaining row opens the prepare screen with MAGAZINE_ID 2.
        list.getChildAt(0).findViewById(R.id.button_read).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PrepareMagazineActivity, 5000));
        assertEquals(2, AppHost.top().getIntent().getIntExtra("MAGAZINE_ID", 0));
    }

    @Test
    public void automaticDeleteKeepsDownloadsInsideTheExpiryAndBoughtOnesForADay() throws IOException {
        // With a 7-day expiry, plain downloads 6.9 days old stay and 7.1 days old go. Downloads
        // with a product stay at 0.5 days but go at 1.5, so they are kept for a day only.
        Preferences.setMagazineExpiry(context, 7);
        downloaded(1, "Inside", 6.9, null);
        downloaded(2, "Past", 7.1, null);
        downloaded(3, "Bought today", 0.5, new Product());
        downloaded(4, "Bought before", 1.5, new Product());
        // Folder 5 has a file but no record. Waiting for that file to disappear is the test's sign
        // that the service has run.
        File orphan = new File(MagazineDownloads.getMagazineDir(context, 5), "magazine.pdf");
        orphan.createNewFile();

        AppHost.startService(new Intent(context, AutomaticDeleteService.class));
        assertTrue(AppHost.runUntil(() -> !orphan.exists(), 5000));

        assertNotNull(MagazineDownloads.getDownload(context, 1));
        assertNull(MagazineDownloads.getDownload(context, 2));
        assertNotNull(MagazineDownloads.getDownload(context, 3));
        assertNull(MagazineDownloads.getDownload(context, 4));

        // An expiry of 0 keeps even a 400-day-old download. The static call runs the deletion
        // directly on the test thread.
        Preferences.setMagazineExpiry(context, 0);
        downloaded(6, "Ancient", 400, null);
        AutomaticDeleteService.deleteOldDownloads(context);
        assertNotNull(MagazineDownloads.getDownload(context, 6));
    }

    @Test
    public void migrationRemovesTheOldFolderTheOldFlagNames() {
        // Sets up the state of an old install: an old preferences file with old keys, an old
        // external magazines folder, and no current auth. After launch, the migrated flag is set
        // and the whole magazines folder is gone.
        context.getSharedPreferences("Dolomiten • Zett", Context.MODE_PRIVATE).edit()
                .putString("authtoken", "old").putString("FLAG_EXTERNAL", "FLAG_EXTERNAL").commit();
        File old = new File(context.getExternalFilesDir(null), "magazines/7");
        old.mkdirs();
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().clear().commit();

        AppHost.launch();
        AppHost.runUntil(() -> Preferences.isMigrated(context), 10000);

        assertFalse(old.getParentFile().exists());
        assertTrue(Preferences.isMigrated(context));
    }

    @Test
    public void aNewIssuePushDownloadsItInTheBackgroundOnce() {
        // The intent carries the messaging-event action and the data a new-issue push sends, with
        // automatic download switched on.
        Intent push = new Intent(context, NotificationReceiveService.class)
                .setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("type", "new_magazine").putExtra("item_id", "101").putExtra("automatic_download", "true");
        AppHost.startService(push);

        // Waits up to 20 s for the record to appear and checks that the PDF it saved is not empty.
        assertTrue(AppHost.runUntil(() -> MagazineDownloads.getDownload(context, 101) != null, 20000));
        assertTrue(new File(MagazineDownloads.getMagazineFilePath(context, 101, "magazine.pdf")).length() > 0);

        AppHost.startService(push);
        AppHost.runUntil(() -> false, 2000);
        // The same push sent again within 2 s leads to only one request for the issue's PDF.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals("/api/v4/magazines/101.pdf")).count());
    }
}
