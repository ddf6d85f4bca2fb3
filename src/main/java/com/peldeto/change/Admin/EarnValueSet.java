/*
 * Lets an admin view and change the per-ad amount and the ad distance stored at admin/ads_amount
 * and admin/ads_distance. getAdminData keeps a listener on admin that parses both values and
 * passes them to SharedPreferencesManager.adsAmount. It also sets the static KeyConstants rates
 * and shows the values in the fields with "$" and "km" suffixes. The save button strips those
 * suffixes, writes both values back as strings and then restarts NavigationMainAdmin. The listener
 * is removed in onDestroyView.
 */
package com.peldeto.change.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldeto.change.KeyConstants;
import com.peldeto.change.R;
import com.peldeto.change.SharedPreferencesManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class EarnValueSet extends Fragment {

    private View view;
    private EditText etAmount, etDistanceSet;
    private Button btnSave;
    private ValueEventListener adminListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_earn_value_set, container, false);
        init();
        setListener();
        getAdminData();
        return view;
    }

    private void setListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Strips the suffix that getAdminData adds: "12.5 $" becomes "12.5" and "3.0 km"
                // becomes "3.0".
                String amount = etAmount.getText().toString();
                amount = amount.replace("$", "");
                amount = amount.trim();

                String distance = etDistanceSet.getText().toString();
                distance = distance.replace("km", "");
                distance = distance.trim();

                // Only emptiness is checked. A value that fails parseFloat is still saved and is
                // then skipped by the catch in getAdminData.
                if (!amount.isEmpty() && !distance.isEmpty()) {
                    saveToFirebase(amount, distance);
                } else {
                    Toast.makeText(getActivity(), "Fill all Fields!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The writes are chained: ads_distance is written only after ads_amount succeeds. No failure
     * listener is attached, so a failed write shows no message.
     */
    private void saveToFirebase(String amount, String distance) {
        FirebaseDatabase.getInstance()
                .getReference("admin")
                .child("ads_amount")
                .setValue(amount).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                FirebaseDatabase.getInstance()
                        .getReference("admin")
                        .child("ads_distance")
                        .setValue(distance).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(getActivity(), "Saved!", Toast.LENGTH_SHORT).show();

                        // After both writes succeed, NavigationMainAdmin starts with CLEAR_TOP and
                        // CLEAR_TASK and the host activity finishes.
                        startActivity(new Intent(getActivity(),
                                NavigationMainAdmin.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        getActivity().finish();
                    }
                });
            }
        });
    }

    private void init() {
        etAmount = view.findViewById(R.id.etAmountSet);
        etDistanceSet = view.findViewById(R.id.etDistanceSet);
        btnSave = view.findViewById(R.id.btnSaveSet);
    }

    /**
     * The listener stays attached while the view lives, so any change under admin reloads the
     * values here and overwrites the fields as the user types.
     */
    private void getAdminData() {
        Log.d("admin_", KeyConstants.DISTANCE_DEF_KM + " null");
        // Kept so that onDestroyView can remove it.
        adminListener = FirebaseDatabase.getInstance()
                .getReference("admin")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        Log.d("admin_", KeyConstants.DISTANCE_DEF_KM + " null");
                        if (dataSnapshot.getValue() != null) {

                            try {
                                // Both values are expected as strings. A non-string value throws
                                // ClassCastException on the assignments below, and a missing key
                                // throws in parseFloat, so the catch skips the update before
                                // anything is stored.
                                Map<String, String> map = (Map<String, String>) dataSnapshot.getValue();
                                String amount = map.get("ads_amount");
                                String distance = map.get("ads_distance");

                                SharedPreferencesManager.adsAmount(getActivity(),
                                        Float.parseFloat(amount),
                                        Float.parseFloat(distance));

                                KeyConstants.RATE_PER_AD = Float.parseFloat(amount);

                                KeyConstants.DISTANCE_DEF_KM = Float.parseFloat(distance);
                                // Miles are km times 0.6, so 5 km gives 3.0 miles.
                                KeyConstants.DISTANCE_DEF_MILES = Float.parseFloat(distance) * 0.6f;

                                // Float concatenation adds a decimal, so a stored "10" displays as
                                // "10.0 $" and is saved back as "10.0".
                                etAmount.setText(KeyConstants.RATE_PER_AD + " $");
                                etDistanceSet.setText(KeyConstants.DISTANCE_DEF_KM + " km");

                                Log.d("admin_", KeyConstants.RATE_PER_AD + " -- " + KeyConstants.DISTANCE_DEF_KM);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("admin_", "admin_null");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.d("admin_", "cancelled");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new reference to the same admin path is enough to remove the listener, since removal
        // goes by listener and location.
        FirebaseDatabase.getInstance().getReference("admin").removeEventListener(adminListener);
    }
}
