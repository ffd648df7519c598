/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin.backend;

/** Das Web-Backend des DMS. */
public class WebBackend {

  private final Menu menu = new Menu();

  public Menu getMenu() {
    return this.menu;
  }

}
