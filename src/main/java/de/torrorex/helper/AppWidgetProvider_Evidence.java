/*
 * Supplies a home-screen widget whose button opens the camera activity. The widget host calls
 * onUpdate, which builds the widget view for each id and attaches the click intent.
 * updateAppWidgets reapplies only the layout and sets no click intent.
 */
package de.torrorex.helper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.torrorex.R;

/**
 * Defines app widget behavior.
 */
public class AppWidgetProvider_Evidence extends AppWidgetProvider {

    public static void updateAppWidgets(Context context, AppWidgetManager appWidgetManager,
                                        int[] appWidgetIds) {
        // A fresh RemoteViews is built per id, but no click handler is set on it, unlike in
        // onUpdate.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_evidence);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_evidence);

            Intent intent1 = new Intent(context, camera.class);
            // The intent carries no extras, so one PendingIntent with request code 0 serves every
            // widget id. An explicit mutability flag such as FLAG_IMMUTABLE is required when
            // targeting Android 12 or later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.example_widget_button, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
