/*
 * Asks the auth service to send a password-reset email for the typed address, after a minimal
 * check that it is non-empty and contains "@", and reports the outcome in toasts.
 */
package com.peldeto.change;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public class forgetpassword extends AppCompatActivity {
    ImageView back;
    private EditText etEmail;
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden before the layout is set, so the screen shows only its own back
        // icon.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_forgetpassword);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system Back button, finishing this screen.
                forgetpassword.super.onBackPressed();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmail.getText().toString().trim();
                // Checks run in order: an empty field, then an address without "@". Any text with
                // an "@", such as "a@b", goes on to the auth service.
                if (!email.equals("")){
                    if (email.contains("@")) {
                        FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // The success toast appears only when the task succeeds;
                                        // failures reach the failure listener below instead.
                                        if (task.isSuccessful()) {
                                            Toast.makeText(forgetpassword.this, "Email has been sent to recover password!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).addOnFailureListener(forgetpassword.this, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(forgetpassword.this, "" + e, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        Toast.makeText(forgetpassword.this, "Invalid Email!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(forgetpassword.this, "Enter Email!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void init() {
        etEmail = findViewById(R.id.email);
        btnSend = findViewById(R.id.login);
        back = findViewById(R.id.back);
    }
}
