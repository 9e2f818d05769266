// Stand-in for the DJI Mobile SDK (a device; not available here): the vendor account's login state.
package dji.common.useraccount;

public enum UserAccountState {
    AUTHORIZED
}
