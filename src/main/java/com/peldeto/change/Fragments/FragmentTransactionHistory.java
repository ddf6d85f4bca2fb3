/*
 * Shows, as a vertical list, the transaction history held in the static
 * UserProfileAdminSide.modelWithdrawAdmin.
 */
package com.peldeto.change.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldeto.change.Activities.UserProfileAdminSide;
import com.peldeto.change.Admin.RecyclerTranHistAdmin;
import com.peldeto.change.R;

public class FragmentTransactionHistory extends Fragment {
    private View view;
    private RecyclerView recyclerView;

    public FragmentTransactionHistory() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fragment_transaction_history, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewWDAdmin);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // modelWithdrawAdmin must be non-null here. If its transaction list was never set, because
        // the transaction section failed to parse, the RecyclerView gets no adapter and stays
        // empty.
        if (UserProfileAdminSide.modelWithdrawAdmin.getListTra() != null) {
            recyclerView.setAdapter(new RecyclerTranHistAdmin(getActivity(),
                    UserProfileAdminSide.modelWithdrawAdmin.getListTra()));
        }
        return view;
    }
}
