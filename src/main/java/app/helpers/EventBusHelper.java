package app.helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * The bus is created on first use by any of the three methods.
 */
public class EventBusHelper {
    private static MainThreadBus bus;

    public static void register(Object event) {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        bus.i(event);
    }

    public static void unregister(Object event) {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        bus.j(event);
    }

    public static void post(Object event) {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        bus.l(event);
    }

    /**
     * Only i is moved to the main thread. On the main thread it runs directly; from any other
     * thread it is posted to the main looper and runs later. j and l run on the calling thread.
     */
    private static class MainThreadBus extends r7.b_2 {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void i(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.i(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.i(event);
                    }
                });
            }
        }
    }
}
