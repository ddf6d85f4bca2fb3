/*
 * Caches the name, email and phone TextViews of one user row, so an adapter can fill them on each
 * bind without searching the row again.
 */
package com.peldeto.change.Admin;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldeto.change.R;

/**
 * Holds the name, email and phone views of a custom_layout_users row.
 */
class ViewHolderUser extends RecyclerView.ViewHolder {
    TextView tvName;
    TextView tvEmail;
    TextView tvPhone;

    public ViewHolderUser(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null for an id the row layout lacks.
        tvName = itemView.findViewById(R.id.tvNameAdmin);
        tvEmail = itemView.findViewById(R.id.tvEmail);
        tvPhone = itemView.findViewById(R.id.tvPhone);
    }
}
