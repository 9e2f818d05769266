/*
 * Turns SDK product and component callbacks into RxJava streams. Every change is pushed as a
 * key-and-component pair into one shared subject, which the per-key camera, remote controller and
 * battery streams filter and wrap. The constructor registers this object with the shared callback,
 * so it must exist before a product is reported.
 */
package com.calvino.dji2.init;

import com.calvino.dji2.init.helper.OptionalBaseComponent;

import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DDDJISDKBaseProductManager implements DDDJISDKProductCallback {

    // Declared as Observable but must stay a BehaviorSubject, since productConnected casts it back
    // to push each connected aircraft.
    public Observable<Aircraft> mAircraft = BehaviorSubject.create();
    public Observable<OptionalBaseComponent<Camera>> mCamera;
    public Observable<OptionalBaseComponent<RemoteController>> mRemoteController;
    public Observable<OptionalBaseComponent<Battery>> mBattery;
    // One subject carries every key, so a late subscriber gets only the latest pair overall; after
    // a product connects, a new camera subscriber sees nothing until the next camera change.
    protected BehaviorSubject<Component> mComponentSub = BehaviorSubject.create();

    public DDDJISDKBaseProductManager(DDDJISDKManagerSharedCallback sharedCallback) {
        sharedCallback.mProductCallback = this;
        mCamera = generateObservable(BaseProduct.ComponentKey.CAMERA);
        mRemoteController = generateObservable(BaseProduct.ComponentKey.REMOTE_CONTROLLER);
        mBattery = generateObservable(BaseProduct.ComponentKey.BATTERY);
    }

    // Null means a removed component; it is wrapped rather than emitted, because RxJava 2 rejects
    // null items. The unchecked cast relies on T matching the component type for the key.
    protected <T extends BaseComponent> Observable<OptionalBaseComponent<T>> generateObservable(final BaseProduct.ComponentKey key) {
        return mComponentSub.filter(component -> component.mKey == key)
            .map(component -> {
                if (component.mComponent != null) {
                    //noinspection unchecked,ConstantConditions
                    return new OptionalBaseComponent<T>((T)component.mComponent);
                } else {
                    return new OptionalBaseComponent<T>(null);
                }
            });
    }

    @Override
    public void productConnected(BaseProduct newProduct) {

        if (newProduct instanceof Aircraft) {

            Aircraft aircraft = ((Aircraft) newProduct);
            ((BehaviorSubject<Aircraft>) mAircraft).onNext(aircraft);
            mComponentSub.onNext(new Component(BaseProduct.ComponentKey.CAMERA, aircraft.getCamera()));
            mComponentSub.onNext(new Component(BaseProduct.ComponentKey.REMOTE_CONTROLLER, aircraft.getRemoteController()));
            mComponentSub.onNext(new Component(BaseProduct.ComponentKey.BATTERY, aircraft.getBattery()));
        }
    }

    @Override
    public void componentConnected(BaseProduct.ComponentKey key, BaseComponent newComponent) {
        mComponentSub.onNext(new Component(key, newComponent));
    }

    @Override
    public void componentDisconnected(BaseProduct.ComponentKey key) {
        mComponentSub.onNext(new Component(key, null));
    }

    @Override
    public void productDisconnected() {
    }
}
