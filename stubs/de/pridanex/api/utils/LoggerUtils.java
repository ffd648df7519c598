/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.utils;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/** Hilfsmethoden zum Loggen mit MessageFormat-Mustern. */
public final class LoggerUtils {

  private LoggerUtils() {
  }

  public static void trace(Logger logger, String pattern, Object... args) {
    logger.trace(MessageFormat.format(pattern, args));
  }

  public static void info(Logger logger, String pattern, Object... args) {
    logger.info(MessageFormat.format(pattern, args));
  }

  public static void error(Logger logger, String pattern, Object... args) {
    logger.error(MessageFormat.format(pattern, args));
  }

}
