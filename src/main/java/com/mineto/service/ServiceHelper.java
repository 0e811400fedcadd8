/*
 * Sends protocol requests to the API server and turns replies into ResponseWrapper objects. Every
 * request overload ends in the four-argument header overload, which fills in the time, client info
 * and uid. It then serializes the request to JSON with the shared Gson date format, builds the URL
 * through compleApiUrl and posts it, encrypting only the config-init call. The Class and TypeToken
 * overloads parse the body of an ok HTTP reply. The callback overloads do the same work on
 * ServiceCallThreadPool, and the typed ones report success only when the response code equals
 * ResultEnum.success.
 */
package com.mineto.service;

import android.content.Context;

import com.mineto.network.HttpResp;
import com.mineto.network.NetworkConnection;
import com.mineto.network.SecurityHttpClient;
import com.mineto.service.ucenter.ConfigService;
import com.mineto.service.ucenter.UCenterService;
import com.mineto.util.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huyanbao.common.protocol.ClientInfo;
import com.huyanbao.common.protocol.RequestWrapper;
import com.huyanbao.common.protocol.ResponseType;
import com.huyanbao.common.protocol.ResponseWrapper;
import com.huyanbao.common.protocol.ResultEnum;
import org.apache.commons.codec.binary.Base64;
import com.huyanbao.common.util.security.AES;
import com.huyanbao.ucenter.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务调用帮助类
 */
public final class ServiceHelper {
	/**
	 * gson
	 */
	static final GsonBuilder gsonBuilder = new GsonBuilder();
	static { gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); }
	/**
	 * 提交任务到线程池
	 * @param runnable
	 */
	private static void submitThreadPool(Runnable runnable){
			// Every asynchronous overload goes through here, so callbacks run wherever
			// ServiceCallThreadPool runs the task; callers must not assume they run on the calling
			// thread.
			ServiceCallThreadPool.execute(runnable);
	}
	/**
	 * Copies device fields from the DeviceInfo instance into a new ClientInfo; ac and mc come from
	 * the caller, and the header request overload passes null for ac and the method path as mc.
	 */
	public static ClientInfo buildClientInfo(Context  context, String ac, String mc){
		DeviceInfo di=DeviceInfo.getInstance(context);
		ClientInfo ci=new ClientInfo();
		ci.setAc(ac);
		ci.setAn(di.an);
		ci.setAv(di.av);
		ci.setMc(mc);
		ci.setC(di.c);
		ci.setIc(di.ic);
		ci.setCln(di.cln);
		ci.setClp(di.clp);
		ci.setClv(di.clv);
		ci.setClm(di.clm);
		return ci;
	}
	/**
	 * 请求 - 带数据解析
	 * @param mc
	 * @param req
	 * @return
	 */
	public static <T> ResponseWrapper<T> request(Context context, final String mc, final RequestWrapper<?> req, final Class<T> dataClazz) {
		HttpResp hc = request(context, mc, req);
		// Returns null when the HTTP call yields nothing, when hc.isOk() is false, and when the
		// body cannot be parsed, so callers cannot tell these cases apart.
		return hc != null && hc.isOk() ? toResponseWrapper(hc.getBody(), dataClazz) : null;
	}
	public static <T> ResponseWrapper<T> request(Context context, final String mc, final RequestWrapper<?> req, final TypeToken<ResponseWrapper<T>> typeToken) {
		HttpResp hc = request(context, mc, req);
		return hc != null && hc.isOk() ? toResponseWrapper(hc.getBody(), typeToken) : null;
	}

	/**
	 * 异步请求
	 * @param mc
	 * @param req
	 * @param callback
	 */
	public static <T> void request(final Context context, final String mc, final RequestWrapper<?> req, final Class<T> dataClazz, final IApiCallback<T> callback) {
		submitThreadPool(new Runnable() {
			@Override
			public void run() {
				// The raw type lets the EMPTY no-op stand in for a null callback, so the success
				// and failure calls below need no null checks.
				final IApiCallback actCallback = callback==null?IApiCallback.EMPTY:callback;
				try {
					final ResponseWrapper<T> resp = request(context, mc, req, dataClazz);
					// A parsed reply with a non-success code falls through to onFailure(null), so
					// the server's reply is not passed to the callback.
					if(resp != null && resp.getCode() == ResultEnum.success.Code()){
						actCallback.onSuccess(resp);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on a null response, a non-success code or any exception; the argument
				// passed is always null.
				actCallback.onFailure(null);
			}
		});
	}
	/**
	 * Same flow as the Class-based overload, but parses through the given TypeToken, so generic
	 * payload types such as lists can be read.
	 */
	public static <T> void request(final Context context, final String mc, final RequestWrapper<?> req, final TypeToken<ResponseWrapper<T>> typeToken, final IApiCallback<T> callback) {
		submitThreadPool(new Runnable() {
			@Override
			public void run() {
				final IApiCallback actCallback = callback==null?IApiCallback.EMPTY:callback;
				try {
					final ResponseWrapper<T> resp = request(context, mc, req, typeToken);
					if(resp != null && resp.getCode() == ResultEnum.success.Code()){
						actCallback.onSuccess(resp);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				actCallback.onFailure(null);
			}
		});
	}
	/**
	 * 请求 - 不做数据解析
	 * @param context
	 * @param mc
	 * @param req
	 */
	public static void request(final Context context, final String mc, final RequestWrapper<?> req, final ICallback<HttpResp> callback){
		// The callback must be non-null here, and any non-null HttpResp counts as success whatever
		// its status.
		submitThreadPool(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> headers=new HashMap<String, String>();
					// Adds the ResponseType PAGE header; the body is handed back to the callback
					// unparsed.
					headers.put(ResponseType.HEADER_FIELD, ResponseType.PAGE);
					HttpResp resp = request(context, mc, req, headers);
					if(resp == null){
						callback.onFailure(null);
						return;
					}
					callback.onSuccess(resp);
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailure(null);
				}
			}
		});
	}
	/**
	 * 请求
	 * @param mc
	 * @param request
	 * @return
	 */
	public static HttpResp request(final Context context, final String mc, final RequestWrapper<?> request) {
		// Starts from an empty mutable map because the full overload adds Content-Type and
		// Accept-Encoding to it.
		return request(context, mc, request, new HashMap<String, String>());
	}
	/**
	 * 请求
	 * @param mc
	 * @param request
	 * @return
	 */
	public static HttpResp request(final Context context, final String mc, final RequestWrapper<?> request, Map<String, String> headers) {
		// A null request is replaced by an empty one so the defaults below still apply; a non-null
		// request is changed in place.
		RequestWrapper<?> newRequest = request;
		if(newRequest==null){
			newRequest = new RequestWrapper<String>();
		}
		// Time, client and uid are filled in only when missing, so values set by the caller take
		// precedence.
		if(newRequest.getTime() <= 0){ newRequest.setTime(System.currentTimeMillis()); }
		if(newRequest.getClient() == null){ newRequest.setClient(buildClientInfo(context, null, mc)); }
		{ if( newRequest.getUid()==null || newRequest.getUid() <=0 ){
			User lastUser = ServiceFactory.get(UCenterService.class, context).lastUser();
			if( lastUser != null ){ newRequest.setUid(lastUser.getId()); }
		}}
		String reqJson = gsonBuilder.create().toJson(newRequest);
		// The caller's map is changed: the two headers below overwrite any entries with the same
		// names.
		if(headers == null){ headers=new HashMap<String, String>(); }
		headers.put("Content-Type","application/json");
		headers.put("Accept-Encoding","UTF-8");
		final String requrl = compleApiUrl(context, mc);
		final HttpResp hc;
		// Only the config-init path is sent AES-encrypted as Base64 text through
		// NetworkConnection; every other path goes through SecurityHttpClient.
		if(requrl.indexOf("/ucenter/config/init") == -1 ) {
			hc = SecurityHttpClient.post(context, requrl, reqJson, headers);
		}else{
			// The AES key is the text decoded from the embedded Base64 constant.
			String encrypRequest = AES.encryptToBase64(reqJson, new String(Base64.decodeBase64("V2FybjppbGxlZ2FsJkhieQ==".getBytes())));
			hc = NetworkConnection.post(requrl, encrypRequest, headers);
		}
		return hc;
	}
	/**
	 * 完善接口路由
	 * @param context
	 * @param mc
	 * @return
	 */
	private static String compleApiUrl(final Context context, final String mc){
		// The client id lookup blocks for every path except config init, because a blocking lookup
		// there would run init, which requests this same path again and would recurse.
		final String clientid = ServiceFactory.get(ConfigService.class, context).getValue(ConfigService.CLIENT_KEY_NAME, mc.indexOf("/ucenter/config/init") ==-1);
		StringBuilder newComp = new StringBuilder();
		if(!mc.startsWith("http://")){ newComp.append("https://ucenter.example/cgi"); }
		newComp.append(mc);
		// Example: mc "/a?x=1" with client id c1 becomes base + "/a?x=1&apivs=1.0.0&cid=c1";
		// without a '?', apivs starts the query.
		newComp.append(mc.contains("?")?'&':'?').append("apivs=").append("1.0.0");
		if(clientid != null){ newComp.append("&cid=").append(clientid); }
		return newComp.toString();
	}
	public static <T> ResponseWrapper<T> toResponseWrapper(String respStr, Class<T> dataClazz) {
		ResponseWrapper<T> resp = null;
		try {
			Gson gson = gsonBuilder.create();
			// Parses in two steps, first the envelope with data kept as a JsonElement and then
			// only the data into dataClazz, so a plain Class can still type the payload.
			resp = gson.fromJson(respStr, new TypeToken<ResponseWrapper<JsonElement>>() {}.getType());
			resp.setData(gson.fromJson((JsonElement)resp.getData(), dataClazz));
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error, including the NullPointerException when empty input gives a null
			// envelope, yields null.
			resp = null;
		}
		return resp;
	}
	
	public static <T> ResponseWrapper<T> toResponseWrapper(String respStr, TypeToken<ResponseWrapper<T>> typeToken) {
		ResponseWrapper<T> resp = null;
		try {
			// resp is assigned only when parsing succeeds, so any exception leaves it null.
			resp = gsonBuilder.create().fromJson(respStr, typeToken.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	/**
	 * to json
	 * @param t
	 * @return
	 */
	public static String toJSON(Object t){
		// Uses the same date format as request serialization.
		return gsonBuilder.create().toJson(t);
	}
}
