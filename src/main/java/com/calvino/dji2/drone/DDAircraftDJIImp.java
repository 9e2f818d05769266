/*
 * Adapts a DDRxDJIAircraftImp to DDAircraftInterface. GPS and battery streams pass through
 * unchanged. RC hardware state is paired with a flight mode worked out by
 * DDRxDJIAircraftFlightModeMapper. The first-person video container is built lazily and starts its
 * preview once the aircraft stream emits.
 */
package com.calvino.dji2.drone;

import android.graphics.Color;
import android.view.ViewGroup;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.drone.mapper.DDRxDJIAircraftFlightModeMapper;
import com.calvino.dji2.preview.VideoPreviewManager;
import com.calvino.drone.DDAircraftInterface;
import com.calvino.drone.remotecontroller.RCHardware;

import dji.common.battery.BatteryState;
import dji.common.remotecontroller.GPSData;

import io.reactivex.Observable;

public class DDAircraftDJIImp implements DDAircraftInterface {

    protected DDRxDJIAircraftImp mDJIAircraft;
    protected DDRxDJIAircraftFlightModeMapper mFlightModeMapper;
    protected ViewGroup mFPVView = null;

    public DDAircraftDJIImp(DDRxDJIAircraftImp djiAircraft) {
        mDJIAircraft = djiAircraft;
        mFlightModeMapper = new DDRxDJIAircraftFlightModeMapper();
    }

    @Override
    public Observable<RCHardware> getRCHardware() {
        // combineLatest waits until both streams have emitted. After that, each new value from
        // either stream produces a new RCHardware built from the latest state and the latest
        // flight mode.
        return Observable.combineLatest(mDJIAircraft.getRCHardware(), mFlightModeMapper.getFlightMode(mDJIAircraft), (state, flightMode) -> new RCHardware(state, flightMode));
    }

    @Override
    public Observable<GPSData> getGPSData() {
        return mDJIAircraft.getGPSData();
    }

    @Override
    public Observable<BatteryState> getChargeRemaining() {
        return mDJIAircraft.getChargeRemaining();
    }

    @Override
    public ViewGroup getFPV() {
        // Built on the first call and cached, so later calls return the same view.
        if (mFPVView == null) {
            initFPVView();
        }

        return mFPVView;
    }

    private void initFPVView() {
        VideoPreviewManager manager = new VideoPreviewManager();
        manager.setContext(CalviNoApplication.getContext());
        manager.initView();

        ViewGroup parent = manager.getVideoContainerView();
        parent.setBackgroundColor(Color.BLACK);
        mFPVView = parent;
        // Every aircraft the stream emits is handed to the manager and the preview is started
        // again. The view returned earlier stays black until the first emission.
        mDJIAircraft.getAircraft().subscribe((aircraft -> {
            manager.setBaseProduct(aircraft);
            manager.startPreview();
        }));
    }
}
