/*
 * Stores camera and mission setup objects as Gson JSON strings in shared preferences under two
 * keys, and reads them back, returning null when nothing is stored. saveMissionData and
 * saveDDMissionSpec write the same key, so each overwrites the other, and readers parse whichever
 * was stored last.
 */
package com.calvino.dji2.mission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.model.CameraSetupData;
import com.calvino.dji2.model.DDMissionSpec;
import com.calvino.dji2.model.MissionSetupData;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.google.gson.Gson;

/**
 * Saves the Mission user data in the
 * disk
 */
public class MissionPersistenceInfo {

    /**
     * Built lazily from the application context; the public constructor lets tests pass their own
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private static MissionPersistenceInfo sInstance;
    private static final String PREFERENCE_CAMERA = "CameraMissionInfo";
    private static final String PREFERENCE_LAST_MISSION_DATA = "LastMissionData";

    private Context mContext;

    private static final Gson mGson = new Gson();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MissionPersistenceInfo getInstance() {
        if (null == sInstance) {
            sInstance = new MissionPersistenceInfo(CalviNoApplication.getContext());
        }
        return sInstance;
    }

    private MissionPersistenceInfo () {}

    public MissionPersistenceInfo (Context context) {
        mContext = context;
    }

    public void saveCameraMissionInfo (CameraSetupData cameraSetupData) {
        String cameraMissionInfo = mGson.toJson(cameraSetupData);
        SharedPreferencesUtil.putString(mContext, PREFERENCE_CAMERA, cameraMissionInfo);
    }

    public CameraSetupData readCameraMissionInfo () {
        // A missing key gives the empty default, which returns null instead of parsing.
        String cameraInfo = SharedPreferencesUtil.getString(mContext, PREFERENCE_CAMERA, "");
        if (TextUtils.isEmpty((cameraInfo))) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(cameraInfo, CameraSetupData.class);
    }

    public void saveMissionData(MissionSetupData missionSetupData) {
        String missionData = mGson.toJson(missionSetupData);
        SharedPreferencesUtil.putString(mContext, PREFERENCE_LAST_MISSION_DATA, missionData);
    }

    public MissionSetupData readMissionData () {
        String missionData = SharedPreferencesUtil.getString(mContext, PREFERENCE_LAST_MISSION_DATA, "");
        if (TextUtils.isEmpty((missionData))) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(missionData, MissionSetupData.class);
    }

    /**
     * Shares PREFERENCE_LAST_MISSION_DATA with saveMissionData.
     */
    public void saveDDMissionSpec(DDMissionSpec ddMissionSpec) {
        String missionData = mGson.toJson(ddMissionSpec);
        SharedPreferencesUtil.putString(mContext, PREFERENCE_LAST_MISSION_DATA, missionData);
    }

    /*
     * Returns the last saved DDMissionSpec, or null if nothing was saved
     */
    public DDMissionSpec readDDMissionSpec () {
        String missionData = readLastDDMissionSpecJson();
        if (TextUtils.isEmpty((missionData))) {
            return null;
        }
        return mGson.fromJson(missionData, DDMissionSpec.class);
    }

    @VisibleForTesting
    public String readLastDDMissionSpecJson () {
        return SharedPreferencesUtil.getString(mContext, PREFERENCE_LAST_MISSION_DATA, "");
    }
}
