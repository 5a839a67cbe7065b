/*
 * Runs on one cluster node as the JVM handler named in HostDataCollector's remote command. It
 * parses its flags and picks a mode from -CRS_ACTION: with no action it lists this node's homes,
 * with "delete" it removes the CRS session init file, and with any other action it checks for that
 * file and saves the other cluster nodes. The resulting HostHomesResult is written to -OBJECTLOC,
 * where the caller's notifyResult consumes it.
 */
package oracle.dbsysmodel.driver.sdk.productdriver.remote;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.dbsysmodel.driver.sdk.productdriver.OUIDriver;
import oracle.dbsysmodel.driver.sdk.productdriver.constants.ProductDriverConstants;
import oracle.dbsysmodel.driver.sdk.util.FileUtility;
import oracle.dbsysmodel.driver.sdk.util.OsysUtility;

/**
 * This class retrieves the list of homes from a host node.
 *
 */
public class RemoteDataCollector {
  private static final int FILE_IO_ERROR = 2;

  /**
   * main method
   *
   * @param args arguments
   */
  public static void main(String[] args) {
    List<String> argsList = new ArrayList<String>();
    if (args != null) {
      argsList.addAll(Arrays.asList(args));
    }
    String giHomePath = null;
    String objlocation = null;
    String action = null;
    ArrayList<String> clusterNodes = null;

    // Each value is read from the following argument through ++i, so a flag given as the last
    // argument throws IndexOutOfBoundsException.
    for (int i = 0; i < argsList.size(); i++) {
      if (argsList.get(i).equalsIgnoreCase("-GRID_HOME")) {
        giHomePath = argsList.get(++i);
      } else if (argsList.get(i).equalsIgnoreCase("-OBJECTLOC")) {
        objlocation = argsList.get(++i);
      } else if (argsList.get(i).equalsIgnoreCase("-CRS_ACTION")) {
        action = argsList.get(++i);
      } else if (argsList.get(i).equalsIgnoreCase("-CLUSTERNODES")) {
        String clusterNodeStr = argsList.get(++i);
        // The split result is copied into an ArrayList because detectCRSInit later removes this
        // host from it, and a bare Arrays.asList list would reject that remove.
        clusterNodes = new ArrayList<String>(Arrays.asList(clusterNodeStr.split(",")));
      }
    }

    HostHomesResult hostHomesResult = null;
    RemoteDataCollector dataCollector = new RemoteDataCollector();
    if (!OUIDriver.isNullOrEmpty(action, true)) {
      if (action.equalsIgnoreCase("delete")) {
        // No node list is passed because the delete branch never reads it.
        hostHomesResult = dataCollector.detectCRSInit(giHomePath, true, null);
      } else {
        hostHomesResult = dataCollector.detectCRSInit(giHomePath, false, clusterNodes);
      }
    } else {
      hostHomesResult = dataCollector.getCurrentNodeOracleHomes(giHomePath);
    }

    try {
      FileUtility.persistDataObj(objlocation, hostHomesResult);
    } catch (IOException e) {
      // Exit status 2 marks that no result object could be written.
      System.exit(FILE_IO_ERROR);
    }

  }

  /**
   * Detects or deletes the CRS session init file of this node
   *
   * @param giHomePath gihome path
   * @param delete file deletion flag
   * @param clusterNodes cluster node list
   * @return the HostHomesResult instance
   */
  private HostHomesResult detectCRSInit(String giHomePath, boolean delete,
                                        ArrayList<String> clusterNodes) {

    System.setProperty("ORACLE_HOME", giHomePath);
    String hostname = OUIDriver.extractHostName(OsysUtility.getHostname());
    HostHomesResult hostHomesResult = new HostHomesResult(hostname);
    // The constant is concatenated directly, so any separators must already be in it; the hostname
    // suffix gives each node its own file.
    String filePath = giHomePath + ProductDriverConstants.OPATCH_AUTO_CRS_SESSION_INIT + hostname;
    File initFile = new File(filePath);
    if (delete) {
      if (initFile.exists()) {
        // The status stays false when the file is absent or delete() fails, so the caller counts a
        // host only when this call removed the file.
        hostHomesResult.setFileDeletionStatus(initFile.delete());
      }
    } else {
      hostHomesResult.setInitFileStatus(initFile.exists());
      if (clusterNodes != null && clusterNodes.size() > 0) {
        // This removes the host only on an exact string match; a differently formed name would
        // leave this node in the saved list.
        clusterNodes.remove(hostname);

        RemoteNodes nodes = new RemoteNodes(clusterNodes);
        nodes.saveDataObject(giHomePath);
      }
    }

    return hostHomesResult;
  }

  /**
   * get the oracle home list
   *
   * @param homePath home location
   * @return HostHomesResult instance
   */
  private HostHomesResult getCurrentNodeOracleHomes(String homePath) {
    System.setProperty("ORACLE_HOME", homePath);
    List<String[]> homeList = OUIDriver.getHomesList();

    // The hostname is used as returned, without the shortening that detectCRSInit applies.
    HostHomesResult hostHomesResult = new HostHomesResult(OsysUtility.getHostname());
    hostHomesResult.setOracleHomes(homeList);

    return hostHomesResult;
  }

}
