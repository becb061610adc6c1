/*
 * Checks the profile editing screen in two cases. In the first, the profile fails to load because
 * the backend is down, and a save afterwards must send no request. In the second, the logged-in
 * user's name, email and password are changed through the screen and its password dialog, saved to
 * the backend, and read back on a second visit. fields() reads the three text fields in the order
 * first name, last name, email.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ViewFlipper;

import backend.Backend;
import host.AppHost;

import com.google.gson.JsonObject;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<String> fields(EditProfileActivity profile) {
        return Arrays.asList(((EditText) profile.findViewById(R.id.edit_text_first_name)).getText().toString(),
                ((EditText) profile.findViewById(R.id.edit_text_last_name)).getText().toString(),
                ((EditText) profile.findViewById(R.id.edit_text_email)).getText().toString());
    }

    @Test
    public void saveAfterTheProfileFailedToLoadSendsNothing() {
        AccountSteps.logIn(backend, AccountSteps.addUser(backend, 52, "Leo", "leo@example.com", "leo-pass"));
        // Stopping the backend after the login leaves the device holding a token while every
        // profile request fails.
        backend.stop();
        EditProfileActivity profile = (EditProfileActivity) AppHost.start(EditProfileActivity.newIntent(AppHost.device()));
        // Waits until the flipper shows child 2, the state the screen reaches after the failed
        // load.
        assertTrue(AppHost.runUntil(() -> ((ViewFlipper) profile.findViewById(R.id.view_flipper)).getDisplayedChild() == 2, 10000));
        // A fresh backend records requests starting from empty, so any request sent by the save
        // below would show up in it.
        backend = Backend.start();
        shadowOf(profile).clickMenuItem(R.id.save);
        // Half a second of running gives a save request time to arrive before the check.
        AppHost.runUntil(() -> false, 500);
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void theUsersFieldsAreEditedWithANewPasswordAndReadBack() {
        JsonObject user = AccountSteps.addUser(backend, 51, "Mia", "mia@example.com", "mia-pass");
        AccountSteps.logIn(backend, user);
        SettingsActivity settings = AccountSteps.openSettings();
        settings.findViewById(R.id.button_profile_edit).performClick();
        EditProfileActivity profile = AccountSteps.opened(EditProfileActivity.class);
        // addUser set the last name to Test, so the loaded fields must read Mia, Test and the
        // email.
        assertTrue(AppHost.runUntil(() -> fields(profile).equals(Arrays.asList("Mia", "Test", "mia@example.com")), 10000));

        ((EditText) profile.findViewById(R.id.edit_text_first_name)).setText("Maria");
        ((EditText) profile.findViewById(R.id.edit_text_email)).setText("maria@example.com");
        profile.findViewById(R.id.text_view_password).performClick();
        // A short run lets the dialog fragment be added before it is looked up by its tag.
        AppHost.runUntil(() -> false, 200);
        ChangePasswordDialog dialog = (ChangePasswordDialog) profile.getSupportFragmentManager().findFragmentByTag("change_password");
        ((EditText) dialog.getDialog().findViewById(R.id.edit_text_password)).setText("maria-pass");
        // The dialog is confirmed before the save, so the new password is part of what gets saved.
        dialog.getDialog().findViewById(R.id.button_positive).performClick();
        shadowOf(profile).clickMenuItem(R.id.save);

        // The screen finishing marks the save as done; after that, the backend's user 51 must hold
        // the new password.
        assertTrue(AppHost.runUntil(profile::isFinishing, 10000));
        assertEquals("maria-pass", Backend.string(backend.findById("users", 51), "password"));
        settings.findViewById(R.id.button_profile_edit).performClick();
        EditProfileActivity again = AccountSteps.opened(EditProfileActivity.class);
        // The second visit loads the profile from the backend again, so the edited values show the
        // save reached it.
        assertTrue(AppHost.runUntil(() -> fields(again).equals(Arrays.asList("Maria", "Test", "maria@example.com")), 10000));
    }
}
