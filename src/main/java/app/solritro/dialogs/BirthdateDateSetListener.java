package app.solritro.dialogs;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.widget.DatePicker;
import android.widget.EditText;

import de.torrorex.ICE_Activity;
import de.torrorex.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class BirthdateDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final ICE_Activity activity;
    public BirthdateDateSetListener(ICE_Activity activity) {
        this.activity = activity;
    }

    @Override
    // *** bei Datumsauswahl wird dies aufgerufen ***
    // called, when a date is chosen with the DatePickerDialog
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
        // update the calendar with the chosen date
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // format as: dd. MMMM yyyy
        final String deviceLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        Locale locale = new Locale(deviceLanguage);
        DateFormat format = new SimpleDateFormat("dd. MMMM yyyy", locale);

        // display the date
        EditText editTextDOB = activity.findViewById(R.id.editTextBirthdate);
        String date = format.format(activity.calendar.getTime());
        editTextDOB.setText(date);
    }
}
