package oracle.dbsysmodel.driver.sdk.productdriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Logger;

/**
 * Tells whether the cluster stack runs, through the grid home's crsctl
 *
 */
public class ClusterStatusLoader {
  /**
   * Status of the cluster stack on a node
   */
  public enum ClusterStatus { RUNNING, NOT_RUNNING, UNKNOWN }

  private static final Logger logger = Logger.getLogger(ClusterStatusLoader.class.getName());
  // Cluster Ready Services is online.
  private static final String CRS_ONLINE = "CRS-4537";
  private final String giHome;

  private ClusterStatusLoader(String giHome) {
    this.giHome = giHome;
  }

  /**
   * Returns the loader for the grid home.
   *
   * @param giHome grid infrastructure home path
   * @return the loader
   */
  public static ClusterStatusLoader getInstance(String giHome) {
    return new ClusterStatusLoader(giHome);
  }

  /**
   * @return true if the stack runs on this node
   */
  public boolean isStackRunning() {
    String output = runCrsctl("check", "crs");
    return output != null && output.contains(CRS_ONLINE);
  }

  /**
   * @param node cluster node
   * @return the status of the stack on the node; UNKNOWN when crsctl could not be run
   */
  public ClusterStatus isStackRunningOnRemote(String node) {
    String output = runCrsctl("check", "cluster", "-n", node);
    if (output == null) {
      return ClusterStatus.UNKNOWN;
    }
    return output.contains(CRS_ONLINE) ? ClusterStatus.RUNNING : ClusterStatus.NOT_RUNNING;
  }

  /**
   * Runs the grid home's crsctl with the arguments.
   *
   * @return its output, or null when it could not be run
   */
  private String runCrsctl(String... args) {
    String[] command = new String[args.length + 1];
    command[0] = giHome + File.separator + "bin" + File.separator + "crsctl";
    System.arraycopy(args, 0, command, 1, args.length);
    try {
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      StringBuilder output = new StringBuilder();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          output.append(line).append('\n');
        }
      }
      process.waitFor();
      return output.toString();
    } catch (IOException | InterruptedException e) {
      logger.warning("Could not run " + command[0] + " : " + e);
      return null;
    }
  }
}
