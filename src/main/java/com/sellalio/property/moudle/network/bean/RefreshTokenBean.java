/*
 * Token reply whose status code is an int, unlike the string in AuthBean, plus access token and
 * token type.
 */
package com.sellalio.property.moudle.network.bean;

public class RefreshTokenBean {
    private int status_code;
    private String access_token;
    private String token_type;

    public int getStatus_code() {
        return status_code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
