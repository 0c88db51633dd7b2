/*
 * Login reply that adds the signed-in User, a token, a session id and a bill count to the common
 * fields. LoginActivity copies each of these into CacheHolder after a successful login.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.User;

/** Login reply: the user, the token and session id for later requests, the user's bill count. */
public class LoginResp extends CommonResp {

    private User user;
    private String token;
    private String sessionId;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int orderCount;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
