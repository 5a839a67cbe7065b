package oracle.dbsysmodel.driver.sdk.productdriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the inventory of the home that the system property ORACLE_HOME names
 *
 */
public class OUIDriver {
  private static final Logger logger = Logger.getLogger(OUIDriver.class.getName());
  private static final String INVENTORY_LOC = "inventory_loc=";

  /**
   * Tells whether a string is null or empty.
   *
   * @param str the string
   * @param trim whether to trim the string first
   * @return true if str is null, or empty (after trimming when trim is true)
   */
  public static boolean isNullOrEmpty(String str, boolean trim) {
    return str == null || (trim ? str.trim() : str).isEmpty();
  }

  /**
   * Keeps the text before the first dot, e.g. "node1.dom" gives "node1".
   *
   * @param nodeName host name
   * @return the short host name
   */
  public static String extractHostName(String nodeName) {
    int dot = nodeName.indexOf('.');
    return dot == -1 ? nodeName : nodeName.substring(0, dot);
  }

  /**
   * Lists the homes in the inventory of ORACLE_HOME, found through its oraInst.loc.
   *
   * @return one {LOC, NAME} array for each home; empty when the inventory cannot be read
   */
  public static List<String[]> getHomesList() {
    List<String[]> homes = new ArrayList<String[]>();
    File oraInstLoc = new File(System.getProperty("ORACLE_HOME"), "oraInst.loc");
    try {
      String inventoryLoc = null;
      try (BufferedReader reader = new BufferedReader(new FileReader(oraInstLoc))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          if (line.trim().startsWith(INVENTORY_LOC)) {
            inventoryLoc = line.trim().substring(INVENTORY_LOC.length());
          }
        }
      }
      if (inventoryLoc == null) {
        logger.warning("No " + INVENTORY_LOC + " in " + oraInstLoc);
        return homes;
      }
      File inventory = new File(inventoryLoc, "ContentsXML" + File.separator + "inventory.xml");
      NodeList homeNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inventory).
        getElementsByTagName("HOME");
      for (int i = 0; i < homeNodes.getLength(); i++) {
        Element home = (Element)homeNodes.item(i);
        homes.add(new String[] { home.getAttribute("LOC"), home.getAttribute("NAME") });
      }
    } catch (Exception e) {
      logger.warning("Could not read the inventory of " + oraInstLoc + " : " + e);
    }
    return homes;
  }
}
