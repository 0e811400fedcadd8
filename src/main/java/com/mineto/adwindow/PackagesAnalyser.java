/*
 * Picks an IconInfo whose package is installed, using the package name from the online parameter
 * ON_LINE_PARA_NOTIFY_ICONNAME. The candidate list is static, built lazily by initIconInfos and
 * holds a single entry. Every installed-package check is a substring match over the PackageManager
 * list.
 */
package com.mineto.adwindow;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackagesAnalyser {
	public static ArrayList<IconInfo> goodiconInfos;

	private static IconInfo getAnyNotiy(Context ctx) {
		for (IconInfo ii : goodiconInfos) {
			if (isExist(ii.packageName, ctx))
				return ii;
		}
		return null;
	}

	/**
	 * Returns null when the parameter is empty. If the named package is installed, it returns the
	 * list entry whose package name contains it. For two hard-coded names it returns null. For any
	 * other name it returns the first list entry that is installed.
	 */
	public static IconInfo getGoodNotify(Context ctx) {
		initIconInfos();
		final String iconName = Constants.ON_LINE_PARA_NOTIFY_ICONNAME(ctx);
		IconInfo ii = null;
		if (iconName == null || iconName.length() == 0)
			return ii;
		if (isExist(iconName, ctx)) {
			ii = getGoodNotifyByPackname(iconName);
		} else {
			if ("com.taobao.taobao".equals(iconName)
					|| "com.jingdong.app.mall".equals(iconName))
				ii = null;
			else
				ii = getAnyNotiy(ctx);
		}
		return ii;
	}

	private static IconInfo getGoodNotifyByPackname(String packName) {
		for (IconInfo ii : goodiconInfos) {
			if (ii.packageName.contains(packName))
				return ii;
		}
		return null;
	}

	public static void initIconInfos() {
		if (goodiconInfos == null) {
			goodiconInfos = new ArrayList<IconInfo>();
			goodiconInfos.add(new IconInfo(R.drawable.hyb, "protect.eye",
					"护眼宝"));
		}
	}

	/**
	 * Substring test, so "eye" matches an installed "protect.eye"; this call scans all installed
	 * packages each time.
	 */
	public static boolean isExist(String packname, Context ctx) {
		List<PackageInfo> pinfo = ctx.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.contains(packname)) {
				return true;
			}
		}
		return false;
	}

}
