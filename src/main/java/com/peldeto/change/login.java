/*
 * Chooses the first screen at launch. A stored admin flag opens the admin screen; failing that, a
 * signed-in user opens the user screen, and either way the launcher closes itself. With neither,
 * it shows the sign-in form. The form checks that both fields are filled, signs in with email and
 * password, and routes by comparing the email with the admin address resource.
 */
package com.peldeto.change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.peldeto.change.Admin.NavigationMainAdmin;

/**
 * The launcher: signs a user in to Nevigation_Main and the admin to NavigationMainAdmin. A saved
 * admin session or a signed-in user skips the form.
 */
public class login extends AppCompatActivity {
    private EditText etEmail, etPassword;
    private Button btnLogin;
    private TextView tvForgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The admin flag is checked first because the admin also signs in with an email account,
        // and checking the user first would send the admin to the user screen.
        if (SharedPreferencesManager.isAdmin(this)) {
            openMain(NavigationMainAdmin.class);
            return;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            openMain(Nevigation_Main.class);
            return;
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        init();
        setListener();
    }

    private void setListener() {
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(login.this, forgetpassword.class));
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = etEmail.getText().toString().trim();
                // Both inputs are trimmed, so input of only spaces counts as empty, and leading or
                // trailing spaces in a password are dropped before sending.
                String password = etPassword.getText().toString().trim();
                if (email.equals("") || password.equals("")) {
                    Toast.makeText(login.this, "Enter Email and Password!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only success has a listener, so a failed sign-in leaves the form as it is.
                // Because the listener is bound to this activity, it is dropped when the activity
                // stops.
                FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                        .addOnSuccessListener(login.this, new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                // The match ignores case, so any casing of the admin address opens
                                // the admin screen. The flag saved here lets the next launch skip
                                // the form.
                                if (email.equalsIgnoreCase(getString(R.string.admin_email))) {
                                    SharedPreferencesManager.loginAdmin(login.this);
                                    openMain(NavigationMainAdmin.class);
                                } else {
                                    openMain(Nevigation_Main.class);
                                }
                            }
                        });
            }
        });
    }

    /**
     * finish removes the launcher, so Back from the opened screen exits instead of returning to
     * the form.
     */
    private void openMain(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    private void init() {
        etEmail = findViewById(R.id.email);
        etPassword = findViewById(R.id.password);
        btnLogin = findViewById(R.id.login);
        tvForgot = findViewById(R.id.tvForgot);
    }
}
