// Stand-in for the Firebase Realtime Database client, which can't be had here: the in-memory tree never cancels a listener.
package com.google.firebase.database;

/**
 * Empty here, unlike Firebase, whose error carries a code and message.
 */
public class DatabaseError {
}
