/*
 * Stand-in for the remote execution helper, which is outside code that commands other machines and
 * is not rebuilt here. See UserEquivalenceCommandHandler.
 */
package com.oracle.helper.remote;

import java.io.Serializable;

/**
 * The object that a remote command writes to its serialized object location
 */
public interface CommandExecutionResult extends Serializable {
}
