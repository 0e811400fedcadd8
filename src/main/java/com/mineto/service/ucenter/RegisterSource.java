package com.mineto.service.ucenter;

/**
 * Where a third-party sign-in comes from (sent as its name).
 */
public enum RegisterSource {
	qq, wx
}
