/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin.backend;

import de.pridanex.api.plugin.params.SimpleTextParameter;

import java.util.ArrayList;
import java.util.List;

/** Menü des DMS-Backends, in dem die Plugins ihre Parameter anmelden. */
public class Menu {

  private final List<SimpleTextParameter> parameters = new ArrayList<SimpleTextParameter>();

  public void addParameter(SimpleTextParameter parameter) {
    this.parameters.add(parameter);
  }

  public List<SimpleTextParameter> getParameters() {
    return this.parameters;
  }

}
