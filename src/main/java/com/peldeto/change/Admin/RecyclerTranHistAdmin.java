/*
 * Binds HistorySecond transactions to rows of the custom_history_layout layout using the shared
 * ViewHolder. Each row shows the status, a 1-based row number, the amount with a "$ " prefix and
 * the date. The status is green when it equals "complete", ignoring case, and red for any other
 * value. The list is held by reference.
 */
package com.peldeto.change.Admin;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldeto.change.Addapter.ViewHolder;
import com.peldeto.change.MODELS.HistorySecond;
import com.peldeto.change.R;

import java.util.List;

public class RecyclerTranHistAdmin extends RecyclerView.Adapter<ViewHolder> {

private Context context;
private List<HistorySecond> list;

public RecyclerTranHistAdmin(Context context, List<HistorySecond> list) {
        this.context = context;
        this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.custom_history_layout,viewGroup,false);
        return new ViewHolder(view);
        }

@Override
public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvStatus.setText(list.get(position).getStatus());

        // Both branches set a color, so a recycled row never keeps the color of the item it showed
        // before. "Complete" and "COMPLETE" both turn green.
        if (list.get(position).getStatus().equalsIgnoreCase("complete")) {
                holder.tvStatus.setTextColor(Color.parseColor("#4CAF50"));
        }
        else
        {
                holder.tvStatus.setTextColor(Color.RED);
        }

        // The row number comes from the position, not from the data: the first row shows "1".
        holder.tvId.setText(String.valueOf(position+1));
        holder.tvAmount.setText("$ "+list.get(position).getAmount());
        holder.tvDate.setText(list.get(position).getDate());
        }

@Override
public int getItemCount() {
        return list.size();
        }
        }
