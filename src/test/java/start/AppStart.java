package start;

import android.app.Activity;
import android.util.Log;

import backend.Backend;
import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The app's start (README): the backend stand-in, then the launcher under Robolectric; prints the
 * texts of each screen it opens, writes a picture of each to target/start-NAME.png, and lists the
 * backend requests and the warnings and errors in the log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        try {
            AppHost.launch();
            // Runs the app for a few seconds, so its start-up requests are answered.
            AppHost.runUntil(() -> false, 5000);
            for (Activity screen : AppHost.live()) {
                String name = screen.getClass().getSimpleName();
                System.out.println("Screen: " + name);
                for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
                File picture = new File("target/start-" + name + ".png");
                AppHost.screenshot(screen, picture);
                System.out.println("  picture: " + picture.getAbsolutePath());
            }
            for (Backend.Request request : backend.requests()) {
                System.out.println("Backend: " + request.method + " " + request.path);
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type >= Log.WARN) {
                    System.out.println("Log: " + item.type + " " + item.tag + ": " + item.msg
                            + (item.throwable != null ? " " + item.throwable : ""));
                }
            }
        } finally {
            backend.stop();
        }
    }
}
