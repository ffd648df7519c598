/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin;

import de.pridanex.api.plugin.status.PluginState;

/** Basisklasse aller Plugins, die das DMS lädt. */
public abstract class AbstractPlugin {

  public abstract Version getApiVersion();

  public abstract PluginState getPluginState();

  public abstract Version getPluginVersion();

  public abstract void initPlugin(PluginContext context) throws PluginInitException;

  public abstract void startPlugin();

}
