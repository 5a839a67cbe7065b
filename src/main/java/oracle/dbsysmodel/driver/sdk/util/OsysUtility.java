package oracle.dbsysmodel.driver.sdk.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

/**
 * Utilities on the operating system
 *
 */
public final class OsysUtility {
  private static final Logger logger = Logger.getLogger(OsysUtility.class.getName());

  private OsysUtility() {
  }

  /**
   * Returns the full host name of this machine.
   *
   * @return the host name, or "localhost" when it cannot be resolved
   */
  public static String getHostname() {
    try {
      return InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      logger.warning("Could not resolve the local host name : " + e.getMessage());
      return "localhost";
    }
  }
}
