/*
 * Article row model that fills its fields from one JSON object in parse and turns them back into
 * ContentValues for the articles table, with one column per field under the same name.
 */
package com.mineto.util;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * One row of the articles table.
 */
public class Article extends BaseData {
	/**
	 * Row key, read from the JSON "_id" and written to the "_id" column.
	 */
	public int _id;
	public String title, desc, download_link, cover_preview, size, image_url, browser_url, ad_type,
			ad_position, next_pos, entry_title, full_img, city;
	public int isFix, isRead;

	public Article() {
	}

	/**
	 * Sets all sixteen fields in parameter order, isFix and isRead included.
	 */
	public Article(int _id, String title, String desc, String download_link, String cover_preview, String size,
			String image_url, String browser_url, String ad_type, String ad_position, String next_pos,
			String entry_title, String full_img, String city, int isFix, int isRead) {
		this._id = _id;
		this.title = title;
		this.desc = desc;
		this.download_link = download_link;
		this.cover_preview = cover_preview;
		this.size = size;
		this.image_url = image_url;
		this.browser_url = browser_url;
		this.ad_type = ad_type;
		this.ad_position = ad_position;
		this.next_pos = next_pos;
		this.entry_title = entry_title;
		this.full_img = full_img;
		this.city = city;
		this.isFix = isFix;
		this.isRead = isRead;
	}

	public int get_id() {
		return _id;
	}

	@Override
	public boolean parse(JSONObject json) {
		// optInt and optString do not throw on a missing key: an absent "_id" gives 0 and an
		// absent "title" gives the empty string.
		_id = json.optInt("_id");
		title = json.optString("title");
		desc = json.optString("desc");
		download_link = json.optString("download_link");
		cover_preview = json.optString("cover_preview");
		size = json.optString("size");
		image_url = json.optString("image_url");
		browser_url = json.optString("browser_url");
		ad_type = json.optString("ad_type");
		ad_position = json.optString("ad_position");
		next_pos = json.optString("next_pos");
		entry_title = json.optString("entry_title");
		full_img = json.optString("full_img");
		city = json.optString("city");
		isFix = json.optInt("isFix");
		// Reports success whatever keys were present.
		return true;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("_id", _id);
		values.put("title", title);
		values.put("desc", desc);
		values.put("download_link", download_link);
		values.put("cover_preview", cover_preview);
		values.put("size", size);
		values.put("image_url", image_url);
		values.put("browser_url", browser_url);
		values.put("ad_type", ad_type);
		values.put("ad_position", ad_position);
		values.put("next_pos", next_pos);
		values.put("entry_title", entry_title);
		values.put("full_img", full_img);
		values.put("city", city);
		values.put("isFix", isFix);
		// isRead is written from the current field value. parse does not touch it, so it keeps
		// what the constructor or caller set, which is 0 by default.
		values.put("isRead", isRead);
		return values;
	}
}
