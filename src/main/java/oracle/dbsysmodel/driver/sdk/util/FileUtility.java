package oracle.dbsysmodel.driver.sdk.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Utilities on files
 *
 */
public final class FileUtility {
  private FileUtility() {
  }

  /**
   * Writes the object to the file with Java serialization. The file's folder must exist.
   *
   * @param location file location
   * @param obj serializable object
   * @throws IOException when the file cannot be written
   */
  public static void persistDataObj(String location, Object obj) throws IOException {
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(location))) {
      out.writeObject(obj);
    }
  }
}
