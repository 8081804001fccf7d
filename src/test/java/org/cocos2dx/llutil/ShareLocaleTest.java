/*
 * Tests sharing through LLSystemHelp.exportFile and zipFilePathsAndExport, plus the device
 * language read by LLPathHelp. Each share is checked end to end. The started chooser must wrap an
 * ACTION_SEND_MULTIPLE whose first stream is a content URI of the app's FileProvider authority.
 * That URI is then opened through the content resolver to read the bytes back. A FileProvider is
 * created for each test so the resolver can serve those URIs.
 */
package org.cocos2dx.llutil;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import androidx.core.content.FileProvider;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class ShareLocaleTest
{
    private final LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup().get();
    // installed from the manifest's declaration, as Android does at start
    private final FileProvider provider = Robolectric.buildContentProvider( FileProvider.class ).create().get();

    private File write( String _name, String _text ) throws Exception
    {
        File f = new File( act.getFilesDir(), _name );
        // UTF-8 is fixed here and when reading back, so the bytes compare with the same text.
        Files.write( f.toPath(), _text.getBytes( StandardCharsets.UTF_8 ) );
        return f;
    }

    /** The stream of the started chooser's ACTION_SEND_MULTIPLE, opened as the receiving app does. */
    private InputStream sharedStream( String _mime ) throws Exception
    {
        Intent chooser = shadowOf( act ).getNextStartedActivity();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        Intent send = chooser.getParcelableExtra( Intent.EXTRA_INTENT, Intent.class );
        assertEquals( Intent.ACTION_SEND_MULTIPLE, send.getAction() );
        assertEquals( _mime, send.getType() );
        Uri uri = send.getParcelableArrayListExtra( Intent.EXTRA_STREAM, Uri.class ).get( 0 );
        // The authority is the package name plus .provider. The resolver must also report the MIME
        // type that was given to the share.
        assertEquals( "content://" + act.getPackageName() + ".provider", uri.getScheme() + "://" + uri.getAuthority() );
        assertEquals( _mime, act.getContentResolver().getType( uri ) );
        return act.getContentResolver().openInputStream( uri );
    }

    @Test
    public void shareReadsBackTheFileAndAMissingFileStartsNothing() throws Exception
    {
        File f = write( "notes.txt", "hello" );
        LLSystemHelp.exportFile( act, f.getPath(), "text/plain", "", "Notes", "" );
        try ( InputStream in = sharedStream( "text/plain" ) )
        {
            assertEquals( "hello", new String( in.readAllBytes(), StandardCharsets.UTF_8 ) );
        }
        // A path that does not exist must start no chooser.
        LLSystemHelp.exportFile( act, f.getPath() + ".gone", "text/plain", "", "", "" );
        assertNull( shadowOf( act ).getNextStartedActivity() );
    }

    @Test
    public void zipAndShare() throws Exception
    {
        // Two file paths joined by the <||> separator.
        String paths = write( "a.txt", "A" ).getPath() + "<||>" + write( "b.txt", "B" ).getPath();
        // The zip goes into the cache folder, and its content is read back only through the shared
        // URI.
        String zip = new File( act.getCacheDir(), "out.zip" ).getPath();
        LLSystemHelp.zipFilePathsAndExport( act, paths, zip, "application/zip", "", "", "" );
        ShadowActivity sa = shadowOf( act );
        // The zip is built in the background. This polls for up to about five seconds, idling the
        // main looper so the share can start.
        for ( int i = 0; i < 500 && sa.peekNextStartedActivity() == null; i++ )
        {
            Thread.sleep( 10 );
            shadowOf( Looper.getMainLooper() ).idle();
        }
        try ( ZipInputStream in = new ZipInputStream( sharedStream( "application/zip" ) ) )
        {
            StringBuilder got = new StringBuilder();
            for ( ZipEntry e; ( e = in.getNextEntry() ) != null; )
            {
                got.append( e.getName() ).append( '=' ).append( new String( in.readAllBytes(), StandardCharsets.UTF_8 ) ).append( ' ' );
            }
            // Entries come in list order under their bare file names, with no folder part.
            assertEquals( "a.txt=A b.txt=B ", got.toString() );
        }
    }

    @Test
    @Config( qualifiers = "fr-rCA" )
    public void deviceLanguage()
    {
        // The fr-rCA qualifier sets French with a Canadian region, and only the two-letter
        // language is expected back.
        assertEquals( "fr", LLPathHelp.deviceIsoLanguage() );
    }
}
