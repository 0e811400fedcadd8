/*
 * Callback contract whose success and failure methods both receive a parsed ResponseWrapper; EMPTY
 * is a no-op instance used when callers pass null.
 */
package com.mineto.service;

import com.huyanbao.common.protocol.ResponseWrapper;

public interface IApiCallback<S> extends ICallback<ResponseWrapper<S>> {
	public static final IApiCallback<ResponseWrapper<?>> EMPTY = new IApiCallback<ResponseWrapper<?>>() {
		@Override
		public void onSuccess(ResponseWrapper resp) {}
		@Override
		public void onFailure(ResponseWrapper resp) {}
	};
}
