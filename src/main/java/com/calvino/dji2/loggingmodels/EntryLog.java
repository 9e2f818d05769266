/*
 * The envelope written for each log entry: a timestamp, event name, metadata, session, plan and
 * drone info, plus an optional flight id, all serialized together by Gson into one JSON object.
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class EntryLog extends LogEventObject {
  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, EntryLog.class);
  }

  public EntryLog(String timestamp, String event, LogMetaDataObject metaData, SessionInfoLog sessionInfo, PlanInfoLog planInfo, String flightId) {
    this.timestamp = timestamp;
    this.event = event;
    this.metaData = metaData;
    this.sessionInfo = sessionInfo;
    // Drone info is not a parameter but the object the Logger singleton holds at construction.
    // This entry keeps that reference, so later changes to that object, such as clean(), show in
    // what this entry serializes.
    droneInfo = Logger.getInstance().mDroneInfoObject;
    this.planInfo = planInfo;
    // A null or empty flightId leaves the field null, which Gson omits by default; for example ""
    // produces no "flightId" key, while "abc" is written as is.
    if (flightId != null && !flightId.isEmpty()) {
      this.flightId = flightId;
    }
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getEvent() {
    return event;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  public LogMetaDataObject getMetaData() {
    return metaData;
  }

  public void setMetaData(LogMetaDataObject metaData) {
    this.metaData = metaData;
  }

  public SessionInfoLog getSessionInfo() {
    return sessionInfo;
  }

  public void setSessionInfo(SessionInfoLog sessionInfo) {
    this.sessionInfo = sessionInfo;
  }

  public PlanInfoLog getPlanInfo() {
    return planInfo;
  }

  public void setPlanInfo(PlanInfoLog planInfo) {
    this.planInfo = planInfo;
  }

  @SerializedName("timestamp")
  String timestamp;

  @SerializedName("eventName")
  String event;

  @SerializedName("metaData")
  LogMetaDataObject metaData;

  @SerializedName("sessionInfo")
  SessionInfoLog sessionInfo;

  @SerializedName("droneInfo")
  DroneInfoObject droneInfo;

  @SerializedName("planInfo")
  PlanInfoLog planInfo;

  @SerializedName("flightId")
  String flightId;

  public String getFlightId() {
    return flightId;
  }

  public void setFlightId(String flightId) {
    this.flightId = flightId;
  }
}
