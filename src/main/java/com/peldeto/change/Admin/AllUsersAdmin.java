/*
 * Lists all users under users for an admin. A value listener rebuilds listUsers from each
 * snapshot, taking the key as the id and the name, email, phoneno and image fields as the rest.
 * initRecycler then sets a fresh adapter on that same list, and onDestroyView removes the
 * listener.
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

public class AllUsersAdmin extends Fragment {

    private View view;
    private DatabaseReference referenceUser;
    /**
     * Kept so that onDestroyView can remove this listener.
     */
    private ValueEventListener usersListener;
    private List<ModelUserAd> listUsers;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_users_admin, container, false);

        referenceUser = FirebaseDatabase
                .getInstance()
                .getReference("users");

        // One list instance is cleared and refilled on each update and handed to every new
        // adapter.
        listUsers = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerViewWDAdmin);
        allusersData();
        return view;
    }

    private void allusersData() {
        // A persistent listener, removed with the view; each users update rebuilds listUsers.
        usersListener = referenceUser.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first so that the list mirrors only the newest snapshot.
                listUsers.clear();
                Log.d("firebase_total_users", dataSnapshot.getChildrenCount() + "");
                // If the users node is missing, the list is emptied but initRecycler is not
                // called.
                if (dataSnapshot.getValue() != null) {
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    Set<Map.Entry<String, Object>> entries = map.entrySet();

                    for (Map.Entry entry : entries) {
                        try {
                            // Per-user try: a child that is not a map, or that lacks name, email
                            // or phoneno, is skipped without stopping the loop.
                            Map<String, Object> m = (Map<String, Object>) entry.getValue();

                            ModelUserAd obj;
                            // A missing image throws on toString, and the catch rebuilds the user
                            // with an empty image.
                            try {
                                obj = new ModelUserAd((String) entry.getKey(),
                                        m.get("name").toString(),
                                        m.get("email").toString(),
                                        m.get("phoneno").toString(),
                                        m.get("image").toString());
                            } catch (Exception e) {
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

                    // Runs once per snapshot, after the loop, so the adapter sees the full rebuilt
                    // list.
                    initRecycler();

                } else {
                    Log.d("firebase_total_users", "else");
                }
            }

            // Read errors are ignored, leaving the list as it was.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        referenceUser.removeEventListener(usersListener);
    }

    /**
     * Sets both the layout manager and a new adapter each time, replacing any previous ones.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerAdapterUsersAdmin(getActivity(),
                listUsers));
    }
}
