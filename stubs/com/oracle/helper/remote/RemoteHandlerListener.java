/*
 * Stand-in for the remote execution helper, which is outside code that commands other machines and
 * is not rebuilt here. See UserEquivalenceCommandHandler.
 */
package com.oracle.helper.remote;

import java.util.List;

/**
 * Told the results of all hosts once the command handler is done
 */
public interface RemoteHandlerListener {
  void notifyResult(List<RemoteCommandListenerObject> commandListenerObjects);
}
