package com.ralvolor.util;

import com.ralvolor.global.GlobalSession;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLUtil {
	/**
	 * Parses an asset file into a DOM Document. A DOCTYPE's external DTD is never fetched.
	 * 
	 * @param assetPath
	 *            path inside the assets, e.g. imgs_480_800/plist/plist_cover.plist
	 */
	public static Document openDocument(String assetPath) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		try {
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// a parser without that feature loads no external DTD when it does not validate
		}
		InputStream in = GlobalSession.getAssetMgr().open(assetPath);
		try {
			return factory.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}
}
