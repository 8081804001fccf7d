// Stand-in for androidx.core's FileProvider (androidx.core is not served by Maven Central): a file
// gets a content URI under the given authority, and the provider declared in the manifest opens
// such a URI read-only and names its type, so an app receiving a share can read the file.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class FileProvider extends ContentProvider
{
    public static Uri getUriForFile ( Context _context, String _authority, File _file )
    {
        return new Uri.Builder().scheme( ContentResolver.SCHEME_CONTENT ).authority( _authority )
                .path( _file.getAbsolutePath() ).build();
    }

    @Override
    public boolean onCreate ()
    {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile ( Uri _uri, String _mode ) throws FileNotFoundException
    {
        return ParcelFileDescriptor.open( new File( _uri.getPath() ), ParcelFileDescriptor.MODE_READ_ONLY );
    }

    @Override
    public String getType ( Uri _uri )
    {
        String type = URLConnection.guessContentTypeFromName( _uri.getLastPathSegment() );
        return ( type != null ) ? type : "application/octet-stream";
    }

    @Override
    public Cursor query ( Uri _uri, String[] _p, String _s, String[] _a, String _o ) { return null; }

    @Override
    public Uri insert ( Uri _uri, ContentValues _v ) { return null; }

    @Override
    public int delete ( Uri _uri, String _s, String[] _a ) { return 0; }

    @Override
    public int update ( Uri _uri, ContentValues _v, String _s, String[] _a ) { return 0; }
}
