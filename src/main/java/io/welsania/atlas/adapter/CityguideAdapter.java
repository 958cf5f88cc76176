/*
 * Lists city guide apps, each row showing the app's name and icon, with a click target that opens
 * the app's market page through MarketClickListener.
 */
package io.welsania.atlas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.welsania.atlas.models.CityguideApp;
import io.welsania.atlas.nyc.R;

public final class CityguideAdapter extends ArrayAdapter<CityguideApp> {

    public CityguideAdapter(Context context) {
        super(context, R.layout.list_item_market_cityguide);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise it inflates the row layout without a
        // parent, so the root's layout parameters are not applied.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.list_item_market_cityguide, null);
        }

        final TextView titleView = view.findViewById(R.id.titleView);
        final ImageView iconView = view.findViewById(R.id.iconImageView);
        titleView.setText(getItem(position).getName());
        iconView.setImageResource(getItem(position).getIconResource());
        // A new listener is bound on every call, so a recycled row always opens the app now at
        // this position.
        view.findViewById(R.id.clickableView).setOnClickListener(new MarketClickListener(this, getItem(position)));

        return view;
    }
}
