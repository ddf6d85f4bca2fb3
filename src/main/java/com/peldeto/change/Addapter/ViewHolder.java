package com.peldeto.change.Addapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldeto.change.R;

/**
 * Holds the views of a custom_history_layout row; shared by the user's and the admin's history
 * adapters.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView tvStatus;
    public TextView tvId;
    public TextView tvAmount;
    public TextView tvDate;

    /**
     * Looks up the four views once per inflated row, so binding a recycled row only sets texts. A
     * layout without one of these ids leaves that field null.
     */
    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        tvStatus = itemView.findViewById(R.id.tvStatusHistory);
        tvId = itemView.findViewById(R.id.tvId);
        tvAmount = itemView.findViewById(R.id.tvAmountHistory);
        tvDate = itemView.findViewById(R.id.tvDate);
    }
}
