// Stand-in for the Google Play services interface com.google.android.gms.tasks.OnFailureListener (Play services cannot run here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
