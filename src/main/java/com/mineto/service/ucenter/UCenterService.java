/*
 * Handles user registration or login, single sign-on redirection and logout, keeping the signed-in
 * user in a local database through UserDBHelper. lastUser exposes the stored user whose id
 * ServiceHelper attaches as uid to outgoing requests. Network calls use ServiceHelper's
 * asynchronous request, so callbacks run on its thread pool.
 */
package com.mineto.service.ucenter;

import android.content.Context;

import com.mineto.database.UserDBHelper;
import com.mineto.service.AbstractService;
import com.mineto.service.IApiCallback;
import com.mineto.service.ServiceHelper;
import com.huyanbao.common.protocol.RequestWrapper;
import com.huyanbao.common.protocol.ResponseWrapper;
import com.huyanbao.ucenter.domain.User;
import com.huyanbao.ucenter.vo.req.RegistUserReq;

/**
 * 用户中心服务
 */
public class UCenterService extends AbstractService {

	/**
	 * 用户数据管理
	 */
	private UserDBHelper userDBHelper;

	private Context mContext;
	
	/**
	 * 构造
	 * @param context
	 */
	public UCenterService(Context context) {
		super(context);
		mContext = context;
		this.userDBHelper = new UserDBHelper(context);
	}
	
	public User lastUser(){
		return this.userDBHelper.lastUser();
	}
	
	/**
	 * 注册或登陆
	 * @param openid
	 * @param source
	 * @param userInfo
	 * @param callback
	 */
	public void registOrLogin(String openid, String source, String userInfo, final IApiCallback<User> callback){
		RegistUserReq reqData = new RegistUserReq();
		reqData.setOpenid(openid);
		reqData.setSource(source);
		reqData.setUserInfo(userInfo);
		RequestWrapper<RegistUserReq> request = new RequestWrapper<RegistUserReq>(0,reqData);
		ServiceHelper.request(mContext, "/ucenter/user/registOrLogin", request, User.class, new IApiCallback<User>() {
			@Override
			public void onSuccess(ResponseWrapper<User> resp) {
				// The returned user is saved before the caller's callback runs, so lastUser
				// already returns it inside onSuccess; the caller's callback must be non-null.
				userDBHelper.addOrUpdate(resp.getData());
				callback.onSuccess(resp);
			}
			@Override
			public void onFailure(ResponseWrapper<User> resp) {
				// resp is always null here, because ServiceHelper reports every failure with null.
				callback.onFailure(resp);
			}
		});
	}
	
	/**
	 * 免登跳转
	 * @param userInfo
	 * @param callback
	 */
	public void ssoSite(String userInfo,final IApiCallback<String> callback){
		RequestWrapper<String> request = new RequestWrapper<String>();
		request.setData(userInfo);
		// The callback is passed through unchanged; ServiceHelper replaces a null one with the
		// no-op.
		ServiceHelper.request(mContext, "/ucenter/user/ssotoSite", request, String.class, callback);
	}
	
	public void logout(){
		User user = userDBHelper.lastUser();
		// Deletes the user that lastUser returns; with no stored user nothing happens.
		if(user != null){ userDBHelper.deleteById(user.getId()); }
	}
}
