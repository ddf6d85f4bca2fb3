/*
 * Binds history rows into custom_history_layout in one of three modes, chosen by the type string
 * compared ignoring case. "withdraw_history" and "admin" read HistorySecond items from list, which
 * the three-argument constructor sets, and show status, row number, amount and date. "ads" reads
 * ModelAdsHistory items from listAds, which the four-argument constructor sets, and leaves the
 * status view untouched.
 */
package com.peldeto.change.Addapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldeto.change.MODELS.HistorySecond;
import com.peldeto.change.MODELS.ModelAdsHistory;
import com.peldeto.change.R;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context context;
    private List<HistorySecond> list;
    private List<ModelAdsHistory> listAds;
    private String type;

    public RecyclerAdapter(Context context, List<HistorySecond> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public RecyclerAdapter(Context context, List<ModelAdsHistory> listAds, String type, String dnt) {
        this.context = context;
        this.listAds = listAds;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_history_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Any other type binds nothing, so the row keeps whatever it showed before or the layout's
        // defaults.
        if (type.equalsIgnoreCase("withdraw_history")) {
            viewHolder.tvStatus.setText(list.get(i).getStatus());
            // A status of "complete", in any case, is shown green (#4CAF50); every other status is
            // red.
            if (list.get(i).getStatus().equalsIgnoreCase("complete"))
                viewHolder.tvStatus.setTextColor(Color.parseColor("#4CAF50"));
            else viewHolder.tvStatus.setTextColor(Color.RED);
            // Row numbers are 1-based positions: position 0 shows "1" and position 4 shows "5".
            viewHolder.tvId.setText(String.valueOf(i + 1));
            // The amount is prefixed with "$ ", so an amount of 20 shows as "$ 20".
            viewHolder.tvAmount.setText("$ " + list.get(i).getAmount());
            viewHolder.tvDate.setText(list.get(i).getDate());
        } else if (type.equalsIgnoreCase("ads")) {
            viewHolder.tvId.setText(String.valueOf(i + 1));
            viewHolder.tvAmount.setText("$ " + listAds.get(i).getAmount());
            viewHolder.tvDate.setText(listAds.get(i).getDate());
        } else if (type.equalsIgnoreCase("admin")) {
            viewHolder.tvStatus.setText(list.get(i).getStatus());
            if (list.get(i).getStatus().equalsIgnoreCase("complete"))
                viewHolder.tvStatus.setTextColor(Color.parseColor("#4CAF50"));
            else viewHolder.tvStatus.setTextColor(Color.RED);
            viewHolder.tvId.setText(String.valueOf(i + 1));
            viewHolder.tvAmount.setText("$ " + list.get(i).getAmount());
            viewHolder.tvDate.setText(list.get(i).getDate());
        }

    }

    /**
     * The count comes from list when it is set, otherwise from listAds.
     */
    @Override
    public int getItemCount() {
        // the ads constructor only fills listAds
        return list != null ? list.size() : listAds.size();
    }
}
