/*
 * IOException that carries an OkHttp Response; getMessage returns that response's status message.
 */
package com.drarerex.frame.provider.utils.exception;

import java.io.IOException;

import okhttp3.Response;

public class ServerException extends IOException {

  private final Response response;

  public ServerException(Response response) {
    this.response = response;
  }

  @Override
  public String getMessage() {
    return response.message();
  }
}
