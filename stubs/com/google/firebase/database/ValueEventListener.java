/*
 * Part of the small working replacement for the Firebase Realtime Database (see
 * FirebaseDatabase): what a single-value read calls back.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
