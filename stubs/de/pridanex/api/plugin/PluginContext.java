/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin;

import de.pridanex.api.plugin.backend.WebBackend;
import de.pridanex.api.server.ServerContext;
import de.pridanex.api.utils.Sequencer;

import java.io.File;
import java.util.Properties;

/**
 * Context eines Plugins. Die Parameter stammen aus einer Properties-Datei, die auch das
 * temporäre Verzeichnis des DMS (dms.tmpdir), das Arbeitsverzeichnis des Plugins (plugin.workdir),
 * den Debug-Schalter (debug) und den HTTP-Port (http.port) nennt.
 */
public class PluginContext {

  private final Properties properties;

  private final WebBackend webBackend = new WebBackend();

  private final ServerContext serverContext;

  private final Sequencer sequencer = new Sequencer();

  public PluginContext(Properties properties) {
    this.properties = properties;
    this.serverContext = new ServerContext(new File(getProperty("dms.tmpdir", "tmp")),
        Integer.parseInt(getProperty("http.port", "8080")));
  }

  public String getProperty(String key) {
    return this.properties.getProperty(key);
  }

  public String getProperty(String key, String defaultValue) {
    return this.properties.getProperty(key, defaultValue);
  }

  public WebBackend getWebBackend() {
    return this.webBackend;
  }

  public ServerContext getServerContext() {
    return this.serverContext;
  }

  public boolean isDebugEnabled() {
    return Boolean.parseBoolean(getProperty("debug", "false"));
  }

  public Sequencer getSequencer() {
    return this.sequencer;
  }

  public File getPluginWorkDirectory() {
    return new File(getProperty("plugin.workdir", "work"));
  }

}
