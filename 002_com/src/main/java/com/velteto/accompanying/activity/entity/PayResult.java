package com.velteto.accompanying.activity.entity;

public class PayResult {

    /**
     * Shared result for failed requests; its status "0" makes isSucess return false.
     */
    public static PayResult EXCEPTION_RESULT = new PayResult("0", "请求异常");

    public String status;
    public String message;
    public PayInfo result;

    public PayResult(String status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * True only when status equals "1"; a null status throws NullPointerException.
     */
    public boolean isSucess() {
        return status.equals("1");
    }
}
