// Stand-in for Google Play services' Status (the library isn't served here): a status code, its
// message, an optional resolution and connection result.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status
{
    public final int code;
    public final String message;
    public final PendingIntent resolution;
    public final Object connectionResult;

    public Status ( int _code, String _message, PendingIntent _resolution, Object _connectionResult )
    {
        code = _code;
        message = _message;
        resolution = _resolution;
        connectionResult = _connectionResult;
    }
}
