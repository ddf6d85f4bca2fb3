/*
 * Binds user records to rows of the custom_layout_users layout, filling in each user's name, email
 * and phone. The adapter stores the caller's list itself, so the row count and contents follow
 * that list once the adapter is notified of changes.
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

public class RecyclerAdapterUsersAdmin extends RecyclerView.Adapter<ViewHolderUser> {

    private Context context;
    private List<ModelUserAd> list;

    public RecyclerAdapterUsersAdmin(Context context, List<ModelUserAd> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolderUser onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with attachToRoot false, so the RecyclerView handles adding the row.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_users,viewGroup,false);
        return new ViewHolderUser(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderUser holder, int position) {
        // Every text comes straight from the record's getters, so no formatting or prefix is
        // added.
        holder.tvName.setText(list.get(position).getName());
        holder.tvEmail.setText(list.get(position).getEmail());
        holder.tvPhone.setText(list.get(position).getPhone());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
