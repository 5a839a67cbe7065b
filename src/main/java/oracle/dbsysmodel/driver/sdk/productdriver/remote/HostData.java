/*
 * Serializable holder that HostDataCollector fills and persists, carrying either a home path with
 * the remote nodes found to hold it, or the local and per-node CRS stack status. Fields start
 * non-null, but the setters store whatever reference they are given, including null.
 */
package oracle.dbsysmodel.driver.sdk.productdriver.remote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbsysmodel.driver.sdk.productdriver.ClusterStatusLoader;

/**
 * This class holds the required data for remote node execution
 *
 */
public class HostData implements Serializable {
    // serialization version number
    private static final long serialVersionUID = 1L;  
    // holding home location
    private String homeLoc = new String();
    // holding valid node list
    private List<String> nodeList = new ArrayList<String>();
    //Map to hold cluster nodes and its status
    private Map<String, ClusterStatusLoader.ClusterStatus> remoteNodesStatus = new HashMap<String, ClusterStatusLoader.ClusterStatus>();
    /**
     * Returns the stored map itself, so changes made by the caller show up in this object.
     */
    public Map<String, ClusterStatusLoader.ClusterStatus> getRemoteNodesStatus() {
      return remoteNodesStatus;
    }

    public void setRemoteNodesStatus(Map<String, ClusterStatusLoader.ClusterStatus> remoteNodesStatus) {
      this.remoteNodesStatus = remoteNodesStatus;
    }
    
    /**
     * False until set; HostDataCollector sets it only when collecting CRS status.
     */
    private boolean localCRSStatus = false;
    
    public void setLocalCRSStatus(boolean crsStatus){
      this.localCRSStatus = crsStatus;
    }
    
    public boolean isLocalCRSUp(){      
      return this.localCRSStatus;
    }

    public String getHomeLoc() {
      return homeLoc;
    }
    
    public void setHomeLoc(String homeLoc) {
      this.homeLoc = homeLoc;
    }
    
    public List<String> getNodeList() {
      return nodeList;
    }
    
    public void setNodeList(List<String> nodeList) {
      this.nodeList = nodeList;
    }
}
