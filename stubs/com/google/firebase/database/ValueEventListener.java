/*
 * Stand-in for the Firebase Realtime Database client: told of a node's value and of each change.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
