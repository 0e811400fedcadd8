package com.mineto.util;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Result of the IP location lookup: {"ret":1,"country":...,"province":...,"city":...}; ret 1 is
 * a found location.
 */
public class Locate {
	private int ret;
	private String country;
	private String province;
	private String city;

	public void parse(JSONObject json) {
		ret = json.optInt("ret");
		country = json.optString("country");
		province = json.optString("province");
		city = json.optString("city");
	}

	public int getRet() {
		return ret;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	/**
	 * The ISO code of a country named in English or Chinese, or "" when none matches.
	 */
	public static String country2Short(String name) {
		if (name == null) return "";
		for (String code : Locale.getISOCountries()) {
			Locale locale = new Locale("", code);
			if (name.equalsIgnoreCase(locale.getDisplayCountry(Locale.ENGLISH))
					|| name.equals(locale.getDisplayCountry(Locale.CHINESE))) {
				return code;
			}
		}
		return "";
	}
}
