/*
 * Binds notification records to rows of the custom_notification_list layout, each showing a name,
 * a "$ "-prefixed amount and a date. The caller's list is held by reference, so the item count and
 * the bound values follow whatever that list holds when the RecyclerView binds.
 */
package com.peldeto.change.Admin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldeto.change.R;

import java.util.List;

public class RecyclerAdapterNotificationAdmin extends RecyclerView.Adapter<ViewHolderNotification> {
    private Context context;
    private List<ModelNotification> list;

    public RecyclerAdapterNotificationAdmin(Context context, List<ModelNotification> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolderNotification onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The row is inflated against the parent without attaching, as RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_notification_list,viewGroup,false);
        return new ViewHolderNotification(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderNotification holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        // Plain string concatenation: an amount of 20 is displayed as "$ 20".
        holder.tvAmount.setText("$ "+list.get(position).getAmount());
        holder.tvDate.setText(list.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
