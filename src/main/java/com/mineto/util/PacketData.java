/*
 * Carries one item read from a JSON object, either an ad entry or a post, in public fields that
 * parse fills key by key and that the getters and setters expose. The PK_ constants are both the
 * JSON keys that parse reads and, for ad fields, the column names that toContentValues writes, so
 * changing one changes both. getGoodUrl picks the link to open, falling back from url to ahref.
 */
package com.mineto.util;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two groups of fields: ad fields (desc, dlLink, pkType, pkPos and so on) and post fields
 * (username, pic, click1, viewnum and so on). parse reads both groups; toContentValues writes the
 * ad fields, the columns of the packet table.
 */
public class PacketData extends BaseData {
	/**
	 * Keys for the ad entry fields; toContentValues uses the same strings as column names.
	 */
	public static final String PK_ENTRY_TITLE = "entry_title";
	public static final String PK_POS = "ad_position";
	public static final String PK_TYPE = "ad_type";
	public static final String PK_NEXT_POS = "next_pos";
	public static final String PK_IS_FIX = "isFix";
	public static final String PK_ID = "_id";
	public static final String PK_DL_LINK = "download_link";
	public static final String PK_COVER = "cover_preview";
	public static final String PK_SIZE = "size";
	public static final String PK_IMG_URL = "image_url";
	public static final String PK_BROWSER_URL = "browser_url";
	public static final String PK_DESC = "desc";
	public static final String PK_CITY = "city";
	public static final String PK_DOWNLOADED = "isdownloaded";
	public static final String PK_FULL_IMG = "full_img";

	/**
	 * Keys for the post fields plus big_img, which is also written as a column.
	 */
	public static final String PK_BIG_IMG = "big_img";
	public static final String PK_USERNAME = "username";
	public static final String PK_TITLE = "title";
	public static final String PK_Pic = "pic";
	public static final String PK_VIEWNUM = "viewnum";
	public static final String PK_COMMENTNUM = "commentnum";
	public static final String PK_CLICK1 = "click1";
	public static final String PK_URL = "url";
	public static final String PK_AHREF = "ahref";
	/**
	 * Every String field starts as an empty string, not null, so a key missing from the JSON
	 * leaves the field empty and getGoodUrl's length check can run.
	 */
	public String desc = "", _id = "", dlLink = "", cover = "", size = "",
			imgUrl = "", browserUrl = "", pkType = "", pkPos = "", nextPos = "", 
			entryTitle = "", fullImg = "", city = "";
	/**
	 * Both flags default to 0.
	 */
	public int isDownloaded=0, isFix=0;

    public String username = "";// 用户名
    public String title = "";// 标题
    public String pic = "";// 图片
    public String click1 = "";// 点赞数
    public String viewnum = "";// 浏览数
    public String commentnum = "";// 评论数
    public String url = "";// 跳转链接
    public String ahref = "";// 跳转链接
    /**
     * 大图
     */
    public String big_img = "";

    /**
     * Leaves every field at its default, ready for parse to fill.
     */
    public PacketData() {
	}

    /**
     * Fills only the post fields; all ad fields keep their empty defaults.
     */
    public PacketData(String username, String title, String pic,
                      String click1, String viewnum, String commentnum,
                      String url, String ahref) {
        this.username = username;
        this.title = title;
        this.pic = pic;
        this.click1 = click1;
        this.viewnum = viewnum;
        this.commentnum = commentnum;
        this.url = url;
        this.ahref = ahref;
    }

	/**
	 * Fills the ad fields, including isDownloaded and big_img; the post fields other than title
	 * stay empty.
	 */
	public PacketData(String desc, String title, String id, String cover,
                             String dlLink, String size, String imgUrl,
                             String browserUrl, String pkType, String pkPos, String nextPos,
                             String entryTitle, String fullImg, String city, int isDownloaded, int isFix, String big_img) {
        this.desc = desc;
        this.title = title;
        this._id = id;
        this.cover = cover;
        this.dlLink = dlLink;
        this.size = size;
        this.imgUrl = imgUrl;
        this.browserUrl = browserUrl;
        this.pkType = pkType;
        this.pkPos = pkPos;
        this.nextPos = nextPos;
        this.entryTitle = entryTitle;
        this.fullImg = fullImg;
        this.city = city;
        this.isDownloaded = isDownloaded;
        this.isFix = isFix;
        this.big_img = big_img;
	}

	/**
	 * Short form for an ad entry: picUrl goes to imgUrl and bdUrl to browserUrl, while desc,
	 * cover, size, the position fields and both flags keep their defaults.
	 */
	public PacketData(String id, String type, String entryTitle, String picUrl,
			String dl, String bdUrl, String title) {
		this._id = id;
		this.pkType = type;
		this.entryTitle = entryTitle;
		this.imgUrl = picUrl;
		this.dlLink = dl;
		this.browserUrl = bdUrl;
		this.title = title;

	}

	public String getAhref() {
		return ahref;
	}

	public String getBigImg() {
		return big_img;
	}

	public String getBrowserUrl() {
		return browserUrl;
	}
	public String getCity() {
		return city;
	}
	public String getClick1() {
		return click1;
	}
	public String getCommentnum() {
		return commentnum;
	}
    public String getCover() {
        return cover;
    }
    public String getDesc() {
        return desc;
    }
	public String getDlLink() {
		return dlLink;
	}
	public String getEntryTitle() {
		return entryTitle;

	}
	public String getFullImg() {
		return fullImg;
	}

	/**
	 * 获取跳转URL，url为空时用ahref拼接
	 * @return
	 */
	public String getGoodUrl() {
		// A non-empty url wins; otherwise ahref is appended to a fixed forum base address, so an
		// empty ahref yields just the base. url must not be null here, since length() is called on
		// it.
		if (url.length() > 0) {
			return url;
		} else {
			return "http://bbs.forum.example/"+ahref;
		}
	}
	public String getId() {
		return this._id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getIsDownloaded() {
		return isDownloaded;
	}
	public int getIsFix() {
		return isFix;
	}
	public String getNextPos() {
		return nextPos;
	}
	public String getPic() {
		return pic;
	}
	public String getPkPos() {
		return pkPos;
	}
	public String getPkType() {
		return pkType;
	}
	public String getSize() {
		return size;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * 获取Url
	 */
	public String getUrl() {

		return url;

	}


	public String getUsername() {
		return username;
	}
	public String getViewnum() {
		return viewnum;
	}

	@Override
	public boolean parse(JSONObject obj) {
		try {
			if (!obj.isNull(PK_USERNAME)) {
				setUsername(obj.getString(PK_USERNAME));
			}
			if (!obj.isNull(PK_TITLE)) {
				setTitle(obj.getString(PK_TITLE));
			}
			if (!obj.isNull(PK_Pic)) {
				setPic(obj.getString(PK_Pic));
			}
			if (!obj.isNull(PK_VIEWNUM)) {
				setViewnum(obj.getString(PK_VIEWNUM));
			}
			if (!obj.isNull(PK_COMMENTNUM)) {
				setCommentnum(obj.getString(PK_COMMENTNUM));
			}
			if (!obj.isNull(PK_CLICK1)) {
				setClick1(obj.getString(PK_CLICK1));
			}
			if (!obj.isNull(PK_URL)) {
				setUrl(obj.getString(PK_URL));
			}
			if (!obj.isNull(PK_AHREF)) {
				setAhref(obj.getString(PK_AHREF));
			}
			if (!obj.isNull(PK_ID)) {
				setId(obj.getString(PK_ID));
			}
			if (!obj.isNull(PK_DESC)) {
				setDesc(obj.getString(PK_DESC));
			}
			if (!obj.isNull(PK_COVER)) {
				setCover(obj.getString(PK_COVER));
			}
			if (!obj.isNull(PK_DL_LINK)) {
				setDlLink(obj.getString(PK_DL_LINK));
			}
			if (!obj.isNull(PK_SIZE)) {
				setSize(obj.getString(PK_SIZE));
			}
			if (!obj.isNull(PK_IMG_URL)) {
				setImgUrl(obj.getString(PK_IMG_URL));
			}
			if (!obj.isNull(PK_BROWSER_URL)) {
				setBrowserUrl(obj.getString(PK_BROWSER_URL));
			}
			if (!obj.isNull(PK_TYPE)) {
				setPkType(obj.getString(PK_TYPE));
			}
			if (!obj.isNull(PK_POS)) {
				setPkPos(obj.getString(PK_POS));
			}
			if (!obj.isNull(PK_NEXT_POS)) {
				setNextPos(obj.getString(PK_NEXT_POS));
			}
			if (!obj.isNull(PK_ENTRY_TITLE)) {
				setEntryTitle(obj.getString(PK_ENTRY_TITLE));
			}
			if (!obj.isNull(PK_FULL_IMG)) {
				setFullImg(obj.getString(PK_FULL_IMG));
			}
			if (!obj.isNull(PK_CITY)) {
				setCity(obj.getString(PK_CITY));
			}
			if (!obj.isNull(PK_BIG_IMG)) {
				setBigImg(obj.getString(PK_BIG_IMG));
			}
			if (!obj.isNull(PK_IS_FIX)) {
				// isFix is read last and must be an int or a numeric string. For example,
				// "isFix":"yes" makes getInt throw; the catch logs it and isFix keeps its old
				// value, while every other key has already been applied.
				setIsFix(obj.getInt(PK_IS_FIX));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns true, even when an exception stopped parsing part-way; any keys after the
		// failing one are left unread.
		return true;
	}

	public void setAhref(String ahref) {
		this.ahref = ahref;
	}

	public void setBigImg(String big_img) {
		this.big_img = big_img;
	}

	public void setBrowserUrl(String browserUrl) {
		this.browserUrl = browserUrl;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClick1(String click1) {
		this.click1 = click1;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDlLink(String dlLink) {
		this.dlLink = dlLink;
	}

	public void setEntryTitle(String entryTitle) {
		this.entryTitle = entryTitle;
	}

	public void setFullImg(String fullImg) {
		this.fullImg = fullImg;
	}

	public void setId(String id) {
		this._id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsDownloaded(int isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public void setIsFix(int isFix) {
		this.isFix = isFix;
	}

	public void setNextPos(String nextPos) {
		this.nextPos = nextPos;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPkPos(String pkPos) {
		this.pkPos = pkPos;
	}

	public void setPkType(String pkType) {
		this.pkType = pkType;
	}

	public void setSize(String size) {
		this.size = size;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}



	public void setUsername(String username) {
		this.username = username;
	}



	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

	@Override
	public ContentValues toContentValues() {
		// Column names equal the JSON keys: the columns of the packet table. Post fields are not
		// stored.
		ContentValues cv = new ContentValues();
		// title is written here even though the JSON also uses it for posts.
		cv.put(PK_ID, _id);
		cv.put(PK_TITLE, title);
		cv.put(PK_DESC, desc);
		cv.put(PK_COVER, cover);
		cv.put(PK_DL_LINK, dlLink);
		cv.put(PK_SIZE, size);
		cv.put(PK_IMG_URL, imgUrl);
		cv.put(PK_BROWSER_URL, browserUrl);
		cv.put(PK_TYPE, pkType);
		cv.put(PK_POS, pkPos);
		cv.put(PK_NEXT_POS, nextPos);
		cv.put(PK_ENTRY_TITLE, entryTitle);
		cv.put(PK_FULL_IMG, fullImg);
		cv.put(PK_CITY, city);
		// isFix is stored as an Integer; every other column is stored as a String.
		cv.put(PK_IS_FIX, isFix);
		cv.put(PK_BIG_IMG, big_img);
		return cv;
	}

	@Override
	public String toString() {
		// Shows only the post fields as JSON-like text. Values are inserted without escaping, and
		// username, title and pic are left unquoted while the counts and links are quoted.
		return "{" + PK_USERNAME + ":" + username + "," + PK_TITLE + ":"
				+ title + "," + PK_Pic + ":" + pic + "," + PK_VIEWNUM + ":\""
				+ viewnum + "\"," + PK_COMMENTNUM + ":\"" + commentnum + "\","
				+ PK_CLICK1 + ":\"" + click1 + "\"," + PK_URL + ":\"" + url
				+ "\"," + PK_AHREF + ":\"" + ahref + "\"}";
	}

}
