/*
 * Fills six text views with the bank fields of the static UserProfileAdminSide.modelWithdrawAdmin,
 * once, when the view is created.
 */
package com.peldeto.change.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldeto.change.Activities.UserProfileAdminSide;
import com.peldeto.change.Admin.ModelWithdrawAdmin;
import com.peldeto.change.R;

public class FragmentBankDetail extends Fragment {

    private View view;
    private TextView bank,customer,city,country,branch,ibn;
    public FragmentBankDetail() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fragment_bank_detail, container, false);
        init();
        return view;
    }

    private void init() {
        bank = view.findViewById(R.id.tvBankName);
        customer = view.findViewById(R.id.tvCustomer);
        city = view.findViewById(R.id.tvCity);
        country = view.findViewById(R.id.tvCountry);
        branch = view.findViewById(R.id.tvBranch);
        ibn = view.findViewById(R.id.tvIBN);

        ModelWithdrawAdmin model = UserProfileAdminSide.modelWithdrawAdmin;
        // With no model selected, the views keep whatever text the layout gives them.
        if(model==null){
            return;
        }
        // These values are null when the bank_detail section failed to parse, because then none of
        // its setters ran.
        bank.setText(model.getBankName());
        customer.setText(model.getCustomerName());
        city.setText(model.getCity());
        country.setText(model.getCountry());
        branch.setText(model.getBranchCode());
        ibn.setText(model.getIBN());


    }

}
