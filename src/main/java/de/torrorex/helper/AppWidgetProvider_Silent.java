/*
 * Supplies a home-screen widget whose button opens SilentPanicAlarmActivity. onUpdate builds the
 * view for each id and attaches the launch intent to the button. updateAppWidgets only reapplies
 * the layout and attaches no click intent.
 */
package de.torrorex.helper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.torrorex.R;
import de.torrorex.SilentPanicAlarmActivity;

public class AppWidgetProvider_Silent extends AppWidgetProvider {

    public static void updateAppWidgets(Context context, AppWidgetManager appWidgetManager,
                                        int[] appWidgetIds) {
        // Unlike onUpdate, this loop attaches no click intent to the button.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_silent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_silent);

            Intent intent1 = new Intent(context, SilentPanicAlarmActivity.class);
            // Request code 0 with an extra-free intent means all widget ids share one immutable
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.example_widget_button, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }


}
