/*
 * Wraps a text payload; getAppState returns -1 until code in this package assigns appState.
 */
package com.calvino.dji2.model;

public class Notification {

    boolean isRemote;

    public String payload;
    boolean wasLaunchedByPush;
    int appState = -1;

    public Notification(String payload) {
        this.payload = payload;
    }


    public int getAppState() {
        return appState;
    }

}
