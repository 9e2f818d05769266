/*
 * Base for event metadata; subclasses that do not override getEventName report their runtime
 * class's simple name.
 */
package com.calvino.dji2.loggingmodels;

public abstract class LogMetaDataObject extends LogEventObject {
  public String getEventName() {
    return this.getClass().getSimpleName();
  }
}
