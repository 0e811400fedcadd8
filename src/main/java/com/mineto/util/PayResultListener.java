package com.mineto.util;

/**
 * Hears how a payment ended.
 */
public interface PayResultListener {
	void onPayResult(boolean success);
}
