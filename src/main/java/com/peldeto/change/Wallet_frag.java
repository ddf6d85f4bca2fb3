/*
 * Lets the signed-in user ask to withdraw part of their balance. Quick-pick rows fill the amount
 * field. The Add button checks the amount against the balance in home.modelDistanceInfo and checks
 * that bank details are present. A confirmation dialog then sends a request mail off the main
 * thread. Bank details come from a live database listener, which switches between the add and show
 * cards and fills the static bankDetail map that the mail body reads. Only after the mail is sent
 * does the code push a Pending history entry, lower the stored balance and restart the main
 * navigation activity on a cleared task.
 */
package com.peldeto.change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.peldeto.change.Activities.BankInfoActivity;
import com.peldeto.change.MODELS.HistorySecond;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Wallet_frag extends Fragment {
    private View view;
    private EditText etAmount;
    private Button btnAdd;
    private TextView tvTotal;
    private TextView tvStatOne;
    private TextView tvStatTwo;
    private TextView tvStatThree;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layoutAddBankInfo;
    private TextView tvBankName;
    private TextView tvIBN;
    private TextView tvCustomer;
    private TextView tvBranch;
    private TextView tvCountry;
    private TextView tvCity;
    private ImageView ivEdit;
    private CardView cardViewAdd;
    private CardView cardViewShow;
    public AdLayout adLayout;
    /**
     * referenceCurrent points at the user's total_values node and referenceBank at bank_detail.
     * bankListener is kept so onDestroyView can detach exactly the listener that getBankDetail
     * added.
     */
    private DatabaseReference referenceCurrent, referenceBank;
    private ValueEventListener bankListener;
    /**
     * withdrawAmount is overwritten on each Add click that parses. sendMail later reads it on a
     * worker thread and saveTransactionHistory on the main thread, so both see the value from the
     * last accepted click.
     */
    private double totalAmount, withdrawAmount = 0;
    /**
     * Static, so it outlives this fragment's view and is shared by every instance. It stays null
     * until a non-empty bank_detail snapshot arrives, and the Add button refuses to go on while it
     * is null.
     */
    public static Map<String, Object> bankDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallet_frag, container, false);
        // Registers the ad SDK key and turns on its test mode before the ad view is found and
        // loaded in init().
        AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
        AdRegistration.enableTesting(true);
        // Copied once when the view is created; a later change to home.totalAmount is not shown
        // until the view is rebuilt.
        totalAmount = home.totalAmount;
        // getCurrentUser() is dereferenced directly, so this screen must only be shown while a
        // user is signed in.
        referenceCurrent = FirebaseDatabase.getInstance().getReference("other_data").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("total_values");
        init();
        setListener();
        getBankDetail();
        // The formatted date is only logged here; the date stored with a request is formatted
        // again when the mail has been sent.
        String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        Log.d("currentDateandTime", currentDateandTime);
        return view;
    }

    private void setListener() {
        // The three quick-pick rows copy their label into the amount field with every "+" removed,
        // so a label such as "+50" becomes "50", which Double.parseDouble accepts.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = tvStatOne.getText().toString();
                val = val.replace("+", "");
                etAmount.setText(val);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = tvStatTwo.getText().toString();
                val = val.replace("+", "");
                etAmount.setText(val);
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = tvStatThree.getText().toString();
                val = val.replace("+", "");
                etAmount.setText(val);
            }
        });
        // The add row and the edit icon both open the bank-info screen in place of this fragment.
        layoutAddBankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankFragment();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected before parsing, so only non-empty
                // text reaches Double.parseDouble.
                if (!etAmount.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
                        // Text such as "abc" throws here; the click then ends with a toast and
                        // withdrawAmount keeps its previous value.
                        withdrawAmount = Double.parseDouble(etAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Invalid Amount!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // When home.modelDistanceInfo is null, the click passes the parse step and
                    // then ends without any message.
                    if (home.modelDistanceInfo != null) {
                        if (home.modelDistanceInfo.getAmount() > 0) {
                            // Example: with a balance of 50, an entry of 50 or 20 passes this
                            // check and an entry of 60 gets the not-enough toast. The balance must
                            // also be above zero, so a zero balance always stops here.
                            if (home.modelDistanceInfo.getAmount() >= withdrawAmount) {
                                Log.d("mail_sending","true");
                                // the request mail carries the bank details
                                if (bankDetail != null)
                                    showWithdrawAlert();
                                else
                                    Toast.makeText(getActivity(), "Add Bank Detail!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "No enough amount to withdraw!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "No amount to withdraw!", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "Enter Amount!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankFragment();
            }
        });
    }

    /** Runs off the main thread; true once the mail is sent. */
    private boolean sendMail() {
        // The request mail takes the user's name from the app's shared preferences; a missing name
        // gives an empty string in the body.
        SharedPreferences sharedPreferences = SharedPreferencesManager.getAll(view.getContext());
        // SMTP settings for an authenticated session that upgrades to TLS with STARTTLS on port
        // 587.
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", "smtp.gmail.com");
        props.put("mail.smtp.port", "587");

        // The Authenticator supplies the login whenever the session needs to authenticate the SMTP
        // connection.
        Session session = Session.getInstance(props,
                new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication("change-mail@mail.example", "YOUR_MAIL_PASSWORD");
                    }
                });

        try {

            Message message = new MimeMessage(session);
            message.setFrom(new InternetAddress("from-change-mail@mail.example"));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("to-change-mail@mail.example"));
            message.setSubject("Change Transaction Request");
            // The body lists the name, the withdrawn amount with a " $" suffix, and four
            // bankDetail entries: ibn, customerName, branchCode, then city and country. It needs
            // bankDetail to be non-null, which the Add button checks before the dialog opens.
            message.setText("Name: " + sharedPreferences.getString("name", "") + "\nTotal Amount: " + withdrawAmount
                    + " $" + "\nIBN No: " + bankDetail.get("ibn") + "\nCustomer: "
                    + bankDetail.get("customerName") + "\nBranch: " + bankDetail.get("branchCode")
                    + "\nAddress: " + bankDetail.get("city") + ", " + bankDetail.get("country"));
            // Transport.send opens the network connection and blocks until the server accepts or
            // refuses the mail, which is why this method is called on a worker thread.
            Transport.send(message);

            System.out.println("Done");
            return true;

        } catch (MessagingException e) {
            // Any MessagingException, from building the message or from sending it, becomes a
            // false result, and the caller re-enables the button.
            e.printStackTrace();
            return false;
        }

    }

    private void showBankFragment() {
        BankInfoActivity bankInfoActivity = new BankInfoActivity();
        // The bank-info fragment replaces the shared container and is added to the back stack, so
        // Back returns to this wallet screen.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, bankInfoActivity).addToBackStack(null);
        transaction.commit();
    }

    private void getBankDetail() {
        // This is a persistent listener: it fires once with the current bank_detail value and
        // again on every change, such as after the bank-info screen saves.
        referenceBank = FirebaseDatabase.getInstance().getReference("other_data").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("bank_detail");
        bankListener = referenceBank.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A present node shows the detail card and fills bankDetail; an absent node shows
                // the add card instead.
                if (dataSnapshot.getValue() != null) {
                    cardViewAdd.setVisibility(View.GONE);
                    cardViewShow.setVisibility(View.VISIBLE);
                    // The node's children arrive as a map keyed by field name, which
                    // showBankDetail and sendMail read by those keys.
                    bankDetail = (Map<String, Object>) dataSnapshot.getValue();
                    showBankDetail();
                } else {
                    cardViewAdd.setVisibility(View.VISIBLE);
                    cardViewShow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("firebase_current", "canceled");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops later database updates from touching views that belong to a
        // destroyed layout.
        referenceBank.removeEventListener(bankListener);
    }

    private void showBankDetail() {
        tvBankName.setText((String) bankDetail.get("bankName"));
        // Html.fromHtml renders the <b> label in bold; a key missing from the map shows as "null"
        // after the label.
        tvIBN.setText(Html.fromHtml("<b>IBN:</b> " + bankDetail.get("ibn")));
        tvCustomer.setText(Html.fromHtml("<b>Customer:</b> " + bankDetail.get("customerName")));
        tvBranch.setText(Html.fromHtml("<b>Branch:</b> " + bankDetail.get("branchCode")));
        tvCountry.setText(Html.fromHtml("<b>Country:</b> " + bankDetail.get("country")));
        tvCity.setText(Html.fromHtml("<b>city:</b> " + bankDetail.get("city")));
    }

    private void saveTransactionHistory(String time, String status) {
        // push() stores the entry under a new unique child key, so each request adds a history
        // record instead of replacing one. The -1 is passed as HistorySecond's third argument, and
        // status is "Pending" from the dialog.
        FirebaseDatabase.getInstance().getReference("other_data").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("transaction_history").push().setValue(new HistorySecond(withdrawAmount, time, -1, status));
        referenceCurrent = FirebaseDatabase.getInstance().getReference("other_data").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("total_values");
        // The new stored balance is the balance in home.modelDistanceInfo minus the withdrawn
        // amount. Example: a balance of 50 and a withdrawal of 20 writes 30.
        referenceCurrent.child("amount").setValue(home.modelDistanceInfo.getAmount() - withdrawAmount);
        // the view's context, as the fragment may have been left while the mail was sent
        Toast.makeText(view.getContext(), "Your transaction is proceeded!", Toast.LENGTH_SHORT).show();
        // CLEAR_TASK together with the flag the platform adds for a non-activity context starts
        // the navigation activity on a fresh task, removing the activity that holds this fragment.
        view.getContext().startActivity(new Intent(view.getContext(), Nevigation_Main.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void init() {
        etAmount = view.findViewById(R.id.amount);
        btnAdd = view.findViewById(R.id.add);
        tvTotal = view.findViewById(R.id.t123);
        tvStatOne = view.findViewById(R.id.tvStatOne);
        tvStatTwo = view.findViewById(R.id.tvStatTwo);
        tvStatThree = view.findViewById(R.id.tvStatThree);
        layout1 = view.findViewById(R.id.rLayoutOne);
        layout2 = view.findViewById(R.id.rLayoutSecond);
        layout3 = view.findViewById(R.id.rLayoutThird);
        layoutAddBankInfo = view.findViewById(R.id.layoutAddBankInfo);
        // The total label shows the copied balance with a "$ " prefix, for example 12.5 gives "$
        // 12.5".
        tvTotal.setText("$ " + totalAmount);
        tvBankName = view.findViewById(R.id.tvBankName);
        tvIBN = view.findViewById(R.id.tvIBN);
        tvCustomer = view.findViewById(R.id.tvCustomer);
        tvBranch = view.findViewById(R.id.tvBranch);
        tvCountry = view.findViewById(R.id.tvCountry);
        tvCity = view.findViewById(R.id.tvCity);
        ivEdit = view.findViewById(R.id.ivEdit);
        cardViewAdd = view.findViewById(R.id.cardViewAddBank);
        cardViewShow = view.findViewById(R.id.cardViewShowBank);
        adLayout = view.findViewById(R.id.adLayoutAm);
        // The ad is requested before the listener is attached. The listener callbacks only log the
        // load result, the error code, or expand, collapse and dismiss events.
        adLayout.loadAd(new AdTargetingOptions());
        adLayout.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                Log.wtf("amazon_add", "" + adProperties);
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                Log.wtf("amazon_add", "" + adError.getCode());
            }

            @Override
            public void onAdExpanded(Ad ad) {
                Log.wtf("amazon_add", "" + ad);
            }

            @Override
            public void onAdCollapsed(Ad ad) {
                Log.wtf("amazon_add", "" + ad);
            }

            @Override
            public void onAdDismissed(Ad ad) {
                Log.wtf("amazon_add", "" + ad);
            }
        });
    }

    private void showWithdrawAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to Withdraw?");
        // Cancelable, so tapping outside the dialog or pressing Back closes it without sending
        // anything.
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Disabling Add before the worker starts stops a second tap from sending a
                        // duplicate request while the first is in flight. It is enabled again only
                        // when sending fails.
                        btnAdd.setEnabled(false);
                        // The handler is bound to the main looper so the result can be handled
                        // where views, toasts and the activity start are allowed.
                        final Handler mainHandler = new Handler(Looper.getMainLooper());
                        // The mail goes out off the main thread; the request is recorded only once
                        // it is sent.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean sent = sendMail();
                                // The send result is posted back to the main thread; only success
                                // records the request and lowers the balance.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sent) {
                                            String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                                            saveTransactionHistory(currentDateandTime, "Pending");
                                        } else {
                                            // On failure no history entry or balance change is
                                            // written, so the user can retry with the same amount.
                                            btnAdd.setEnabled(true);
                                            Toast.makeText(view.getContext(), "Request not sent, try again!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
