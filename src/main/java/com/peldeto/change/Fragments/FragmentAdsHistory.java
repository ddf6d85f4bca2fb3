/*
 * Shows, as a vertical list, the ads history held in the static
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
import com.peldeto.change.Admin.RecyclerAdapterAdsAdmin;
import com.peldeto.change.R;

public class FragmentAdsHistory extends Fragment {


    private View view;
    private RecyclerView recyclerView;

    public FragmentAdsHistory() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fragment_ads_history, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewWDAdmin);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // modelWithdrawAdmin must be non-null here. If its ads list was never set, for example
        // when the ads section failed to parse, the RecyclerView is left without an adapter and
        // shows nothing.
        if (UserProfileAdminSide.modelWithdrawAdmin.getListAds() != null) {
            recyclerView.setAdapter(new RecyclerAdapterAdsAdmin(getActivity(),
                    UserProfileAdminSide.modelWithdrawAdmin.getListAds()));
        }
        return view;
    }

}
