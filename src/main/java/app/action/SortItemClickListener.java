/*
 * Handles a tap on one sort row by storing the row's position as the adapter's selection and
 * logging a channel-click analytics event with the row name. It then saves that name as
 * AppState.pageTitle, sets two AppState flags, and finishes the sort activity with the adapter's
 * listId and the chosen position. The position is written to the adapter first because every later
 * step reads it from there.
 */
package app.action;

import android.view.View;

import analytics.AnalyticsCategory;
import analytics.AnalyticsSite;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;

import app.constants.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public final class SortItemClickListener implements View.OnClickListener {
    public SortItemClickListener(SortAdapter a,int p){adapter=a;position=p;}
    public final SortAdapter adapter;
    public final int position;
    @Override
    public void onClick(View view) {
        SortAdapter sortAdapter=adapter;
        sortAdapter.selectedPosition=position;


        try {
            // Only the name slot of the specific parameters is filled; analytics failures are
            // logged and do not stop the selection.
            SpecificParameters sp = new SpecificParameters("", ((JSONObject)adapter.items.get(sortAdapter.selectedPosition)).getString("name"),"","","");
            ArticleParameters ap = new ArticleParameters("","","","","","","","","","","");

            AnalyticsTracker.INSTANCE.logEvent(
                    sortAdapter.activity, EventAction.click_channel,
                    EventCategory.menu_event, AnalyticsSite.MAIN,
                    AppSection.app_news, AnalyticsCategory.CHANNEL,
                    sp, ap
            );
        } catch (Exception e) { e.printStackTrace(); }


        try {

            AppState.pageTitle = ((JSONObject) sortAdapter.items.get(sortAdapter.selectedPosition)).getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppState.darkMode = true;
        AppState.offlineMode = true;

        sortAdapter.activity.finishWithResult(sortAdapter.listId,sortAdapter.selectedPosition);

    }
}
