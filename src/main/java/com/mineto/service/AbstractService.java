package com.mineto.service;

import android.content.Context;

/**
 * Base of the services ServiceFactory hands out; each keeps the application context.
 */
public abstract class AbstractService {
	private final Context context;

	public AbstractService(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
