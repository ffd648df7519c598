/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.host;

import de.pridanex.api.http.HTTPServer;
import de.pridanex.api.plugin.PluginContext;
import de.pridanex.api.plugin.params.SimpleTextParameter;
import de.pridanex.plugin.fiat.FiatPlugin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;

/** Startet das Plugin wie das DMS: java de.pridanex.api.host.DMSHost host.properties */
public class DMSHost {

  public static void main(String[] args) throws Exception {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(args[0])) {
      properties.load(in);
    }
    BasicConfigurator.configure();

    PluginContext context = new PluginContext(properties);
    FiatPlugin plugin = new FiatPlugin();
    plugin.initPlugin(context);
    plugin.startPlugin();

    System.out.println("Plugin " + plugin.getPluginVersion() + ": " + plugin.getPluginState());
    for (SimpleTextParameter parameter : context.getWebBackend().getMenu().getParameters()) {
      System.out.println("Parameter: " + parameter);
    }

    HTTPServer http = context.getServerContext().getHttpServer();
    http.start();
    http.join();
  }

}
