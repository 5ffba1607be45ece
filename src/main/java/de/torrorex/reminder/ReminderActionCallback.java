/*
 * Shows the contextual action bar for rows selected by long press in Remindly_Main_Activity,
 * working directly on that activity's public fields. Discard deletes each selected reminder from
 * the database, the adapter and the alarm schedule, then rebuilds the list from the database. Save
 * only closes the mode and clears the selection.
 */
package de.torrorex.reminder;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;

import de.torrorex.R;

public final class ReminderActionCallback extends ModalMultiSelectorCallback {

	public final Remindly_Main_Activity activity;

	public ReminderActionCallback(Remindly_Main_Activity activity, MultiSelector multiSelector) {
		super(multiSelector);
		this.activity = activity;
	}

	/**
	 * Inflates the same long-press menu that the activity uses for its context menu. Returning
	 * true lets the action mode start.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		activity.getMenuInflater().inflate(R.menu.menu_reminder_tb_ab_longpress, menu);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.discard_reminder) {
			mode.finish();

            // Positions are visited from high to low so that removing a row does not shift the
            // positions still to be checked. reminderIds turns each position into the database ID
            // used for deletion and alarm cancelling.
            for (int i = activity.reminderIds.size(); i >= 0; i--) {
                if (activity.multiSelector.isSelected(i, 0)) {
	                int reminderID = (int) activity.reminderIds.get(i);

	                Reminder reminder = activity.rb.getReminder(reminderID);
	                activity.rb.deleteReminder(reminder);
	                activity.adapter.removeItemSelected(i);
					activity.alarmReceiver.cancelAlarm(activity.getApplicationContext(), reminderID);
                }
            }

            // Once the selection is cleared and the items are rebuilt from the database, list
            // positions and reminderIds match the remaining reminders again.
            activity.multiSelector.clearSelections();
            activity.adapter.onDeleteItem(activity.getDefaultItemCount());
	        Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.reminder_deleted),
		        Toast.LENGTH_SHORT).show();

	        if (activity.rb.getAllReminders().isEmpty()) {
		        activity.noReminderText.setVisibility(View.VISIBLE);
	        } else {
		        activity.noReminderText.setVisibility(View.GONE);
	        }

            return true;
        }

		if (menuItem.getItemId() == R.id.save_reminder) {
			mode.finish();
            activity.multiSelector.clearSelections();
			return true;
		}

		return false;
	}
}
