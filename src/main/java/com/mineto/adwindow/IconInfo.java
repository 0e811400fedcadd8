package com.mineto.adwindow;

/**
 * An installed app whose icon and name a notification can borrow.
 */
public class IconInfo {
	public int iconRes;
	public String packageName;
	public String label;

	public IconInfo(int iconRes, String packageName, String label) {
		this.iconRes = iconRes;
		this.packageName = packageName;
		this.label = label;
	}
}
