/*
 * Wraps an OkHttp Response as an IOException whose message is that response's status message, read
 * each time getMessage is called.
 */
package com.drarerex.frame.provider.network.error.exception;

import java.io.IOException;

import okhttp3.Response;

public class ResponseException extends IOException {

  private final Response response;

  public ResponseException(Response response) {
    this.response = response;
  }

  @Override
  public String getMessage() {
    return response.message();
  }
}
