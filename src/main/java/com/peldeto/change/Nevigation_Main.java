/*
 * Sets up the toolbar and drawer toggle, shows home in the fragment container, then handles drawer
 * picks. Each pick replaces the container's fragment with a fresh instance and closes the drawer.
 * Back first closes an open drawer and only leaves the screen when the drawer is already shut.
 */
package com.peldeto.change;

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

/**
 * The user's screen: a navigation drawer that swaps home, the wallet and the withdraw history into
 * R.id.fragment_container, opening on home.
 */
public class Nevigation_Main extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nevigation_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState then draws that
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Runs on every creation, including after a rotation, so a fresh home replaces whatever
        // fragment the manager restored.
        replaceFragment(new home());

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * No addToBackStack call is made, so each page replaces the last one outright. Back therefore
     * leaves the activity instead of returning to the previous page.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An id that matches none of the three items keeps the current page, but the drawer still
        // closes and the pick is still reported as handled.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            replaceFragment(new home());
        } else if (id == R.id.nav_wallet) {
            replaceFragment(new Wallet_frag());
        } else if (id == R.id.nav_withdraw_history) {
            replaceFragment(new Widraw_listFragment());
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the picked item as selected in the drawer.
        return true;
    }
}
