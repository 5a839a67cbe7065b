/*
 * Stand-in for the remote execution helper, which is outside code that commands other machines and
 * is not rebuilt here. See UserEquivalenceCommandHandler.
 */
package com.oracle.helper.remote;

import java.util.List;

/**
 * The results of one host: ID 1 with an error message when its commands could not be started
 */
public class RemoteCommandListenerObject {
  private final String host;
  private final int resultID;
  private final String errorMsg;
  private final List<RemoteExecutionResult> remoteExecutionResults;

  public RemoteCommandListenerObject(String host, int resultID, String errorMsg,
                                     List<RemoteExecutionResult> remoteExecutionResults) {
    this.host = host;
    this.resultID = resultID;
    this.errorMsg = errorMsg;
    this.remoteExecutionResults = remoteExecutionResults;
  }

  public String getHost() {
    return host;
  }

  public int getResultID() {
    return resultID;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public List<RemoteExecutionResult> getRemoteExecutionResults() {
    return remoteExecutionResults;
  }
}
