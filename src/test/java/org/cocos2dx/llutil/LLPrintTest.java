/*
 * Tests that askPrintPdfFile sends a PDF file unchanged to the print manager, with the job name
 * passed in and a paper size chosen by two mode arguments. ShadowPrintManager keeps the last job's
 * name, attributes and output file in static fields, which the loop reads after each call.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.*;

import android.content.Intent;
import android.print.PrintAttributes.MediaSize;
import hoststub.ShadowPrintManager;
import java.io.File;
import java.nio.file.Files;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: a PDF file printed as it is, on the paper the mode asks for. */
@RunWith( RobolectricTestRunner.class )
public class LLPrintTest
{
    @Test
    public void printsThePdfOnThePaperOfTheMode() throws Exception
    {
        LLAppActivity app = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup().get();
        assertTrue( LLSystemHelp.isPrintSupported( app ) && LLSystemHelp.isPdfSupported() );
        File pdf = new File( app.getFilesDir(), "sheet.pdf" );
        byte[] bytes = "%PDF-1.4\n1 0 obj\n<<>>\nendobj\n%%EOF\n".getBytes();
        Files.write( pdf.toPath(), bytes );

        // Each pair is passed as the last two arguments. Matched with sizes below, a first value
        // of 1 gives ISO A4 and 0 gives North American Letter, and a second value of 0 gives
        // portrait and 1 gives landscape.
        int[][] modes = { { 1, 0 }, { 1, 1 }, { 0, 0 }, { 0, 1 } };
        MediaSize[] sizes = { MediaSize.ISO_A4.asPortrait(), MediaSize.ISO_A4.asLandscape(),
                MediaSize.NA_LETTER.asPortrait(), MediaSize.NA_LETTER.asLandscape() };
        for ( int i = 0; i < modes.length; i++ )
        {
            assertTrue( LLSystemHelp.askPrintPdfFile( app, pdf.getPath(), "Sheet " + i, modes[i][0], modes[i][1] ) );
            assertEquals( "Sheet " + i, ShadowPrintManager.jobName );
            assertEquals( sizes[i], ShadowPrintManager.attributes.getMediaSize() );
            // The printed output must equal the source byte for byte, so the PDF is passed through
            // as it is.
            assertArrayEquals( bytes, Files.readAllBytes( ShadowPrintManager.output.toPath() ) );
        }
    }
}
