/*
 * Sends a PDF file to the system print service as a colour job with zero minimum margins, choosing
 * the page size from two integer codes.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintAttributes.Margins;
import android.print.PrintAttributes.MediaSize;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;

import org.cocos2dx.cpp.LLAppActivity;

import unnamed.PdfDocumentAdapter;

public class LLPrint
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLPrint";

    public static boolean printPdfFile(LLAppActivity act
                                     , String filePath
                                     , String jobName
                                     , int pageIndex
                                     , int pageOrientation
                                     )
    {
        PrintManager printManager = (PrintManager) act.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(filePath);

        // Page index 1 with orientation 0 gives A4 portrait; index 0 gives US Letter, portrait for
        // orientation 0 and landscape otherwise; every other combination keeps A4 landscape.
        MediaSize wantedSize = MediaSize.ISO_A4.asLandscape();

        if (pageIndex == 1 && pageOrientation == 0)
            wantedSize = MediaSize.ISO_A4.asPortrait();

        else if (pageIndex == 0)
        {
            wantedSize = (pageOrientation == 0) ? MediaSize.NA_LETTER.asPortrait()
                       : MediaSize.NA_LETTER.asLandscape();
        }

        PrintAttributes.Builder bd = new PrintAttributes.Builder()
                                     .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                                     .setMediaSize(wantedSize)
                                     .setMinMargins(Margins.NO_MARGINS);
        // print hands the job to the system, and true is returned regardless of what the user or
        // printer later does.
        printManager.print(jobName, printAdapter, bd.build());
        return true;
    }
}
