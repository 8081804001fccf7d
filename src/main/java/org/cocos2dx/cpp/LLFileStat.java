package org.cocos2dx.cpp;

import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * StatFs block methods looked up by reflection, so that methods missing
 * on a given API level don't cause errors.
 */
class LLFileStat {
	private static final String TAG = "cocos2dj::LLFileStat";
	
	// debug tag per class
	private static final boolean debugClass = false;

	/**
	 * Each Method stays null when StatFs on the running platform lacks it. The wrappers below then
	 * return 0.
	 */
	private static Method getAvailableBlocks;
	private static Method getAvailableBlocksLong;
	private static Method getBlockSize;
	private static Method getBlockSizeLong;

	// Match a Method with its string name
	static {
		try { getAvailableBlocks = StatFs.class.getMethod("getAvailableBlocks");
		} catch (NoSuchMethodException nsme) {
			getAvailableBlocks = null;
		}
		try { getAvailableBlocksLong = StatFs.class.getMethod("getAvailableBlocksLong");
		} catch (NoSuchMethodException nsme) {
			getAvailableBlocksLong = null;
		}
		try { getBlockSize = StatFs.class.getMethod("getBlockSize");
		} catch (NoSuchMethodException nsme) {
			getBlockSize = null;
		}
		try { getBlockSizeLong = StatFs.class.getMethod("getBlockSizeLong");
		} catch (NoSuchMethodException nsme) {
			getBlockSizeLong = null;
		}
	}

	/**
	* Get Free Memory
	*/
	static long getFreeMemory(String pPath) {
		long iReturn=0;
		try {
			StatFs lStats = new StatFs(pPath);
			// The long variants are preferred when present, and the int ones are the fallback. If
			// neither exists, the result stays 0.
			if (getAvailableBlocksLong!=null) {
                // The product is taken in doubles and kept as a long, so more than 2 GB free is
                // read in full. Example: 1000 blocks of 4096 bytes give 4096000.
                iReturn = (long)((double)getAvailableBlocksLong(lStats) * getBlockSizeLong(lStats));
			} else if (getAvailableBlocks!=null) {
				iReturn = (long)((double)getAvailableBlocks(lStats) * getBlockSize(lStats));
			}
		} catch (IllegalArgumentException e) {
			iReturn = 0;
		}
		return iReturn;
	}

	/**
	 * Returns 0 when the method is missing or the call fails.
	 */
	private static int getAvailableBlocks(StatFs pStat) {
		int iReturn=0;
		if (getAvailableBlocks!=null) {
			try {
				iReturn = (Integer) getAvailableBlocks.invoke(pStat);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return iReturn;
	}

    private static long getAvailableBlocksLong(StatFs pStat) {
        long iReturn=0;
        if (getAvailableBlocksLong!=null) {
            try {
                iReturn = (Long) getAvailableBlocksLong.invoke(pStat);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return iReturn;
    }

	private static int getBlockSize(StatFs pStat) {
		int iReturn=0;
		if (getBlockSize!=null) {
			try {
				iReturn = (Integer) getBlockSize.invoke(pStat);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return iReturn;
	}

    private static long getBlockSizeLong(StatFs pStat) {
        long iReturn=0;
        if (getBlockSizeLong!=null) {
            try {
                iReturn = (Long) getBlockSizeLong.invoke(pStat);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return iReturn;
    }

}
