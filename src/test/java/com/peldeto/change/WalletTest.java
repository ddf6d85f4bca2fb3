package com.peldeto.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.peldeto.change.Activities.BankInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** The wallet, the bank details form and the withdraw history. */
public class WalletTest extends AppTestBase {
    /**
     * Set by open, then used by the other helpers to build this user's database paths.
     */
    private String uid;

    private Activity open(int menuItem, double amount) {
        uid = seedUser("walker@mail.example", "Walker");
        write("other_data/" + uid + "/total_values",
                new ModelDistanceInfo(0, 3, amount, "01/12/2026", "Kilometers", 0));
        Activity main = signIn("walker@mail.example");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuItem, 0);
        idle();
        return main;
    }

    private static Fragment shown(Activity main) {
        // The fragment the drawer last put in the container. The bank form replaces the wallet
        // there, which is why tests call this again after each tap.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void saveBank() {
        // Supplies every field the withdraw mail must quote, as bank name, IBN, customer name,
        // branch code, country and city.
        write("other_data/" + uid + "/bank_detail", new com.peldeto.change.MODELS.ModelBankDetail(
                "First Bank", "PK36SCBL0000001123456702", "Walker W", "0042", "Pakistan", "Lahore"));
    }

    /** Runs the main looper until the answer of the mail's thread shows. */
    private static void awaitToast(String expected) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about ten seconds, idling each time so a toast posted
        // back from the mail thread shows. If it never appears, assertToast fails with whichever
        // toast came last.
        for (int i = 0; i < 400 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            idle();
        }
        assertToast(expected);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void withdrawChecksTheAmountThenMailsAndRecordsTheRequest() throws Exception {
        Activity main = open(R.id.nav_wallet, 10);
        saveBank();
        View wallet = shown(main).getView();
        assertEquals("$ 10.0", text(wallet, R.id.t123));
        // This tile is expected to fill in a preset amount of 5.
        wallet.findViewById(R.id.rLayoutOne).performClick();
        assertEquals("5", text(wallet, R.id.amount));

        // Then the checks run in order: an empty field, a value that does not parse, and 10.5
        // against a balance of 10.
        setText(wallet, R.id.amount, "");
        wallet.findViewById(R.id.add).performClick();
        assertToast("Enter Amount!");
        setText(wallet, R.id.amount, ".");
        wallet.findViewById(R.id.add).performClick();
        assertToast("Invalid Amount!");
        setText(wallet, R.id.amount, "10.5");
        wallet.findViewById(R.id.add).performClick();
        assertToast("No enough amount to withdraw!");

        GreenMail smtp = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // Registers the account the app is expected to log in as, so the mail is accepted.
        smtp.setUser("change-mail@mail.example", "YOUR_MAIL_PASSWORD");
        smtp.start();
        // The server is stopped even when an assertion fails, which frees port 587 for the next
        // test's socket.
        try {
            setText(wallet, R.id.amount, "2.5");
            wallet.findViewById(R.id.add).performClick();
            // A valid amount with bank details saved brings up a confirm dialog, and the request
            // goes out only once it is accepted.
            confirm();
            awaitToast("Your transaction is proceeded!");
            assertEquals(1, smtp.getReceivedMessages().length);
            String mail = GreenMailUtil.getBody(smtp.getReceivedMessages()[0]);
            // The body must quote the name, the amount and every bank field, with the address
            // written as city, then country.
            for (String part : Arrays.asList("Name: Walker", "Total Amount: 2.5 $", "IBN No: PK36SCBL0000001123456702",
                    "Customer: Walker W", "Branch: 0042", "Address: Lahore, Pakistan")) {
                assertTrue(mail, mail.contains(part));
            }
        } finally {
            smtp.stop();
        }
        Map<String, Object> history = (Map<String, Object>) read("other_data/" + uid + "/transaction_history");
        assertEquals(1, history.size());
        Map<String, Object> request = (Map<String, Object>) history.values().iterator().next();
        assertEquals(2.5, request.get("amount"));
        assertEquals("Pending", request.get("status"));
        // The balance drops by the amount requested, 10 minus 2.5.
        assertEquals(7.5, read("other_data/" + uid + "/total_values/amount"));
        // A successful request is expected to start the user's main screen again.
        assertTrue(next(main) instanceof Nevigation_Main);
    }

    @Test
    public void noRequestGoesWithoutBankDetailsAndAFailedMailRecordsNothingNorHoldsTheScreen() throws Exception {
        Activity main = open(R.id.nav_wallet, 10);
        View wallet = shown(main).getView();
        setText(wallet, R.id.amount, "2.5");
        wallet.findViewById(R.id.add).performClick();
        // Without bank details the request stops at a toast, before any confirm dialog.
        assertToast("Add Bank Detail!");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        saveBank();
        // a mail server that answers nothing, then drops the line
        final ServerSocket silent = new ServerSocket(587, 1, InetAddress.getByName("127.0.0.1"));
        // A daemon timer closes the socket after two seconds, so the waiting connection fails and
        // the JVM is not held open.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    silent.close();
                } catch (IOException ignored) {
                }
            }
        }, 2000);
        wallet.findViewById(R.id.add).performClick();
        long start = System.nanoTime();
        confirm();
        idle();
        // The confirm must return in under a second although the mail takes two seconds to fail,
        // which shows the mail is not sent on the main thread.
        assertTrue("the screen waited for the mail", System.nanoTime() - start < 1_000_000_000L);
        awaitToast("Request not sent, try again!");
        // A failed mail must leave no history entry and the full balance of 10.
        assertNull(read("other_data/" + uid + "/transaction_history"));
        assertEquals(10.0, ((Number) read("other_data/" + uid + "/total_values/amount")).doubleValue(), 0);
    }

    @Test
    public void bankDetailsAskForEachFieldAndTheCountryThenSaveAndPrefill() {
        Activity main = open(R.id.nav_wallet, 10);
        shown(main).getView().findViewById(R.id.layoutAddBankInfo).performClick();
        idle();
        View form = shown(main).getView();
        assertTrue(shown(main) instanceof BankInfoActivity);
        // Empty fields are refused one by one, IBN first and customer name next. The other text
        // fields are filled together, so their own messages are not checked.
        form.findViewById(R.id.btnSaveBank).performClick();
        assertToast("Enter IBN");
        setText(form, R.id.etIBN, "PK36SCBL0000001123456702");
        form.findViewById(R.id.btnSaveBank).performClick();
        assertToast("Enter Customer Name");
        setText(form, R.id.etCustomer, "Walker W");
        setText(form, R.id.etBranchCode, "0042");
        setText(form, R.id.etNameBank, "First Bank");
        setText(form, R.id.etCity, "Lahore");
        form.findViewById(R.id.btnSaveBank).performClick();
        assertToast("Select Country!");
        Spinner country = form.findViewById(R.id.spinnerCountries);
        // The fields are all filled, so only the country is left and its position in the list is
        // selected.
        country.setSelection(Arrays.asList(CountryDetails.country).indexOf("Pakistan"));
        form.findViewById(R.id.btnSaveBank).performClick();
        assertToast("Saved!");
        Map<String, Object> saved = (Map<String, Object>) read("other_data/" + uid + "/bank_detail");
        // Compares the whole saved node at once, so an extra, missing or renamed field fails the
        // test.
        assertEquals("{bankName=First Bank, branchCode=0042, city=Lahore, country=Pakistan, "
                + "customerName=Walker W, ibn=PK36SCBL0000001123456702}", saved.toString());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        idle();
        // The edit icon should reopen the form with the saved values, including the spinner's
        // country.
        shown(main).getView().findViewById(R.id.ivEdit).performClick();
        idle();
        View prefilled = shown(main).getView();
        assertEquals("PK36SCBL0000001123456702", text(prefilled, R.id.etIBN));
        assertEquals("Lahore", text(prefilled, R.id.etCity));
        assertEquals("Pakistan", ((Spinner) prefilled.findViewById(R.id.spinnerCountries)).getSelectedItem());
    }

    @Test
    public void historyShowsOneColouredRowPerTransactionOrTheNoRecordLabel() {
        Activity main = open(R.id.nav_withdraw_history, 10);
        // With no history the no-record label shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.labelNoRecord).getVisibility());

        String path = "other_data/" + uid + "/transaction_history/";
        // Entries written while the screen is open must appear at once. Rows are expected in key
        // order, a then b.
        write(path + "a", transaction(5, "Pending"));
        write(path + "b", transaction(2.5, "Complete"));
        List<View> rows = rows(main.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(View.GONE, main.findViewById(R.id.labelNoRecord).getVisibility());
        assertEquals(2, rows.size());
        TextView first = rows.get(0).findViewById(R.id.tvStatusHistory);
        TextView second = rows.get(1).findViewById(R.id.tvStatusHistory);
        assertEquals("Pending", first.getText().toString());
        // Pending is shown in red and Complete in green (#4CAF50), and amounts use the "$ "
        // prefix.
        assertEquals(Color.RED, first.getCurrentTextColor());
        assertEquals("$ 5.0", text(rows.get(0), R.id.tvAmountHistory));
        assertEquals("Complete", second.getText().toString());
        assertEquals(Color.parseColor("#4CAF50"), second.getCurrentTextColor());
        assertEquals("$ 2.5", text(rows.get(1), R.id.tvAmountHistory));
    }
}
