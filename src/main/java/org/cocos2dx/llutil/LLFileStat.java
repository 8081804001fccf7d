/*
 * Computes the free bytes on the filesystem that holds a path, using StatFs getters that are
 * looked up by reflection once, in the static block, so that whichever getters the running
 * platform has can be called. getFreeMemory prefers the long-returning pair and falls back to the
 * int pair. It multiplies block count by block size in double arithmetic before casting to long. A
 * missing getter, a failed call or a rejected path each yield 0.
 */
package org.cocos2dx.llutil;

import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LLFileStat
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLFileStat";

    /**
     * Each field stays null when StatFs has no method of that name, and null is the signal that
     * the wrappers and getFreeMemory test.
     */
    private static Method getAvailableBlocks = null;
    private static Method getAvailableBlocksLong = null;
    private static Method getBlockSize = null;
    private static Method getBlockSizeLong = null;

    static
    {
        try { getAvailableBlocks = StatFs.class.getMethod("getAvailableBlocks"); } catch (NoSuchMethodException e) { }
        try { getAvailableBlocksLong = StatFs.class.getMethod("getAvailableBlocksLong"); } catch (NoSuchMethodException e) { }
        try { getBlockSize = StatFs.class.getMethod("getBlockSize"); } catch (NoSuchMethodException e) { }
        try { getBlockSizeLong = StatFs.class.getMethod("getBlockSizeLong"); } catch (NoSuchMethodException e) { }
    }

    private static int getAvailableBlocks(StatFs stat)
    {
        if(getAvailableBlocks != null) {
            // The cast unboxes the Integer that invoke returns; an access or target exception
            // falls through to the 0 below.
            try { return (int)getAvailableBlocks.invoke(stat); }
            catch (IllegalAccessException e) { }
            catch (InvocationTargetException e) { }
        }

        return 0;
    }

    private static long getAvailableBlocksLong(StatFs stat)
    {
        if(getAvailableBlocksLong != null) {
            try { return (long)getAvailableBlocksLong.invoke(stat); }
            catch (IllegalAccessException e) { }
            catch (InvocationTargetException e) { }
        }

        return 0L;
    }

    private static int getBlockSize(StatFs stat)
    {
        if(getBlockSize != null) {
            try { return (int)getBlockSize.invoke(stat); }
            catch (IllegalAccessException e) { }
            catch (InvocationTargetException e) { }
        }

        return 0;
    }

    private static long getBlockSizeLong(StatFs stat)
    {
        if(getBlockSizeLong != null) {
            try { return (long)getBlockSizeLong.invoke(stat); }
            catch (IllegalAccessException e) { }
            catch (InvocationTargetException e) { }
        }

        return 0L;
    }

    public static long getFreeMemory(String path)
    {
        try{
            StatFs stat = new StatFs(path);

            // The pair is chosen only by which block-count getter exists, so if getBlockSizeLong
            // were absent its wrapper would give 0 and the product would be 0. Example: 1000
            // available blocks of 4096 bytes give 4,096,000.
            if(getAvailableBlocksLong != null) {
                double blocks = getAvailableBlocksLong(stat)*1.0;
                double blockSize = getBlockSizeLong(stat);
                return (long)(blocks*blockSize);
            } else if (getAvailableBlocks != null) {
                double blocks = getAvailableBlocks(stat)*1.0;
                double blockSize = getBlockSize(stat);
                return (long)(blocks*blockSize);
            }
        } catch (IllegalArgumentException e){}
        // Reached when StatFs throws IllegalArgumentException for the path or when neither
        // block-count getter was found.
        return 0;
    }
}
