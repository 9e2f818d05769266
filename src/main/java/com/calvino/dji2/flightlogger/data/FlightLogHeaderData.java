/*
 * Groups the session, app, device, firmware, serial-number and battery details passed to
 * writeHeader. Every field is a String, so numbers arrive already formatted and any field left
 * unset is null. The cell count here is text, while FlightLogMainHeaderData keeps a cell count as
 * an int.
 */
package com.calvino.dji2.flightlogger.data;

public class FlightLogHeaderData {

    public String sessionStart;
    public String appVersion;
    public String flightId;
    public String aircraftName;
    public String aircraftModel;

    public String deviceModel;
    public String deviceManufacturer;
    public String deviceOperatingSystem;

    public String aircraftFirmware;
    public String flightControllerFirmware;
    public String gimbalFirmware;
    public String cameraFirmware;
    public String batteryFirmware;
    public String remoteControllerFirmware;
    public String cameraSerialNumber;
    public String flightControllerSerialNumber;
    public String remoteControllerSerialNumber;
    public String batterySerialNumber;
    public String batteryDischargesCount;
    public String batteryFullChargeVolumeInMah;
    public String batteryRemainingLifePercent;
    public String batteryCellsNumber;

}
