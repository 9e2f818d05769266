// Stand-in for the DJI Mobile SDK (a device; not available here): combined state of the aircraft's batteries.
package dji.common.battery;

public class AggregationState {

    public interface Callback {
        void onUpdate(AggregationState state);
    }

    /**
     * Only these four flags are kept; the SDK's aggregation state also reports values such as the
     * number of connected batteries, voltage and charge, which this stub lacks.
     */
    private boolean anyBatteryDisconnected;
    private boolean cellDamaged;
    private boolean lowCellVoltageDetected;
    private boolean voltageDifferenceDetected;

    public AggregationState(boolean anyBatteryDisconnected, boolean cellDamaged,
                            boolean lowCellVoltageDetected, boolean voltageDifferenceDetected) {
        this.anyBatteryDisconnected = anyBatteryDisconnected;
        this.cellDamaged = cellDamaged;
        this.lowCellVoltageDetected = lowCellVoltageDetected;
        this.voltageDifferenceDetected = voltageDifferenceDetected;
    }

    public boolean isAnyBatteryDisconnected() {
        return anyBatteryDisconnected;
    }

    public boolean isCellDamaged() {
        return cellDamaged;
    }

    public boolean isLowCellVoltageDetected() {
        return lowCellVoltageDetected;
    }

    public boolean isVoltageDifferenceDetected() {
        return voltageDifferenceDetected;
    }
}
