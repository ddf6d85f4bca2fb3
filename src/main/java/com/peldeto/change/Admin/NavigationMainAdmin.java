/*
 * Hosts the admin screen: a toolbar-driven navigation drawer whose menu chooses which admin
 * fragment fills the fragment container. On creation it shows WithdrawListAdmin with the "pending"
 * type, and it wires the notification frame to show AllNotificationsAdmin. Each drawer choice
 * builds a new fragment, sets a "type" argument for withdraw lists, replaces the container
 * contents and closes the drawer. The logout choice clears the admin session and restarts at
 * login. Back closes an open drawer before it leaves the activity.
 */
package com.peldeto.change.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.peldeto.change.R;
import com.peldeto.change.SharedPreferencesManager;
import com.peldeto.change.login;

public class NavigationMainAdmin extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Notification area in the layout; it is kept only to attach the click listener that swaps in
     * the notifications fragment.
     */
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_admin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows no title text; the drawer toggle still draws its icon on it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Passing the toolbar makes its navigation icon open and close the drawer; the two strings
        // are accessibility descriptions for those actions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toolbar icon to the drawer's current open or closed state, which the toggle
        // does not do on its own.
        toggle.syncState();

        WithdrawListAdmin fragmentWithdraw = new WithdrawListAdmin();

        // The fragment reads its arguments under "type"; this is the same "pending" setup that the
        // nav_history item builds, so the first screen matches that menu choice.
        Bundle bundle = new Bundle();
        bundle.putString("type","pending");
        fragmentWithdraw.setArguments(bundle);

        // This runs on every onCreate, including recreation after a configuration change, so a
        // fresh pending list replaces any restored fragment.
        replaceFragment(fragmentWithdraw);
        frameLayout = findViewById(R.id.fLayoutNotification);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new AllNotificationsAdmin());
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    // Replaces the content of the fragment container
    private void replaceFragment(Fragment fragment) {
        // Nothing is added to the back stack, so Back never returns to an earlier fragment; it
        // closes the drawer or leaves the activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, the first Back only closes it; a second Back reaches the
        // default handling.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch creates a new fragment instance, so earlier list state is not reused; this
        // branch matches a tap on the notification frame.
        if (id == R.id.nav_notification) {
            AllNotificationsAdmin fragmentNotification = new AllNotificationsAdmin();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragmentNotification);
            transaction.commit();
        }
        else if (id == R.id.nav_history) {

            WithdrawListAdmin fragmentWithdraw = new WithdrawListAdmin();

            Bundle bundle = new Bundle();
            bundle.putString("type","pending");
            fragmentWithdraw.setArguments(bundle);


            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.fragment_container, fragmentWithdraw);
            transaction.commit();
        }
        else if (id == R.id.nav_history_comp) {

            // Same as nav_history, except the type argument is "Complete", which selects completed
            // requests.
            WithdrawListAdmin fragmentWithdraw = new WithdrawListAdmin();

            Bundle bundle = new Bundle();
            bundle.putString("type","Complete");
            fragmentWithdraw.setArguments(bundle);


            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.fragment_container, fragmentWithdraw);
            transaction.commit();
        }
        else if (id == R.id.nav_all_users) {
            AllUsersAdmin fragmentUser = new AllUsersAdmin();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container,fragmentUser);
            transaction.commit();
        }
        else if (id == R.id.nav_earn_value) {
            // Opens the screen for setting the earn value, with no arguments.
            EarnValueSet earnValue = new EarnValueSet();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container,earnValue);
            transaction.commit();
        }
        else if (id == R.id.nav_logout_admin) {

            // Clears the admin session before leaving. CLEAR_TASK, which needs NEW_TASK, drops
            // every activity in the task, so Back from login cannot reach the admin screen.
            SharedPreferencesManager.logoutAdmin(NavigationMainAdmin.this);
            startActivity(new Intent(NavigationMainAdmin.this, login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }

        // Runs for every item, including ids matched by no branch. Returning true marks the item
        // as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
