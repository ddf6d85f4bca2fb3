/*
 * Holds the name, amount and date TextViews of one notification row, found once when the holder is
 * built and reused on each bind.
 */
package com.peldeto.change.Admin;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldeto.change.R;

class ViewHolderNotification extends RecyclerView.ViewHolder {
    TextView tvName;
    TextView tvDate;
    TextView tvAmount;
    public ViewHolderNotification(@NonNull View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvNameAdmin);
        tvAmount = itemView.findViewById(R.id.tvAmountHistory);
        tvDate = itemView.findViewById(R.id.tvDate);
    }
}
