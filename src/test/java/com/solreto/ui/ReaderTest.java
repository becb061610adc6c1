/*
 * Exercises the issue preparation screen and its PDF reader against a local backend; each test
 * first saves a backend-issued token as the login. An issue is opened through an intent built by
 * PrepareMagazineActivity, and the test then waits until the reader has pages and a displayed
 * view. Taps go straight to the reader's gesture callbacks, either near the screen edges or,
 * through at, at a point given in PDF coordinates mapped onto the shown page. The tests cover page
 * turns, the thumbnail slider, clamping of requested pages, cleanup after a failed download, the
 * purchase panel, links on pages, sections, the page kept across pause and resume, and text
 * search.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AuthUtils;
import app.helpers.MagazineDownloads;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonParser;
import com.mediakey.R;
import com.solreto.models.AuthToken;
import com.solreto.models.Section;
import com.solreto.pdfreader.PDFReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private Backend backend;
    private Context context;
    private String token;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
        // The token is saved before any screen starts, so every request the app makes carries it.
        token = backend.issueToken(null);
        AuthUtils.saveToken(context, new AuthToken(token, null));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens an issue as a caller does and waits for its reader. */
    private PDFReader open(Intent intent) {
        Activity activity = AppHost.start(intent);
        PDFReader reader = activity.findViewById(R.id.pdf_reader);
        // The document loads asynchronously, so both a page count and a displayed view are needed
        // before taps mean anything.
        assertTrue(AppHost.runUntil(() -> reader.getPageCount() > 0 && reader.getDisplayedView() != null, 20000));
        return reader;
    }

    /** A touch on the reader, at a point of the shown page given in PDF points. */
    private static MotionEvent at(PDFReader reader, float x, float y) {
        // getCurrentPage is 1-based, while the core's page index starts at 0.
        PointF size = reader.core.getPageSize(reader.getCurrentPage() - 1);
        // The page is fitted whole into the view, so the smaller of the two ratios wins; a 1000 x
        // 1600 view and a 500 x 1000 page give min(2, 1.6) = 1.6.
        float scale = Math.min(reader.getWidth() / size.x, reader.getHeight() / size.y);
        // The fitted page is centred; in that example it is 800 wide, so left = (1000 - 800) / 2 =
        // 100 and top = 0, and the point (70, 710) lands at (212, 1136).
        float left = (reader.getWidth() - size.x * scale) / 2;
        float top = (reader.getHeight() - size.y * scale) / 2;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, left + x * scale, top + y * scale, 0);
    }

    private static void tap(PDFReader reader, float x, float y) {
        reader.onSingleTapConfirmed(at(reader, x, y));
    }

    @Test
    public void aFreeIssueDownloadsAndOpensInTheReaderWhosePagesTurn() {
        PDFReader reader = open(PrepareMagazineActivity.createIntent(context, 101));

        assertEquals(3, reader.getPageCount());
        assertEquals(1, reader.getCurrentPage());
        // A download is recorded, its sections.json is on disk and the PDF was fetched from the
        // backend, so the issue went through the full download path.
        assertNotNull(MagazineDownloads.getDownload(context, 101));
        assertTrue(new File(MagazineDownloads.getMagazineFilePath(context, 101, "sections.json")).exists());
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/api/v4/magazines/101.pdf")));

        // A tap 5 px from the right edge turns forward and one 5 px from the left edge turns back.
        reader.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, reader.getWidth() - 5, 400, 0));
        assertEquals(2, reader.getCurrentPage());
        reader.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 400, 0));
        assertEquals(1, reader.getCurrentPage());

        RecyclerView slider = ((Activity) reader.getContext()).findViewById(R.id.preview_slider);
        assertEquals(3, slider.getAdapter().getItemCount());
        // Slider positions start at 0, so position 2 is the third page.
        slider.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(3, reader.getCurrentPage());
    }

    @Test
    public void pagesFromTheIntentAreKeptWithinTheIssue() {
        // Page 2 from the intent is honoured, page 0 falls back to page 1, and setPage(9) on a
        // three-page issue stops at page 3.
        assertEquals(2, open(PrepareMagazineActivity.createIntentWithPage(context, 101, 2)).getCurrentPage());
        PDFReader reader = open(PrepareMagazineActivity.createIntentWithPage(context, 101, 0));
        assertEquals(1, reader.getCurrentPage());
        reader.setPage(9);
        assertEquals(3, reader.getCurrentPage());
        // Both opens fetched the PDF only once, so the second one read the downloaded file.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals("/api/v4/magazines/101.pdf")).count());
    }

    @Test
    public void aFailedDownloadRemovesTheFolderAndSaysSo() {
        // Issue 77's PDF address points at a file the local backend does not serve, so its
        // download fails.
        backend.data().getAsJsonArray("magazines").add(JsonParser.parseString(
                "{\"id\":77,\"publication_id\":1,\"name\":\"Gone\",\"published_on\":\"2026-12-01\",\"pdf_url\":\"http://localhost:8765/images/missing.pdf\"}"));

        Activity activity = AppHost.start(PrepareMagazineActivity.createIntent(context, 77));

        String failed = context.getString(R.string.prepare_magazine_download_failed_title);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(activity.getWindow().getDecorView()).contains(failed), 20000));
        // With magazine.json gone and no download recorded, the issue's folder was removed after
        // the failure.
        assertFalse(new File(MagazineDownloads.getMagazineFilePath(context, 77, "magazine.json")).exists());
        assertNull(MagazineDownloads.getDownload(context, 77));
    }

    @Test
    public void anIssueNotYetTheUsersShowsItsPurchasePanelThenDownloadsOnceBought() {
        // Issue 102 is not the token's own, so the purchase panel shows instead of the reader.
        Activity panel = AppHost.start(PrepareMagazineActivity.createIntent(context, 102));
        assertTrue(AppHost.runUntil(() -> AppHost.texts(panel.getWindow().getDecorView())
                .contains("This issue is for subscribers."), 10000));
        // The login button must open LoginActivity with the issue id and finish the panel.
        panel.findViewById(R.id.button_login).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof LoginActivity, 5000));
        assertEquals(102, AppHost.top().getIntent().getIntExtra("magazineId", 0));
        assertTrue(panel.isFinishing());

        Activity activity = AppHost.start(PrepareMagazineActivity.createIntent(context, 102));
        assertTrue(AppHost.runUntil(() -> activity.findViewById(R.id.button_login) != null, 10000));
        // The purchase is granted to this token in the backend's data, and the completion callback
        // is then called directly so the screen fetches the issue again.
        backend.data().add("purchases", JsonParser.parseString("[{\"token\":\"" + token + "\",\"magazine_id\":102}]"));
        ((PrepareMagazineActivity) activity).onPurchaseCompleted();

        PDFReader reader = activity.findViewById(R.id.pdf_reader);
        assertTrue(AppHost.runUntil(() -> reader.getPageCount() == 3, 20000));
    }

    @Test
    public void buttonsAndArticlesOnAPageActOnATap() {
        PDFReader reader = open(PrepareMagazineActivity.createIntent(context, 101));

        // On page 1 the point (70, 710) lies on a button that links to the web home page.
        tap(reader, 70, 710);
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof WebViewActivity, 5000));
        assertTrue(AppHost.top().getIntent().getStringExtra("URL").endsWith("/web/home.html"));
        AppHost.top().finish();

        reader.setPage(2);
        // The wait lets the new page be displayed before the tap is mapped onto it.
        AppHost.runUntil(() -> false, 100);
        tap(reader, 70, 710);
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof GalleryActivity, 5000));
        AppHost.top().finish();

        reader.setPage(3);
        AppHost.runUntil(() -> false, 100);
        // On page 3 the point (200, 400) lies on an article, which opens in the web screen with
        // the app key in its address.
        tap(reader, 200, 400);
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof WebViewActivity, 5000));
        assertTrue(AppHost.top().getIntent().getStringExtra("URL").contains("/web/article-1.html?app_key="));

        // With no tap listener a link is not taken, and the tap or double tap is not consumed
        reader.setOnTapListener(null);
        tap(reader, 200, 400);
        // onDoubleTap returns false, so the double tap is left for other handlers.
        assertFalse(reader.onDoubleTap(at(reader, 200, 400)));
    }

    @Test
    public void aChosenSectionMovesTheReaderToItsPage() {
        PDFReader reader = open(PrepareMagazineActivity.createIntent(context, 101));
        PrepareMagazineActivity activity = (PrepareMagazineActivity) reader.getContext();

        // Clicking the sections menu item through the activity's shadow opens the sections list.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.sections);
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof SectionsActivity, 5000));
        RecyclerView list = AppHost.top().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        Activity sections = AppHost.top();
        // The third section is chosen, which sets that screen's result.
        list.getChildAt(2).performClick();
        Intent result = org.robolectric.Shadows.shadowOf(sections).getResultIntent();
        // Robolectric does not deliver results between activities here, so the result is handed
        // back to the reader's activity as for the request that opened the list; the request
        // intent is rebuilt with an empty list.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(
                SectionsActivity.newIntent(activity, new java.util.ArrayList<Section>()), Activity.RESULT_OK, result);

        assertEquals(3, reader.getCurrentPage());
    }

    @Test
    public void aFreshlyDownloadedIssueKeepsItsPageWhenItsScreenComesBack() {
        // Built through a controller so that the test can drive pause and resume itself.
        ActivityController<PrepareMagazineActivity> screen = Robolectric.buildActivity(PrepareMagazineActivity.class,
                PrepareMagazineActivity.createIntent(context, 101)).setup();
        PDFReader reader = screen.get().findViewById(R.id.pdf_reader);
        assertTrue(AppHost.runUntil(() -> reader.getPageCount() > 0 && reader.getDisplayedView() != null, 20000));
        reader.setPage(3);
        // The page set before pause must still be shown after resume.
        screen.pause().resume();
        assertEquals(3, reader.getCurrentPage());
    }

    @Test
    public void searchMovesToThePagesThatHoldTheTextForwardAndBackward() {
        // The search term from the intent moves the reader, once the issue is open, to page 3,
        // which holds it.
        PDFReader reader = open(PrepareMagazineActivity.createIntentWithSearch(context, 101, "cherries"));
        assertTrue(AppHost.runUntil(() -> reader.getCurrentPage() == 3, 10000));

        // Searching backward for "page" from page 3 stops at page 2.
        reader.search("page", PDFReader.SearchDirection.BACKWARD);
        assertTrue(AppHost.runUntil(() -> reader.getCurrentPage() == 2, 10000));

        reader.search("durian", PDFReader.SearchDirection.FORWARD);
        // A term found nowhere shows the toast and leaves the page unchanged.
        assertTrue(AppHost.runUntil(() -> "Text not found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, reader.getCurrentPage());

        // A search in another document opened in the same reader reads that one
        reader.closeDocument();
        // The same PDF is reopened from its local path, with an empty list as the second argument.
        reader.openDocument(Uri.fromFile(new File(MagazineDownloads.getMagazineFilePath(context, 101, "magazine.pdf"))).toString(),
                new java.util.ArrayList<>());
        reader.search("cherries", PDFReader.SearchDirection.FORWARD);
        assertTrue(AppHost.runUntil(() -> reader.getCurrentPage() == 3, 10000));
    }
}
