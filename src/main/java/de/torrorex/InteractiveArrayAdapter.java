/*
 * Binds a list of AppModel rows, each a label and a check box, and writes check box changes back
 * into the row's model. The models are held in a static list that getView reads, so every adapter
 * instance uses the list given to the most recently built one.
 */
package de.torrorex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.solritro.dialogs.ViewHolder;

import java.util.List;

public class InteractiveArrayAdapter extends ArrayAdapter<AppModel> {

    public final Activity activity;
    public static List<AppModel> list;

    public InteractiveArrayAdapter(Activity activity, List<AppModel> values) {
        super(activity, R.layout.rowbuttonlayout, values);
        this.activity = activity;
        list = values;
    }

    /**
     * Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view keeps
     * its holder.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            LayoutInflater inflator = activity.getLayoutInflater();
            view = inflator.inflate(R.layout.rowbuttonlayout, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.label);
            viewHolder.text.setText("Select Ringtone");
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
            viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                AppModel element = (AppModel) buttonView.getTag();
                element.setSelected(buttonView.isChecked());
            });

            view.setTag(viewHolder);
            // The check box tag points at the current model before setChecked below. The listener
            // fires on each state change, so it writes to this row's model, not to the model the
            // recycled view showed before.
            viewHolder.checkBox.setTag(list.get(position));
        } else {
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.checkBox.setTag(list.get(position));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.text.setText(list.get(position).getName());
        holder.checkBox.setChecked(list.get(position).isSelected());

        return view;
    }
}
