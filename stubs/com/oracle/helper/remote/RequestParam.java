/*
 * Stand-in for the remote execution helper, which is outside code that commands other machines and
 * is not rebuilt here. See UserEquivalenceCommandHandler.
 */
package com.oracle.helper.remote;

/**
 * A command to run on a host, and where it writes its result object
 */
public class RequestParam {
  private final String command;
  private String serializedObjLoc;

  public RequestParam(String command) {
    this.command = command;
  }

  public String getCommand() {
    return command;
  }

  public String getSerializedObjLoc() {
    return serializedObjLoc;
  }

  public void setSerializedObjLoc(String serializedObjLoc) {
    this.serializedObjLoc = serializedObjLoc;
  }
}
