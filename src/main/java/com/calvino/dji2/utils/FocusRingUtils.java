/*
 * Maps a camera display name, and for some cameras a lens name, to one of the fixed focus
 * constants below, or to FOCUS_NOT_SUPPORTED when nothing matches. getFocusValue upper-cases the
 * camera name and tests whether it contains each SDK display name in turn, returning at the first
 * hit. Lens names must match exactly, case included. The class holds no state.
 */
package com.calvino.dji2.utils;

import dji.sdk.camera.Camera;

public class FocusRingUtils {
  public static final int FOCUS_NOT_SUPPORTED = -1;
  public static final int FOCUS_PHANTOM_4_PRO_V2 = 0;
  public static final int FOCUS_PHANTOM_4_PRO = 8;
  public static final int FOCUS_MAVIC = 304;
  public static final int FOCUS_MAVIC2ZOOM = 23;
  /**
   * Same value as FOCUS_MAVIC2ZOOM, and the Mavic 2 Enterprise branch returns FOCUS_MAVIC2ZOOM, so
   * the two are interchangeable.
   */
  public static final int FOCUS_MAVIC2ENTERPRISE = 23;
  public static final int FOCUS_MAVIC2PRO = 24;
  public static final int FOCUS_INSPIRE_X4S = 10;
  public static final int FOCUS_INSPIRE1_X5_12MM = 83;
  public static final int FOCUS_INSPIRE1_X5_45MM = 132;
  public static final int FOCUS_INSPIRE1_X5_DEFAULT = 314;

  public static final int FOCUS_INSPIRE2_X5S_12MM = 200;
  public static final int FOCUS_INSPIRE2_X5S_45MM = 361;
  public static final int FOCUS_INSPIRE2_X5S_DEFAULT = 274;

  /**
   * Checks run in order and the first match wins, so moving a branch can change the result
   * whenever one display name contains another. lensName is only read in the X5R, X5S and X5
   * branches, where && calls equals only after the camera test passes, so it must be non-null for
   * those cameras. A null cameraName yields FOCUS_NOT_SUPPORTED.
   */
  public static int getFocusValue(String cameraName, String lensName) { // receive the Camera displayName as name
    if (cameraName != null) {
      if (cameraName.toUpperCase().contains(Camera.DisplaynamePhantom4ProCamera.toUpperCase())) {
        return FOCUS_PHANTOM_4_PRO;
      } else if (cameraName.toUpperCase().contains(Camera.DisplaynamePhantom4PV2Camera.toUpperCase())) {
        return FOCUS_PHANTOM_4_PRO_V2;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameMavicProCamera.toUpperCase())) {
        return FOCUS_MAVIC;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameMavic2ProCamera.toUpperCase())) {
        return FOCUS_MAVIC2PRO;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameMavic2ZoomCamera.toUpperCase())
              || cameraName.toUpperCase().contains(Camera.DisplayNameMavic2EnterpriseCamera.toUpperCase())) {
        return FOCUS_MAVIC2ZOOM;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5R.toUpperCase()) && lensName.equals("DJI MFT 15mm F1.7 ASPH")) {
        return FOCUS_INSPIRE1_X5_DEFAULT;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5R.toUpperCase()) && lensName.equals("M.ZUIKO DIGITAL ED 12mm F2.0")) {
        return FOCUS_INSPIRE1_X5_12MM;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5R.toUpperCase()) && lensName.equals("OLYMPUS M.45mm F1.8")) {
        return FOCUS_INSPIRE1_X5_45MM;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5S.toUpperCase()) && lensName.equals("DJI MFT 15mm F1.7 ASPH")) {
        return FOCUS_INSPIRE2_X5S_DEFAULT;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5S.toUpperCase()) && lensName.equals("OLYMPUS M.12mm F2.0")) {
        return FOCUS_INSPIRE2_X5S_12MM;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5S.toUpperCase()) && lensName.equals("OLYMPUS M.45mm F1.8")) {
        return FOCUS_INSPIRE2_X5S_45MM;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX4S.toUpperCase())) {
        return FOCUS_INSPIRE_X4S;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5.toUpperCase()) && lensName.equals("DJI MFT 15mm F1.7 ASPH")) {
        return FOCUS_INSPIRE1_X5_DEFAULT;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5.toUpperCase()) && lensName.equals("M.ZUIKO DIGITAL ED 12mm F2.0")) {
        return FOCUS_INSPIRE1_X5_12MM;
      } else if (cameraName.toUpperCase().contains(Camera.DisplayNameX5.toUpperCase()) && lensName.equals("OLYMPUS M.45mm F1.8")) {
        return FOCUS_INSPIRE1_X5_45MM;
      } else {
        return FOCUS_NOT_SUPPORTED;
      }
    }
    return FOCUS_NOT_SUPPORTED;
  }
}
