/*
 * Saves the ICE and medical form when its save button is clicked. The listener keeps a reference
 * to every input view of the form. On click it copies each field's current text into a string
 * preference through the activity and stores the three checkboxes as boolean preferences. It also
 * stores the activity's PDF link text and selected PDF URI, then refreshes the PDF button and
 * confirms with a toast. No field is validated or trimmed, so blank fields are stored as empty
 * strings.
 */
package de.torrorex;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * OnClickListener für den Save-Button der ICE/Vorsorge-Datenbank.
 */
public final class ICESaveClickListener implements View.OnClickListener
{
    /**
     * Owning activity. It supplies saveStringPref, the PDF link field, the PDF URI and
     * updateSelectPdfButton.
     */
    private final ICE_Activity activity;

    private final EditText surnameEditText;
    private final EditText lastnameEditText;
    private final EditText sexEditText;
    private final EditText birthdateEditText;
    /**
     * Only the text of this AutoCompleteTextView is read, so a typed blood group is stored the
     * same way as a picked suggestion.
     */
    private final AutoCompleteTextView bloodEditText;
    private final EditText sizeEditText;
    private final EditText weightEditText;
    private final EditText organEditText;
    private final EditText contactsEditText;
    private final EditText docEditText;
    private final EditText ensuranceEditText;
    private final EditText diseaseEditText;
    private final EditText allergicEditText;
    private final EditText medicineEditText;
    private final EditText implantEditText;
    private final EditText vacineEditText;
    private final EditText hintsEditText;
    private final CheckBox kidsCheckBox;
    private final CheckBox supportCheckBox;
    private final CheckBox petsCheckBox;

    /**
     * Each view is only kept here. Its text is read at click time, so the saved values are
     * whatever the fields hold when the button is pressed.
     */
    public ICESaveClickListener(
            ICE_Activity activity,
            EditText surnameEditText,
            EditText lastnameEditText,
            EditText sexEditText,
            EditText birthdateEditText,
            AutoCompleteTextView bloodEditText,
            EditText sizeEditText,
            EditText weightEditText,
            EditText organEditText,
            EditText contactsEditText,
            EditText docEditText,
            EditText ensuranceEditText,
            EditText diseaseEditText,
            EditText allergicEditText,
            EditText medicineEditText,
            EditText implantEditText,
            EditText vacineEditText,
            EditText hintsEditText,
            CheckBox kidsCheckBox,
            CheckBox supportCheckBox,
            CheckBox petsCheckBox
    )
    {
        this.activity = activity;
        this.surnameEditText = surnameEditText;
        this.lastnameEditText = lastnameEditText;
        this.sexEditText = sexEditText;
        this.birthdateEditText = birthdateEditText;
        this.bloodEditText = bloodEditText;
        this.sizeEditText = sizeEditText;
        this.weightEditText = weightEditText;
        this.organEditText = organEditText;
        this.contactsEditText = contactsEditText;
        this.docEditText = docEditText;
        this.ensuranceEditText = ensuranceEditText;
        this.diseaseEditText = diseaseEditText;
        this.allergicEditText = allergicEditText;
        this.medicineEditText = medicineEditText;
        this.implantEditText = implantEditText;
        this.vacineEditText = vacineEditText;
        this.hintsEditText = hintsEditText;
        this.kidsCheckBox = kidsCheckBox;
        this.supportCheckBox = supportCheckBox;
        this.petsCheckBox = petsCheckBox;
    }

    @Override
    public void onClick(View view)
    {
        // The keys are fixed strings. Readers must use exactly these spellings, including
        // "ICE_Ensurence" and "ICE_Vacine".
        activity.saveStringPref("ICE_Surname", surnameEditText.getText().toString());
        activity.saveStringPref("ICE_Lastname", lastnameEditText.getText().toString());
        activity.saveStringPref("ICE_Sex", sexEditText.getText().toString());
        activity.saveStringPref("ICE_Birthdate", birthdateEditText.getText().toString());
        activity.saveStringPref("ICE_Blood", bloodEditText.getText().toString());
        activity.saveStringPref("ICE_Size", sizeEditText.getText().toString());
        activity.saveStringPref("ICE_Weight", weightEditText.getText().toString());
        activity.saveStringPref("ICE_Organ", organEditText.getText().toString());
        activity.saveStringPref("ICE_Contacts", contactsEditText.getText().toString());
        activity.saveStringPref("ICE_Doc", docEditText.getText().toString());
        activity.saveStringPref("ICE_Ensurence", ensuranceEditText.getText().toString());
        activity.saveStringPref("ICE_Disease", diseaseEditText.getText().toString());
        activity.saveStringPref("ICE_Allergic", allergicEditText.getText().toString());
        activity.saveStringPref("ICE_Medicine", medicineEditText.getText().toString());
        activity.saveStringPref("ICE_Implant", implantEditText.getText().toString());
        activity.saveStringPref("ICE_Vacine", vacineEditText.getText().toString());
        // The PDF link comes from the activity's own field, not from a constructor argument.
        activity.saveStringPref("ICE_PDF_LINK", activity.pdfLinkField.getText().toString());
        // A null URI is stored as an empty string, so readers get "" rather than a missing key.
        activity.saveStringPref("ICE_PDF_URI", activity.pdfUri != null ? activity.pdfUri.toString() : "");
        activity.saveStringPref("ICE_Hints", hintsEditText.getText().toString());

        // Booleans go through the static saveBooleanPref, with the activity passed as the context
        // argument, unlike the instance saveStringPref used for text.
        ICE_Activity.saveBooleanPref(activity, "ICE_Kids", kidsCheckBox.isChecked());
        ICE_Activity.saveBooleanPref(activity, "ICE_Support", supportCheckBox.isChecked());
        ICE_Activity.saveBooleanPref(activity, "ICE_Pets", petsCheckBox.isChecked());

        // Runs only after every value, including the PDF URI, has been stored.
        activity.updateSelectPdfButton();

        // The toast uses the application context, so it is not tied to the activity window.
        Toast.makeText(activity.getApplicationContext(), R.string.reminder_saved, Toast.LENGTH_LONG).show();
    }
}
