package com.rzy.common.http;

/**
 * What the app keeps of the logged-in user while it runs.
 */
public class CacheHolder {

    public static boolean isLogin;
    public static boolean hasNewMsg;
    public static boolean pushRegistered;
    public static String userId;
    public static String userName;
    public static String userLogo;
    public static String token;
    public static String sessionId;
    public static int orderCount;
    /** The bill a tapped notification asked for before login; opened after login. */
    public static String pendingRepairId;
}
