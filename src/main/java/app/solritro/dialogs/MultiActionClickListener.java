package app.solritro.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import de.torrorex.PurchaseDialogFragment;
import de.torrorex.R;
import de.torrorex.smsclient.SmsClientActivity_MF3;

/**
 * Handles view clicks in one of three ways chosen by type. Type 0 confirms a purchase and type 1
 * cancels the purchase dialog. Any other type sends an SMS built from the recipient and message
 * the user entered.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public MultiActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PurchaseDialogFragment purchaseDialogFragment = (PurchaseDialogFragment) this.target;
                PurchaseDialogFragment.PurchaseDialogListener listener = purchaseDialogFragment.listener;
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (listener != null) {
                    String str = purchaseDialogFragment.productId;
                    String str2 = purchaseDialogFragment.offerToken;
                    // Passes on the productId and offerToken held by the fragment.
                    listener.onPurchaseConfirmed(str, str2);
                }
                purchaseDialogFragment.dismiss();
                return;
            }
            case 1:
                ((PurchaseDialogFragment) this.target).dismiss();
                return;
            default: {
                SmsClientActivity_MF3 activity = (SmsClientActivity_MF3) this.target;
                String trim = activity.recipientInput.getText().toString().trim();
                String trim2 = activity.messageInput.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // shows the failure toast instead of sending.
                if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(trim2)) {
                    activity.sendSms(trim, trim2);
                    return;
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, activity.getString(R.string.pref_sms_generic_failure) + " \u274c", 0).show();
                    return;
                }
            }
        }
    }
}
