// Stand-in for the Firebase Realtime Database server, which can't be had here: values that the server works out as it writes.
package com.google.firebase.database;

public class ServerValue {

    /**
     * Firebase returns a placeholder map here; this stub returns an Increment object.
     */
    public static Object increment(long delta) {
        return new Increment(delta);
    }

    // Added to the number stored at its place when the write is made, so no two writers lose each other's steps
    static class Increment {
        final long delta;

        Increment(long delta) {
            this.delta = delta;
        }
    }
}
