/*
 * Exercises LLSystemHelp, LLFileHelper and LLPathHelp on the activity's files folder. The cases
 * cover nested folders made level by level, files created without overwrite, listings, clearing
 * and deleting, copies from paths and content Uris, and MIME types by extension. Return values are
 * checked on absent, repeated and wrong-kind inputs as well as on success.
 */
package org.cocos2dx.llutil;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class FoldersAndFilesTest
{
    private final LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class,
            new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ) ).setup().get();
    private final String root = act.getFilesDir().getPath();

    @Test
    public void foldersMadeListedEmptiedAndDeleted()
    {
        assertTrue( LLSystemHelp.createSubFolders( act, root, "a/b/c", 1 ) );
        assertTrue( new File( root, "a/b/c" ).isDirectory() );
        // The deepest folder is passed to the media scanner, as seen through Robolectric's saved
        // paths.
        assertTrue( ShadowMediaScannerConnection.getSavedPaths().contains( root + "/a/b/c" ) );
        String a = root + "/a";
        assertTrue( LLFileHelper.createFile( a, "f.txt", "hi" ) );
        // createFile fails on a name already present instead of replacing the file.
        assertFalse( LLFileHelper.createFile( a, "f.txt", "again" ) );
        assertEquals( "<||>f.txt", LLFileHelper.listFiles( a ) );
        assertEquals( "<||>b", LLFileHelper.listDirectory( a ) );
        // The combined listing is compared as a set because its order is not fixed; the empty
        // entry comes from the separator that starts the text.
        assertEquals( new HashSet<>( Arrays.asList( "", "b", "f.txt" ) ),
                      new HashSet<>( Arrays.asList( LLFileHelper.listFileAndDirectory( a ).split( "<\\|\\|>" ) ) ) );
        assertEquals( "", LLFileHelper.listFileAndDirectory( a + "/f.txt" ) );
        assertEquals( "", LLFileHelper.listFiles( a + "/f.txt" ) );

        assertTrue( LLSystemHelp.clearDirectory( act, a, 0 ) );
        assertFalse( new File( a, "f.txt" ).exists() );
        // Clearing removes the file but leaves subfolder b; an empty folder or an absent one makes
        // clearDirectory return false.
        assertTrue( new File( a, "b" ).isDirectory() );
        assertFalse( LLSystemHelp.clearDirectory( act, a + "/b/c", 0 ) );
        assertFalse( LLSystemHelp.clearDirectory( act, a + "/none", 0 ) );

        assertTrue( LLFileHelper.createFile( a, "g.txt", "" ) );
        // deleteFile refuses a folder and leaves it in place; for a file already gone it still
        // returns true.
        assertFalse( LLSystemHelp.deleteFile( act, a ) );
        assertTrue( new File( a ).isDirectory() );
        assertTrue( LLSystemHelp.deleteFile( act, a + "/g.txt" ) );
        assertFalse( new File( a, "g.txt" ).exists() );
        assertTrue( LLSystemHelp.deleteFile( act, a + "/g.txt" ) );

        assertTrue( LLPathHelp.forceDeleteFullDirectory( a ) );
        assertFalse( new File( a ).exists() );
        // forceDeleteFullDirectory also returns true when the folder no longer exists.
        assertTrue( LLPathHelp.forceDeleteFullDirectory( a ) );
    }

    @Test
    public void subFoldersStopAtTheFirstLevelThatCannotBeMade() throws Exception
    {
        assertTrue( new File( root, "x" ).createNewFile() );
        // A plain file named x blocks the first level, so no deeper folder is made.
        assertFalse( LLSystemHelp.createSubFolders( act, root, "x/y/z", 0 ) );
        assertFalse( new File( root, "x/y" ).exists() );
        assertFalse( LLSystemHelp.createSubFolders( act, root + "/none", "p", 0 ) );
        assertFalse( new File( root, "none" ).exists() );
    }

    /** How many of this process's file descriptors are open on the file. */
    private static long openOn( File _f ) throws Exception
    {
        java.nio.file.Path path = _f.getCanonicalFile().toPath();
        // Lists this process's descriptors under /proc/self/fd, a Linux path, and counts the links
        // resolving to the canonical path; unreadable links count as no match.
        try ( java.util.stream.Stream<java.nio.file.Path> fds = Files.list( new File( "/proc/self/fd" ).toPath() ) )
        {
            return fds.filter( fd -> { try { return Files.readSymbolicLink( fd ).equals( path ); } catch ( Exception e ) { return false; } } ).count();
        }
    }

    @Test
    public void copiesAndMimeTypes() throws Exception
    {
        File src = new File( root, "s.txt" );
        Files.write( src.toPath(), "data".getBytes() );
        assertTrue( LLFileHelper.simpleCopy( src.getPath(), root + "/d1.txt" ) );
        assertEquals( "data", new String( Files.readAllBytes( new File( root, "d1.txt" ).toPath() ) ) );
        assertFalse( LLFileHelper.simpleCopy( root + "/none", root + "/d2.txt" ) );
        assertFalse( LLFileHelper.simpleCopy( src.getPath(), root ) );
        // A copy onto a folder fails, and that failed copy must not leave the source open.
        assertEquals( 0, openOn( src ) );

        assertEquals( root + "/d3.txt", LLFileHelper.copyFileFromUri( act, Uri.fromFile( src ), root + "/d3.txt" ) );
        assertEquals( "data", new String( Files.readAllBytes( new File( root, "d3.txt" ).toPath() ) ) );
        // copyFileFromUri returns the destination path on success and an empty string when the
        // source can't be opened.
        assertEquals( "", LLFileHelper.copyFileFromUri( act, Uri.fromFile( new File( root, "none" ) ), root + "/d4.txt" ) );

        assertEquals( "application/pdf", LLFileHelper.getMime( root + "/doc.pdf" ) );
        assertEquals( "image/png", LLFileHelper.getMime( "pic.png" ) );
        // The type comes from the extension alone, so a bare name works, and an unknown extension
        // gives null.
        assertNull( LLFileHelper.getMime( "x.unknownext" ) );
    }
}
