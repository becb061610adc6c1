/*
 * Checks that the event bus helper delivers a post made on a background thread to subscribers on
 * the main thread, and stops delivering once the subscriber unregisters.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {
    private final List<Thread> threads = new ArrayList<>();

    /**
     * Records which thread each delivery runs on.
     */
    @Subscribe
    public void onEvent(String event) {
        threads.add(Thread.currentThread());
    }

    @Test
    public void eventPostedFromAnotherThreadArrivesOnTheMainThread() throws InterruptedException {
        EventBusHelper.register(this);

        Thread poster = new Thread(() -> EventBusHelper.post("event"));
        poster.start();
        poster.join();
        // Delivery is queued onto the main looper, so it must be idled before anything is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, threads.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        EventBusHelper.unregister(this);
        // After unregistering, a further post must leave the count at one.
        EventBusHelper.post("after");
        assertEquals(1, threads.size());
    }
}
