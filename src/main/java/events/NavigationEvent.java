package events;

import com.solreto.ui.MainActivity;

/**
 * Posted on the event bus to switch MainActivity to a tab.
 */
public class NavigationEvent {
    private final MainActivity.Tab tab;

    public NavigationEvent(MainActivity.Tab tab) {
        this.tab = tab;
    }

    public MainActivity.Tab getTab() {
        return tab;
    }
}
