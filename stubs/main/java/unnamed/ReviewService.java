// Stand-in for the Play in-app review library's client of the review service (the library isn't
// served here). The service belongs to the Play Store app, a host: there is a connection only when the
// package com.android.vending is installed.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class ReviewService
{
    public static final PlayLogger logger = new PlayLogger ( "ReviewService" );

    public final Context context;
    public final String packageName;
    public final ServiceConnectionManager connection;

    public ReviewService ( Context _context )
    {
        context = _context;
        packageName = _context.getPackageName ();
        connection = isPlayStoreInstalled ( _context ) ? new ServiceConnectionManager () : null;
    }

    private static boolean isPlayStoreInstalled ( Context _context )
    {
        try
        {
            _context.getPackageManager ().getPackageInfo ( "com.android.vending", 0 );
            return true;
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            return false;
        }
    }
}
