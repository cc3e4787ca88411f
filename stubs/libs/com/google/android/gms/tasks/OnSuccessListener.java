// Stand-in for the Google Play services interface com.google.android.gms.tasks.OnSuccessListener (Play services cannot run here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
