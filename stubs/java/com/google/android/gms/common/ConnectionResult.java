// Stands in for Google Play services' ConnectionResult: why a connection failed (the stand-in
// client never fails).
package com.google.android.gms.common;

public class ConnectionResult {
}
