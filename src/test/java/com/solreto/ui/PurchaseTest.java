/*
 * Robolectric tests for the purchase panel of PrepareMagazineActivity, run against a local
 * Backend. setUp saves a backend-issued token before any screen starts. panel adds an issue with
 * the given product to the backend and opens it. The tests then drive the buy, subscription,
 * free-read and voucher flows. Success is judged by reads, meaning the PDF reader shows the issue.
 * Failure is judged by toast messages, by which views are shown, and by sent, which shows that no
 * purchase request went out. dialog waits until a dialog fragment has both attached and created
 * its Dialog before the test types into it.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AuthUtils;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonParser;
import com.mediakey.R;
import com.solreto.models.AuthToken;
import com.solreto.pdfreader.PDFReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
        // The token is issued with a null argument and saved before any activity starts, so the
        // panel's first requests already carry it.
        AuthUtils.saveToken(context, new AuthToken(backend.issueToken(null), null));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Adds an issue with this product to the backend and opens it; its purchase panel. */
    private Activity panel(int id, String product) {
        // Edits the list under the backend's monitor, the same lock LoginActivityTest holds when
        // resolving a token.
        synchronized (backend) {
            // The product text is spliced in as raw JSON, so callers must pass a valid object. For
            // example, id 201 gives an issue named "Issue 201" in publication 1.
            backend.list("magazines").add(JsonParser.parseString("{\"id\":" + id
                    + ",\"publication_id\":1,\"name\":\"Issue " + id + "\",\"version\":1,\"product\":" + product + "}"));
        }
        Activity activity = AppHost.start(PrepareMagazineActivity.createIntent(context, id));
        // The reason text view appearing is taken as the sign that the purchase panel has been
        // built.
        assertTrue(AppHost.runUntil(() -> activity.findViewById(R.id.text_view_reason) != null, 10000));
        return activity;
    }

    private static View panelView(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        FragmentManager fragments = ((AppCompatActivity) activity).getSupportFragmentManager();
        // Checks for the Dialog as well as the fragment, because a DialogFragment can be found by
        // its tag before its Dialog has been created.
        assertTrue(AppHost.runUntil(() -> fragments.findFragmentByTag(tag) != null
                && ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog() != null, 5000));
        return (DialogFragment) fragments.findFragmentByTag(tag);
    }

    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    private static boolean reads(Activity activity) {
        // Three pages is the page count the test expects from the backend's PDF, so true means the
        // issue opened.
        return ((PDFReader) activity.findViewById(R.id.pdf_reader)).getPageCount() == 3;
    }

    private boolean sent(String path) {
        // Matches on the path alone, whatever the method or body.
        return backend.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void thePanelShowsTheProductItsButtonsAndActionsAndBuyingWithoutAStoreChangesNothing() {
        Activity activity = panel(201, "{\"title\":\"Winter special\",\"reason\":\"For subscribers.\",\"price\":2.5,"
                + "\"image_url\":\"http://localhost:8765/images/publication-2.png\",\"google_play_id\":\"winter\","
                + "\"actions\":[{\"type\":\"web\",\"label\":\"Offers\",\"link\":\"http://localhost:8765/web/subscribe.html\"}]}");

        // The price of 2.5 is shown with two decimals in the buy button.
        assertTrue(texts(activity).containsAll(List.of("Winter special", "For subscribers.", "Buy for 2.50",
                "Offers", "Redeem voucher", "Log in")));
        // This product sets no is_free_read, so the free-read and subscriptions buttons stay
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.button_free_read).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_subscriptions).getVisibility());
        ImageView cover = activity.findViewById(R.id.image_view_cover);
        assertTrue(AppHost.runUntil(() -> cover.getDrawable() != null, 10000));

        ((ViewGroup) activity.findViewById(R.id.layout_actions)).getChildAt(0).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof WebViewActivity, 5000));
        assertEquals("http://localhost:8765/web/subscribe.html", AppHost.top().getIntent().getStringExtra("URL"));
        AppHost.top().finish();

        // Without a store, buying must leave the flipper on child 0, keep the buy text, and send
        // no purchase request.
        activity.findViewById(R.id.button_purchase).performClick();
        AppHost.runUntil(() -> false, 300);
        assertEquals(0, ((ViewFlipper) panelView(activity).findViewById(R.id.view_flipper)).getDisplayedChild());
        assertTrue(texts(activity).contains("Buy for 2.50"));
        assertFalse(sent("/api/v4/google_purchases.json"));
    }

    @Test
    public void aLoggedInUserWithAFreeProductIsToldToLogInWithoutBuyOrLoginButtons() {
        // User 61 is logged in, and the product costs 0.
        AccountSteps.logIn(backend, AccountSteps.addUser(backend, 61, "Ida", "ida@example.com", "ida-pass"));
        Activity activity = panel(202, "{\"title\":\"Free\",\"reason\":\"Members only.\",\"price\":0}");

        // The login info is shown while the purchase layout and the login button are both hidden.
        assertTrue(texts(activity).contains(context.getString(R.string.purchase_login_info)));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_purchase).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_login).getVisibility());
    }

    @Test
    public void theMainScreensSubscriptionsListsAllAndChoosingOneWithoutAStoreChangesNothing() {
        Activity main = AccountSteps.startApp();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.subscriptions, 0);
        DialogFragment dialog = dialog(main, "subscriptions");
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3, 10000));

        // Choosing a subscription without a store keeps the dialog open on flipper child 1 and
        // sends no request.
        list.getChildAt(0).performClick();
        AppHost.runUntil(() -> false, 300);
        assertTrue(dialog.isAdded());
        assertEquals(1, ((ViewFlipper) dialog.getDialog().findViewById(R.id.view_flipper)).getDisplayedChild());
        assertFalse(sent("/api/v4/in_app_purchases.json"));

        // A second dialog, built with 2 and shown under its own tag, must list exactly two
        // entries, whose texts are compared in order.
        SubscriptionsDialog.newInstance(2).show(((AppCompatActivity) main).getSupportFragmentManager(), "weekend");
        RecyclerView weekend = dialog(main, "weekend").getDialog().findViewById(R.id.recycler_view);
        assertTrue(AppHost.runUntil(() -> weekend.getChildCount() == 2, 10000));
        assertEquals(List.of("Weekend Magazine for a year", "Every issue of the Weekend Magazine.",
                "All publications for a month", "Every issue of every publication."), AppHost.texts(weekend));
        // A successful answer without a list shows the empty notice.
        SubscriptionsDialog weekendDialog = (SubscriptionsDialog) dialog(main, "weekend");
        // Calls the callback directly with a successful response whose body is null. This must
        // show the empty notice instead of a list.
        weekendDialog.onResponse(null, retrofit2.Response.success(null));
        assertTrue(AppHost.texts(weekendDialog.getDialog().findViewById(R.id.view_flipper))
                .contains(context.getString(R.string.subscriptions_empty_title)));
    }

    @Test
    public void aCompleteFreeReadFormUnlocksTheIssueWhichThenOpens() {
        synchronized (backend) {
            // The free-read form below succeeds only with this number and surname.
            backend.list("print_subscriptions").add(JsonParser.parseString("{\"number\":\"P-3001\",\"surname\":\"Lind\"}"));
        }
        Activity activity = panel(203, "{\"title\":\"Gift\",\"reason\":\"Free for print subscribers.\",\"price\":1,"
                + "\"is_free_read\":true,\"actions\":[{\"type\":\"free_read\",\"label\":\"Read free\",\"title\":\"Free read\",\"text\":\"Enter your number.\"}]}");
        activity.findViewById(R.id.button_free_read).performClick();
        Dialog form = dialog(activity, "freeRead").getDialog();
        assertTrue(AppHost.texts(form.getWindow().getDecorView()).contains("Enter your number."));

        // All five fields are filled, unlike the error test, where missing user data makes the
        // server ask for the extra fields.
        type(form, R.id.edit_text_abo, "P-3001");
        type(form, R.id.edit_text_surname, "Lind");
        type(form, R.id.edit_text_email, "lind@example.com");
        type(form, R.id.edit_text_personal_number, "3001");
        type(form, R.id.edit_text_phone, "040 3001");
        form.findViewById(R.id.button_positive).performClick();

        // Up to 20 s, because unlocking is followed by the PDF download and its rendering.
        assertTrue(AppHost.runUntil(() -> reads(activity), 20000));
        assertFalse(form.isShowing());
    }

    @Test
    public void aVoucherFromThePanelUnlocksTheIssueWhichThenOpens() {
        synchronized (backend) {
            // An unused voucher bound to issue 204, which is the issue opened next.
            backend.list("vouchers").add(JsonParser.parseString("{\"code\":\"GIFT-204\",\"magazine_id\":204,\"used\":false}"));
        }
        Activity activity = panel(204, "{\"title\":\"Voucher\",\"reason\":\"Bring a voucher.\",\"price\":3}");
        activity.findViewById(R.id.button_voucher).performClick();
        Dialog dialog = dialog(activity, "voucher").getDialog();

        type(dialog, R.id.edit_text_code, "GIFT-204");
        dialog.findViewById(R.id.button_positive).performClick();

        assertTrue(AppHost.runUntil(() -> reads(activity), 20000));
        assertFalse(dialog.isShowing());
        // Opening the issue must have fetched its PDF from the backend.
        assertTrue(sent("/api/v4/magazines/204.pdf"));
    }

    @Test
    public void freeReadAndVoucherErrorsShowTheServersMessageAndMissingUserDataTheExtraFields() {
        synchronized (backend) {
            // Only number P-3002 with surname Nord matches. Any other surname is refused.
            backend.list("print_subscriptions").add(JsonParser.parseString("{\"number\":\"P-3002\",\"surname\":\"Nord\"}"));
        }
        Activity activity = panel(205, "{\"title\":\"Gift\",\"reason\":\"Free read.\",\"price\":1,\"is_free_read\":true,"
                + "\"actions\":[{\"type\":\"free_read\",\"label\":\"Read free\",\"title\":\"Free read\",\"text\":\"Number?\"}]}");
        activity.findViewById(R.id.button_free_read).performClick();
        Dialog form = dialog(activity, "freeRead").getDialog();
        type(form, R.id.edit_text_abo, "P-3002");
        type(form, R.id.edit_text_surname, "Nord");
        // Only the number and surname are sent. The server answers that user data is missing, and
        // the form then shows the three extra fields.
        form.findViewById(R.id.button_positive).performClick();

        assertTrue(AppHost.runUntil(() -> "User data is missing".equals(ShadowToast.getTextOfLatestToast()), 10000));
        for (int field : new int[] {R.id.text_input_layout_email, R.id.text_input_layout_personal_number, R.id.text_input_layout_phone}) {
            assertEquals(View.VISIBLE, form.findViewById(field).getVisibility());
        }

        // A wrong surname gives the unknown-subscription message and hides the extra fields again.
        type(form, R.id.edit_text_surname, "Sued");
        form.findViewById(R.id.button_positive).performClick();
        assertTrue(AppHost.runUntil(() -> "Unknown subscription number or surname".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, form.findViewById(R.id.text_input_layout_email).getVisibility());
        assertTrue(form.isShowing());
        // Sent twice, then closed before the answers come: none reaches the closed form.
        form.findViewById(R.id.button_positive).performClick();
        form.findViewById(R.id.button_positive).performClick();
        // executePendingTransactions commits the dismissal at once, before the two answers arrive.
        form.findViewById(R.id.button_negative).performClick();
        ((AppCompatActivity) activity).getSupportFragmentManager().executePendingTransactions();

        activity.findViewById(R.id.button_voucher).performClick();
        Dialog voucher = dialog(activity, "voucher").getDialog();
        type(voucher, R.id.edit_text_code, "NOPE");
        voucher.findViewById(R.id.button_positive).performClick();
        assertTrue(AppHost.runUntil(() -> "Unknown voucher code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(voucher.isShowing());
        // Redeem tapped twice, then the dialog closed before the answers come: none reaches it.
        ShadowToast.reset();
        voucher.findViewById(R.id.button_positive).performClick();
        voucher.findViewById(R.id.button_positive).performClick();
        voucher.findViewById(R.id.button_negative).performClick();
        ((AppCompatActivity) activity).getSupportFragmentManager().executePendingTransactions();
        // Waits a full second so that both pending answers have come back before the toast count
        // is checked.
        AppHost.runUntil(() -> false, 1000);
        assertEquals(0, ShadowToast.shownToastCount());
        // The panel stays on screen, still showing the product's reason.
        assertTrue(texts(activity).contains("Free read."));
    }
}
