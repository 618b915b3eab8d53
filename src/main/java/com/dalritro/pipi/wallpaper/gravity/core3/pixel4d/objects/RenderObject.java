/*
 * Holds one theme's render settings as a serializable value object, built with defaults, from a
 * JSON object, or from a single ex string, and turned into text by toString. The JSON constructor
 * reads every field with org.json opt getters under keys supplied by StringDecoder, so a missing
 * key yields a default value instead of an exception.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
	/**
	 * Fixed so that stored serialized instances stay readable while the serial form of the class
	 * is unchanged.
	 */
	public static final long serialVersionUID = 3741669080426329793L;

	public boolean original;
	public boolean allowZoomAnimation;
	public int depth;
	public String ex, themeName, themeDesc, getFrom;
	public boolean fm;
	public float[] gyro;
	public int mVersion;
	public boolean mb;

	public RenderObject() {
		themeName = StringDecoder.decrypt("");
		themeDesc = StringDecoder.decrypt("");
		allowZoomAnimation = true;
		gyro = new float[] {0.4f, 0.2f, 0.05f};
		ex = null;
	}

	public RenderObject(JSONObject jo) {
		// super() runs Object's constructor, not the no-argument one above, so none of its
		// defaults apply here: missing keys give false, 0 or an empty string, which leaves
		// allowZoomAnimation false and gyro null when the array is absent.
		super();

		original = jo.optBoolean(StringDecoder.decrypt(""));
		allowZoomAnimation = jo.optBoolean(StringDecoder.decrypt(""));
		depth = jo.optInt(StringDecoder.decrypt(""));
		ex = jo.optString(StringDecoder.decrypt(""));
		fm = jo.optBoolean(StringDecoder.decrypt(""));
		getFrom = jo.optString(StringDecoder.decrypt(""));

		JSONArray gyro = jo.optJSONArray(StringDecoder.decrypt(""));
		if (gyro != null) {
			this.gyro = new float[gyro.length()];
			// Each element is copied as a float, and an element that is not numeric becomes NaN
			// through optDouble.
			for (int q = 0; q < gyro.length(); q++) {
				this.gyro[q] = (float) gyro.optDouble(q);
			}
		}
		mVersion = jo.optInt(StringDecoder.decrypt(""));
		mb = jo.optBoolean(StringDecoder.decrypt(""));
		themeDesc = jo.optString(StringDecoder.decrypt(""));
		themeName = jo.optString(StringDecoder.decrypt(""));
	}

	public RenderObject(String ex) {
		super();
		themeName = StringDecoder.decrypt("");
		themeDesc = StringDecoder.decrypt("");
		allowZoomAnimation = true;
		gyro = new float[] {0.4f, 0.2f, 0.05f};
		this.ex = null;
		this.ex = ex;
	}

	@Override
	public String toString() {
		return StringDecoder.decrypt("") + themeName + '\'' +
				StringDecoder.decrypt("") + themeDesc + '\'' +
				StringDecoder.decrypt("") + getFrom + '\'' +
				StringDecoder.decrypt("") + allowZoomAnimation +
				StringDecoder.decrypt("") + Arrays.toString(gyro) +
				StringDecoder.decrypt("") + ex + '\'' +
				StringDecoder.decrypt("") + mVersion +
				StringDecoder.decrypt("") + mb + StringDecoder.decrypt("") + fm + '}';
	}
}
