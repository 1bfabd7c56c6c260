/*
 * Shows a list of countries or areas with their calling codes and reports taps by position. The
 * list is empty until setCountryCodes supplies data. Each row shows the Chinese name and the phone
 * code, and a click forwards the row position to the OnItemClickListener given at construction.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import country.CountryAndAreaInfo;

import java.util.ArrayList;

public class CountryAndAreaCallingCodeAdapter extends RecyclerView.Adapter<CountryAndAreaCallingCodeAdapter.CountryAndAreaCodeViewHolder> {
    private Context context;
    /**
     * Null until setCountryCodes is called; getItemCount returns 0 in that state.
     */
    private ArrayList<CountryAndAreaInfo> countryCodes;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public CountryAndAreaCallingCodeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * The clicked view is not used; only the position goes to the listener, and nothing happens if
     * the listener is null.
     */
    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CountryAndAreaCodeViewHolder holder, int position) {
        // Skips binding for a position outside the current list.
        if (countryCodes != null && position < countryCodes.size()) {
            CountryAndAreaInfo item = countryCodes.get(position);
            holder.nameView.setText(item.getChineseName());
            holder.codeView.setText(item.getPhoneCode());

            // The lambda captures the position at bind time. setCountryCodes calls
            // notifyDataSetChanged, which rebinds the rows so the captured positions match the new
            // list.
            holder.itemView.setOnClickListener((view) -> onItemClicked(position, view));
        }
    }

    @NonNull
    @Override
    public CountryAndAreaCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_country_or_area_calling_code, parent, false);
        return new CountryAndAreaCodeViewHolder(view);
    }

    /**
     * Keeps the given list reference and redraws all rows; passing null empties the list.
     */
    public void setCountryCodes(ArrayList<CountryAndAreaInfo> countryCodes) {
        this.countryCodes = countryCodes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countryCodes != null ? countryCodes.size() : 0;
    }

    public static class CountryAndAreaCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView codeView;

        public CountryAndAreaCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            codeView = itemView.findViewById(R.id.code);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
