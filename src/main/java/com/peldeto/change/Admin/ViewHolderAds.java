/*
 * Holds the date and amount TextViews of one ads-history row, looked up once so each bind skips
 * searching the view tree.
 */
package com.peldeto.change.Admin;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldeto.change.R;

class ViewHolderAds extends RecyclerView.ViewHolder {
    TextView tvDate;
    TextView tvAmount;


    public ViewHolderAds(@NonNull View itemView) {
        super(itemView);
        tvAmount = itemView.findViewById(R.id.tvAmountHistory);
        tvDate = itemView.findViewById(R.id.tvDate);

    }
}
