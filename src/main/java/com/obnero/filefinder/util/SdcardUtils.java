/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED, so a read-only mount
 * gives false.
 */
package com.obnero.filefinder.util;

import android.os.Environment;

public class SdcardUtils {
	public static boolean checkSdcardUsed(){
		boolean bool = false;
		String state = Environment.getExternalStorageState();
		bool = Environment.MEDIA_MOUNTED.equals(state);
		return bool ;
	}
}
