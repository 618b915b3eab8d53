/*
 * Builds a fixed installed, free theme entry with category 9 and index 2122, front and middle
 * layers included and 4D, the back layer not 4D, and an upload time taken at construction.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringDecoder;

public class TestThemeObject extends ThemesListObject {
	public TestThemeObject() {
		super();

		backIs4D = false;
		category = 9;
		frontIs4D = true;
		idx = 2122;
		includedFront = true;
		includedMiddle = true;
		keywords = StringDecoder.decrypt("");
		mVersion = 1;
		middleIs4D = true;
		payed = false;
		status = Status.INSTALLED;
		themeFile = StringDecoder.decrypt("");
		themeInfo = StringDecoder.decrypt("");
		themeName = StringDecoder.decrypt("");
		tokensCost = 0;
		uploaded = System.currentTimeMillis();
	}
}
