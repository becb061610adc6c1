/*
 * Builds a Firebase ComponentRuntime from the application context, the LibraryVersionInfo
 * component and two version components, then asks it for a VersionInfoProvider. One version is
 * fixed, and the other is computed from the context's package name. The test checks that
 * describe() joins one "name/version" entry per contributed component, separated by spaces.
 */
package app.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionInfoTest {

    @Test
    public void describesTheVersionsContributedToTheRuntime() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run makes eager initialisation happen on the calling thread, and the registrar
        // list is empty. Registering the Context lets the provider lambda receive it.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class),
                LibraryVersionInfo.component(),
                VersionComponents.ofName("fixed", "1.2"),
                VersionComponents.ofProvider("package", ctx -> ctx.getPackageName()));

        String description = runtime.get(VersionInfoProvider.class).describe();

        // The entries are compared as sets, so their order in the description is not checked.
        assertEquals(new HashSet<>(Arrays.asList("fixed/1.2", "package/com.mediakey")),
                new HashSet<>(Arrays.asList(description.split(" "))));
    }
}
