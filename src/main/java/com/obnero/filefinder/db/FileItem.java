/*
 * Serializable record of one found file; DBService.insertFile stores every field except isCheck.
 */
package com.obnero.filefinder.db;

import java.io.Serializable;

public class FileItem implements Serializable {
	
	private static final long serialVersionUID = -8669473590641967340L;
	
	public String fileName;
	
	public String filePath;
	
	public long fileSize;
	
	public boolean isCheck;
	
	public int searchType;
	
	public String fileCondition;

}
