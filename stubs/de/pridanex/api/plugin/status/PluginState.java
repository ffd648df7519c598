/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin.status;

/** Zustand eines Plugins. */
public enum PluginState {
  Stopped,
  Running
}
