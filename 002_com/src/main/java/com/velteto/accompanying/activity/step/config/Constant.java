/*
 * Integer message codes that tell a step-counter service's outgoing messages apart from a client's
 * messages and requests.
 */
package com.velteto.accompanying.activity.step.config;

public class Constant {

	/**
	 * 计步服务端向客户端发送的消息， 来自服务端
	 */
	public static final int MSG_FROM_SERVER = 1;
	/**
	 * 计步器客户端来自客户端
	 */
	public static final int MSG_FROM_CLIENT = 0;

	/**
	 * 来自客户端的请求
	 */
	public static final int REQUEST_SERVER = 2;
	
}
