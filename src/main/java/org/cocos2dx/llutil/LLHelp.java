/*
 * Static helpers for separator-based path strings, number and column formatting for logs, and a
 * debug logger that reports through LLFileHelper whether a path exists and what it contains.
 */
package org.cocos2dx.llutil;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

public class LLHelp
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLHelp";

    public static String addTrailingSep(String path)
    {
        // Only the last character is compared, so an empty path makes charAt(-1) throw.
        if (path.charAt(path.length() - 1) == LLHelp.fileSep().charAt(0))
            return path;
        else
            return path + LLHelp.fileSep();
    }

    public static String fileFromPath(String path)
    {
        // split drops trailing empty pieces, so "a/b/" gives "b"; the whole path comes back only
        // when the last piece is empty, as for "".
        String[] folders = path.split(fileSep());
        String file = folders[folders.length-1];
        if (!file.equals("")) return file;
        else return path;
    }

    public static String fileSep()
    {
        return File.separator;
    }

    public static String firstFolderFromPath(String path)
    {
        // A leading separator makes the first piece empty, so "/data/app" gives "data"; if every
        // piece is empty the input is returned unchanged.
        String[] folders = path.split(fileSep());
        for (String folder : folders) {
            if (!folder.equals(""))
                return folder;
        }
        return path;
    }

    public static String floatForm(double number)
    {
        // "#.##" keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14" and 2.0
        // gives "2".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(number);
    }

    public static String getLeftRight(String left, String right)
    {
        // The padding right-aligns the left text in a 30-character column before ": ".
        return spaceForString(left, 30) + left + ": " + right;
    }

    public static void logPathHelper(String path)
    {
        Log.d(TAG, ".logPathHelper: >" + path + "<");

        if (LLFileHelper.doesItExist(path))
        {
            Log.d(TAG, " > found");
            Log.d(TAG, "    > listDirectory: >" + LLFileHelper.listDirectory(path) + "<");
            Log.d(TAG, "    > listFiles: >" + LLFileHelper.listFiles(path) + "<");
        }
        else
        {
            Log.d(TAG, " > not found");
        }
    }

    public static String spaceForString(String input, int limit)
    {
        String output = "";
        // Runs limit minus length times; a zero or negative count gives "", so longer inputs are
        // neither padded nor truncated.
        for (int i=0; i<limit-input.length(); i++)
            output = output.concat(" ");
        return output;
    }
}
