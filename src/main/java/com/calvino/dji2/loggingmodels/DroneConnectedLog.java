/*
 * Gathers identifying data about a connected aircraft and logs it as one event once every item has
 * been accounted for. Helper.log starts one query per item, most of them callback-based SDK calls
 * with success and failure paths. Each outcome, or the absence of the component, adds one Flag to
 * a set. When the set holds all thirteen flags, it is cleared and the shared event object goes to
 * the logger. The outer class keeps serial numbers and most firmware versions as JSON fields,
 * while drone type, camera name and remote-controller firmware are only forwarded to the Logger
 * singleton by their setters.
 */
package com.calvino.dji2.loggingmodels;

import android.util.Log;

import androidx.annotation.Nullable;

import com.calvino.dji2.Logger;
import com.calvino.dji2.flightlogger.FlightLogCollector;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.products.Aircraft;

import java.util.EnumSet;

/**
 * Gson writes the private fields below under their SerializedName keys; a field never set stays
 * null and is left out of the JSON by Gson's default settings.
 */
public class DroneConnectedLog extends LogMetaDataObject {
  /**
   * Log tag for error lines; it takes the simple name of FlightLogCollector, not of this class.
   */
  private static final String TAG = FlightLogCollector.class.getSimpleName();

  @SerializedName("flightControllerFirmware")
  private String flightControllerFirmware;

  @SerializedName("flightControllerSerialNumber")
  private String flightControllerSerialNumber;

  @SerializedName("cameraFirmware")
  private String cameraFirmware;

  @SerializedName("cameraSerialNumber")
  private String cameraSerialNumber;

  @SerializedName("cameraLens")
  private String cameraLens;

  @SerializedName("remoteControllerSerialNumber")
  private String remoteControllerSerialNumber;

  @SerializedName("gimbalFirmware")
  private String gimbalFirmware;

  @SerializedName("gimbalSerialNumber")
  private String gimbalSerialNumber;

  @SerializedName("batteryFirmware")
  private String batteryFirmware;

  @SerializedName("batterySerialNumber")
  private String batterySerialNumber;

  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, DroneConnectedLog.class);
  }

  /**
   * Not stored on this object: the value goes straight to the Logger singleton, so it is not among
   * the fields this object serializes.
   */
  public void setDroneType(String droneType) {
    Logger.getInstance().setDroneType(droneType);
  }

  public String getFlightControllerFirmware() {
    return flightControllerFirmware;
  }

  /**
   * Stores the firmware here for the event's JSON and also passes it to the Logger singleton.
   */
  public void setFlightControllerFirmware(String flightControllerFirmware) {
    this.flightControllerFirmware = flightControllerFirmware;
    Logger.getInstance().setFlightControllerFirmware(flightControllerFirmware);
  }

  public String getFlightControllerSerialNumber() {
    return flightControllerSerialNumber;
  }

  public void setFlightControllerSerialNumber(String flightControllerSerialNumber) {
    this.flightControllerSerialNumber = flightControllerSerialNumber;
  }

  /**
   * Like setDroneType, this forwards only to the Logger singleton and keeps no field here.
   */
  public void setCameraName(String cameraName) {
    Logger.getInstance().setCameraName(cameraName);
  }

  public String getCameraFirmware() {
    return cameraFirmware;
  }

  public void setCameraFirmware(String cameraFirmware) {
    this.cameraFirmware = cameraFirmware;
  }

  public String getCameraSerialNumber() {
    return cameraSerialNumber;
  }

  public void setCameraSerialNumber(String cameraSerialNumber) {
    this.cameraSerialNumber = cameraSerialNumber;
  }

  public String getCameraLens() {
    return cameraLens;
  }

  public void setCameraLens(String cameraLens) {
    this.cameraLens = cameraLens;
  }

  /**
   * Forwards only to the Logger singleton; unlike the serial number, the remote-controller
   * firmware has no field or getter on this class.
   */
  public void setRemoteControllerFirmware(String remoteControllerFirmware) {
    Logger.getInstance().setRemoteControllerFirmware(remoteControllerFirmware);
  }

  public String getRemoteControllerSerialNumber() {
    return remoteControllerSerialNumber;
  }

  public void setRemoteControllerSerialNumber(String remoteControllerSerialNumber) {
    this.remoteControllerSerialNumber = remoteControllerSerialNumber;
  }

  public String getGimbalFirmware() {
    return gimbalFirmware;
  }

  public void setGimbalFirmware(String gimbalFirmware) {
    this.gimbalFirmware = gimbalFirmware;
  }

  public String getGimbalSerialNumber() {
    return gimbalSerialNumber;
  }

  public void setGimbalSerialNumber(String gimbalSerialNumber) {
    this.gimbalSerialNumber = gimbalSerialNumber;
  }

  public String getBatteryFirmware() {
    return batteryFirmware;
  }

  public void setBatteryFirmware(String batteryFirmware) {
    this.batteryFirmware = batteryFirmware;
  }

  public String getBatterySerialNumber() {
    return batterySerialNumber;
  }

  public void setBatterySerialNumber(String batterySerialNumber) {
    this.batterySerialNumber = batterySerialNumber;
  }

  @Override
  public String getEventName() {
    return "Drone Connected";
  }

  /**
   * One marker per item that Helper.log must account for, whether the item was read, its read
   * failed, or there was no component to read from; there are thirteen.
   */
  private enum Flag {
    DRONE_TYPE,
    FC_FIRMWARE,
    FC_SERIAL,
    CAMERA_NAME,
    CAMERA_FIRMWARE,
    CAMERA_SERIAL,
    CAMERA_LENS,
    RC_FIRMWARE,
    RC_SERIAL,
    GIMBAL_FIRMWARE,
    GIMBAL_SERIAL,
    BATTERY_FIRMWARE,
    BATTERY_SERIAL;

    /**
     * Completion target for Helper.add: the event is logged only when the collected set contains
     * every constant here. Any new constant must therefore also be added on every path through
     * Helper.log, or the event will never fire.
     */
    public static final EnumSet<DroneConnectedLog.Flag> ALL = EnumSet.allOf(DroneConnectedLog.Flag.class);
  }

  /**
   * Collects one DroneConnectedLog per round of log calls. The flags and the event belong to each
   * instance, while the logger is static and shared by every Helper.
   */
  public static class Helper {
    /**
     * Set once when Helper is initialised. It is used for the finished event and for error lines,
     * while the outer setters still call Logger.getInstance directly.
     */
    static Logger sLogger = Logger.getInstance();

    /**
     * An instance method that changes the static logger, so it affects every Helper, including
     * rounds already in progress.
     */
    public void setLogger(Logger logger) {
      Helper.sLogger = logger;
    }

    /**
     * Flags gathered so far in the current round; an EnumSet ignores duplicates, so a flag added
     * twice counts once.
     */
    private EnumSet<DroneConnectedLog.Flag> flags = EnumSet.noneOf(DroneConnectedLog.Flag.class);
    /**
     * Created once and never replaced. After an event is logged, the next round fills the same
     * object again, so any value not overwritten in that round remains from the previous one.
     */
    private DroneConnectedLog event = new DroneConnectedLog();

    /**
     * Records one outcome and fires when the set is complete; clearing before logging starts a
     * fresh round. Example: with no camera, the else branch below adds CAMERA_NAME,
     * CAMERA_FIRMWARE, CAMERA_SERIAL and CAMERA_LENS at once, four of the thirteen, and the rest
     * arrive as callbacks complete.
     */
    private void add(DroneConnectedLog.Flag flag) {
      flags.add(flag);
      if (flags.containsAll(DroneConnectedLog.Flag.ALL)) {
        flags.clear();
        sLogger.log(event);
      }
    }

    /**
     * This is the logging entry point.
     * Collect the logs details from the aircraft
     *
     * @param aircraft
     */
    public void log(@Nullable Aircraft aircraft) {
      // A null aircraft adds no flags, so nothing is logged and any partial round from an earlier
      // call stays pending.
      if (aircraft == null) {
        return;
      }

      if (aircraft.getModel() != null) {
        event.setDroneType(aircraft.getModel().getDisplayName());
      }
      // DRONE_TYPE is added even when the model is null, so a missing model only leaves the drone
      // type unset rather than blocking the event.
      add(DroneConnectedLog.Flag.DRONE_TYPE);

      // Each query below adds its flag in both onSuccess and onFailure; if either outcome skipped
      // add, the set would never be complete and the event would never be logged.
      if (aircraft.getFlightController() != null) {
        aircraft.getFlightController().getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setFlightControllerFirmware(s);
            add(DroneConnectedLog.Flag.FC_FIRMWARE);
          }

          @Override
          public void onFailure(DJIError djiError) {
            // On failure the field keeps whatever it held and the flag is still added, so the
            // event goes out without a new value for this item.
            add(DroneConnectedLog.Flag.FC_FIRMWARE);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting flight controller firmware version error: %s", djiError.getDescription()));
          }
        });
        aircraft.getFlightController().getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setFlightControllerSerialNumber(s);
            add(DroneConnectedLog.Flag.FC_SERIAL);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.FC_SERIAL);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting flight controller serial number error: %s", djiError.getDescription()));
          }
        });
      } else {
        // No flight controller: both of its flags are added at once so the round can still
        // complete.
        add(DroneConnectedLog.Flag.FC_FIRMWARE);
        add(DroneConnectedLog.Flag.FC_SERIAL);
      }

      if (aircraft.getCamera() != null) {
        // The camera name comes from a direct getter rather than a callback, so its flag is added
        // synchronously.
        event.setCameraName(aircraft.getCamera().getDisplayName());
        add(DroneConnectedLog.Flag.CAMERA_NAME);
        aircraft.getCamera().getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setCameraFirmware(s);
            add(DroneConnectedLog.Flag.CAMERA_FIRMWARE);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.CAMERA_FIRMWARE);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting camera firmware version error: %s", djiError.getDescription()));
          }
        });
        aircraft.getCamera().getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setCameraSerialNumber(s);
            add(DroneConnectedLog.Flag.CAMERA_SERIAL);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.CAMERA_SERIAL);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting camera serial number error: %s", djiError.getDescription()));
          }
        });
        // Lens information is requested only from cameras that report interchangeable-lens
        // support; otherwise CAMERA_LENS is added at once with no lens value.
        if (aircraft.getCamera().isInterchangeableLensSupported()) {
          aircraft.getCamera().getLensInformation(new CommonCallbacks.CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String s) {
              event.setCameraLens(s);
              add(DroneConnectedLog.Flag.CAMERA_LENS);
            }

            @Override
            public void onFailure(DJIError djiError) {
              add(DroneConnectedLog.Flag.CAMERA_LENS);
              sLogger.log(Log.ERROR, TAG, String.format("Error getting camera lens with error: %s", djiError.getDescription()));
            }
          });
        } else {
          add(DroneConnectedLog.Flag.CAMERA_LENS);
        }
      } else {
        add(DroneConnectedLog.Flag.CAMERA_NAME);
        add(DroneConnectedLog.Flag.CAMERA_FIRMWARE);
        add(DroneConnectedLog.Flag.CAMERA_SERIAL);
        add(DroneConnectedLog.Flag.CAMERA_LENS);
      }

      if (aircraft.getRemoteController() != null) {
        aircraft.getRemoteController().getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setRemoteControllerFirmware(s);
            add(DroneConnectedLog.Flag.RC_FIRMWARE);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.RC_FIRMWARE);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting remote controller firmware version with error: %s", djiError.getDescription()));
          }
        });
        aircraft.getRemoteController().getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setRemoteControllerSerialNumber(s);
            add(DroneConnectedLog.Flag.RC_SERIAL);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.RC_SERIAL);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting remote controller serial number with error: %s", djiError.getDescription()));
          }
        });
      } else {
        add(DroneConnectedLog.Flag.RC_FIRMWARE);
        add(DroneConnectedLog.Flag.RC_SERIAL);
      }

      if (aircraft.getGimbal() != null) {
        aircraft.getGimbal().getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setGimbalFirmware(s);
            add(DroneConnectedLog.Flag.GIMBAL_FIRMWARE);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.GIMBAL_FIRMWARE);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting gimbal firmware version with error: %s", djiError.getDescription()));
          }
        });
        aircraft.getGimbal().getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setGimbalSerialNumber(s);
            add(DroneConnectedLog.Flag.GIMBAL_SERIAL);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.GIMBAL_SERIAL);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting gimbal serial number with error: %s", djiError.getDescription()));
          }
        });
      } else {
        add(DroneConnectedLog.Flag.GIMBAL_FIRMWARE);
        add(DroneConnectedLog.Flag.GIMBAL_SERIAL);
      }

      if (aircraft.getBattery() != null) {
        aircraft.getBattery().getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setBatteryFirmware(s);
            add(DroneConnectedLog.Flag.BATTERY_FIRMWARE);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.BATTERY_FIRMWARE);
            sLogger.log(Log.ERROR, TAG, String.format("Error getting battery firmware version with error: %s", djiError.getDescription()));
          }
        });
        aircraft.getBattery().getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
          @Override
          public void onSuccess(String s) {
            event.setBatterySerialNumber(s);
            add(DroneConnectedLog.Flag.BATTERY_SERIAL);
          }

          @Override
          public void onFailure(DJIError djiError) {
            add(DroneConnectedLog.Flag.BATTERY_SERIAL);
            // A null error is written as "No description" instead of reading its description.
            sLogger.log(Log.ERROR, TAG, String.format("Error getting battery serial number with error: %s", djiError == null ? "No description" : djiError.getDescription()));
          }
        });
      } else {
        // Worked case: if the flight controller, camera, remote controller, gimbal and battery are
        // all null, all thirteen flags are added within this one call. The event is then logged
        // before log returns, with every serial and firmware field unset.
        add(DroneConnectedLog.Flag.BATTERY_FIRMWARE);
        add(DroneConnectedLog.Flag.BATTERY_SERIAL);
      }
    }

    /**
     * Round-trips the constant through valueOf and toString, so it returns the enum name
     * "BATTERY_SERIAL".
     */
    public String getValueOfBatterySerialFlag() {
      return Flag.valueOf(Flag.BATTERY_SERIAL.toString()).toString();
    }
  }
}
