// Stand-in for Google Play services (not available here): the status type a location request's PendingResult carries.
package com.google.android.gms.common.api;

public class Status {
}
