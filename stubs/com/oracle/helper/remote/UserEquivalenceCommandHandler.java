/*
 * Stand-in for the remote execution helper, which is outside code that commands other machines and
 * is not rebuilt here. It reaches no other machine: it runs each host's command on this machine, in
 * new UTS and mount namespaces whose host name is that host and whose /etc/hosts resolves it, so
 * that the command sees itself as the host. It needs root, and the hosts share this machine's disk.
 */
package com.oracle.helper.remote;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the requests' commands host after host, then hands all results to the listener
 */
public class UserEquivalenceCommandHandler {
  // $1 is the host, $2 the command.
  private static final String AS_HOST_SCRIPT =
    "h=$(mktemp) && echo \"127.0.0.1 localhost $1\" > \"$h\" && mount --bind \"$h\" /etc/hosts" +
    " && rm \"$h\" && hostname \"$1\" && exec sh -c \"$2\"";

  private final List<RemoteRequestParam> remoteRequestParams;
  private final RemoteHandlerListener listener;

  public UserEquivalenceCommandHandler(List<RemoteRequestParam> remoteRequestParams,
                                       RemoteHandlerListener listener) {
    this.remoteRequestParams = remoteRequestParams;
    this.listener = listener;
  }

  public void executeCommand() {
    List<RemoteCommandListenerObject> listenerObjects = new ArrayList<RemoteCommandListenerObject>();
    for (RemoteRequestParam remoteRequestParam : remoteRequestParams) {
      String host = remoteRequestParam.getHost();
      List<RemoteExecutionResult> results = new ArrayList<RemoteExecutionResult>();
      try {
        for (RequestParam requestParam : remoteRequestParam.getRequestParams()) {
          results.add(execute(host, requestParam));
        }
        listenerObjects.add(new RemoteCommandListenerObject(host, 0, null, results));
      } catch (IOException | InterruptedException e) {
        listenerObjects.add(new RemoteCommandListenerObject(host, 1, e.getMessage(), results));
      }
    }
    listener.notifyResult(listenerObjects);
  }

  private RemoteExecutionResult execute(String host, RequestParam requestParam)
    throws IOException, InterruptedException {
    Process process = new ProcessBuilder("unshare", "--uts", "--mount", "sh", "-c", AS_HOST_SCRIPT,
                                         "sh", host, requestParam.getCommand()).redirectErrorStream(true).start();
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    try (InputStream in = process.getInputStream()) {
      byte[] buffer = new byte[4096];
      for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
        output.write(buffer, 0, n);
      }
    }
    int exitCode = process.waitFor();
    if (exitCode != 0) {
      return new RemoteExecutionResult(1, new Exception("Exit code " + exitCode + ": " + output), null);
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(requestParam.getSerializedObjLoc()))) {
      return new RemoteExecutionResult(0, null, (CommandExecutionResult)in.readObject());
    } catch (IOException | ClassNotFoundException | ClassCastException e) {
      return new RemoteExecutionResult(2, e, null);
    }
  }
}
