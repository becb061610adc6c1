package app.helpers;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The bus is created on first use by any of the three methods.
 */
public class EventBusHelper {
    private static MainThreadBus bus;

    public static void post(Object event) {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        bus.post(event);
    }

    public static void register(Object event) {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        bus.register(event);
    }

    public static void unregister(Object event) {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        bus.unregister(event);
    }

    /**
     * Only post is moved to the main thread. On the main thread it runs directly; from any other
     * thread it is posted to the main looper and runs later. register and unregister run on the
     * calling thread.
     */
    private static class MainThreadBus extends Bus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
