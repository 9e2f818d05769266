package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The current plan of a log line. A null plan id is left out, which gives an empty object.
 */
public class PlanInfoLog extends LogEventObject {
    @SerializedName("planId")
    String planId;

    public PlanInfoLog(String planId) {
        this.planId = planId;
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, PlanInfoLog.class);
    }
}
