// Stand-in for the DJI Mobile SDK (a device; not available here): one reading of an aircraft battery.
package dji.common.battery;

public class BatteryState {

    public interface Callback {
        void onUpdate(BatteryState state);
    }

    private int chargeRemaining;
    private int chargeRemainingInPercent;
    /**
     * Nothing sets current, so getCurrent always gives 0 in this stub, unlike the SDK, which
     * reports the measured current in mA.
     */
    private int current;
    private int fullChargeCapacity;
    private int lifetimeRemaining;
    private int numberOfDischarges;
    private float temperature;
    private int voltage;

    public BatteryState() {
    }

    public int getChargeRemaining() {
        return chargeRemaining;
    }

    public void setChargeRemaining(int chargeRemaining) {
        this.chargeRemaining = chargeRemaining;
    }

    public int getChargeRemainingInPercent() {
        return chargeRemainingInPercent;
    }

    public void setChargeRemainingInPercent(int chargeRemainingInPercent) {
        this.chargeRemainingInPercent = chargeRemainingInPercent;
    }

    public int getCurrent() {
        return current;
    }

    public int getFullChargeCapacity() {
        return fullChargeCapacity;
    }

    public void setFullChargeCapacity(int fullChargeCapacity) {
        this.fullChargeCapacity = fullChargeCapacity;
    }

    public int getLifetimeRemaining() {
        return lifetimeRemaining;
    }

    public void setLifetimeRemaining(int lifetimeRemaining) {
        this.lifetimeRemaining = lifetimeRemaining;
    }

    public int getNumberOfDischarges() {
        return numberOfDischarges;
    }

    public void setNumberOfDischarges(int numberOfDischarges) {
        this.numberOfDischarges = numberOfDischarges;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
