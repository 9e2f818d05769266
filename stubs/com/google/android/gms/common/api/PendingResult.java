// Stand-in for Google Play services (not available here): the result handle of a call; the code reads nothing from it.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
}
