/*
 * Supplies a home-screen widget whose button opens PanicAlarmActivity. The widget host calls
 * onUpdate, which builds the view for each widget id and binds the button to that activity.
 * updateAppWidgets redraws the same layout for the given ids without binding any click intent.
 */
package de.torrorex.helper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.torrorex.PanicAlarmActivity;
import de.torrorex.R;

/**
 * Defines app widget behavior.
 */
public class AppWidgetProvider_Panic extends AppWidgetProvider {

    public static void updateAppWidgets(Context context, AppWidgetManager appWidgetManager,
                                        int[] appWidgetIds) {
        // Only the layout is applied here; the button gets no PendingIntent in this path.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_panic);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_panic);

            Intent intent1 = new Intent(context, PanicAlarmActivity.class);
            // Every widget id shares the same request code and intent, so they all resolve to one
            // PendingIntent. FLAG_IMMUTABLE satisfies the Android 12 rule that mutability be
            // stated explicitly.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.example_widget_button, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
