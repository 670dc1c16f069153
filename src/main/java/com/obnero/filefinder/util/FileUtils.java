/*
 * Static helpers for file work: a chunked channel copy that returns elapsed milliseconds, deleting
 * a file, creating a directory, reading an extension, choosing a free save name by putting an
 * index before the extension, and turning a byte count into a KB or M string. getSavedName builds
 * each candidate name with insertIndexToFileName, and getReasonableValue chains the two unit
 * conversions.
 */
package com.obnero.filefinder.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

public class FileUtils {
	
	public static long copyFile(File sourceFile, File targetFile) throws Exception {
		long time = new Date().getTime();
		// Chunk size of 2 MiB; the loop shrinks it to what remains for the last read.
		int length = 2097152;
		// Both streams close however the copy ends, also when the target cannot be opened.
		try (FileInputStream in = new FileInputStream(sourceFile);
				FileOutputStream out = new FileOutputStream(targetFile)) {
			FileChannel inC = in.getChannel(); 
			FileChannel outC = out.getChannel(); 
			while (true) { 
				// The loop stops when the read position reaches the size, so an empty source
				// writes nothing; a 5 MiB file copies as 2, 2, then 1 MiB.
				if (inC.position() == inC.size()) { 
					break; 
				} else if ((inC.size() - inC.position()) < length) { 
					length = (int) (inC.size() - inC.position()); 
				} else {
					length = 2097152; 
				}
				ByteBuffer b = ByteBuffer.allocateDirect(length); 
				inC.read(b); 
				b.flip(); 
				outC.write(b); 
				// Flushes each chunk's content to storage without its metadata before the next
				// read.
				outC.force(false); 
			} 
		}
		// Wall-clock milliseconds spent opening and copying.
		return new Date().getTime() - time;
	}
	
	public static void deleteFile(File file) throws Exception {
		if (file.exists() && file.isFile()){
			file.delete();
		}
	}
	
	public static void createPath(String savePath) {
		File saveFile = new File(savePath);
		if(!saveFile.exists())
			saveFile.mkdirs();
		else if (!saveFile.isDirectory()){
			saveFile.delete();
			saveFile.mkdirs();
		}
	}
	
	public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }

        // Only the last dot counts and it stays in the result: "a.tar.gz" gives ".gz", and a name
        // with no dot gives "".
        int dot = uri.lastIndexOf(".");
        return  dot >= 0 ? uri.substring(dot) : "";
    }

    /**
     * When filterName exists, the index counts up from i + 1 to the first name not taken yet.
     */
    public static String getSavedName(int i, String savePath, String filterName) {
        String dest_file = savePath + File.separator + filterName;
        File tmpFile = new File(dest_file);
        if (tmpFile.exists()) {
        	// With i = 0 and report.txt, report_1.txt and report_2.txt taken, this checks
        	// report_1.txt, then report_2.txt, and the name becomes report_3.txt.
        	while (new File(savePath, insertIndexToFileName(filterName, i + 1)).exists()) {
        		i++;
        	}
        	filterName = insertIndexToFileName(filterName,i + 1);
        }
        
        return filterName;
    }

    public static String insertIndexToFileName(String filterName, int count) {

        int dot = filterName.lastIndexOf(".");
        // no extension: append the index at the end
        if (dot < 0) {
            return filterName + "_" + count;
        }
        // The index goes before the last dot: photo.jpg with 2 becomes photo_2.jpg.
        return filterName.substring(0, dot) + "_" + count + filterName.substring(dot, filterName.length());
    }
    
    static public double transB2KB(long B){
		// Divides as a double, so 1536 bytes gives 1.5.
		return B/1024.0;
	}
	static public double transKB2M(double kb){
		return kb/1024;
	}
	
	/**
	 * Below 1024 KB the value is cut to whole KB, so 1536 bytes gives "1.0KB"; from 1024 KB it
	 * becomes megabytes rounded half-up to two places, so 1572864 bytes gives "1.5M".
	 */
	static public String getReasonableValue(long size){
		String unit = "KB";
		double s = transB2KB(size);
		if (s < 1024){
			s = (long)s;
		}else{
			unit = "M";
			s = transKB2M(s);
			BigDecimal decimal = new BigDecimal(""+s);
			s = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		return s + unit;
	}
	
}
