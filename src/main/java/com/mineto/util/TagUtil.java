/*
 * Derives interest tags for the device from its installed apps. getInstalledApps lists the
 * packages, getTagMap supplies a fixed table from package name to tag, and getMyTags joins the
 * distinct tags of matching packages into one comma-separated string. The table is built lazily
 * once and then shared through a public static field.
 */
package com.mineto.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagUtil {

	/**获取手机所有应用信息*/
	public static List<PackageInfo> getInstalledApps(Context context){
		// GET_UNINSTALLED_PACKAGES also includes packages that were removed but kept their data,
		// so such apps can still add a tag.
		return context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	/**获取用户打标*/
	public static String getMyTags(Context context){
		StringBuilder sb = new StringBuilder();
		// Keyed by tag, with one matching package name as the value, so a tag appears once however
		// many of its apps are installed.
		Map<String, String> hs = new HashMap<String, String>();
		List<PackageInfo> list = getInstalledApps(context);
		for(PackageInfo item : list){
			if(getTagMap().containsKey(item.packageName)){
				// Since containsKey has just matched, the key set holds the package name itself,
				// so this loop always finds a match. Whichever key it stops on, the tag is looked
				// up by the package's own name.
				for(String tag : getTagMap().keySet()){
					if(tag.contains(item.packageName)){
						// A later package with the same tag replaces the stored package name; only
						// the key set is used afterwards.
						hs.put(getTagMap().get(item.packageName), item.packageName);
						break;
					}
				}
			}
		}
		// HashMap iteration order decides the tag order, so the order is not fixed and can differ
		// from the table's order.
		Iterator iterator = hs.keySet().iterator();
		while (iterator.hasNext()){
			sb.append(iterator.next()+",");
		}
		// Drops the trailing comma. For example, tags shopping and travel build "shopping,travel,"
		// and return "shopping,travel" (the order may vary); no matches return an empty string.
		return ((sb.toString().length()>0)&&sb.toString().contains(","))?sb.toString().substring(0, sb.toString().lastIndexOf(",")):sb.toString();
	}

	/**
	 * Null until the first getTagMap call; because the field is public, code that reads it
	 * directly can see null.
	 */
	public static Map<String,String> tagMap = null;
	/**生成包名与标签对应的关系*/
	public static synchronized Map<String,String> getTagMap(){
		if(tagMap == null){
			tagMap = new HashMap<String,String>();
			// Each entry maps one package name to one tag: a package carries only one tag, while a
			// tag covers many packages.
			tagMap.put("com.gotokeep.keep","keepfit");
			tagMap.put("com.xikang.android.slimcoach","keepfit");
			tagMap.put("com.codoon.gps","keepfit");
			tagMap.put("com.xiaomi.hm.health","keepfit");
			tagMap.put("com.sec.android.app.shealth","keepfit");
			tagMap.put("co.runner.app","keepfit");
			tagMap.put("com.sythealth.fitness","keepfit");
			tagMap.put("com.sankuai.meituan","delicacy");
			tagMap.put("com.nuomi","delicacy");
			tagMap.put("com.dianping.v1","delicacy");
			tagMap.put("com.lashou.groupurchasing","delicacy");
			tagMap.put("com.niunan","delicacy");
			tagMap.put("com.jingdian.tianxiameishi.android","delicacy");
			tagMap.put("com.puscene.client","delicacy");
			tagMap.put("ctrip.android.view","travel");
			tagMap.put("com.tongcheng.android","travel");
			tagMap.put("com.Qunar","travel");
			tagMap.put("com.dp.android.elong","travel");
			tagMap.put("com.tuniu.app.ui","travel");
			tagMap.put("com.taobao.trip","travel");
			tagMap.put("com.ziipin.homeinn","travel");
			tagMap.put("com.htinns","travel");
			tagMap.put("com.taobao.taobao","shopping");
			tagMap.put("com.tmall.wireless","shopping");
			tagMap.put("com.jingdong.app.mall","shopping");
			tagMap.put("com.tuan800.tao800","shopping");
			tagMap.put("com.juanpi.ui","shopping");
			tagMap.put("com.taobao.ju.android","shopping");
			tagMap.put("com.achievo.vipshop","fashion");
			tagMap.put("com.mogujie","fashion");
			tagMap.put("com.meilishuo","fashion");
			tagMap.put("com.yourdream.app.android","fashion");
			tagMap.put("com.nice.main","fashion");
			tagMap.put("com.jd.jrapp","finance");
			tagMap.put("com.rong360.app","finance");
			tagMap.put("com.abct.tljr","finance");
			tagMap.put("com.pmp.ppmoney","finance");
			tagMap.put("com.kdkj.koudailicai","finance");
			tagMap.put("com.hexin.plat.android","finance");
			tagMap.put("com.qufenqi.android.app","finance");
			tagMap.put("com.mobanker.uzone","finance");
			tagMap.put("com.zhuozhong.huawuque","finance");
			tagMap.put("me.chunyu.ChunyuDoctor","health");
			tagMap.put("com.huofar","health");
			tagMap.put("com.zl.bulogame.jiankang","health");
			tagMap.put("com.greenline.guahao","health");
			tagMap.put("com.ts.zys","health");
			tagMap.put("com.supercell.clashroyale","game");
			tagMap.put("com.youzu.snsgz","game");
			tagMap.put("sh.lilith.dgame","game");
			tagMap.put("com.tianmashikong.qmqj","game");
			tagMap.put("com.supercell.boombeach","game");
			tagMap.put("com.yinhan.hunter","game");
			tagMap.put("com.supercell.clashofclans","game");
			tagMap.put("com.cyou.cx.mtlbb","game");
			tagMap.put("com.snailgame.panda","game");
			tagMap.put("com.locojoy","game");
			tagMap.put("com.chaozh.iReaderFree","fiction");
			tagMap.put("com.ophone.reader.ui","fiction");
			tagMap.put("com.shuqi.controller","fiction");
			tagMap.put("com.hongxiu.app","fiction");
			tagMap.put("com.qq.reader","fiction");
			tagMap.put("tv.danmaku.bili","animation");
			tagMap.put("com.erdo.android.FJDXCartoon","animation");
			tagMap.put("com.hisunflytone.android","animation");
			tagMap.put("com.qq.ac.android","animation");
			tagMap.put("com.dmzj.manhua","animation");
			tagMap.put("tv.acfundanmaku.video","animation");
			tagMap.put("im.naodong.gaonengfun","animation");
			tagMap.put("com.eduu.bang","parent");
			tagMap.put("com.yiqizuoye.jzt","parent");
			tagMap.put("com.appshare.android.ilisten","parent");
			tagMap.put("com.duoduo.child.story","parent");
			tagMap.put("virtualgl.kidspaint","parent");
			tagMap.put("com.xiaobanlong.main","parent");
			tagMap.put("com.xtuone.android.syllabus","student");
			tagMap.put("fm.jihua.kecheng","student");
			tagMap.put("com.fenbi.android.solar","student");
			tagMap.put("com.baidu.homework","student");
			tagMap.put("com.wenba.bangbang","student");
			tagMap.put("com.fenbi.android.gaozhong","student");
			tagMap.put("com.liveaa.education","student");
			tagMap.put("com.lejent.zuoyeshenqi.afanti","high_school");
			tagMap.put("com.lingan.seeyou","female");
			tagMap.put("com.yoloho.dayima","female");
			tagMap.put("cn.haoyunbang","female");
			tagMap.put("com.huofar.ylyh","female");
			tagMap.put("com.medapp","female");
			tagMap.put("com.mymoney","office");
			tagMap.put("com.intsig.BizCardReader","office");
			tagMap.put("com.linkedin.android","office");
			tagMap.put("com.taou.maimai","office");
			tagMap.put("com.bizsocialnet","office");
			tagMap.put("com.szzc.ucar.pilot","upscale");
			tagMap.put("com.duoduo.passenger","upscale");
			tagMap.put("cn.edaijia.android.client","upscale");
			tagMap.put("com.secoo","upscale");
			tagMap.put("com.yintai","upscale");
			tagMap.put("com.flightmanager.view","upscale");
		}
		return tagMap;
	}
}
