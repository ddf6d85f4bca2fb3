/*
 * Inflates the home layout, makes Start open the map screen, and attaches three live database
 * listeners for the signed-in user. The first reads the user's total_values into static fields and
 * the amount label. The second copies the admin node's earn values into preferences and
 * KeyConstants. The third stores the user's name in preferences. Each listener fires once on
 * attach and again on every change to its node.
 */
package com.peldeto.change;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

/**
 * The user's home: the amount earned and the Start button. It loads the user's totals, for the
 * wallet, and the admin's earn values, for the map screen.
 */
public class home extends Fragment {
    /**
     * Last total read from total_values, or 0 when that node is empty. It is static, so it
     * outlives this fragment and is shared by every instance.
     */
    public static double totalAmount;
    /**
     * Null until the first total_values read arrives, and null again whenever that node is empty.
     */
    public static ModelDistanceInfo modelDistanceInfo;

    private View view;
    private TextView tvAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        tvAmount = view.findViewById(R.id.tvAmount);
        Button btnStart = view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Map_acticity.class));
            }
        });
        // Requires a signed-in user, since getCurrentUser returns null when nobody is signed in.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("other_data").child(uid).child("total_values")
                .addValueEventListener(new Listener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        modelDistanceInfo = dataSnapshot.getValue(ModelDistanceInfo.class);
                        // An empty node maps to null, so the total falls back to 0 and the label
                        // reads "$ 0.0".
                        totalAmount = modelDistanceInfo != null ? modelDistanceInfo.getAmount() : 0;
                        tvAmount.setText("$ " + totalAmount);
                    }
                });
        FirebaseDatabase.getInstance().getReference("admin").addValueEventListener(new Listener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The admin node is read as a map of strings, such as "0.5" for ads_amount.
                Map<String, String> map = (Map<String, String>) dataSnapshot.getValue();
                try {
                    // A missing node gives a null map and a missing key gives a null string, and
                    // either throws inside this try. Both values are parsed before anything is
                    // stored, so a bad distance also leaves the amount unchanged.
                    float amount = Float.parseFloat(map.get("ads_amount"));
                    float distance = Float.parseFloat(map.get("ads_distance"));
                    // Preferences are written first, then the static fields other screens read,
                    // and both are updated again on every change to the admin node.
                    SharedPreferencesManager.adsAmount(view.getContext(), amount, distance);
                    KeyConstants.RATE_PER_AD = amount;
                    KeyConstants.DISTANCE_DEF_KM = distance;
                    // The miles value is the kilometre value times 0.6, so a stored distance of 2
                    // gives 1.2 miles.
                    KeyConstants.DISTANCE_DEF_MILES = distance * 0.6f;
                } catch (Exception e) {
                    // no earn values set yet: the defaults stay
                    Log.d("admin_", "admin_null");
                }
            }
        });
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("name")
                .addValueEventListener(new Listener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Wallet_frag's withdrawal mail reads the name from here
                        SharedPreferencesManager.saveTestData(view.getContext(), "name", (String) dataSnapshot.getValue());
                    }
                });
        return view;
    }

    /**
     * Shared base for the three listeners, so each supplies only onDataChange; a cancelled read is
     * only logged.
     */
    private abstract static class Listener implements ValueEventListener {
        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            Log.d("firebase_home", "canceled");
        }
    }
}
