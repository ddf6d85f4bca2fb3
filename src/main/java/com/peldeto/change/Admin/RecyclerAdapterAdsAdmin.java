/*
 * Binds ad-history records to rows of the custom_ads_history layout, where each row shows the
 * amount with a "$ " prefix and the date. The adapter keeps a reference to the caller's list
 * rather than a copy, so the row count follows that list and edits appear only after the adapter
 * is notified.
 */
package com.peldeto.change.Admin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldeto.change.MODELS.ModelAdsHistory;
import com.peldeto.change.R;

import java.util.List;

public class RecyclerAdapterAdsAdmin extends RecyclerView.Adapter<ViewHolderAds> {
   private Context context;
   private List<ModelAdsHistory> list;

    public RecyclerAdapterAdsAdmin(Context context, List<ModelAdsHistory> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolderAds onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflates with the parent but attachToRoot false, so the row gets the RecyclerView's
        // layout params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_ads_history,viewGroup,false);
        return new ViewHolderAds(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAds holder, int position) {
        // The amount is concatenated as text, so an amount of 5 shows as "$ 5".
        holder.tvAmount.setText("$ "+list.get(position).getAmount());
        holder.tvDate.setText(list.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
