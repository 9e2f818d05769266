package com.calvino.dji2.loggingmodels;

/**
 * Base of all log models; serialize returns the JSON text form.
 */
public abstract class LogEventObject {
  public abstract String serialize();
}
