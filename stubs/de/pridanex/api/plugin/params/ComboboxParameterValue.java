/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin.params;

/** Ein Eintrag einer Auswahlliste. */
public class ComboboxParameterValue {

  final String label;

  final String value;

  public ComboboxParameterValue(String label, String value) {
    this.label = label;
    this.value = value;
  }

}
