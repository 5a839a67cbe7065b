package oracle.dbsysmodel.driver.sdk.productdriver.remote;

import com.oracle.helper.remote.CommandExecutionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * HostHomesResult serializable class
 *
 */
public class HostHomesResult implements CommandExecutionResult {
  
  /**
   * The object is written to a file by one JVM and read back in another, so both sides need a
   * matching class.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * constructor
   *
   * @param host host name
   */
  public HostHomesResult(String host) {
    this.host = host;
  }

  private String host = new String();
  private List<String[]> oracleHomes = new ArrayList<String[]>();

  /**
   * get the host name
   *
   * @return the host name
   */
  public String getHost() {
    return host;
  }

    /**
     * setter api to add the oracleHomes list
     *
     * @param homes home list
     */
  public void setOracleHomes(List<String[]> homes) {
    // Appends to the current list rather than replacing it, so repeated calls add up.
    this.oracleHomes.addAll(homes);
  }

    /**
     * getter api to return the home list
     *
     * @return the home list
     */
    public List<String[]> getOracleHomes() {
    // Returns the held list itself, so changes made by a caller change this result.
    return this.oracleHomes;
  }

  /**
   * return the string representation of this class
   *
   * @return the string representation of data object
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("\nOracle homes on host ").append(this.getHost()).append(" are: ");

    for (Iterator<String[]> listItr = this.getOracleHomes().iterator(); listItr.hasNext(); ) {
      builder.append("\n\t").append(Arrays.toString(listItr.next()));
    }

    builder.append("\n");
    return builder.toString();
  }
  /**
   * False when the file was not found and also when the init file was never checked.
   */
  private boolean initFileExists = false;
  
  
  /**
   * returns if the CRS session init file exists or not
   * @return true if the init file exists
   */
  public boolean initFileExists(){
    return this.initFileExists;
  }
  
  /**
   * set the status of the init file
   * @param fileExists whether the init file exists
   */
  public void setInitFileStatus(boolean fileExists){
    this.initFileExists = fileExists;
  }
  /**
   * False both when there was no file to delete and when the delete call failed.
   */
  private boolean fileDeleted = false;
  
  public boolean fileDeleted(){
    return this.fileDeleted;    
  }
    
  public void setFileDeletionStatus(boolean deleted) {
    this.fileDeleted = deleted;
  }
}
