/*
 * Base reply holding a success flag, an error code and a message, which each typed response
 * subclass extends with its own payload.
 */
package com.valvatec.xtec.bean.resp;

/** Base of every backend reply: success flag, error code and message. */
public class CommonResp {

    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean success;
    private String errCode;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
