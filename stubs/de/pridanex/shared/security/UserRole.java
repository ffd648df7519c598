/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.shared.security;

/** Rollen der DMS-Benutzer, die einen Parameter sehen dürfen. */
public enum UserRole {
  Admin,
  SuperAdmin
}
