/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin.params;

import de.pridanex.api.plugin.PluginContext;
import de.pridanex.shared.security.UserRole;

/** Ein Parameter im DMS-Backend, der unter einem Schlüssel im Plugin-Context gespeichert ist. */
public class SimpleTextParameter {

  private final String name;

  final String key;

  String description;

  public SimpleTextParameter(UserRole role, String name, PluginContext context, String key) {
    this.name = name;
    this.key = key;
  }

  public void setParameterDescription(String description) {
    this.description = description;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public String toString() {
    return this.name + " (" + this.key + ")";
  }

}
