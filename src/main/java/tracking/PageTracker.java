package tracking;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Logs a page event: keys and values are parallel lists, to which the page name, the event
 * category, cat and the provider's own parameters are added. A screen view is logged as
 * screen_view, anything else under the event name.
 */
public final class PageTracker {
    private PageTracker() {
    }

    public static void track(ArrayList keys, ArrayList values, boolean isScreenView, String pageName, String event,
                             ParamsProvider provider, String cat) {
        keys.add("custom_page_url");
        values.add(pageName);
        keys.add("event_category");
        values.add(event);
        keys.add("cat");
        values.add(cat);
        if (provider != null) {
            provider.addParams(keys, values);
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < keys.size(); i++) {
            bundle.putString(String.valueOf(keys.get(i)), String.valueOf(values.get(i)));
        }
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext())
                .logEvent(isScreenView ? FirebaseAnalytics.Event.SCREEN_VIEW : event, bundle);
    }
}
