package com.obnero.filefinder.util.mime;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.obnero.filefinder.R;

import org.xmlpull.v1.XmlPullParser;

public class MimeUtils {

	/**
	 * Reads the app's own extension to MIME type table, res/xml/mimetypes.xml, whose
	 * "type" tags each carry an "extension" (with its dot) and a "mimetype".
	 */
	public static MimeTypes getMimeTypes(Context context) {
		MimeTypes mimeTypes = new MimeTypes();
		XmlResourceParser parser = context.getResources().getXml(R.xml.mimetypes);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
					// A tag lacking either attribute passes null for that value.
					mimeTypes.put(parser.getAttributeValue(null, "mimetype"), parser.getAttributeValue(null, "extension"));
				}
			}
		} catch (Exception e) {
			// Any read error is only printed; the types read before it are still returned.
			e.printStackTrace();
		} finally {
			// Closed on every path, including after an error.
			parser.close();
		}
		return mimeTypes;
	}
}
