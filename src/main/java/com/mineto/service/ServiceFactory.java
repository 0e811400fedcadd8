package com.mineto.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per service class, built with its (Context) constructor from the application
 * context.
 */
public final class ServiceFactory {
	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	private ServiceFactory() {
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> T get(Class<T> clazz, Context context) {
		Object service = services.get(clazz);
		if (service == null) {
			try {
				Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
				service = clazz.getConstructor(Context.class).newInstance(app);
			} catch (Exception e) {
				throw new IllegalStateException("cannot create " + clazz.getName(), e);
			}
			services.put(clazz, service);
		}
		return (T) service;
	}

	/** Drops the cached services (a new application context, e.g. between tests). */
	public static synchronized void reset() {
		services.clear();
	}
}
