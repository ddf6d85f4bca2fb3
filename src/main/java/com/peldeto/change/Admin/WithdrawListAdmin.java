/*
 * Builds an admin list of per-user withdrawal records from two Firebase Realtime Database trees
 * and shows it in a RecyclerView. The "users" listener fills listUsers first, and only then
 * attaches the "other_data" listener, so each row can be joined to a user by key. collectHistory
 * turns each "other_data" child into one ModelWithdrawAdmin with bank details, profile fields,
 * transaction history and ads history. It then installs a fresh adapter or shows the empty-state
 * text. onDestroyView detaches both listeners.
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
import android.widget.TextView;

import com.peldeto.change.MODELS.HistorySecond;
import com.peldeto.change.MODELS.ModelAdsHistory;
import com.peldeto.change.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WithdrawListAdmin extends Fragment {

    private View view;
    private DatabaseReference referenceCurrent, referenceUser;
    private ValueEventListener usersListener, otherDataListener;
    private RecyclerView recyclerView;
    private List<HistorySecond> listHistoryTran;
    private List<ModelAdsHistory> listAds;
    /**
     * Static, so each onCreateView replaces the list seen through WithdrawListAdmin.list; it is
     * cleared and refilled on every "other_data" change.
     */
    public static List<ModelWithdrawAdmin> list;
    private List<ModelUserAd> listUsers;
    private String type;
    private TextView tvNoRecordFound;
    /**
     * Reset to true on each onCreateView; no other code in this class reads or writes it.
     */
    public static boolean isGo = true;

    public WithdrawListAdmin() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_withdraw_list_admin, container, false);
        isGo = true;
        // getArguments() must be non-null and hold a "type" key, or this line throws; the value is
        // only passed on to the adapter.
        type = getArguments().getString("type");

        referenceCurrent = FirebaseDatabase.getInstance().getReference("other_data");
        referenceUser = FirebaseDatabase.getInstance().getReference("users");
        recyclerView = view.findViewById(R.id.recyclerViewWDAdmin);
        tvNoRecordFound = view.findViewById(R.id.tvNoRecordFound);

        // Both lists must exist before allusersData, because the listener callbacks clear them and
        // append to them.
        list = new ArrayList<>();
        listUsers = new ArrayList<>();

        // Only the users listener is attached here; the "other_data" listener waits for the first
        // non-empty users snapshot.
        allusersData();

        return view;
    }

    /**
     * Persistent listener: every change under "other_data" clears and rebuilds the whole list. It
     * replaces the one added before, so one rebuild runs per change.
     */
    private void allOtherData() {
        if (otherDataListener != null)
            referenceCurrent.removeEventListener(otherDataListener);
        otherDataListener = referenceCurrent.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                list.clear();
                Log.d("firebase_total", "" + dataSnapshot.getChildrenCount());
                if (dataSnapshot.getValue() != null) {
                    Map<String, Object> responseLink = (Map<String, Object>) dataSnapshot.getValue();
                    collectHistory(responseLink);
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

    /**
     * Persistent listener; each change under "users" rebuilds listUsers and then attaches the
     * "other_data" listener anew.
     */
    private void allusersData() {
        usersListener = referenceUser.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                listUsers.clear();
                Log.d("firebase_total_users", "" + dataSnapshot.getChildrenCount());
                if (dataSnapshot.getValue() != null) {
                    Map<String, Object> responseLink = (Map<String, Object>) dataSnapshot.getValue();

                    for (Map.Entry<String, Object> entry : responseLink.entrySet()) {
                        // Each child of "users" must be a map with email, name and phoneno, since
                        // these are read without a guard; only image sits in a try, so a user
                        // without one is still added.
                        Map singleUser = (Map) entry.getValue();
                        ModelUserAd model = new ModelUserAd();
                        model.setEmail(singleUser.get("email").toString());
                        model.setName(singleUser.get("name").toString());
                        try {
                            model.setImage(singleUser.get("image").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        model.setPhone(singleUser.get("phoneno").toString());
                        // The user node's key becomes the id that collectHistory compares,
                        // ignoring case, with the keys under "other_data".
                        model.setId(entry.getKey());
                        listUsers.add(model);
                        Log.d("firebase_total", "if--" + model.getEmail());
                    }
                    // Called after every users update, so the rows are rebuilt with the new users.
                    allOtherData();
                } else {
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
        // Both listeners are removed so that no callback rebuilds rows against a destroyed view.
        referenceUser.removeEventListener(usersListener);
        if (otherDataListener != null)
            referenceCurrent.removeEventListener(otherDataListener);
    }

    /**
     * Each of the three sections below has its own try, so a failure leaves only that part unset
     * and the row is still added. For example, a node with bank_detail but no ads_history gets a
     * null adsHistory, entrySet throws and is caught, and setListAds is never called.
     */
    private void collectHistory(Map<String, Object> responseLink) {
        for (Map.Entry<String, Object> entry : responseLink.entrySet()) {
            ModelWithdrawAdmin model = new ModelWithdrawAdmin();

            // New lists per entry, so each model keeps its own lists; the fields themselves end up
            // holding the last entry's lists.
            listHistoryTran = new ArrayList<>();
            listAds = new ArrayList<>();

            Map singleUser = (Map<String, Object>) entry.getValue();
            /**
             * Get data of bank_detail
             */

            try {
                // All six values are read before any setter runs, so one missing key throws and
                // leaves every bank field of this model unset.
                Map bankDetail = (Map) singleUser.get("bank_detail");
                String bankName = bankDetail.get("bankName").toString();
                String ibn = bankDetail.get("ibn").toString();
                String branchCode = bankDetail.get("branchCode").toString();
                String country = bankDetail.get("country").toString();
                String city = bankDetail.get("city").toString();
                String customerName = bankDetail.get("customerName").toString();
                model.setBankName(bankName);
                model.setIBN(ibn);
                model.setBranchCode(branchCode);
                model.setCountry(country);
                model.setCity(city);
                model.setCustomerName(customerName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stays empty when no user matches the key; in that case name, email, phone, image and
            // id are not set on the model.
            String name = "";
            // Linear scan per entry, so the work grows with users times "other_data" entries.
            for (int i = 0; i < listUsers.size(); i++) {
                if (listUsers.get(i).getId().equalsIgnoreCase(entry.getKey())) {
                    model.setName(listUsers.get(i).getName());
                    model.setEmail(listUsers.get(i).getEmail());
                    model.setPhone(listUsers.get(i).getPhone());
                    model.setImage(listUsers.get(i).getImage());
                    model.setId(entry.getKey());
                    name = listUsers.get(i).getName();
                    break;
                }
            }

            /**
             * Get data of transactionHistory
             */
            try {
                Map transactionHistory = (Map) singleUser.get("transaction_history");
                for (Map.Entry<String, Object> entryTran : ((Map<String, Object>) transactionHistory).entrySet()) {

                    HistorySecond second = new HistorySecond();
                    Map singleTransaction = (Map) entryTran.getValue();
                    Log.d("enter_key", entryTran.getKey());
                    second.setUserName(name);
                    second.setKey(entryTran.getKey());
                    second.setUserId(entry.getKey());
                    // Firebase hands numbers back as Long or Double, and the Number cast covers
                    // both; a stored 50 arrives as Long 50 and becomes 50.0. A missing amount
                    // throws and drops the rest of this user's transactions.
                    second.setAmount(((Number) singleTransaction.get("amount")).doubleValue());
                    second.setDate((String) singleTransaction.get("date"));
                    // valueOf turns a missing status into the text "null", where the cast above
                    // would give Java null.
                    second.setStatus(String.valueOf(singleTransaction.get("status")));
                    listHistoryTran.add(second);
                }
                model.setListTra(listHistoryTran);
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**
             * Get data of adsHistory
             */

            try {

                Map adsHistory = (Map) singleUser.get("ads_history");
                for (Map.Entry<String, Object> entryads : ((Map<String, Object>) adsHistory).entrySet()) {

                    ModelAdsHistory ads = new ModelAdsHistory();
                    Map singleAds = (Map) entryads.getValue();
                    ads.setAmount(((Number) singleAds.get("amount")).doubleValue());
                    ads.setDate((String) singleAds.get("date"));
                    listAds.add(ads);
                }
                model.setListAds(listAds);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Added even when every section failed, so a node with no readable data still gives a
            // row.
            list.add(model);

        }

        // list is set in onCreateView before any callback runs, so in practice the isEmpty check
        // decides which view is shown.
        if (list != null) {
            if (!list.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                tvNoRecordFound.setVisibility(View.GONE);
                RecyclerAdapterWithDrawAdmin adapter;
                // A new adapter is built on every rebuild; it also receives the RecyclerView and
                // the empty-state view.
                adapter = new RecyclerAdapterWithDrawAdmin(getActivity(), list, type, recyclerView, tvNoRecordFound);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                tvNoRecordFound.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoRecordFound.setVisibility(View.VISIBLE);
        }

    }

}
