package app.solritro.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import de.torrorex.solriTro.SolriTroActivity;
import de.torrorex.solriTro.SolriTroSearchResultsActivity;

/**
 * Serves two kinds of click. Actions 0 to 2 open search results for a term from one of three term
 * lists. Any other action navigates to a destination. The action decides how position and payload
 * are read.
 */
public final class SearchTermClickListener implements View.OnClickListener {

    /**
     * 0, 1 and 2 pick the primary, secondary or tertiary term list. Any other value navigates; the
     * navigation constructor sets 3.
     */
    public final int action;

    /**
     * The index of the element, or the navigation destination ID in case of
     * {@link #action} being equal to {@code 3}.
     */
    public final int position;

    /**
     * The related activity, or the navigation arguments in case of
     * {@link #action} being equal to {@code 3}.
     */
    public final Object payload;

    /**
     * Creates a new listener instance.
     *
     * @param activity An instance of the related activity.
     * @param position The index of the element to react for.
     * @param action   The action identifier. Allowed values are:<br>
     *                 {@code 0} - Action for keyword #1.<br>
     *                 {@code 1} - Action for keyword #2.<br>
     *                 {@code 2} - Action for keyword #3.
     */
    public SearchTermClickListener(final SolriTroActivity activity, final int position, final int action) {
        this.action = action;
        this.payload = activity;
        this.position = position;
    }

    /**
     * Creates a new listener instance.
     *
     * @param destinationId The navigation destination ID.
     * @param bundle        The navigation argument object.
     */
    public SearchTermClickListener(final int destinationId, final Bundle bundle) {
        // Navigation reuses position and payload, so a listener holds either an activity plus
        // index or a destination plus arguments.
        this.action = 3;
        this.position = destinationId;
        this.payload = bundle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        final Intent intent;
        switch (this.action) {
            case 0:
                // For actions 0 to 2, payload must be a SolriTroActivity or this cast throws
                // ClassCastException.
                intent = new Intent(((SolriTroActivity) this.payload), SolriTroSearchResultsActivity.class);
                // The term is looked up when clicked, not when constructed, so the list's content
                // at that moment is used.
                intent.putExtra("searchterm", ((SolriTroActivity) this.payload).primarySearchTerms.get(this.position));
                ((SolriTroActivity) this.payload).startActivity(intent);
                break;
            case 1:
                intent = new Intent(((SolriTroActivity) this.payload), SolriTroSearchResultsActivity.class);
                intent.putExtra("searchterm", ((SolriTroActivity) this.payload).secondarySearchTerms.get(this.position));
                ((SolriTroActivity) this.payload).startActivity(intent);
                break;
            case 2:
                intent = new Intent(((SolriTroActivity) this.payload), SolriTroSearchResultsActivity.class);
                intent.putExtra("searchterm", ((SolriTroActivity) this.payload).tertiarySearchTerms.get(this.position));
                ((SolriTroActivity) this.payload).startActivity(intent);
                break;
            default:
                // findNavController throws IllegalStateException unless v sits inside a navigation
                // host.
                Navigation.findNavController(v).navigate(this.position, (Bundle) this.payload);
                break;
        }
    }
}
