/*
 * Runs submitted service calls on a shared pool of three threads. Extra tasks wait in the pool's
 * queue until a thread is free.
 */
package com.mineto.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker threads for service calls.
 */
public final class ServiceCallThreadPool {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	private ServiceCallThreadPool() {
	}

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
