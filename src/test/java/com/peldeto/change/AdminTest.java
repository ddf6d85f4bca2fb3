/*
 * Tests the admin screens on seeded data. Before each test, Ann gets a pending 5 and a completed
 * 3, a bank detail and one ad entry, and Bob gets a pending 2.5. Each test signs in as the admin,
 * drives the screens, and reads rows and database values back. Helpers such as seedUser, write,
 * read, rows, text, idle and next come from AppTestBase.
 */
package com.peldeto.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.peldeto.change.Activities.UserProfileAdminSide;
import com.peldeto.change.Admin.NavigationMainAdmin;
import com.peldeto.change.Fragments.FragmentAdsHistory;
import com.peldeto.change.Fragments.FragmentBankDetail;
import com.peldeto.change.Fragments.FragmentTransactionHistory;
import com.peldeto.change.MODELS.ModelAdsHistory;
import com.peldeto.change.MODELS.ModelBankDetail;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The admin screens, on two users' requests. */
public class AdminTest extends AppTestBase {
    /**
     * Ids returned by seedUser, used to build database paths.
     */
    private String ann, bob;

    @Before
    public void twoUsers() {
        ann = seedUser("ann@mail.example", "Ann");
        bob = seedUser("bob@mail.example", "Bob");
        // transaction(amount, status) builds one withdrawal record; the keys a1, a2 and b1 just
        // name each record under its user.
        write("other_data/" + ann + "/transaction_history/a1", transaction(5, "Pending"));
        write("other_data/" + ann + "/transaction_history/a2", transaction(3, "Complete"));
        write("other_data/" + ann + "/bank_detail",
                new ModelBankDetail("First Bank", "PK36", "Ann A", "0042", "Pakistan", "Lahore"));
        write("other_data/" + ann + "/ads_history/x1", new ModelAdsHistory("01/12/2026", 0.5));
        write("other_data/" + bob + "/transaction_history/b1", transaction(2.5, "Pending"));
    }

    /**
     * The decor view spans the whole window, so searches also reach views inside fragments.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Fires the drawer item's action without opening the drawer; idle then lets the new page load.
     */
    private static void menu(Activity admin, int item) {
        ((NavigationView) admin.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Each row's texts, joined, sorted. */
    private static String rowTexts(View root, int id, int... fields) {
        // The TreeSet sorts rows so screen order does not matter, but it also merges identical
        // rows, which is why some tests count rows separately. One row with name and amount fields
        // gives "Ann | $ 5.0 | ".
        TreeSet<String> texts = new TreeSet<>();
        for (View row : rows(root, id)) {
            StringBuilder line = new StringBuilder();
            for (int field : fields) {
                line.append(text(row, field)).append(" | ");
            }
            texts.add(line.toString());
        }
        return texts.toString();
    }

    @Test
    public void pendingRequestsAreApprovedAndARowOpensThatUsersProfile() {
        Activity admin = signIn(ADMIN);
        // Only pending requests are listed, so Ann's completed 3 is absent; the amounts print with
        // one decimal place.
        assertEquals("[Ann | $ 5.0 | Pending | , Bob | $ 2.5 | Pending | ]", rowTexts(screen(admin),
                R.id.recyclerViewWDAdmin, R.id.tvNameAdmin, R.id.tvAmountHistory, R.id.tvStatusHistory));

        // Approves only Ann's row; the idle call afterwards lets the database write and the list
        // refresh finish.
        for (View row : rows(screen(admin), R.id.recyclerViewWDAdmin)) {
            if (text(row, R.id.tvNameAdmin).equals("Ann")) {
                row.findViewById(R.id.btnApproved).performClick();
            }
        }
        idle();
        assertEquals("Complete", read("other_data/" + ann + "/transaction_history/a1/status"));
        // Once approved, Ann's request leaves the pending list and only Bob's remains.
        assertEquals("[Bob | ]", rowTexts(screen(admin), R.id.recyclerViewWDAdmin, R.id.tvNameAdmin));

        menu(admin, R.id.nav_history_comp);
        List<View> completed = rows(screen(admin), R.id.recyclerViewWDAdmin);
        // The completed list holds Ann's earlier 3 and the just-approved 5, and its rows hide the
        // approve button.
        assertEquals("[Ann | $ 3.0 | , Ann | $ 5.0 | ]", rowTexts(screen(admin),
                R.id.recyclerViewWDAdmin, R.id.tvNameAdmin, R.id.tvAmountHistory));
        assertEquals(View.GONE, completed.get(0).findViewById(R.id.btnApproved).getVisibility());

        // Both completed rows are Ann's, so whichever row is first on screen opens her profile.
        completed.get(0).performClick();
        AppCompatActivity profile = (AppCompatActivity) next(admin);
        assertTrue(profile instanceof UserProfileAdminSide);
        assertEquals("Ann", text(screen(profile), R.id.tvNameAdmin));
        assertEquals("ann@mail.example", text(screen(profile), R.id.tvEmail));
        assertNotNull(profile.findViewById(R.id.ivProfileImage).getBackground());
        TabLayout tabs = profile.findViewById(R.id.tabLayoutAdmin);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ads History", tabs.getTabAt(2).getText().toString());
        ((ViewPager) profile.findViewById(R.id.viewPagerAdmin)).setCurrentItem(2);
        idle();
        // Keying by class finds each tab's view regardless of the order the manager lists its
        // fragments in.
        Map<Class<?>, View> pages = new HashMap<>();
        for (Fragment page : profile.getSupportFragmentManager().getFragments()) {
            pages.put(page.getClass(), page.getView());
        }
        assertEquals("PK36", text(pages.get(FragmentBankDetail.class), R.id.tvIBN));
        // The transaction tab shows both of Ann's records whatever their status, while the ads tab
        // shows her one entry with its date.
        assertEquals("[$ 3.0 | , $ 5.0 | ]", rowTexts(pages.get(FragmentTransactionHistory.class),
                R.id.recyclerViewWDAdmin, R.id.tvAmountHistory));
        assertEquals("[$ 0.5 | 01/12/2026 | ]", rowTexts(pages.get(FragmentAdsHistory.class),
                R.id.recyclerViewWDAdmin, R.id.tvAmountHistory, R.id.tvDate));
    }

    @Test
    public void requestsLeftAfterAUsersChangeAreNoLongerRebuilt() {
        Activity admin = signIn(ADMIN);
        seedUser("cy@mail.example", "Cy");
        RecyclerView requests = admin.findViewById(R.id.recyclerViewWDAdmin);
        RecyclerView.Adapter<?> shown = requests.getAdapter();
        menu(admin, R.id.nav_all_users);
        write("other_data/" + bob + "/transaction_history/b2", transaction(1, "Pending"));
        assertSame(shown, requests.getAdapter());
    }

    @Test
    public void notificationsListEveryTransactionWithItsUsersNameOnce() {
        Activity admin = signIn(ADMIN);
        admin.findViewById(R.id.fLayoutNotification).performClick();
        idle();
        write("other_data/" + bob + "/transaction_history/b2", transaction(1, "Pending"));
        // The b2 record is written after the list opened and still appears, so the list follows
        // changes live. Whole amounts print here without ".0", unlike the request list.
        assertEquals("[Ann | $ 3 | , Ann | $ 5 | , Bob | $ 1 | , Bob | $ 2.5 | ]", rowTexts(screen(admin),
                R.id.recyclerViewWDAdmin, R.id.tvNameAdmin, R.id.tvAmountHistory));
        // The row count catches duplicates that the sorted set in rowTexts would merge into one.
        assertEquals(4, rows(screen(admin), R.id.recyclerViewWDAdmin).size());
    }

    @Test
    public void allUsersShowsEachUserOnce() {
        Activity admin = signIn(ADMIN);
        menu(admin, R.id.nav_all_users);
        // Cy is added after the list opened, so the list must pick up new users; three rows means
        // nobody appears twice.
        seedUser("cy@mail.example", "Cy");
        List<View> rows = rows(screen(admin), R.id.recyclerViewWDAdmin);
        assertEquals(3, rows.size());
        assertEquals("[Ann | ann@mail.example | , Bob | bob@mail.example | , Cy | cy@mail.example | ]",
                rowTexts(screen(admin), R.id.recyclerViewWDAdmin, R.id.tvNameAdmin, R.id.tvEmail));
    }

    @Test
    public void earnValuesArePrefilledCheckedAndSaved() {
        // Earn values are stored as strings, the form home's parser reads.
        Map<String, Object> values = new HashMap<>();
        values.put("ads_amount", "0.5");
        values.put("ads_distance", "2");
        write("admin", values);
        Activity admin = signIn(ADMIN);
        menu(admin, R.id.nav_earn_value);
        // The form prefills the stored values with units; the distance 2 shows as "2.0" because it
        // passes through a float.
        assertEquals("0.5 $", text(screen(admin), R.id.etAmountSet));
        assertEquals("2.0 km", text(screen(admin), R.id.etDistanceSet));

        // A field holding only the unit suffix counts as empty, and the save is refused.
        setText(screen(admin), R.id.etAmountSet, " $");
        admin.findViewById(R.id.btnSaveSet).performClick();
        assertToast("Fill all Fields!");
        setText(screen(admin), R.id.etAmountSet, "1.5");
        setText(screen(admin), R.id.etDistanceSet, "3");
        admin.findViewById(R.id.btnSaveSet).performClick();
        idle();
        // Plain numbers are accepted and saved as the typed text, so the distance stays "3" rather
        // than "3.0". KeyConstants picks up the new values at once.
        assertEquals("{ads_amount=1.5, ads_distance=3}", String.valueOf(read("admin")));
        assertEquals(1.5f, KeyConstants.RATE_PER_AD, 0);
        assertEquals(3f, KeyConstants.DISTANCE_DEF_KM, 0);
        // Saving opens the admin screen afresh.
        assertTrue(next(admin) instanceof NavigationMainAdmin);
    }
}
