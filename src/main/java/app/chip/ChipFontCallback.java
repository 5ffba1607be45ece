/*
 * Reacts to a Chip's text-appearance font finishing loading by setting the chip's text again and
 * forcing a new layout and redraw, so the text is measured with the retrieved typeface; a failed
 * retrieval changes nothing.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class ChipFontCallback extends TextAppearanceFontCallback {
    public final Chip chip;

    public ChipFontCallback(Chip chip2) {
        this.chip = chip2;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        Chip chip2 = this.chip;
        ChipDrawable chipDrawable = chip2.f;
        // When chipDrawable.E0 is set the drawable's text is re-applied, otherwise the view's own
        // text is.
        chip2.setText(chipDrawable.E0 ? chipDrawable.getText() : chip2.getText());
        chip2.requestLayout();
        chip2.invalidate();
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
    }
}
