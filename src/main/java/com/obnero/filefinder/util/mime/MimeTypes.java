/*
 * Finds a MIME type for a filename by asking Android's MimeTypeMap first. If that has no answer,
 * the local map filled through put is used, keyed by the lowercased extension with its dot. Null
 * comes back when neither one knows the extension.
 */
package com.obnero.filefinder.util.mime;

import android.webkit.MimeTypeMap;

import com.obnero.filefinder.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

	private Map<String, String> mimeTypes = new HashMap<String, String>();
	
	/**
	 * Keys are the lowercased extension and values the MIME type, as getMimeType looks them up.
	 */
	public void put(String mimetype, String extension) {
		
		String s = extension.toLowerCase();
		mimeTypes.put(s, mimetype);
	}

	public String getMimeType(String filename) {

		String webkitMimeType;
		
		String extension = FileUtils.getExtension(filename);
		
		if (extension.length() > 0) {
	        // substring(1) drops the leading dot that MimeTypeMap does not expect.
	        webkitMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));

	        if (webkitMimeType != null) {
	            return webkitMimeType;
	        }
		}
		
		extension = extension.toLowerCase();
		String mimetype = mimeTypes.get(extension);
		webkitMimeType = mimetype;
		
		return webkitMimeType;
	}
}
