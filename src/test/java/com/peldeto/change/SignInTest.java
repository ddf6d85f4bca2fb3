/*
 * Tests the entry screens: the launcher opens the login form, an empty password is refused, a
 * normal account and the admin account each land on their own main screen and first fragment, and
 * the admin session survives a restart of the login screen until the drawer's logout ends it. A
 * second test walks the forgot-password form through its three answers.
 */
package com.peldeto.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.peldeto.change.Admin.NavigationMainAdmin;
import com.peldeto.change.Admin.WithdrawListAdmin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends AppTestBase {

    @Test
    public void userAndAdminSignInAndTheAdminSessionLastsUntilLogout() {
        // Resolves the activity the manifest marks as the launcher, the same way a home screen
        // would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.peldeto.change");
        assertEquals(login.class.getName(), launch.getComponent().getClassName());

        login form = Robolectric.buildActivity(login.class).setup().get();
        // Only the email is filled in, so the form must refuse the click with a toast and start
        // nothing.
        setText(form.getWindow().getDecorView(), R.id.email, "walker@mail.example");
        form.findViewById(R.id.login).performClick();
        assertToast("Enter Email and Password!");
        assertNull(shadowOf(form).getNextStartedActivity());

        Activity user = signIn("walker@mail.example");
        assertTrue(user instanceof Nevigation_Main);
        assertTrue(((Nevigation_Main) user).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof home);
        // Ends the user session so the next signIn starts from a signed-out login screen.
        FirebaseAuth.getInstance().signOut();

        Activity admin = signIn(ADMIN);
        assertTrue(admin instanceof NavigationMainAdmin);
        assertTrue(((NavigationMainAdmin) admin).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof WithdrawListAdmin);

        // A fresh login screen started while the admin session is stored is expected to finish at
        // once and forward to the admin screen, without showing the form.
        login restart = Robolectric.buildActivity(login.class).setup().get();
        assertTrue(restart.isFinishing());
        assertTrue(next(restart) instanceof NavigationMainAdmin);

        NavigationView drawer = admin.findViewById(R.id.nav_view);
        // Fires the drawer's logout item the way a tap would.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout_admin, 0);
        Activity back = next(admin);
        assertTrue(back instanceof login);
        // The login screen shown after logout has to stay open and show the form, unlike the
        // forwarding case above.
        assertFalse(back.isFinishing());
        assertEquals(View.VISIBLE, back.findViewById(R.id.email).getVisibility());
        // The stored admin flag must be cleared, otherwise the next launch would forward to the
        // admin screen again.
        assertFalse(SharedPreferencesManager.isAdmin(admin));
    }

    @Test
    public void forgotPasswordChecksTheEmailAndSendsTheReset() {
        login form = Robolectric.buildActivity(login.class).setup().get();
        // Opens the reset form from the login screen's forgot link.
        form.findViewById(R.id.tvForgot).performClick();
        Activity forgot = next(form);
        assertTrue(forgot instanceof forgetpassword);
        View screen = forgot.getWindow().getDecorView();
        // The checks go in order: no email, then an address without @, then a valid one, which is
        // expected to send the reset mail.
        screen.findViewById(R.id.login).performClick();
        assertToast("Enter Email!");
        setText(screen, R.id.email, "walker.mail.example");
        screen.findViewById(R.id.login).performClick();
        assertToast("Invalid Email!");
        setText(screen, R.id.email, "walker@mail.example");
        screen.findViewById(R.id.login).performClick();
        assertToast("Email has been sent to recover password!");
    }
}
