package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Error;

/**
 * The envelope every server response is checked against: an error (type 1 is fatal), the
 * server's code, title and message, and a session token the server may hand out.
 */
public interface BaseResponseModel {

    Error getError();

    void setError(Error error);

    String getRetCode();

    String getRetMessage();

    String getRetTitle();

    String getToken();
}
