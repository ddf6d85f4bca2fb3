/*
 * Gives every Robolectric test class the same starting state and the steps they share. Before each
 * test, freshStart empties the three database roots, signs out, wipes the stored preferences and
 * resets static values the app keeps between screens, so nothing carries over from one test to the
 * next. The database helpers drain the main looper after each call, so queued callbacks have run
 * before a test checks a result. signIn fills in the real login form, and next() builds whichever
 * activity was started last, so a test moves through the app screen by screen.
 */
package com.peldeto.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the tests share: a fresh database and session, sign-in through the app, reading. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The sign-in test expects this account to open the admin screens, not the user ones.
     */
    static final String ADMIN = "admin-change@mail.example";

    @Before
    public void freshStart() {
        // Setting a node to null removes it, so each test starts with no users, no per-user data
        // and no admin settings.
        for (String node : new String[]{"users", "other_data", "admin"}) {
            FirebaseDatabase.getInstance().getReference(node).setValue(null);
        }
        FirebaseAuth.getInstance().signOut();
        // commit writes synchronously, unlike apply, so the cleared preferences are in place
        // before any activity of the test reads them.
        SharedPreferencesManager.getAll(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // These statics live for the whole JVM. TrackTest expects home to overwrite the rate and
        // distance from the admin node, so without this reset a later test would start with the
        // last test's values.
        Wallet_frag.bankDetail = null;
        KeyConstants.RATE_PER_AD = 0.5f;
        KeyConstants.DISTANCE_DEF_KM = 1f;
        // Lets the removals and sign-out finish before the test body writes its own data.
        idle();
    }

    /**
     * Runs every task already due on the main looper without moving its clock; delayed work waits
     * for idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes users/<uid> as the app's sign-up would, and returns the uid of that email. */
    static String seedUser(String email, String name) {
        // Signs in only to learn the uid that belongs to this email. It uses the same password as
        // signIn, so a later sign-in through the form reaches the same account.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Signs out again so the login screen opens with no session and has to sign in through its
        // form.
        FirebaseAuth.getInstance().signOut();
        Map<String, Object> user = new HashMap<>();
        user.put("name", name);
        user.put("email", email);
        // The phone number only has to differ between names. For a six-letter name such as the one
        // the tests use it becomes "03006".
        user.put("phoneno", "0300" + name.length());
        write("users/" + uid, user);
        return uid;
    }

    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    static Object read(String path) {
        // An array holds the result because the anonymous listener can only capture effectively
        // final locals.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener's first callback runs during this idle. If the node does not exist,
        // getValue gives null and so does read.
        idle();
        return value[0];
    }

    /**
     * Builds one withdraw history entry in the shape the history screen reads, with amount, date
     * and status keys.
     */
    static Map<String, Object> transaction(double amount, String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("date", "01/12/2026");
        map.put("status", status);
        return map;
    }

    /** Starts the launcher and signs in with the form; returns the screen that opens. */
    static Activity signIn(String email) {
        // setup() runs create, start and resume, so the form's views exist and its click handlers
        // are wired.
        login login = Robolectric.buildActivity(login.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login).performClick();
        // The sign-in result and the activity it starts are only delivered once the looper runs.
        idle();
        return next(login);
    }

    /** Builds the activity that the given one started last. */
    static Activity next(Activity from) {
        // Takes the intent off Robolectric's queue of started activities. A second call returns
        // the one started after it, or null if none, which makes the next line throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so this works only for explicit
            // intents.
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    static void assertToast(String expected) {
        // Idles first so a toast posted from a callback has been shown. Only the latest toast is
        // compared, so an earlier one goes unchecked.
        idle();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void setText(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(View root, int id) {
        // Robolectric does not lay views out by itself, so the list has no child rows until it is
        // measured and laid out here.
        RecyclerView recycler = root.findViewById(id);
        // An exact 1080 by 4000 pixel size leaves room for the rows the tests expect. Only rows
        // that fit in that height are created and returned.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }
}
