/*
 * Shows the signed-in user's transaction history as a list, kept current by a database listener on
 * their transaction_history node. Each change clears and rebuilds the whole list from the
 * snapshot, then shows either the list or a no-record label. The listener is removed when the view
 * is destroyed.
 */
package com.peldeto.change;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldeto.change.Addapter.RecyclerAdapter;
import com.peldeto.change.MODELS.HistorySecond;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Widraw_listFragment extends Fragment {

    RecyclerView recycler_view;
    /**
     * Reused for every snapshot: onDataChange clears it before collectHistory refills it, so
     * earlier entries are never counted twice.
     */
    private List<HistorySecond> list;
    private DatabaseReference referenceCurrent;
    private ValueEventListener historyListener;
    private TextView labelNoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_widraw_list, container, false);
        referenceCurrent = FirebaseDatabase.getInstance().getReference("other_data").child((FirebaseAuth.getInstance().getCurrentUser().getUid())).child("transaction_history");
        list = new ArrayList<>();
        // The listener is attached before the views below are looked up. Database callbacks arrive
        // later on the main thread, once onCreateView has returned and both fields are set.
        initFirebaseTotal();
        recycler_view = view.findViewById(R.id.recycler_view);
        labelNoRecord = view.findViewById(R.id.labelNoRecord);
        return view;
    }

    private void initFirebaseTotal() {
        historyListener = referenceCurrent.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                list.clear();
                // A missing node gives an empty list, which falls through to the no-record label.
                if (dataSnapshot.getValue() != null) {
                    Map<String, Object> stringObjectMap = (Map<String, Object>) dataSnapshot.getValue();
                    collectHistory(stringObjectMap);
                } else
                    Log.d("firebase_total", "else");

                if (!list.isEmpty()) {
                    labelNoRecord.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are set on every change, so the adapter
                    // always gets the freshly rebuilt list, tagged "withdraw_history".
                    recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recycler_view.setAdapter(new RecyclerAdapter(getActivity(), list, "withdraw_history"));
                } else {
                    recycler_view.setVisibility(View.GONE);
                    labelNoRecord.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("firebase_total", "canceled " + databaseError);

            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the stored listener stops snapshots from updating the recycler view and label
        // after the view is gone.
        referenceCurrent.removeEventListener(historyListener);
    }

    private void collectHistory(Map<String, Object> users) {


        for (Map.Entry<String, Object> entry : users.entrySet()) {

            // Each child is one transaction record
            Map singleUser = (Map) entry.getValue();
            // The amount is read as a Number so a whole stored value (a Long, such as 20) and a
            // fractional one (a Double) both become a double, for example 20.0. The list order
            // follows the map's iteration order.
            list.add(new HistorySecond(((Number) singleUser.get("amount")).doubleValue(), (String) singleUser.get("date"), -1, (String) singleUser.get("status")));
        }
    }
}
