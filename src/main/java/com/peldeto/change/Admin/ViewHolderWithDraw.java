/*
 * Holds the views of one withdraw-request row: name, amount, date and status texts, plus the
 * approve button that RecyclerAdapterWithDrawAdmin hides or wires. All views are found once when
 * the holder is created.
 */
package com.peldeto.change.Admin;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldeto.change.R;

class ViewHolderWithDraw extends RecyclerView.ViewHolder {

    TextView tvName;
    TextView tvDate;
    TextView tvAmount;
    TextView tvStatusHistory;
    Button btnApp;
    public ViewHolderWithDraw(@NonNull View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvNameAdmin);
        tvAmount = itemView.findViewById(R.id.tvAmountHistory);
        tvDate = itemView.findViewById(R.id.tvDate);
        tvStatusHistory = itemView.findViewById(R.id.tvStatusHistory);
        btnApp = itemView.findViewById(R.id.btnApproved);
    }
}
