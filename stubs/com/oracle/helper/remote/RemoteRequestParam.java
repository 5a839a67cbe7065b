/*
 * Stand-in for the remote execution helper, which is outside code that commands other machines and
 * is not rebuilt here. See UserEquivalenceCommandHandler.
 */
package com.oracle.helper.remote;

import java.util.List;

/**
 * The commands to run on one host
 */
public class RemoteRequestParam {
  private final String host;
  private final List<RequestParam> requestParams;
  // Kept as given; the stand-in does not use it.
  private final boolean flag;

  public RemoteRequestParam(String host, List<RequestParam> requestParams, boolean flag) {
    this.host = host;
    this.requestParams = requestParams;
    this.flag = flag;
  }

  public String getHost() {
    return host;
  }

  public List<RequestParam> getRequestParams() {
    return requestParams;
  }
}
