package oracle.dbsysmodel.driver.sdk.productdriver.constants;

/**
 * Paths, relative to a home, that the product driver uses
 *
 */
public final class ProductDriverConstants {
  /**
   * Perl of a home. The trailing space parts it from the script path that follows it in a command.
   */
  public static final String PERL_PATH = "perl/bin/perl ";

  /**
   * Folder of the driver's scripts, appended to a home path.
   */
  public static final String OPATCHAUTO_BIN = "/auto/bin/";

  /**
   * Folder of the driver's logs and serialized objects, below a home.
   */
  public static final String CFGTOOLLOGS_DB = "cfgtoollogs/auto/";

  /**
   * CRS session init file, put between the grid home and the short host name.
   */
  public static final String OPATCH_AUTO_CRS_SESSION_INIT = "/cfgtoollogs/auto/crs_session_init_";

  private ProductDriverConstants() {
  }
}
