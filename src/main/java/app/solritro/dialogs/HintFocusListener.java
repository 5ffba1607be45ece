/*
 * Makes the hint text act as a placeholder held in the field itself. On focus the text is cleared
 * if it still equals the hint, and on losing focus an empty field gets the hint back.
 */
package app.solritro.dialogs;

import android.view.View;
import android.widget.EditText;

public final class HintFocusListener implements View.OnFocusChangeListener {

    private final EditText editText;
    private final String hint;

    public HintFocusListener(EditText editText, String hint) {
        this.editText = editText;
        this.hint = hint;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editText.getText().toString().equals(hint)) editText.setText("");
        } else if (editText.getText().toString().equals("")) {
            editText.setText(hint);
        }
    }
}
