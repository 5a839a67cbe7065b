package oracle.dbsysmodel.driver.sdk.productdriver.remote;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Logger;

import oracle.dbsysmodel.driver.sdk.productdriver.constants.ProductDriverConstants;
import oracle.dbsysmodel.driver.sdk.util.FileUtility;

/**
 * Holds the other nodes of the cluster, saved by each node that checks its CRS session init file
 *
 */
public class RemoteNodes implements Serializable {
  private static final long serialVersionUID = 1L;
  private static final Logger logger = Logger.getLogger(RemoteNodes.class.getName());
  private ArrayList<String> nodes;

  /**
   * constructor
   *
   * @param nodes the other cluster nodes
   */
  public RemoteNodes(ArrayList<String> nodes) {
    this.nodes = nodes;
  }

  /**
   * Saves this object to remotenodes.obj under the grid home's CFGTOOLLOGS_DB location.
   *
   * @param giHome grid infrastructure home path
   */
  public void saveDataObject(String giHome) {
    String objLoc = giHome + File.separator + ProductDriverConstants.CFGTOOLLOGS_DB + "remotenodes.obj";
    try {
      FileUtility.persistDataObj(objLoc, this);
    } catch (IOException e) {
      logger.warning("Could not save the remote nodes " + nodes + " to " + objLoc + " : " + e);
    }
  }
}
