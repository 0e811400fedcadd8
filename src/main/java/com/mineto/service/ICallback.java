/*
 * Generic result callback that reports either onSuccess or onFailure, each with a value of type T.
 */
package com.mineto.service;

public interface ICallback<T> {
	void onSuccess(T t);

	void onFailure(T t);
}
