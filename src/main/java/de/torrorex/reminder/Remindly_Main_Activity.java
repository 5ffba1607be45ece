/*
 * Lists all reminders in chronological order, with a toolbar switch for the reminder feature and a
 * long-press multi-select mode for deleting. SimpleAdapter.generateData reads every reminder from
 * ReminderDatabase, sorts them by date and time, and refills reminderIds so that each list
 * position maps to a database ID. Row taps, onActivityResult and ReminderActionCallback all rely
 * on that map. The list is rebuilt from the database on create, on resume, after any started
 * activity returns and after deletion. A row tap opens ReminderEditActivity for that ID unless
 * multi-selection consumes the tap.
 */
package de.torrorex.reminder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.sun.mail.imap.x_2;

import de.torrorex.DateTimeSorter;
import de.torrorex.R;

import clicklisteners.ActivityClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import app.reminder.ui.ReminderToggleListener;

import net.grandcentrix.tray.AppPreferences;

public class Remindly_Main_Activity extends AppCompatActivity{
    public RecyclerView reminderList;
	/**
	 * Maps a list position (Integer key) to the database ID of the reminder shown there.
	 * generateData overwrites entries on each rebuild instead of clearing the map. As a raw map,
	 * its values are cast back to int by readers.
	 */
	public final LinkedHashMap reminderIds = new LinkedHashMap<>();
	/**
	 * Adapter position of the last row tapped outside selection mode.
	 */
	public int selectedPosition;
    /**
     * Shared by every row holder and by ReminderActionCallback to track which positions are
     * selected in the action mode.
     */
    public final MultiSelector multiSelector = new MultiSelector();
    public final ReminderActionCallback actionModeCallback = new ReminderActionCallback(this, this.multiSelector);
    public SimpleAdapter adapter;

    public ReminderDatabase rb;
    public Toolbar toolbar;
	public TextView noReminderText;
	public Menu mOptionsMenu;
	/**
	 * Value of the "tb_reminder_onoff" preference, the key ReminderService checks before
	 * scheduling alarms.
	 */
	public Boolean reminderOnOff;
	public Switch onOffSwitch;
	public FloatingActionButton addReminderButton;

	public AlarmReceiver alarmReceiver;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    // The locale is applied before setContentView so that the layout and toolbar strings
	    // inflate in the chosen language. The choice follows the same rule as ReminderService.
	    AppPreferences remSettings = new AppPreferences(getBaseContext());
	    if (remSettings.getBoolean("pref_override_language", false)) {
		    Locale locale = x_2.n("en");
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config,
			    getBaseContext().getResources().getDisplayMetrics());
	    }
	    else {
		    Locale locale = x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config,
			    getBaseContext().getResources().getDisplayMetrics());
	    }

	    setContentView(R.layout.activity_remindermain);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

	    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);
	    toolbar.setLogo(R.drawable.icon_t);

	    // Sets up a reminder handler for the reminderdatabase
	    rb = new ReminderDatabase(getApplicationContext());
	    this.toolbar = findViewById(R.id.toolbar);
	    addReminderButton = findViewById(R.id.add_reminder);
	    reminderList = findViewById(R.id.reminder_list);
	    noReminderText = findViewById(R.id.no_reminder_text);

	    // Only shows the empty-list text here; onResume also hides it when reminders exist.
	    if (rb.getAllReminders().isEmpty()) {
		    noReminderText.setVisibility(View.VISIBLE);
	    }

	    reminderList.setLayoutManager(getLayoutManager());
	    registerForContextMenu(reminderList);
	    adapter = new SimpleAdapter();
	    adapter.setItemCount(getDefaultItemCount());

	    reminderList.setAdapter(adapter);
	    setSupportActionBar(this.toolbar);
	    this.toolbar.setTitle(R.string.menu_timer);

	    //Display icon in the toolbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

	    addReminderButton.setOnClickListener(new ActivityClickListener(this, 3));
        alarmReceiver = new AlarmReceiver();
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.menu_reminder_tb_ab_longpress, menu);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_reminder_tb_ab, menu);

		mOptionsMenu = menu;

		final MenuItem onOffButton = menu.findItem(R.id.tb_reminder_alarm);

		// The switch sits inside the action view of the tb_reminder_alarm item, so it can only be
		// found after the menu is inflated.
		onOffSwitch = (Switch) onOffButton.getActionView().findViewById(R.id.onoffbutton_1);

		AppPreferences settings = new AppPreferences(getBaseContext());
		reminderOnOff = settings.getBoolean("tb_reminder_onoff", false); /*OnOff tb_reminder_onoff*/

		// The stored state is applied before the listener is attached, so restoring it does not
		// fire ReminderToggleListener.
		onOffSwitch.setChecked(reminderOnOff);

		ReminderToggleListener reminderToggleListener = new ReminderToggleListener(this);
		onOffSwitch.setOnCheckedChangeListener(reminderToggleListener);

		return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Handle presses on the action bar menu items
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int i, int j, Intent intent) {
        // The list is rebuilt after any started activity returns, such as the editor opened by a
        // row tap, whatever the request or result code.
        super.onActivityResult(i, j, intent);
	    adapter.setItemCount(getDefaultItemCount());
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

    public int getDefaultItemCount() {
        return 100;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

	@Override
	public void onResume() {
		super.onResume();

		// The screen is refreshed on every return. Invalidating the menu reruns
		// onCreateOptionsMenu, which reads the on/off preference into the switch again.
		if (rb.getAllReminders().isEmpty()) {
			noReminderText.setVisibility(View.VISIBLE);
		} else {
			noReminderText.setVisibility(View.GONE);
		}

		adapter.setItemCount(getDefaultItemCount());
		invalidateOptionsMenu();
		supportInvalidateOptionsMenu();
	}

    /**
     * Holds ReminderItem snapshots in chronological order; item i corresponds to key i in
     * reminderIds.
     */
    public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.VerticalItemHolder> {
        public final ArrayList<ReminderItem> items = new ArrayList<>();

        public void setItemCount(int count) {
            // Replaces all items from the database and redraws every row.
            items.clear();
            items.addAll(generateData(count));
            notifyDataSetChanged();
        }

        public void removeItemSelected(int selected) {
            // Removes one row with a removal animation and does nothing on an empty list. A
            // position past the end throws IndexOutOfBoundsException from ArrayList.remove.
            if (items.isEmpty()) {
                return;
            }

            items.remove(selected);
            notifyItemRemoved(selected);
        }

        public void onDeleteItem(int n) {
            // Rebuilds items the same way as setItemCount, but sends no change notification
            // itself.
            items.clear();
            items.addAll(generateData(n));
        }

	    @Override
	    public VerticalItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		    LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		    View inflate = layoutInflater.inflate(R.layout.recycle_items, viewGroup, false);
		    return new VerticalItemHolder(inflate, this);
	    }

	    @Override
	    public void onBindViewHolder(VerticalItemHolder verticalItemHolder, int i) {
		    ReminderItem item = items.get(i);
		    verticalItemHolder.setReminderTitle(item.mTitle);
		    verticalItemHolder.setReminderDateTime(item.mDateTime);
		    verticalItemHolder.setReminderRepeatInfo(item.mRepeat, item.mRepeatNo, item.mRepeatType);
		    verticalItemHolder.setActiveImage(item.mActive);
	    }

	    @Override
	    public int getItemCount() {
		    return items.size();
	    }


        /**
         * Copies each reminder's fields into parallel lists in database order, sorts those indices
         * by parsed date and time, and then emits items and reminderIds entries in sorted order.
         * For example, rows A at 18:00 and B at 09:00 on the same day sort as B then A, so item 0
         * is B and reminderIds maps 0 to B's ID.
         */
        public List<ReminderItem> generateData(int count) {
            List<ReminderItem> mItems = new ArrayList<>();

	        // Get all reminders currently in the database
	        List<Reminder> reminders = rb.getAllReminders();

	        // Initialize lists to hold reminder information
	        ArrayList<String> titles = new ArrayList<>();
	        ArrayList<String> repeatList = new ArrayList<>();
	        ArrayList<String> repeatNoList = new ArrayList<>();
	        ArrayList<String> repeatTypeList = new ArrayList<>();
	        ArrayList<String> activeList = new ArrayList<>();
	        ArrayList<String> dateAndTimeList = new ArrayList<>();
	        ArrayList<Integer> reminderIDList = new ArrayList<>();

	        // Iterate through the reminders and store their information in the lists
	        for (Reminder reminder : reminders) {
		        titles.add(reminder.getTitle());

		        String date = reminder.getDate();
		        String time = reminder.getTime();
		        // The space-joined text has the "dd/MM/yyyy HH:mm" shape that DateTimeComparator
		        // parses.
		        String dateAndTime = date + " " + time;
		        dateAndTimeList.add(dateAndTime);

		        repeatList.add(reminder.getRepeat());
		        repeatNoList.add(reminder.getRepeatNo());
		        repeatTypeList.add(reminder.getRepeatType());
		        activeList.add(reminder.getActive());
		        reminderIDList.add(reminder.getID());
	        }

	        // Create a sorted list of date and time information
	        ArrayList<DateTimeSorter> sorter = new ArrayList<>();
	        int index = 0;
	        for (int i = 0; i < titles.size(); i++) {
		        // Each entry keeps its original list index so that the parallel lists can be read
		        // back after sorting.
		        DateTimeSorter dataSorter = new DateTimeSorter(index, dateAndTimeList.get(i));
		        sorter.add(dataSorter);
		        index++;
	        }

	        // Sort the date and time information using the DateTimeComparator
	        Collections.sort(sorter, new DateTimeComparator());

	        // Add the reminder information to the list of items for the RecyclerView
	        index = 0;
	        for (DateTimeSorter data : sorter) {
		        int i = data.getIndex();
		        mItems.add(new ReminderItem(titles.get(i), dateAndTimeList.get(i), repeatList.get(i),
			        repeatNoList.get(i), repeatTypeList.get(i), activeList.get(i)));
		        // index counts output positions 0, 1, 2… in sorted order, while i points into the
		        // unsorted parallel lists.
		        reminderIds.put(index, reminderIDList.get(i));
		        index++;
	        }

            return mItems;
        }

        public ReminderItem generateDummyData() {
            return new ReminderItem("1", "2", "3", "4", "5", "6");
        }

        public class ReminderItem {
            public String mTitle;
            public String mDateTime;
	        public String mRepeat;
	        public String mRepeatNo;
	        public String mRepeatType;
	        public String mActive;

            public ReminderItem(String title, String dateTime, String repeat, String mRepeatNo, String mRepeatType, String active) {
                mTitle = title;
                mDateTime = dateTime;
                mRepeat = repeat;
                this.mRepeatNo = mRepeatNo;
                this.mRepeatType = mRepeatType;
                mActive = active;
            }
        }

        /**
         * Row holder whose selection state is tracked by the activity's multiSelector.
         */
        public class VerticalItemHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
			public final ImageView thumbnailView;
			public final TextView titleView;
			public final TextView dateTimeView;
			public final TextView repeatInfoView;
			public final ImageView activeImageView;
			public final SimpleAdapter adapter;

			public final ColorGenerator colorGenerator = ColorGenerator.DEFAULT;

            public VerticalItemHolder(View itemView, SimpleAdapter adapter) {
                super(itemView, multiSelector);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                itemView.setLongClickable(true);
                this.adapter = adapter;
                titleView = itemView.findViewById(R.id.recycle_title);
                dateTimeView = itemView.findViewById(R.id.recycle_date_time);
	            repeatInfoView = itemView.findViewById(R.id.recycle_repeat_info);
	            activeImageView = itemView.findViewById(R.id.active_image);
	            thumbnailView = itemView.findViewById(R.id.thumbnail_image);
            }

            @Override
            public void onClick(View view) {
                // tapSelection handles the tap while the selector is in selection mode; otherwise
                // the tap opens the editor for this row.
                if (!multiSelector.tapSelection(this)) {
                    selectedPosition = reminderList.getChildAdapterPosition(view);
                    // NO_POSITION means the view currently has no adapter position, for instance
                    // during a removal; such a tap is ignored.
                    if (selectedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
		            // The position becomes a database ID through reminderIds and is passed as a
		            // string extra under "Reminder_ID". The result returns to onActivityResult.
		            int selectedReminderId = (int) reminderIds.get(selectedPosition);
		            String reminderID = Integer.toString(selectedReminderId);

		            Intent intent = new Intent(Remindly_Main_Activity.this, ReminderEditActivity.class);
		            intent.putExtra("Reminder_ID", reminderID);
		            startActivityForResult(intent, 1);
                } else if (multiSelector.getSelectedPositions().isEmpty()) {
                    adapter.setItemCount(getDefaultItemCount());
                }
            }

            @Override
            public boolean onLongClick(View v) {
                // Starts the action mode first and then selects this row. Returning true consumes
                // the long press, so onClick does not also run.
                startSupportActionMode(actionModeCallback);
                multiSelector.setSelected(this, true);
                return true;
            }

			public void setReminderTitle(String title) {
				titleView.setText(title);

				String firstLetter;

				// The thumbnail uses the title's first character, or "A" for a null or empty
				// title. A random color is drawn on each bind, so a row's color can change when it
				// is rebound.
				if (title != null && !title.isEmpty()) {
					firstLetter = title.substring(0, 1);
				} else {
					firstLetter = "A";
				}

				int color = colorGenerator.getRandomColor();

				TextDrawable drawable = TextDrawable.builder()
					.buildRound(firstLetter, color);

				thumbnailView.setImageDrawable(drawable);
			}

	        public void setReminderDateTime(String dateTime) {
		        dateTimeView.setText(dateTime);
	        }

	        public void setReminderRepeatInfo(String repeat, String mRepeatNum, String mRepeatType) {
		        // Joins reminder_every, the count, the type and reminder_plural, the last with no
		        // space before it. Any value other than "true" or "false" leaves the text from the
		        // holder's previous binding.
		        if (repeat.equals("true")) {
					repeatInfoView.setText(getText(R.string.reminder_every) + " "
			        + mRepeatNum + " " + mRepeatType + getText(R.string.reminder_plural));
		        }
		        else if (repeat.equals("false")) {
			        repeatInfoView.setText(getString(R.string.reminder_repeat_off));
		        }
	        }

	        public void setActiveImage(String active) {
		        // Only "true" and "false" change the icon; any other value keeps the previous one.
		        if (active.equals("true")) {
			        activeImageView.setImageResource(R.drawable.ic_notifications_on_white_24dp);
			        activeImageView.setColorFilter(getResources().getColor(R.color.white));
		        } else if (active.equals("false")) {
			        activeImageView.setImageResource(R.drawable.ic_notifications_off_grey600_24dp);
		        }
	        }
        }

        public class DateTimeComparator implements Comparator<Object> {
			/**
			 * The pattern matches the text built in generateData. This SimpleDateFormat uses the
			 * default locale.
			 */
			public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

            @Override
            public int compare(Object objectOne, Object objectTwo) {
                String dateOne = ((DateTimeSorter) objectOne).getDateTime();
                String dateTwo = ((DateTimeSorter) objectTwo).getDateTime();
                try {
                    return dateFormat.parse(dateOne).compareTo(dateFormat.parse(dateTwo));
                } catch (ParseException exception) {
                    // An unparsable date or time becomes an IllegalArgumentException, which
                    // escapes Collections.sort in generateData.
                    throw new IllegalArgumentException(exception);
                }
            }
        }
    }

}
