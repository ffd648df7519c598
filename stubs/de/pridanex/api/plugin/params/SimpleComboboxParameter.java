/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin.params;

import de.pridanex.api.plugin.PluginContext;
import de.pridanex.shared.security.UserRole;

import java.util.ArrayList;
import java.util.List;

/** Ein Parameter im DMS-Backend mit einer Auswahlliste. */
public class SimpleComboboxParameter extends SimpleTextParameter {

  private final List<ComboboxParameterValue> values = new ArrayList<ComboboxParameterValue>();

  public SimpleComboboxParameter(UserRole role, String name, PluginContext context, String key) {
    super(role, name, context, key);
  }

  /** Der letzte Wert wird vom Stand-in nicht ausgewertet. */
  public SimpleComboboxParameter(UserRole role, String name, PluginContext context, String key, boolean flag) {
    super(role, name, context, key);
  }

  public void addComboboxParameterValue(ComboboxParameterValue value) {
    this.values.add(value);
  }

}
