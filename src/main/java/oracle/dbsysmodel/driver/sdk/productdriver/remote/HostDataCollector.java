package oracle.dbsysmodel.driver.sdk.productdriver.remote;

import com.oracle.helper.remote.RemoteCommandListenerObject;
import com.oracle.helper.remote.RemoteExecutionResult;
import com.oracle.helper.remote.RemoteHandlerListener;
import com.oracle.helper.remote.RemoteRequestParam;
import com.oracle.helper.remote.RequestParam;
import com.oracle.helper.remote.UserEquivalenceCommandHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dbsysmodel.driver.sdk.productdriver.ClusterStatusLoader;
import oracle.dbsysmodel.driver.sdk.productdriver.OUIDriver;
import oracle.dbsysmodel.driver.sdk.productdriver.constants.ProductDriverConstants;
import oracle.dbsysmodel.driver.sdk.util.FileUtility;
import oracle.dbsysmodel.driver.sdk.util.OsysUtility;

/**
 * This class retrieves the node details if the node is part of the home
 *
 */
public class HostDataCollector implements RemoteHandlerListener {
  /**
   * hostList gathers hosts from notifyResult, each host once. homePath and action are stored by
   * identifyValidNodes because getRemoteCommand and notifyResult read them from these fields.
   */
  private Logger logger = Logger.getLogger(HostDataCollector.class.getName());
  private List<String> hostList = new ArrayList<String>();
  private String homePath;
  private static final int FILE_IO_ERROR = 2;
  private String action;

  /**
   * main method
   *
   * @param args arguments
   */
  public static void main(String[] args) {    
    List<String> argsList = new ArrayList<String>();
    
    if (args != null)
    argsList.addAll(Arrays.asList(args));
    
    String homePath = null;
    String giHomePath = null;
    String clusterNodes[] = null;
    String objlocation = null;
    String action = null;

    // Each flag takes the next argument as its value, so a flag given as the last argument throws
    // IndexOutOfBoundsException. Unknown arguments are skipped.
    for (int i = 0; i < argsList.size(); i++) {
        if (argsList.get(i).equalsIgnoreCase("-oh")) {
          homePath = argsList.get(++i);
        } else if(argsList.get(i).equalsIgnoreCase("-GRID_HOME")){
          giHomePath = argsList.get(++i);
        } else if(argsList.get(i).equalsIgnoreCase("-CLUSTERNODES")){
          String clusterNodeStr = argsList.get(++i);
          // The nodes come as one comma separated value, e.g. "n1,n2" gives ["n1", "n2"].
          clusterNodes = clusterNodeStr.split(",");
        } else if (argsList.get(i).equalsIgnoreCase("-OBJECTLOC")) {
          objlocation = argsList.get(++i);
        } else if (argsList.get(i).equalsIgnoreCase("-CRS_ACTION")) {
          action = argsList.get(++i);
        }
    }

    HostDataCollector dataCollector = new HostDataCollector();
    HostData hostData = dataCollector.collectHostData(homePath, clusterNodes, giHomePath, action);

    try {
      // A failed write ends the JVM with exit code 2.
      FileUtility.persistDataObj(objlocation, hostData);
    } catch (IOException e) {
      System.exit(FILE_IO_ERROR);
    }
  }

  public HostData collectHostData( String homePath, String[] clusterNodes, String giHome, String action){
    HostData hostData = null;
    
    // An empty action searches for nodes holding the home. "crs_status" only checks the stack on
    // each node. Any other action, such as "delete", is passed to the remote nodes as a CRS
    // action.
    if ( OUIDriver.isNullOrEmpty(action, true) ){
      hostData = identifyValidNodes(homePath, clusterNodes, giHome, null);
    } else if ( action.equalsIgnoreCase("crs_status") ){
      hostData = collectCRSStatusOnAllNodes( clusterNodes, giHome);
    } else {
      hostData = identifyValidNodes(homePath, clusterNodes, giHome, action );
    }
    return hostData;
  }
  
  private HostData collectCRSStatusOnAllNodes( String[] clusterNodes, String giHome ){
    HostData hostData = new HostData();
    Map<String, ClusterStatusLoader.ClusterStatus> remoteNodesStatus = new HashMap<String, ClusterStatusLoader.ClusterStatus>();
    
    // The local stack status is kept apart from the per node map. A node that is also listed in
    // clusterNodes is queried again as a remote node.
    hostData.setLocalCRSStatus(ClusterStatusLoader.getInstance(giHome).isStackRunning());
    if ( null != clusterNodes ){
      for (int i = 0; i < clusterNodes.length; i++) {
        String clusterNode = clusterNodes[i];
        remoteNodesStatus.put(clusterNode, ClusterStatusLoader.getInstance(giHome).
          isStackRunningOnRemote(clusterNode));
      }
    }
    hostData.setRemoteNodesStatus(remoteNodesStatus);    
    return hostData;
  }
  
  /**
   * Generates a List of valid nodes which are part of the home. The validNodeList can be
   * used to iterate over the home only on these nodes.
   *
   * @param homePath oracle home
   * @param clusterNodes nodes in the cluster
   * @return the list of valid nodes belonging to the home
   */
  public HostData identifyValidNodes(String homePath, String[] clusterNodes, String giHome) {
    return identifyValidNodes(homePath, clusterNodes, giHome, null );
  }

  /**
   * Generates a List of valid nodes which are part of the home. The validNodeList can be
   * used to iterate over the home only on these nodes.
   *
   * @param homePath oracle home
   * @param clusterNodes nodes in the cluster
   * @return the list of valid nodes belonging to the home
   */
  public HostData identifyValidNodes(String homePath, String[] clusterNodes, String giHome , String action) {
    this.homePath = homePath;
    this.action = action;
   

    List<RemoteRequestParam> remoteExecutionParams = new ArrayList<RemoteRequestParam>();

    if (null != clusterNodes) {
      for (int i = 0; i < clusterNodes.length; i++) {
        String clusterNode = clusterNodes[i];
        logger.info("Fetching homes from node : " + clusterNode);

        // The local node is skipped by comparing the node name, ignoring case, with the local host
        // name cut at its first dot. A node given as "node1.dom" therefore does not match a local
        // "node1". The returned list only holds hosts that answered remotely.
        if (!clusterNode.equalsIgnoreCase(extractHostName(OsysUtility.getHostname()))){
          List<RequestParam> requestParams = new ArrayList<RequestParam>();

          // Every remote node gets the same command and the same object location.
          requestParams.add(generateExecutionParams(getRemoteCommand(giHome, action, clusterNodes),getSerializedObjLoc()));

          RemoteRequestParam remoteExecutionParam = new RemoteRequestParam(clusterNode, requestParams, false);
          remoteExecutionParams.add(remoteExecutionParam);
        }
      }
    }

    // notifyResult is this listener's callback. The list handed over below holds whatever
    // notifyResult has added by then.
    UserEquivalenceCommandHandler commandHandler = new UserEquivalenceCommandHandler(remoteExecutionParams, this);
    commandHandler.executeCommand();
    
    HostData hostData = new HostData();
    hostData.setHomeLoc(homePath);
    hostData.setNodeList(hostList);

    logger.info("Remote node list for home "+ homePath+ " : "  + hostList);
    return hostData;
  }
  
  /**
   * Keeps the text before the first dot, e.g. "node1.dom" gives "node1". A name without a dot is
   * returned unchanged.
   */
  private String extractHostName(String nodeName){
    String hostName = nodeName;
    if ( nodeName.indexOf(".") != -1 ){
      hostName = nodeName.substring(0,nodeName.indexOf(".")) ;
    }     
       
    return hostName;
  }


  /**
   * Intialises a RequestParam object with the required command and the serialized object location.
   *
   * @param command remote command
   * @param serializedObjLoc object location
   * @return an instance of RequestParam class..
   */
  private RequestParam generateExecutionParams(String command, String serializedObjLoc) {
    RequestParam requestParam = new RequestParam(command);
    requestParam.setSerializedObjLoc(serializedObjLoc);
    return requestParam;
  }


  /**
   * Generates the remote shell command to launch a JVM for executing a Remote Collector Class on
   * remote host.
   *
   * @param giHome grid infrastructure home path
   * @param action optional CRS action
   * @param clusterNodes nodes in the cluster
   * @return The remote command to be intiated.
   */
  private String getRemoteCommand(String giHome, String action, String[] clusterNodes) {
    // Perl is taken from homePath, not from giHome. The script path is built from homePath plus
    // OPATCHAUTO_BIN.
    StringBuilder perlPath = new StringBuilder();
    perlPath.append(homePath).append(File.separator).append(ProductDriverConstants.PERL_PATH);
    String objLoc = getSerializedObjLoc();

    StringBuilder remoteCommand = new StringBuilder();
    remoteCommand.append(perlPath);

    remoteCommand.append(homePath);
    remoteCommand.append(ProductDriverConstants.OPATCHAUTO_BIN);
    remoteCommand.append("RemoteHostExecutor.pl ");

    remoteCommand.append(" -GRID_HOME=").append(giHome);
    remoteCommand.append(" -OBJECTLOC=").append(objLoc);
    
    if ( !OUIDriver.isNullOrEmpty(action, true))
      {
        remoteCommand.append(" -CRS_ACTION=").append(action);
      // The node list is sent only together with an action. The local short name is appended so
      // the remote side can drop its own name and keep the caller.
      if ( null != clusterNodes && clusterNodes.length > 0 ){
        // Arrays.toString gives "[n1, n2]". Cutting the brackets and removing spaces gives
        // "n1,n2", and with a local host "n3" the final value is "n1,n2,n3".
        String clusterNodeSet = Arrays.toString(clusterNodes);
        clusterNodeSet =   clusterNodeSet.substring(1,clusterNodeSet.length()-1);
        clusterNodeSet = clusterNodeSet.replaceAll(" ", "");
        clusterNodeSet = clusterNodeSet+ ","+extractHostName(OsysUtility.getHostname() );
        remoteCommand.append(" -CLUSTERNODES=").append(clusterNodeSet);
      }
    }

    remoteCommand.append(" -JVM_HANDLER=oracle/dbsysmodel/driver/sdk/productdriver/remote/RemoteDataCollector ");

    return remoteCommand.toString();
  }

  /**
   * Returns the serialized object location to be read at remote node.
   *
   * @return the hostdata.obj file location
   */
  private String getSerializedObjLoc() {
    // The same path is used for every node, under the home's CFGTOOLLOGS_DB location, with the
    // file name hostdata.obj.
    return homePath + File.separator + ProductDriverConstants.CFGTOOLLOGS_DB + "hostdata.obj";
  }


  /**
   * Retrieves the execution result from the CommandlistenerObjects
   *
   * @param commandListenerObjects List of CommandListenerObject instances
   */
  public void notifyResult(List<RemoteCommandListenerObject> commandListenerObjects) {
    if (null != commandListenerObjects) {
      for (RemoteCommandListenerObject commandListenerObject : commandListenerObjects) {

        // A listener result ID of 1 means the host as a whole failed. For the single execution
        // results, IDs 1 and 2 are failures and every other value counts as success.
        if (commandListenerObject.getResultID() == 1) {
          logger.info("Command execution failed for host " + commandListenerObject.getHost() +
                      " due to : " + commandListenerObject.getErrorMsg());
        } else {
          logger.info("Consolidating result from host : " + commandListenerObject.getHost());
          List<RemoteExecutionResult> remoteExecutionResults =
            commandListenerObject.getRemoteExecutionResults();

          for (RemoteExecutionResult remoteExecutionResult : remoteExecutionResults) {
            if (remoteExecutionResult.getResultID() == 1 || remoteExecutionResult.getResultID() == 2) {
              logger.info("Execution failed for host " + commandListenerObject.getHost() +
                          " due to : " + remoteExecutionResult.getException());
            } else { // Consolidating required information.
              logger.fine("Data retrieved from host " + commandListenerObject.getHost());

              if (null != remoteExecutionResult.getCommandExecutionResult()) {
                // Assumes the remote side ran RemoteDataCollector. Any other result type throws
                // ClassCastException here.
                HostHomesResult hostHomesResult =
                  (HostHomesResult)remoteExecutionResult.getCommandExecutionResult();
                
                // This dispatch matches the one in RemoteDataCollector: "delete" reads the
                // deletion flag, any other action reads the init file flag, and no action reads
                // the home list.
                if ( !OUIDriver.isNullOrEmpty(action, true)){
                  if (action.equalsIgnoreCase("delete")){
                    updateFileDeletionNodes(hostHomesResult);
                  }else{
                    updateInitiatedHosts(hostHomesResult);
                  }
                }else{
                  updateHostList(hostHomesResult);
                }                
                
              }
            }
          }
        }
      }
    }
  }


  /**
   * Updates the hostlist for nodes having oracle home
   *
   * @param hostHomesResult result holding the host and its oracle homes
   */
  private void updateHostList(HostHomesResult hostHomesResult) {
    List<String[]> oracleHomeList = hostHomesResult.getOracleHomes();

    String host = hostHomesResult.getHost();
    boolean homeExists = false;
    for (String[] homeArr : oracleHomeList) {
      // Homes match only by exact string equality with the first entry of each array, so
      // "/u01/home" and "/u01/home/" do not match.
      if (homePath.equals(homeArr[0])) {
        homeExists = true;
      }
    }

    if (homeExists) {
      if (!hostList.contains(host)) {
        hostList.add(host);
      }
    }

  }

  /**
   * update hostList with hosts having the CRS session init file
   *
   * @param hostHomesResult result reported by the host
   */
  private void updateInitiatedHosts(HostHomesResult hostHomesResult) {
    String host = hostHomesResult.getHost();
    if (hostHomesResult.initFileExists()) {
      if (!hostList.contains(host)) {
        hostList.add(host);
      }
    }
  }

  /**
   * update hostlist with hosts where the CRS session init file was deleted
   *
   * @param hostHomesResult result reported by the host
   */
  private void updateFileDeletionNodes(HostHomesResult hostHomesResult) {
    String host = hostHomesResult.getHost();
    if (hostHomesResult.fileDeleted()) {
      if (!hostList.contains(host)) {
        hostList.add(host);
      }
    }
  }
}
