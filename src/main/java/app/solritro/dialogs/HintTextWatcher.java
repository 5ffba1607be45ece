/*
 * Colours the field grey (#bbbbbb) while its text equals the hint and black otherwise. Because
 * setText also fires this watcher, the hint that HintFocusListener puts back turns grey straight
 * away.
 */
package app.solritro.dialogs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class HintTextWatcher implements TextWatcher {

    private final EditText editText;
    private final String hint;

    public HintTextWatcher(EditText editText, String hint) {
        this.editText = editText;
        this.hint = hint;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public final void afterTextChanged(Editable s) {
        if (editText.getText().toString().equals(hint)) editText.setTextColor(Color.parseColor("#bbbbbb"));
        else editText.setTextColor(Color.parseColor("#000000"));
    }
}
