/*
 * Holds a single flag marking a third-party camera; volatile, so a write on one thread is seen by
 * readers on any other.
 */
package com.calvino.dji2;

public class UserPreferences {
  private volatile boolean thirdPartyCamera;

  public boolean isThirdPartyCamera() {
    return thirdPartyCamera;
  }

  public void setThirdPartyCamera(boolean thirdPartyCamera) {
    this.thirdPartyCamera = thirdPartyCamera;
  }
}
