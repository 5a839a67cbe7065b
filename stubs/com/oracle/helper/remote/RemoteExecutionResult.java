/*
 * Stand-in for the remote execution helper, which is outside code that commands other machines and
 * is not rebuilt here. See UserEquivalenceCommandHandler.
 */
package com.oracle.helper.remote;

/**
 * The result of one command: ID 0 with the object it wrote, 1 when it failed, 2 when its object
 * could not be read
 */
public class RemoteExecutionResult {
  private final int resultID;
  private final Exception exception;
  private final CommandExecutionResult commandExecutionResult;

  public RemoteExecutionResult(int resultID, Exception exception,
                               CommandExecutionResult commandExecutionResult) {
    this.resultID = resultID;
    this.exception = exception;
    this.commandExecutionResult = commandExecutionResult;
  }

  public int getResultID() {
    return resultID;
  }

  public Exception getException() {
    return exception;
  }

  public CommandExecutionResult getCommandExecutionResult() {
    return commandExecutionResult;
  }
}
