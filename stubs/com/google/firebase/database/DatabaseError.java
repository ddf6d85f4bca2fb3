/*
 * Stand-in for the Firebase Realtime Database's DatabaseError; the in-memory database never
 * fails, so it is only passed on.
 */
package com.google.firebase.database;

public class DatabaseError {
}
