/*
 * Opens SolriTroDetailActivity for the row whose info icon was tapped. The result is looked up in
 * the shared adapter list by the holder's layout position at click time, and its reference and
 * distance go into the "reference" and "distance" extras before the activity is started from the
 * adapter's static context.
 */
package de.torrorex.adapter;

import android.content.Intent;
import android.view.View;

import de.torrorex.solriTro.SolriTroDetailActivity;
import de.torrorex.solriTro.SolriTroResult;

public final class SolriTroResultInfoClickListener implements View.OnClickListener {
    public final SolriTroResultAdapter.ViewHolder holder;

    public SolriTroResultInfoClickListener(SolriTroResultAdapter.ViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(SolriTroResultAdapter.context, SolriTroDetailActivity.class);
        intent = intent.putExtra("reference", ((SolriTroResult)SolriTroResultAdapter.instance.results.get(this.holder.getLayoutPosition())).getReference());
        intent = intent.putExtra("distance", ((SolriTroResult)SolriTroResultAdapter.instance.results.get(this.holder.getLayoutPosition())).getDistance());
        SolriTroResultAdapter.context.startActivity(intent);
    }
}
