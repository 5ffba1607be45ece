/*
 * Handles the ICE screen's PDF buttons by action code. Action 0 deletes the stored PDF; actions 2
 * and 3 open it in WebView_Activity, passing the URI as a string under "PDF_URI"; action 1 and any
 * other code let the user pick a PDF.
 */
package app.solritro.dialogs;

import android.content.Intent;
import android.view.View;

import de.torrorex.ICE_Activity;
import de.torrorex.helper.WebView_Activity;

public final class IceClickListener implements View.OnClickListener {

    private final int action; // 0-4
    private final ICE_Activity activity;

    public IceClickListener(ICE_Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (action) {
            case 0:
                activity.deletePdf();
                break;
            case 1: // pick a PDF document
                // CATEGORY_OPENABLE plus the application/pdf type limits the picker to PDF files
                // that can be opened. The chosen document returns to the activity with request
                // code 100.
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                activity.startActivityForResult(intent, 100);
                break;
            case 2:
                // pdfUri must not be null here, since toString() is called on it.
                activity.startActivity(new Intent(activity, WebView_Activity.class).putExtra("PDF_URI", activity.pdfUri.toString()));
                break;
            case 3:
                activity.startActivity(new Intent(activity, WebView_Activity.class).putExtra("PDF_URI", activity.pdfUri.toString()));
                break;
            default: // pick a PDF document
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                activity.startActivityForResult(intent, 100);
                break;
        }
    }
}
