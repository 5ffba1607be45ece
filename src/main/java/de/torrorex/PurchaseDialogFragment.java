/*
 * Confirms the purchase of one subscription. newInstance takes the product's first offer and its
 * first pricing phase and stores id, offer token, name, description and formatted price as
 * fragment arguments. onAttach takes the host as listener when it implements
 * PurchaseDialogListener. onCreateView rereads id and token from the arguments, fills the texts
 * and gives both buttons a MultiActionClickListener, index 0 on confirm and 1 on cancel.
 */
package de.torrorex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.ProductDetails;

import app.solritro.dialogs.MultiActionClickListener;

import de.torrorex.databinding.DialogPurchaseBinding;

/**
 * Shows the subscription with its price and asks to confirm the purchase. Confirm hands product
 * and offer to the listener (the calling activity), which launches the billing flow.
 */
public class PurchaseDialogFragment extends DialogFragment {

    /**
     * Implemented by the host activity, which receives the chosen product id and offer token.
     */
    public interface PurchaseDialogListener {
        void onPurchaseConfirmed(String productId, String offerToken);
    }

    /**
     * Stays null when the host does not implement the interface.
     */
    public PurchaseDialogListener listener;
    public String productId;
    public String offerToken;

    public static PurchaseDialogFragment newInstance(ProductDetails productDetails) {
        // Only the first offer is used; a product without subscription offers fails here before
        // any dialog exists.
        ProductDetails.SubscriptionOfferDetails offer = productDetails.getSubscriptionOfferDetails().get(0);
        Bundle args = new Bundle();
        args.putString("productId", productDetails.getProductId());
        args.putString("offerToken", offer.getOfferToken());
        args.putString("title", productDetails.getName());
        args.putString("description", productDetails.getDescription());
        // The first pricing phase's formatted text is shown as the price, e.g. a trial phase when
        // the offer starts with one.
        args.putString("price", offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        PurchaseDialogFragment fragment = new PurchaseDialogFragment();
        fragment.setArguments(args);
        // Set directly so the new instance carries the values at once; after recreation only the
        // arguments survive, which onCreateView reads back.
        fragment.productId = productDetails.getProductId();
        fragment.offerToken = offer.getOfferToken();
        return fragment;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "PurchaseDialogFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check leaves listener untouched for a host without the interface.
        if (context instanceof PurchaseDialogListener) {
            listener = (PurchaseDialogListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws when the fragment was created without arguments, so newInstance is the expected
        // entry point.
        Bundle args = requireArguments();
        productId = args.getString("productId");
        offerToken = args.getString("offerToken");
        DialogPurchaseBinding binding = DialogPurchaseBinding.inflate(inflater, container, false);
        binding.skuTitle.setText(args.getString("title"));
        binding.skuDescription.setText(args.getString("description"));
        binding.skuPrice.setText(args.getString("price"));
        // Index 0 on confirm and 1 on cancel let one listener class tell the two buttons apart.
        binding.btnConfirmPurchase.setOnClickListener(new MultiActionClickListener(this, 0));
        binding.btnCancelPurchase.setOnClickListener(new MultiActionClickListener(this, 1));
        return binding.getRoot();
    }
}
