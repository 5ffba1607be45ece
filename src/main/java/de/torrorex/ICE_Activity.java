/*
 * Fills eighteen text fields from Tray through parallel arrays of keys and views, plus three
 * checkboxes and the PDF uri, and hands the views to ICESaveClickListener for saving. The PDF
 * controls follow pdfUri: null offers select, non-null offers open and delete. onActivityResult
 * sets pdfUri from the PICK_PDF result, keeps read access and stores ICE_PDF_URI, and
 * updateSelectPdfButton redraws the buttons after each change.
 */
package de.torrorex;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.solritro.dialogs.ActionClickListener;
import app.solritro.dialogs.BirthdateDateSetListener;
import app.solritro.dialogs.IceClickListener;
import app.solritro.dialogs.LinkClickHandler;

import de.torrorex.databinding.IceLayoutBinding;

import java.util.Calendar;

import net.grandcentrix.tray.AppPreferences;

/**
 * In-case-of-emergency data: the form is filled from and saved to the ICE_* preferences, with a
 * birth date picker, an attached PDF and a link, both opened in WebView_Activity.
 */
public class ICE_Activity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches the picker result against.
     */
    public static final int PICK_PDF = 100;

    public IceLayoutBinding binding;
    public TextView pdfLinkField;
    public EditText pdfFileField;
    public Button deletePdfButton;
    /**
     * Loaded from ICE_PDF_URI in onCreate or set by the picker. Whether it is null decides what
     * the select button does.
     */
    public Uri pdfUri;
    /**
     * Created once, so the birth date picker opens on the date this screen was created.
     */
    public final Calendar calendar = Calendar.getInstance();

    public void saveStringPref(String key, String value) {
        new AppPreferences(getBaseContext()).put(key, value);
    }

    public static void saveBooleanPref(Context context, String key, boolean value) {
        new AppPreferences(context).put(key, value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = IceLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.ICE_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pdfLinkField = binding.ICEPDF;
        pdfFileField = binding.ICEPDFDatei;
        deletePdfButton = findViewById(R.id.ICE_Delete_PDF);

        AppPreferences preferences = new AppPreferences(getBaseContext());
        // keys[i] belongs to fields[i], so both arrays must keep the same order and length. Keys
        // that are unset load as empty text.
        String[] keys = {"ICE_Surname", "ICE_Lastname", "ICE_Sex", "ICE_Birthdate", "ICE_Blood", "ICE_Size",
                "ICE_Weight", "ICE_Organ", "ICE_Contacts", "ICE_Doc", "ICE_Ensurence", "ICE_Disease",
                "ICE_Allergic", "ICE_Medicine", "ICE_Implant", "ICE_Vacine", "ICE_PDF_LINK", "ICE_Hints"};
        EditText[] fields = {binding.ICESurname, binding.ICELastnameText, binding.ICESexTitle,
                binding.editTextBirthdate, binding.ICEBlood, binding.ICESize, binding.ICEWeight, binding.ICEOrgan,
                binding.ICEContacts, binding.ICEDoc, binding.ICEEnsurence, binding.ICEDisease, binding.ICEAllergic,
                binding.ICEMedicine, binding.ICEImplant, binding.ICEVacine, binding.ICEPDF, binding.ICEHints};
        for (int i = 0; i < keys.length; i++) {
            fields[i].setText(preferences.getString(keys[i], ""));
        }
        binding.ICEKids.setChecked(preferences.getBoolean("ICE_Kids", false));
        binding.ICESupport.setChecked(preferences.getBoolean("ICE_Support", false));
        binding.ICEPets.setChecked(preferences.getBoolean("ICE_Pets", false));
        // An empty string means no PDF, and pdfUri stays null. Otherwise only the last path
        // segment is shown.
        String uri = preferences.getString("ICE_PDF_URI", "");
        if (!uri.isEmpty()) {
            pdfUri = Uri.parse(uri);
            pdfFileField.setText(pdfUri.getLastPathSegment());
        }

        binding.ICEBlood.setAdapter(new ArrayAdapter<>(this, R.layout.ice_blood_list, R.id.autoCompleteItem,
                getResources().getStringArray(R.array.blood)));
        binding.editTextBirthdate.setOnClickListener(v -> new DatePickerDialog(this, new BirthdateDateSetListener(this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
        binding.ICETextViewPDF.setMovementMethod(new LinkClickHandler(this, 0));
        // The delete button is built with the same button instance that updateSelectPdfButton
        // hides and shows.
        deletePdfButton.setOnClickListener(new ActionClickListener(this, deletePdfButton, 0));
        binding.ICEButtonSave.setOnClickListener(new ICESaveClickListener(this, binding.ICESurname,
                binding.ICELastnameText, binding.ICESexTitle, binding.editTextBirthdate, binding.ICEBlood,
                binding.ICESize, binding.ICEWeight, binding.ICEOrgan, binding.ICEContacts, binding.ICEDoc,
                binding.ICEEnsurence, binding.ICEDisease, binding.ICEAllergic, binding.ICEMedicine,
                binding.ICEImplant, binding.ICEVacine, binding.ICEHints, binding.ICEKids, binding.ICESupport,
                binding.ICEPets));
        // Runs last, so the buttons match the pdfUri loaded above.
        updateSelectPdfButton();
    }

    /**
     * Without a PDF the button picks one, with one it opens it and the delete button shows. The
     * stored link is shown as a link that opens in WebView_Activity.
     */
    public void updateSelectPdfButton() {
        Button select = binding.ICESelectPDF;
        if (pdfUri == null) {
            select.setText(R.string.ICE_PDF_button_select);
            select.setOnClickListener(new IceClickListener(this, 1));
            deletePdfButton.setVisibility(View.GONE);
        } else {
            select.setText(R.string.ICE_PDF_button_open);
            select.setOnClickListener(new IceClickListener(this, 2));
            deletePdfButton.setVisibility(View.VISIBLE);
        }
        // The link text is reread from Tray on each call, so it reflects the stored value, not
        // unsaved edits in the field.
        binding.ICETextViewPDF.setText(new AppPreferences(getBaseContext()).getString("ICE_PDF_LINK", ""));
        Linkify.addLinks(binding.ICETextViewPDF, Linkify.WEB_URLS);
    }

    /** Gives back the read access that was kept for the attached PDF. */
    public void deletePdf() {
        if (pdfUri == null) return;
        try {
            // Releasing access that was never granted throws a SecurityException, which is
            // ignored.
            getContentResolver().releasePersistableUriPermission(pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or an empty result leaves the current PDF
        // unchanged.
        if (requestCode != PICK_PDF || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        pdfUri = data.getData();
        try {
            // Persistable access keeps the uri readable after a restart. Providers that do not
            // offer it throw; the error is ignored and the uri is still stored.
            getContentResolver().takePersistableUriPermission(pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }
        pdfFileField.setText(pdfUri.getLastPathSegment());
        saveStringPref("ICE_PDF_URI", pdfUri.toString());
        updateSelectPdfButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
