package com.lx.bd.entity;

/**
 * 获取 token 的返回：token 及其有效秒数
 */
public class Result {
    private String token;
    private String expire;

    public String getToken() {
        return token;
    }

    public String getExpire() {
        return expire;
    }
}
