/*
 * Tests LLStringHelp and LLHelp string routines. COMPOSED and DECOMPOSED spell the same word, one
 * with a precomposed é and one with e followed by a combining acute accent. The first test checks
 * that comparing, searching, replacing and changing case treat both forms alike and return the
 * composed form. The second covers number formatting, column padding and path splitting.
 */
package org.cocos2dx.llutil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class StringFormsTest
{
    private static final String COMPOSED = "caf\u00e9", DECOMPOSED = "cafe\u0301";

    @Test
    public void normalisedCompareReplaceCaseAndClasses()
    {
        assertTrue( LLStringHelp.stringEquals( COMPOSED, DECOMPOSED ) );
        assertTrue( LLStringHelp.stringEqualsIgnoreCase( "CAF\u00c9", DECOMPOSED ) );
        assertTrue( LLStringHelp.stringContains( "un " + DECOMPOSED + " noir", "\u00e9 n" ) );
        // Searching for é in the decomposed text matches the e plus accent pair, leaving plain
        // cafe. An empty search string leaves the text unchanged.
        assertEquals( "cafe", LLStringHelp.replace( DECOMPOSED, "\u00e9", "e" ) );
        assertEquals( DECOMPOSED, LLStringHelp.replace( DECOMPOSED, "", "x" ) );
        assertEquals( "", LLStringHelp.replace( "", "a", "b" ) );
        assertEquals( "\u00e9t\u00e9", LLStringHelp.toLower( "E\u0301TE\u0301" ) );
        assertEquals( "CAF\u00c9", LLStringHelp.toUpper( DECOMPOSED ) );
        assertEquals( COMPOSED, LLStringHelp.trim( " " + DECOMPOSED + "\n" ) );

        // From these cases, each class test is true when any character belongs to the class: ab3
        // has a digit, and aÉ has an upper-case letter.
        assertTrue( LLStringHelp.isDigit( "ab3" ) );
        assertFalse( LLStringHelp.isDigit( "abc" ) );
        assertTrue( LLStringHelp.isUpper( "a\u00c9" ) );
        assertFalse( LLStringHelp.isUpper( "a1," ) );
        assertTrue( LLStringHelp.isLower( "A\u00e9" ) );
        assertFalse( LLStringHelp.isLower( "A1" ) );
        assertTrue( LLStringHelp.isPunctuation( "ok;" ) );
        // A semicolon counts as punctuation, but the hyphen in a-b does not.
        assertFalse( LLStringHelp.isPunctuation( "a-b" ) );
    }

    @Test
    public void numbersColumnsAndPaths()
    {
        assertEquals( "3.14", LLHelp.floatForm( 3.14159 ) );
        assertEquals( "2", LLHelp.floatForm( 2.0 ) );
        // Short left text is padded with leading spaces to a fixed width before ': ' and the right
        // text. The 34-character left text below is kept whole, with no padding.
        assertEquals( "                           abc: 1", LLHelp.getLeftRight( "abc", "1" ) );
        String wide = "0123456789012345678901234567890123";
        assertEquals( wide + ": 2", LLHelp.getLeftRight( wide, "2" ) );
        assertEquals( "/a/", LLHelp.addTrailingSep( "/a" ) );
        assertEquals( "/a/", LLHelp.addTrailingSep( "/a/" ) );
        assertEquals( "b.txt", LLHelp.fileFromPath( "/a/b.txt" ) );
        // The leading slash is skipped and the first folder name is returned.
        assertEquals( "a", LLHelp.firstFolderFromPath( "/a/b.txt" ) );
    }
}
