/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.server;

import de.pridanex.api.http.HTTPServer;
import de.pridanex.api.spool.SpoolerEngine;

import java.io.File;

/** Dienste des DMS-Servers, die ein Plugin nutzen kann. */
public class ServerContext {

  private final File dmsTmpDir;

  private final SpoolerEngine spoolerEngine = new SpoolerEngine();

  private final HTTPServer httpServer;

  public ServerContext(File dmsTmpDir, int httpPort) {
    this.dmsTmpDir = dmsTmpDir;
    this.httpServer = new HTTPServer(httpPort);
  }

  public File getPathToDMSTmpDir() {
    return this.dmsTmpDir;
  }

  public SpoolerEngine getSpoolerEngine() {
    return this.spoolerEngine;
  }

  public HTTPServer getHttpServer() {
    return this.httpServer;
  }

}
