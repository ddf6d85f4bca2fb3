/*
 * Lists every user's transaction_history entries from other_data for an admin, each labelled with
 * that user's name from users. onCreateView starts a persistent listener on users. Each users
 * snapshot rebuilds listUsers and then attaches a fresh listener on other_data, whose snapshots go
 * to collectHistory. collectHistory joins each entry to a name by matching the user key against
 * listUsers, so names can appear only once users has loaded. Both listeners are removed in
 * onDestroyView.
 */
package com.peldeto.change.Admin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldeto.change.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllNotificationsAdmin extends Fragment {

    private View view;
    private DatabaseReference referenceCurrent, referenceUser;
    /**
     * The listeners are kept so that onDestroyView and allOtherData can remove them.
     */
    private ValueEventListener usersListener, otherDataListener;
    private List<ModelNotification> list;
    private List<ModelUserAd> listUsers;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_notifications_admin, container, false);

        referenceCurrent = FirebaseDatabase
                .getInstance()
                .getReference("other_data");

        referenceUser = FirebaseDatabase
                .getInstance()
                .getReference("users");

        list = new ArrayList<>();
        listUsers = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerViewWDAdmin);
        allusersData();
        return view;
    }

    private void allOtherData() {
        if (otherDataListener != null)
            referenceCurrent.removeEventListener(otherDataListener);
        // The listener fires once with the current value and again on every change under
        // other_data.
        otherDataListener = referenceCurrent.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Log.d("firebase_total", dataSnapshot.getChildrenCount() + "");
                // A missing other_data node leaves the list and the adapter as they were.
                if (dataSnapshot.getValue() != null) {
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    collectHistory(map);
                } else {
                    Log.d("firebase_total", "else");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("firebase_total", "canceled " + databaseError);
            }
        });
    }

    private void allusersData() {
        usersListener = referenceUser.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first so that users removed from the database drop out of the name
                // lookup.
                listUsers.clear();
                if (dataSnapshot.getValue() != null) {
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    Set<Map.Entry<String, Object>> entries = map.entrySet();

                    for (Map.Entry entry : entries) {
                        try {
                            // A child that is not a map, or that lacks name, email or phoneno,
                            // throws here or in the inner catch and is skipped by the outer catch.
                            Map<String, Object> m = (Map<String, Object>) entry.getValue();

                            ModelUserAd obj;
                            // A missing image makes toString throw, and the catch retries with an
                            // empty image.
                            try {
                                obj = new ModelUserAd((String) entry.getKey(),
                                        m.get("name").toString(),
                                        m.get("email").toString(),
                                        m.get("phoneno").toString(),
                                        m.get("image").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                obj = new ModelUserAd((String) entry.getKey(),
                                        m.get("name").toString(),
                                        m.get("email").toString(),
                                        m.get("phoneno").toString(), "");

                            }
                            listUsers.add(obj);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The other_data listener is added anew on each users update, replacing the one
                    // before, so the rows are rebuilt once with the new names.
                    allOtherData();
                } else {
                    // With no users node, other_data is not attached again on this update.
                    Log.d("firebase_total_users", "else");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing both listeners stops callbacks from reaching the recycler of a destroyed view.
        referenceUser.removeEventListener(usersListener);
        if (otherDataListener != null)
            referenceCurrent.removeEventListener(otherDataListener);
    }

    /**
     * Expects other_data/<uid>/transaction_history/<key> with a numeric amount and a String date.
     */
    private void collectHistory(Map<String, Object> map) {
        // The list holds only the latest snapshot, because it is rebuilt from scratch on each
        // call.
        list.clear();
        Set<Map.Entry<String, Object>> entries = map.entrySet();
        for (Map.Entry entry : entries) {
            // The try covers one user. A user without transaction_history throws on m2 and is
            // skipped, and an entry that throws partway leaves that user's earlier entries already
            // added.
            try {
                Map<String, Object> m = (Map<String, Object>) entry.getValue();
                Map<String, Object> m2 = (Map<String, Object>) m.get("transaction_history");

                Set<Map.Entry<String, Object>> entries2 = m2.entrySet();

                for (Map.Entry entry2 : entries2) {
                    Map<String, Object> m3 = (Map<String, Object>) entry2.getValue();

                    ModelNotification obj = new ModelNotification();

                    // String.valueOf turns a missing amount into "null" and a number such as 25
                    // into "25". date must be a String, or the cast throws.
                    obj.setAmount(String.valueOf(m3.get("amount")));
                    obj.setDate(((String) m3.get("date")));

                    // A linear scan per entry, matching the uid key ignoring case. With no match
                    // the name stays unset, and the cost grows as entries times users.
                    for (int i = 0; i < listUsers.size(); i++) {
                        if (listUsers.get(i).getId().equalsIgnoreCase((String) entry.getKey())) {
                            obj.setName(listUsers.get(i).getName());
                            break;
                        }
                    }
                    list.add(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new adapter is set on each call, on the list rebuilt above.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerAdapterNotificationAdmin(getActivity(),
                list));

    }
}
