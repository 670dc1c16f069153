/*
 * Eagerly built singleton mapping category keys 0 to 3 to lists of file extensions. getRecommend
 * returns the map field itself, so a change one caller makes is seen by every caller.
 */
package com.obnero.filefinder.db;

import java.util.HashMap;

public class RecommendData {
	
	private static RecommendData mData = new RecommendData();
	
	private HashMap<Integer, String[]> map;
	
	private RecommendData() {
		map = new HashMap<Integer, String[]>();
		map.put(0, new String[] {".mp3", ".wav", ".ogg", ".mid", ".midi", ".amr"});
		map.put(1, new String[] {".png", ".gif", ".jpg", ".jpeg", ".bmp"});
		map.put(2, new String[] {".mpeg", ".3gp"});
		map.put(3, new String[] {".apk"});
	}
	
	public static RecommendData getInstance() {
		return mData;
	}
	
	public HashMap<Integer, String[]> getRecommend() {
		return map;
	}

}
