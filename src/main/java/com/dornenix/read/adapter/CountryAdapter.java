/*
 * Feeds an AdapterView with one text row per Country, reading each name from the list given to the
 * constructor; that list is stored as passed, and its size is the row count.
 */
package com.dornenix.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.entity.Country;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Country> countries;

    public CountryAdapter(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new cell; a recycled row is reused, and the name view
        // is looked up again on each call because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_country_cell, parent, false);
        }
        TextView  countryName = convertView.findViewById(R.id.txtCountryName);
        countryName.setText(countries.get(position).getName());
        return convertView;
    }
}
