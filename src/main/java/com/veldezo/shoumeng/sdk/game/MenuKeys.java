/*
 * Holds string keys that identify SDK menu entries. The fields are public, static and not final,
 * so any code can reassign them.
 */
package com.veldezo.shoumeng.sdk.game;

/**
 *      菜单key 
 */
public class MenuKeys {
	public static String userCenterKey = "USER_CENTER";
	public static String accountSecurityKey = "ACCOUNT_SECURITY";
	public static String clientCenterKey = "CLIENT_CENTER";
	public static String consumeRecordKey = "CONSUME_RECORD";
	public static String messageCenterKey = "MESSAGE_CENTER";
	public static String gameForumKey = "GAME_FORUM";
	public static String gameAreaKey = "GAME_AREA";
	public static String bindPhoneKey = "BIND_PHONE";
	public static String recommendKey = "RECOMMEND";
	
}
