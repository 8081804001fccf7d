/*
 * Tests zipping and unzipping through LLSystemHelp on a Robolectric LLAppActivity, with input
 * files written into the activity's files folder. Paths are joined with the <||> separator. The
 * zip is written off the test thread, so tests poll until the output opens as a zip. Unzipping
 * reports its end through a ccpUnzipIsReady native call, which the unzip helper waits for while
 * idling the main looper. The last test checks that a failed zip-and-export deletes a stale output
 * file and starts no share activity.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import nativestub.NativeCalls;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 15 and 17: zip files named in a <||> list, unzip under a folder. */
@RunWith( RobolectricTestRunner.class )
public class LLExportZipTest
{
    private final LLAppActivity app = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup().get();
    private final File dir = app.getFilesDir();

    /**
     * Creates parent folders first so nested names such as one/a.txt can be written, and returns
     * the File so its toString can be spliced straight into a path list.
     */
    private File write( String _path, String _text ) throws Exception
    {
        File f = new File( dir, _path );
        f.getParentFile().mkdirs();
        Files.writeString( f.toPath(), _text );
        return f;
    }

    private static String read( File _f ) throws Exception { return Files.readString( _f.toPath() ); }

    /**
     * Returns null instead of throwing while the zip is absent or not yet readable, so the polling
     * loops can treat null as not finished.
     */
    private static List<String> entries( File _zip )
    {
        List<String> names = new ArrayList<>();
        try ( ZipFile z = new ZipFile( _zip ) )
        {
            for ( ZipEntry e : Collections.list( z.entries() ) ) names.add( e.getName() );
            return names;
        }
        catch ( Exception e ) { return null; }
    }

    private static void unzip( LLAppActivity _a, File _zip, File _to ) throws Exception
    {
        // Cleared so that the single ccpUnzipIsReady counted below can only come from this unzip.
        NativeCalls.clear();
        assertTrue( LLSystemHelp.unzipFilePaths( _a, _zip.getPath(), _to.getPath() ) );
        // Polls for up to ten seconds, idling the main looper on each pass so posted work can run
        // and report ccpUnzipIsReady.
        long end = System.currentTimeMillis() + 10000;
        while ( NativeCalls.named( "ccpUnzipIsReady" ).isEmpty() && System.currentTimeMillis() < end )
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep( 10 );
        }
        assertEquals( 1, NativeCalls.named( "ccpUnzipIsReady" ).size() );
    }

    @Test
    public void zipKeepsOneEntryPerFileNameAndUnzipsBack() throws Exception
    {
        // The list holds two files both named a.txt, an empty item between doubled separators, and
        // a path that does not exist. The zip must keep a.txt from the first folder (A1), skip the
        // empty item and the missing file, and end with exactly two entries.
        String list = write( "one/a.txt", "A1" ) + "<||>" + write( "two/a.txt", "A2" ) + "<||><||>"
                    + write( "one/b.txt", "B" ) + "<||>" + new File( dir, "one/none.txt" );
        File zip = new File( dir, "out.zip" );
        assertTrue( LLSystemHelp.zipFilePaths( app, list, zip.getPath() ) );
        // Ten-second deadline for the zip written in the background to become readable.
        long end = System.currentTimeMillis() + 10000;
        while ( entries( zip ) == null && System.currentTimeMillis() < end ) Thread.sleep( 10 );
        assertEquals( List.of( "a.txt", "b.txt" ), entries( zip ) );

        File out = new File( dir, "back" );
        unzip( app, zip, out );
        assertEquals( "A1", read( new File( out, "a.txt" ) ) );
        assertEquals( "B", read( new File( out, "b.txt" ) ) );
    }

    @Test
    public void unzipMakesFoldersAndStopsAtAnEntryLeavingTheFolder() throws Exception
    {
        File zip = new File( dir, "evil.zip" );
        try ( ZipOutputStream z = new ZipOutputStream( new FileOutputStream( zip ) ) )
        {
            // sub/ is a folder entry, so only the file entries get content, each holding its own
            // name as bytes.
            for ( String name : new String[] { "sub/", "sub/in.txt", "../out.txt", "after.txt" } )
            {
                z.putNextEntry( new ZipEntry( name ) );
                if ( ! name.endsWith( "/" ) ) z.write( name.getBytes() );
            }
        }
        File to = new File( dir, "x" );
        unzip( app, zip, to );
        assertEquals( "sub/in.txt", read( new File( to, "sub/in.txt" ) ) );
        // The unzip must not write ../out.txt outside x. Because it stops at that entry, the later
        // after.txt is never written either.
        assertFalse( new File( dir, "out.txt" ).exists() );
        assertFalse( new File( to, "after.txt" ).exists() );
    }

    @Test
    public void aZipThatFailsIsNeitherKeptNorShared() throws Exception
    {
        Robolectric.buildContentProvider( FileProvider.class ).create();
        // A stale file sits at the output path. The list also names the files folder itself, which
        // makes the zip fail, so the stale file must be removed.
        File zip = write( "out.zip", "stale" );
        LLSystemHelp.zipFilePathsAndExport( app, write( "a.txt", "A" ) + "<||>" + dir, zip.getPath(), "application/zip", "", "", "" );
        ShadowActivity sa = shadowOf( app );
        // Waits up to about five seconds (500 passes of 10 ms) until the file is gone or an
        // activity has started.
        for ( int i = 0; i < 500 && zip.exists() && sa.peekNextStartedActivity() == null; i++ ) Thread.sleep( 10 );
        assertNull( sa.getNextStartedActivity() );
        assertFalse( zip.exists() );
    }
}
