/*
 * Plain holder for one row's CheckBox and TextView references.
 */
package app.solritro.dialogs;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ViewHolder {
    public CheckBox checkBox;
    public TextView text;
}
