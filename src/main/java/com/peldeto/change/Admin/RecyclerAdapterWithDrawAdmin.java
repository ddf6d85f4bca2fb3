/*
 * Lists withdraw requests gathered from every user, filtered by status, with an approve button on
 * each row. The constructor flattens each user's getListTra() transactions into allRequests,
 * keeping those whose status equals type ignoring case, then shows either the RecyclerView or the
 * empty-message TextView. Rows bind from allRequests. Tapping a row opens UserProfileAdminSide
 * with the index of the matching user in list. Approving writes "Complete" to that transaction's
 * status in Firebase.
 */
package com.peldeto.change.Admin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peldeto.change.Activities.UserProfileAdminSide;
import com.peldeto.change.MODELS.HistorySecond;
import com.peldeto.change.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterWithDrawAdmin extends RecyclerView.Adapter<ViewHolderWithDraw> {

    private Context context;
    private List<ModelWithdrawAdmin> list;
    /**
     * Flat, filtered view of all users' transactions; row positions and getItemCount refer to this
     * list, not to list.
     */
    private List<HistorySecond> allRequests = new ArrayList<>();


    /**
     * Status to keep, compared ignoring case: "pending" matches "Pending" and "PENDING".
     */
    String type;

    /**
     * Root node for per-user data; approval writes under
     * other_data/<userId>/transaction_history/<key>/status.
     */
    private DatabaseReference reference = FirebaseDatabase.getInstance().getReference("other_data");
    public RecyclerAdapterWithDrawAdmin(Context context, List<ModelWithdrawAdmin> list, String type, RecyclerView recyclerView, TextView textView) {
        this.context = context;
        this.list = list;
        this.type = type;


        for (int i = 0; i < list.size(); i++) {
            Log.d("list_size",list.get(i).getListTra()+ " --");

            // A null transaction list, or a null status, throws inside this block. The exception
            // is printed, the rest of that user's transactions are skipped, and the outer loop
            // moves on to the next user.
            try {
                for (int j = 0; j < list.get(i).getListTra().size(); j++) {
                    if (list.get(i).getListTra().get(j).getStatus().equalsIgnoreCase(type)) {
                        allRequests.add(list.get(i).getListTra().get(j));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            // Checked after each user; because allRequests only grows, the state left after the
            // last user shows whether any request matched at all. With an empty list the loop
            // never runs, so neither view is changed.
            if(allRequests.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }else{
                textView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
    }

    }

    @NonNull
    @Override
    public ViewHolderWithDraw onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.custom_withdraw_list_admin,viewGroup,false);
        return new ViewHolderWithDraw(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWithDraw holder, int position) {
        holder.tvName.setText(allRequests.get(position).getUserName());
        holder.tvAmount.setText("$ "+allRequests.get(position).getAmount());
        holder.tvDate.setText(allRequests.get(position).getDate());
        holder.tvStatusHistory.setText(allRequests.get(position).getStatus());
holder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        Log.d("all_values_", allRequests.get(position).getUserId());
        // Linear search for the user whose id equals the request's userId. Example: a request from
        // the user stored at list index 2 starts the profile with "position" 2, which is an index
        // into list, not the row position.
        for (int i = 0; i < list.size(); i++) {

            try {
                if (allRequests.get(position).getUserId().equals(list.get(i).getId())) {

                    Log.d("all_values_", allRequests.get(position).getUserId() + " , " + list.get(i).getId());
                    context.startActivity(new Intent(context, UserProfileAdminSide.class).putExtra("position", i));
                    break;
                }
            }
            catch (Exception e)
            {
                // A null id on the request or the user is printed here and the search continues
                // with the next user.
                e.printStackTrace();
            }
        }
    }
});
        // Completed requests have nothing left to approve, so the button is hidden.
        if (allRequests.get(position).getStatus().equalsIgnoreCase("complete")) {
            holder.btnApp.setVisibility(View.GONE);
        }
        holder.btnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the status child of that transaction is overwritten; the toast appears once
                // Firebase reports that the write succeeded.
                reference.child(allRequests.get(position).getUserId()).child("transaction_history")
                        .child(allRequests.get(position).getKey())
                        .child("status").setValue("Complete").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(context, "Approved!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return allRequests.size();
    }

}
