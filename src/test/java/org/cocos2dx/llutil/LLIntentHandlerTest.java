/*
 * Tests how LLAppActivity imports content handed to it by intents: a shared content URI, a file
 * picked through ACTION_GET_CONTENT, and an llapp link whose url parameter is downloaded. Each
 * import is reported as a cppDidImport native call carrying the saved path and MIME type, and only
 * when LLSystemHelp.checkJava is called. The imports helper therefore calls checkJava, then polls
 * the NativeCalls record. The Docs provider serves test files from the cache folder, and a local
 * HttpServer answers the link downloads, including one 404.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import nativestub.NativeCalls;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 13 and 14: a shared file or a link imported, then reported to the native side on checkJava. */
@RunWith( RobolectricTestRunner.class )
public class LLIntentHandlerTest
{
    /** Serves the files of the cache folder as application/pdf. */
    public static class Docs extends ContentProvider
    {
        @Override public boolean onCreate() { return true; }
        @Override public String getType( Uri _u ) { return "application/pdf"; }
        @Override public ParcelFileDescriptor openFile( Uri _u, String _m ) throws java.io.FileNotFoundException
        {
            return ParcelFileDescriptor.open( new File( getContext().getCacheDir(), _u.getLastPathSegment() ), ParcelFileDescriptor.MODE_READ_ONLY );
        }
        /**
         * Query, insert, update and delete do nothing; the tests need only the type and the file
         * stream.
         */
        @Override public Cursor query( Uri _u, String[] _p, String _s, String[] _a, String _o ) { return null; }
        @Override public Uri insert( Uri _u, ContentValues _v ) { return null; }
        @Override public int update( Uri _u, ContentValues _v, String _s, String[] _a ) { return 0; }
        @Override public int delete( Uri _u, String _s, String[] _a ) { return 0; }
    }

    /**
     * Calls checkJava the given number of times, then polls for up to ten seconds, idling the main
     * looper, until a cppDidImport appears. It returns every such call, so a test can assert that
     * repeated checks still produced exactly one report.
     */
    static List<String> imports( LLAppActivity _a, int _checks ) throws Exception
    {
        for ( int i = 0; i < _checks; i++ ) LLSystemHelp.checkJava( _a );
        long end = System.currentTimeMillis() + 10000;
        while ( NativeCalls.named( "cppDidImport" ).isEmpty() && System.currentTimeMillis() < end )
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep( 10 );
        }
        return NativeCalls.named( "cppDidImport" );
    }

    @Test
    public void sharedFileAndPickedFileAreCopiedAndReportedOnce() throws Exception
    {
        NativeCalls.clear();
        Robolectric.setupContentProvider( Docs.class, "docs" );
        Uri uri = Uri.parse( "content://docs/plan.pdf" );
        byte[] pdf = "%PDF-1.4 plan".getBytes();
        // The provider reads from the application's cache folder, so the PDF bytes are placed
        // there before the activity is launched with the VIEW intent.
        Files.write( new File( RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf" ).toPath(), pdf );
        LLAppActivity a = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_VIEW ).setDataAndType( uri, "application/pdf" ) ).setup().get();
        File copy = new File( a.getFilesDir(), "plan.pdf" );
        // Two checkJava calls still yield one report. The copy lands in the files folder under the
        // URI's last segment.
        assertEquals( List.of( "cppDidImport(" + copy + ", application/pdf)" ), imports( a, 2 ) );
        assertArrayEquals( pdf, Files.readAllBytes( copy.toPath() ) );

        NativeCalls.clear();
        File folder = new File( a.getFilesDir(), "imports" );
        folder.mkdirs();
        // importFile starts a picker for a result; the folder given becomes the target of the
        // picked file.
        LLSystemHelp.importFile( a, folder.getPath() );
        Intent pick = shadowOf( a ).getNextStartedActivityForResult().intent;
        assertEquals( Intent.ACTION_GET_CONTENT, pick.getAction() );
        // A canceled result must import nothing, even when it carries data.
        shadowOf( a ).receiveResult( pick, Activity.RESULT_CANCELED, new Intent().setData( uri ) );
        LLSystemHelp.checkJava( a );
        assertTrue( NativeCalls.named( "cppDidImport" ).isEmpty() );
        shadowOf( a ).receiveResult( pick, Activity.RESULT_OK, new Intent().setData( uri ) );
        // After RESULT_OK the same URI is copied into the chosen folder rather than the files
        // folder.
        assertEquals( List.of( "cppDidImport(" + new File( folder, "plan.pdf" ) + ", application/pdf)" ), imports( a, 2 ) );
    }

    @Test
    public void linkIsDownloadedUnderItsServerNameAndServerErrorIsReported() throws Exception
    {
        LLAppActivity drive = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_VIEW,
                Uri.parse( "llapp://open?url=https://drive.google.com/file/d/F1le-Id/view?usp=sharing" ) ) ).setup().get();
        // Reads the private m_urlToDownload by reflection to check that the file id of a Drive
        // share link, F1le-Id, is rewritten into a direct download link.
        java.lang.reflect.Field url = LLIntentHandler.class.getDeclaredField( "m_urlToDownload" );
        url.setAccessible( true );
        assertEquals( "https://drive.google.com/uc?export=download&id=F1le-Id", url.get( drive.getIntentHelper() ) );

        byte[] csv = "a;b\n1;2\n".getBytes();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/get", x -> {
            x.getResponseHeaders().add( "Content-Type", "text/csv" );
            x.getResponseHeaders().add( "Content-Disposition", "attachment; filename=\"../scores.csv\"" );
            x.sendResponseHeaders( 200, csv.length );
            x.getResponseBody().write( csv );
            x.close();
        } );
        // A length of -1 sends the 404 with no body.
        server.createContext( "/gone", x -> { x.sendResponseHeaders( 404, -1 ); x.close(); } );
        server.start();
        try
        {
            String base = "llapp://open?url=http://127.0.0.1:" + server.getAddress().getPort();
            NativeCalls.clear();
            ActivityController<LLAppActivity> app = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_VIEW, Uri.parse( base + "/get?k=1" ) ) ).setup();
            File folder = new File( app.get().getFilesDir(), "links" );
            folder.mkdirs();
            // The import folder is set after launch, and the download is expected to land there by
            // the time checkJava reports it.
            LLSystemHelp.setImportPath( app.get(), folder.getPath() );
            File saved = new File( folder, "scores.csv" );
            assertEquals( List.of( "cppDidImport(" + saved + ", text/csv)" ), imports( app.get(), 2 ) );
            assertArrayEquals( csv, Files.readAllBytes( saved.toPath() ) );

            NativeCalls.clear();
            // A new intent delivered through pause and resume starts a second download. Its 404 is
            // reported as an import with a fixed message and the type error.
            app.newIntent( new Intent( Intent.ACTION_VIEW, Uri.parse( base + "/gone" ) ) ).pause().resume();
            assertEquals( List.of( "cppDidImport(Server error, please retry, error)" ), imports( app.get(), 1 ) );
        }
        finally
        {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop( 0 );
        }
    }
}
