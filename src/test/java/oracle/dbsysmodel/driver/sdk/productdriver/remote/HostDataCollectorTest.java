/*
 * Tests that drive HostDataCollector.main with command-line flags, always adding -OBJECTLOC to a
 * temporary file, then read that serialized result back and check its node list, home location or
 * cluster statuses. Each test first builds its homes with stubs/home.sh in a TemporaryFolder, so
 * tests share no files. Nodes node1 and node2 are reached through the com.oracle.helper.remote
 * classes, which run each node's command on this machine under that node's host name. This needs
 * root.
 */
package oracle.dbsysmodel.driver.sdk.productdriver.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.dbsysmodel.driver.sdk.productdriver.ClusterStatusLoader.ClusterStatus;
import oracle.dbsysmodel.driver.sdk.productdriver.OUIDriver;
import oracle.dbsysmodel.driver.sdk.util.OsysUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs HostDataCollector as the README starts it, on homes made by stubs/home.sh, with node1 and
 * node2 run by the remote helper's stand-in on this machine. Needs root.
 */
public class HostDataCollectorTest {
  /**
   * Short name of this machine, e.g. "host.dom" gives "host"; listing it among the cluster nodes
   * checks that the local node is left out of the result.
   */
  private static final String LOCAL_HOST = OUIDriver.extractHostName(OsysUtility.getHostname());

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String makeHome(String name) throws Exception {
    String home = new File(tmp.getRoot(), name).getPath();
    // The script's exit code is asserted so that a home that failed to build stops the test here.
    assertEquals(0, new ProcessBuilder("sh", "stubs/home.sh", home).inheritIO().start().waitFor());
    return home;
  }

  private Object collect(String... args) throws Exception {
    String objLoc = new File(tmp.getRoot(), "result.obj").getPath();
    // E.g. six given arguments grow to eight, with the flag at index 6 and the path at index 7.
    String[] allArgs = Arrays.copyOf(args, args.length + 2);
    allArgs[args.length] = "-OBJECTLOC";
    allArgs[args.length + 1] = objLoc;
    HostDataCollector.main(allArgs);
    // If main wrote no object, this throws and the test errors.
    return readObject(objLoc);
  }

  private static Object readObject(String location) throws Exception {
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(location))) {
      return in.readObject();
    }
  }

  private static int run(String... command) throws IOException, InterruptedException {
    // Child output goes to the test log; only the exit code is returned.
    return new ProcessBuilder(command).inheritIO().start().waitFor();
  }

  @Test
  public void listsTheOtherNodesThatHoldTheHome() throws Exception {
    String home = makeHome("home");
    HostData hostData = (HostData)collect("-oh", home, "-GRID_HOME", home, "-CLUSTERNODES",
                                          "node1,node2," + LOCAL_HOST);
    assertEquals(home, hostData.getHomeLoc());
    assertEquals(Arrays.asList("node1", "node2"), hostData.getNodeList());
  }

  @Test
  public void leavesOutNodesWhoseInventoryLacksTheHome() throws Exception {
    String grid = makeHome("grid");
    String home = makeHome("home");
    HostData hostData = (HostData)collect("-oh", home, "-GRID_HOME", grid, "-CLUSTERNODES", "node1,node2");
    assertEquals(Collections.emptyList(), hostData.getNodeList());
  }

  @Test
  public void leavesOutNodesWhoseCommandFails() throws Exception {
    String grid = makeHome("grid");
    // The empty folder as -oh makes node1's command fail, so node1 must be dropped, not reported.
    HostData hostData = (HostData)collect("-oh", tmp.newFolder("noperl").getPath(), "-GRID_HOME", grid,
                                          "-CLUSTERNODES", "node1");
    assertEquals(Collections.emptyList(), hostData.getNodeList());
  }

  @Test
  public void detectsTheNodesWithASessionInitFile() throws Exception {
    String home = makeHome("home");
    // createNewFile returns false for an existing file, so the assertion also proves the file is
    // new; its name follows OPATCH_AUTO_CRS_SESSION_INIT plus a short host name.
    assertTrue(new File(home, "cfgtoollogs/auto/crs_session_init_node1").createNewFile());
    HostData hostData = (HostData)collect("-oh", home, "-GRID_HOME", home, "-CLUSTERNODES", "node1,node2",
                                          "-CRS_ACTION", "detect");
    assertEquals(Arrays.asList("node1"), hostData.getNodeList());
    // node2 ran last and saved the cluster nodes less itself.
    String remoteNodes = new String(Files.readAllBytes(new File(home, "cfgtoollogs/auto/remotenodes.obj").toPath()),
                                    StandardCharsets.ISO_8859_1);
    assertTrue(remoteNodes.contains("node1") && remoteNodes.contains(LOCAL_HOST));
    assertFalse(remoteNodes.contains("node2"));
  }

  @Test
  public void deletesTheSessionInitFiles() throws Exception {
    String home = makeHome("home");
    File initFile = new File(home, "cfgtoollogs/auto/crs_session_init_node1");
    assertTrue(initFile.createNewFile());
    HostData hostData = (HostData)collect("-oh", home, "-GRID_HOME", home, "-CLUSTERNODES", "node1,node2",
                                          "-CRS_ACTION", "delete");
    // The delete action removes the file yet still reports node1 as holding it.
    assertFalse(initFile.exists());
    assertEquals(Arrays.asList("node1"), hostData.getNodeList());
  }

  @Test
  public void remoteHostExecutorStartsRemoteDataCollector() throws Exception {
    String home = makeHome("home");
    String objLoc = new File(tmp.getRoot(), "homes.obj").getPath();
    // The script takes key=value flags, and the handler class is given with slashes.
    assertEquals(0, run("perl", home + "/auto/bin/RemoteHostExecutor.pl", "-GRID_HOME=" + home,
                        "-OBJECTLOC=" + objLoc,
                        "-JVM_HANDLER=oracle/dbsysmodel/driver/sdk/productdriver/remote/RemoteDataCollector"));
    HostHomesResult result = (HostHomesResult)readObject(objLoc);
    assertEquals(1, result.getOracleHomes().size());
    // Index 0 is LOC, following the {LOC, NAME} order of OUIDriver.getHomesList.
    assertEquals(home, result.getOracleHomes().get(0)[0]);
  }

  @Test
  public void exitsWithTwoWhenTheObjectCannotBeWritten() throws Exception {
    String home = makeHome("home");
    // A separate JVM is needed to see the exit code; the folder "missing" does not exist, so
    // writing the object fails.
    assertEquals(2, run(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                        HostDataCollector.class.getName(), "-oh", home, "-OBJECTLOC",
                        new File(tmp.getRoot(), "missing/result.obj").getPath()));
  }

  @Test
  public void collectsTheClusterStackStatus() throws Exception {
    String grid = makeHome("grid");
    // The test expects a file under crs/ named after a host to make that host's stack report
    // running, and a missing file to report not running.
    assertTrue(new File(grid, "crs/" + LOCAL_HOST).createNewFile());
    assertTrue(new File(grid, "crs/node1").createNewFile());
    HostData hostData = (HostData)collect("-GRID_HOME", grid, "-CLUSTERNODES", "node1,node2",
                                          "-CRS_ACTION", "crs_status");
    Map<String, ClusterStatus> expected = new HashMap<String, ClusterStatus>();
    expected.put("node1", ClusterStatus.RUNNING);
    expected.put("node2", ClusterStatus.NOT_RUNNING);
    assertTrue(hostData.isLocalCRSUp());
    assertEquals(expected, hostData.getRemoteNodesStatus());
  }

  @Test
  public void reportsUnknownWithoutCrsctl() throws Exception {
    // The empty folder has no bin/crsctl, so runCrsctl returns null: the local check gives false
    // and each remote node UNKNOWN.
    HostData hostData = (HostData)collect("-GRID_HOME", tmp.newFolder("nocrsctl").getPath(),
                                          "-CLUSTERNODES", "node1", "-CRS_ACTION", "crs_status");
    assertFalse(hostData.isLocalCRSUp());
    assertEquals(Collections.singletonMap("node1", ClusterStatus.UNKNOWN), hostData.getRemoteNodesStatus());
  }
}
