/*
 * Lists SolriTroResult items in a RecyclerView, showing each one's name and "ca. N km" distance
 * text, and ties the rows to a GoogleMap. The constructor publishes the context, the map and
 * itself through static fields. The static ViewHolder and SolriTroResultInfoClickListener read
 * those fields at click time and find the tapped result by its layout position. A click therefore
 * resolves against whichever adapter was constructed last.
 */
package de.torrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import de.torrorex.R;
import de.torrorex.solriTro.SolriTroResult;

import java.util.List;

/**
 * Shows each SolriTroResult as a row. Tapping a row pans the map to its marker, and the info icon
 * opens a detail screen.
 */
public class SolriTroResultAdapter extends RecyclerView.Adapter<SolriTroResultAdapter.ViewHolder> {

    /**
     * Set by the constructor and read by SolriTroResultInfoClickListener, which uses it to build
     * and start the detail Intent.
     */
    public static Context context;
    /**
     * Static because the static ViewHolder holds no adapter reference but still needs results;
     * each new adapter overwrites it.
     */
    public static SolriTroResultAdapter instance;
    public static GoogleMap map;

    /**
     * Raw list whose elements are cast to SolriTroResult. The list passed in is stored as is, not
     * copied, so binding and clicks see whatever it holds at that moment.
     */
    public final List results;

    public SolriTroResultAdapter(Context context, GoogleMap map, List<SolriTroResult> results) {
        this.results = results;
        SolriTroResultAdapter.context = context;
        SolriTroResultAdapter.instance = this;
        SolriTroResultAdapter.map = map;
    }

    @Override
    public SolriTroResultAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.nearby_poi_result_row_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i indexes straight into results; a distance that prints as 1.2 is shown as "ca.
        // 1.2 km".
        SolriTroResult solriTroResult = (SolriTroResult) results.get(i);
        viewHolder.header.setText(solriTroResult.getName());
        viewHolder.footer.setText("ca. " + solriTroResult.getDistance() + " km");
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView header;
        public TextView footer;

        public ViewHolder(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.header);
            footer = (TextView) view.findViewById(R.id.footer);
            // Two click targets per row: the info icon gets its own listener for the detail
            // screen, and the rest of the row falls through to this holder's onClick.
            view.findViewById(R.id.ivInfo).setOnClickListener(new SolriTroResultInfoClickListener(this));
            view.setOnClickListener(this);
        }

        @Override 
        public void onClick(View view) {
            // getLayoutPosition is the row's current laid-out index into the shared results;
            // newLatLng recentres the camera on the marker while keeping the current zoom.
            map.animateCamera(CameraUpdateFactory.newLatLng(((SolriTroResult) instance.results.get(getLayoutPosition())).getMarker().getPosition()));
        }
    }
}
