/*
 * Lowercase names of the HTTP cache-control and expires headers, kept as shared constants.
 */
package com.vallelor.ms.config;

public class HttpConstants {
	public static final String CACHE_CONTROL="cache-control"; //缓存头
	
	public static final String EXPIRES="expires";//过期时间
}
