/*
 * Lets the signed-in user enter bank details and stores them as one record at
 * other_data/<uid>/bank_detail in Firebase Realtime Database. onCreateView inflates the layout and
 * builds that reference. It then calls init, which binds the views, fills the country spinner from
 * CountryDetails.country and prefills the fields from the static Wallet_frag.bankDetail map when
 * that map is set, and then setListener, which wires the save button. A save goes through only
 * when every text field has non-blank text and the chosen spinner item is not "Select Country".
 */
package com.peldeto.change.Activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.peldeto.change.CountryDetails;
import com.peldeto.change.MODELS.ModelBankDetail;
import com.peldeto.change.R;
import com.peldeto.change.Wallet_frag;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class BankInfoActivity extends Fragment {

    private View view;
    private EditText etIBN, etCustomer, etBranch, etBankName, etCity;
    private Spinner spinnerCountry;
    private Button btnSave;
    private DatabaseReference referenceCurrent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container is passed only for layout parameters.
        view = inflater.inflate(R.layout.activity_bank_info, container, false);

        // Points at this user's bank_detail child, so each save replaces the whole record for the
        // current user rather than adding a new one.
        referenceCurrent = FirebaseDatabase
                .getInstance()
                .getReference("other_data")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("bank_detail");

        // init must run before setListener, since the click listener is set on btnSave, which init
        // looks up.
        init();
        setListener();
        return view;
    }

    private void setListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in the order IBN, customer, branch, bank name, city. The
                // first blank one shows its own toast and stops the save, so only one missing
                // field is reported per tap.
                if (isValidField(etIBN)) {
                    if (isValidField(etCustomer)) {
                        if (isValidField(etBranch)) {
                            if (isValidField(etBankName)) {
                                if (isValidField(etCity)) {
                                    if (spinnerCountry.getSelectedItem().toString().equalsIgnoreCase("Select Country")) {
                                        Toast.makeText(getActivity(), "Select Country!", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Text fields are trimmed before saving, while the country
                                        // is stored exactly as the spinner shows it. Only success
                                        // is observed, so a failed write shows no message.
                                        referenceCurrent
                                                .setValue(new ModelBankDetail(
                                                        etBankName.getText().toString().trim(),
                                                        etIBN.getText().toString().trim(),
                                                        etCustomer.getText().toString().trim(),
                                                        etBranch.getText().toString().trim(),
                                                        spinnerCountry.getSelectedItem().toString(),
                                                        etCity.getText().toString().trim()
                                                ))
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        Toast.makeText(getActivity(), "Saved!", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false for empty or whitespace-only text and names the field from its hint. For
     * example, a field hinted "City" that holds "  " shows "Enter City".
     */
    private boolean isValidField(EditText editText) {
        if (editText.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter " + editText.getHint(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isValidEmail(String str) {
        if (str.contains("@")) {
            return true;
        }
        return false;
    }

    private void init() {
        etIBN = view.findViewById(R.id.etIBN);
        etCustomer = view.findViewById(R.id.etCustomer);
        etBranch = view.findViewById(R.id.etBranchCode);
        etBankName = view.findViewById(R.id.etNameBank);
        etCity = view.findViewById(R.id.etCity);
        spinnerCountry = view.findViewById(R.id.spinnerCountries);
        btnSave = view.findViewById(R.id.btnSaveBank);

        // Spinner positions equal indices into CountryDetails.country, which the prefill loop
        // below relies on to select the saved country.
        spinnerCountry.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, CountryDetails.country));

        // Prefills from the cached bank detail map; a missing "country" key makes country null and the
        // loop below throws.
        if (Wallet_frag.bankDetail != null) {
            etBankName.setText((String) Wallet_frag.bankDetail.get("bankName"));
            etIBN.setText((String) Wallet_frag.bankDetail.get("ibn"));
            etCustomer.setText((String) Wallet_frag.bankDetail.get("customerName"));
            etBranch.setText((String) Wallet_frag.bankDetail.get("branchCode"));
            etCity.setText((String) Wallet_frag.bankDetail.get("city"));
            String country = (String) Wallet_frag.bankDetail.get("country");
            // Case-insensitive linear search: the first match is selected, and with no match the
            // spinner stays on position 0.
            for (int i = 0; i < CountryDetails.country.length; i++) {
                if (country.equalsIgnoreCase(CountryDetails.country[i])) {
                    spinnerCountry.setSelection(i);
                    break;
                }
            }
        }

    }
}
