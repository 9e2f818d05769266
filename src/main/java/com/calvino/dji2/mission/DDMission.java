/*
 * Holds the run-time state of one flight plan: its ordered steps with a cursor into them, the
 * mission speed, the parsed spec and the photos taken so far. Steps are added in order and then
 * walked with getCurrentStep and nextStep. Photos are counted two ways, through a counter set from
 * camera status and through the list of media files, and getPicturesTaken reports the larger of
 * the two.
 */
package com.calvino.dji2.mission;

import androidx.annotation.Nullable;

import com.calvino.dji2.model.DDMissionSpec;

import dji.sdk.media.MediaFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DDMission {

    private static final String TAG = "DDMission";
    private String mPlanId;
    private List<MissionStep> mSteps;
    private int mCurrentStepIndex;
    private float mMissionSpeed;
    private DDMissionSpec mDDMissionSpec;
    private AtomicInteger mPicturesTakenByCameraStatus;
    private List<MediaFile> mMedias;

    public DDMission(String planId) {
        mPlanId = planId;
        mSteps = new ArrayList<>();
        mCurrentStepIndex = 0;
        mMedias = new ArrayList<>();
        mPicturesTakenByCameraStatus = new AtomicInteger(0);
    }

    public String getPlanId() {
        return mPlanId;
    }

    public void addMediaFile(MediaFile mediaFile) {
        if (mediaFile != null) {
            mMedias.add(mediaFile);
        }
    }

    public void incrementStatusPicturesCount(){
        mPicturesTakenByCameraStatus.incrementAndGet();
    }

    public Integer getPicturesTaken(){
        if(mPicturesTakenByCameraStatus != null && mMedias != null){
            // Takes the larger count, so a counter of 12 with 10 media files gives 12, and neither
            // source can lower the reported total.
            return Math.max(mPicturesTakenByCameraStatus.get(), mMedias.size());
        } else if(mMedias != null){
            return mMedias.size();
        } else if(mPicturesTakenByCameraStatus!=null){
            return mPicturesTakenByCameraStatus.get();
        } else {
            return 0;
        }
    }

    public List<MediaFile> getMedias() {
        return mMedias;
    }

    @Nullable
    public MediaFile chooseTakenPhoto() {
        if (mMedias.isEmpty()) {
            return null;
        }
        // Picks the middle file by integer division: 5 files give index 2, and 4 files also give
        // index 2, the later of the two middle files.
        int halfWay = mMedias.size() / 2;
        return mMedias.get(halfWay);
    }

    public MissionStep getCurrentStep() {
        // Returns null once the index reaches the step count, for example when there are no steps
        // or after setCurrentStepIndex moved the index past the end.
        if (mCurrentStepIndex >= mSteps.size()) {
            return null;
        }

        return mSteps.get(mCurrentStepIndex);
    }

    public void nextStep() {
        if (!hasNextStep()) {
            return;
        }
        mCurrentStepIndex++;
    }

    public boolean hasNextStep() {
        // True only while a later step exists: with 3 steps, index 1 gives true and index 2 gives
        // false, so nextStep stops on the last step. With no steps, 0 < -1 is false.
        return mCurrentStepIndex < mSteps.size() - 1;
    }

    public List<MissionStep> getSteps() {
        return mSteps;
    }

    public void addStep(MissionStep mMissionStep) {
        mSteps.add(mMissionStep);
    }

    public void setPicturesTakenByCameraStatus(int finalPicturesTakenByCameraStatus) {
        if(mPicturesTakenByCameraStatus!=null){
            mPicturesTakenByCameraStatus.set(finalPicturesTakenByCameraStatus);
        }
    }

    public void setCurrentStepIndex(int mCurrentStepIndex) {
        this.mCurrentStepIndex = mCurrentStepIndex;
    }

    public int getCurrentStepIndex() {
        return mCurrentStepIndex;
    }

    public static final int RETRY_TIMES = 10;

    public void setMissionSpeed(float mMissionSpeed) {
        this.mMissionSpeed = mMissionSpeed;
    }

    public float getMissionSpeed() {
        return mMissionSpeed;
    }

    public DDMissionSpec getDDMissionSpec() {
        return mDDMissionSpec;
    }

    public void setDDMissionSpec(DDMissionSpec mDDMissionSpec) {
        this.mDDMissionSpec = mDDMissionSpec;
    }
}
