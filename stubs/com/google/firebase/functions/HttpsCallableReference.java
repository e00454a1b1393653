// Stand-in for the Firebase Functions server, which can't be had here: runs the one function the app calls, getTime.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        if (!name.equals("getTime")) {
            return Tasks.forException(new IllegalArgumentException("No function named " + name));
        }
        return Tasks.forResult(new HttpsCallableResult(System.currentTimeMillis()));
    }
}
