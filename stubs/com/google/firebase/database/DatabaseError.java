/*
 * Part of the small working replacement for the Firebase Realtime Database (see
 * FirebaseDatabase): a failed read, with its message.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
