/*
 * Keeps named configuration strings in three layers: a process-wide concurrent map, a database
 * behind ConfigDBHelper, and, for the client id only, a file on external storage. getValue reads
 * through these layers and copies what it finds into the faster ones. When asked to block, it
 * fetches values from the config-init endpoint. init stores the public key, a timestamp and the
 * client id, preferring a client id already saved on external storage.
 */
package com.mineto.service.ucenter;

import android.content.Context;
import android.os.Looper;

import com.mineto.database.ConfigDBHelper;
import com.mineto.service.AbstractService;
import com.mineto.service.ServiceCallThreadPool;
import com.mineto.service.ServiceHelper;
import com.mineto.util.ExternalStorageUtils;
import com.huyanbao.common.protocol.RequestWrapper;
import com.huyanbao.common.protocol.ResponseWrapper;
import com.huyanbao.common.protocol.ResultEnum;
import com.huyanbao.ucenter.vo.resp.InitResp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置服务(共享配置数据）
 */
public class ConfigService extends AbstractService {
	
	public static final String CLIENT_KEY_NAME = "clientid";
	
	public static final String PUBKEY_KEY_NAME = "pubkey";
	
	private static final String EXTERNAL_DATA_FOLDER="/appdata";
	
	private static final String EXTERNAL_CLIENTID_FILENAME="clientid.txt";
	
	/**
	 * 配置信息缓存
	 */
	static final Map<String, String> configMap = new ConcurrentHashMap<String, String>();
	
	/**
	 * 配置持久化工具
	 */
	private ConfigDBHelper configDBHelper;
	
	public ConfigService(Context context) {
		super(context);
		this.configDBHelper = new ConfigDBHelper(context);
	}
	
	/**
	 * 获取配置项的值
	 * @param name
	 * @param isBlock
	 * @return
	 */
	public String getValue(final String name, final boolean isBlock){
		/**
		 * 从缓存中取
		 */
		String value = configMap.get(name);
		/**
		 * 缓存为空，从数据库中取
		 */
		if( value == null ){
			// A cache miss falls back to the database and, for the client id, then to the external
			// file, whose content is copied into the database so later reads stop there.
			value = configDBHelper.find(name);
			
			if(value == null && CLIENT_KEY_NAME.equals(name)){
				value = ExternalStorageUtils.loadContent(EXTERNAL_DATA_FOLDER, EXTERNAL_CLIENTID_FILENAME);
				if(value != null){
					configDBHelper.insertOrUpdate(CLIENT_KEY_NAME, value);
				}
			}
			
			// Only non-null values are cached, so a missing key is looked up in the database again
			// on every call.
			if( value != null ){
				configMap.put(name, value);
			}
		}
		
		if(value == null && isBlock){
			try {
				// On the main thread, init runs in the background and this thread sleeps 500 ms,
				// so the value may still be null if init has not finished; other threads run init
				// synchronously.
				if(Thread.currentThread() == Looper.getMainLooper().getThread()){
					initAsync();
					Thread.sleep(500);
				}else{
					init();
				}
				// Reads again from the map, which init fills through setValue.
				value = configMap.get(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * 设置配置项的值
	 * @param name
	 * @param value
	 */
	public void setValue(String name, String value){
		// Null values are ignored, so a key cannot be cleared this way.
		if(value != null){
			configMap.put(name, value);
			configDBHelper.insertOrUpdate(name, value);
		}
	}
	
	/**
	 * 配置项是否存在
	 * @param name
	 * @return
	 */
	public boolean exist(String name){
		// Checks only the map and the database; the external client-id file is not consulted.
		return configMap.get(name)!=null || configDBHelper.find(name)!=null;
	}
	
	/**
	 * 获取 client id
	 * @return
	 */
	public String getClientId(){
		// Non-blocking: returns null rather than starting init when nothing is stored.
		return getValue(CLIENT_KEY_NAME, false);
	}
	/**
	 * 异步初始化配置
	 */
	public void initAsync(){
		// Skips the request when both the client id and the public key are already stored.
		if(!exist(CLIENT_KEY_NAME) || !exist(PUBKEY_KEY_NAME)){
			ServiceCallThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						init();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * 初始化配置
	 */
	private ResponseWrapper<InitResp> init(){
		RequestWrapper<String> request = new RequestWrapper<String>();
		ResponseWrapper<InitResp> response = ServiceHelper.request(getContext(), "/ucenter/config/init" , request, InitResp.class);
		// On failure nothing is stored, and the response, possibly null, is still returned.
		if( response != null && response.getCode()==ResultEnum.success.Code() ){
			InitResp resp = response.getData();
			setValue("ct", String.valueOf(System.currentTimeMillis()));
			setValue(PUBKEY_KEY_NAME, resp.getPubKey());
			// A client id already saved on external storage takes precedence over the server's, so
			// it is reused after the database is lost.
			final String clientid = ExternalStorageUtils.loadContent(EXTERNAL_DATA_FOLDER, EXTERNAL_CLIENTID_FILENAME);
			if(clientid==null) {
				setValue(CLIENT_KEY_NAME, resp.getClientId());
				ExternalStorageUtils.write(resp.getClientId(), EXTERNAL_DATA_FOLDER, EXTERNAL_CLIENTID_FILENAME);
			} else {
				setValue(CLIENT_KEY_NAME, clientid);
			}
		}
		return response;
	}
}
