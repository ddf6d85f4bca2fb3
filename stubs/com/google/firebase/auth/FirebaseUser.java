/*
 * Stand-in for Firebase Authentication's FirebaseUser: the uid is made from the email, so the
 * same email is always the same user.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String email) {
        uid = UUID.nameUUIDFromBytes(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    public String getUid() {
        return uid;
    }
}
