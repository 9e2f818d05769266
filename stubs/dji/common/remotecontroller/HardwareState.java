// Stand-in for the DJI Mobile SDK (a device; not available here): the remote controller's switches, sticks, dials and buttons.
package dji.common.remotecontroller;

import dji.common.Stick;

public class HardwareState {

    public interface HardwareStateCallback {
        void onUpdate(HardwareState state);
    }

    /** value() is the switch position from 0 to 2; the project indexes the flight-mode mapping with it. */
    public enum FlightModeSwitch {
        POSITION_ONE(0),
        POSITION_TWO(1),
        POSITION_THREE(2);

        private final int value;

        FlightModeSwitch(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static class Button {

        private final boolean clicked;

        public Button(boolean clicked) {
            this.clicked = clicked;
        }

        public boolean isClicked() {
            return clicked;
        }
    }

    public static class RightDial {

        private final int value;

        public RightDial(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class TransformationSwitch {

        public enum State {
            RETRACT(0),
            DEPLOY(1);

            private final int value;

            State(int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }
        }

        private final State state;

        public TransformationSwitch(State state) {
            this.state = state;
        }

        public State getState() {
            return state;
        }
    }

    /**
     * Apart from the flight-mode switch, every control here keeps its starting value: centred
     * sticks, dials at 0, no button clicked and the switch deployed. The SDK instead fills this
     * state from the physical remote controller.
     */
    private FlightModeSwitch flightModeSwitch = FlightModeSwitch.POSITION_ONE;
    private Stick leftStick = new Stick(0, 0);
    private Stick rightStick = new Stick(0, 0);
    private int leftDial;
    private RightDial rightDial = new RightDial(0);
    private Button goHomeButton = new Button(false);
    private Button pauseButton = new Button(false);
    private Button recordButton = new Button(false);
    private Button shutterButton = new Button(false);
    private Button playbackButton = new Button(false);
    private Button c1Button = new Button(false);
    private Button c2Button = new Button(false);
    private TransformationSwitch transformationSwitch = new TransformationSwitch(TransformationSwitch.State.DEPLOY);

    public HardwareState() {
    }

    public FlightModeSwitch getFlightModeSwitch() {
        return flightModeSwitch;
    }

    public void setFlightModeSwitch(FlightModeSwitch flightModeSwitch) {
        this.flightModeSwitch = flightModeSwitch;
    }

    public Stick getLeftStick() {
        return leftStick;
    }

    public Stick getRightStick() {
        return rightStick;
    }

    public int getLeftDial() {
        return leftDial;
    }

    public RightDial getRightDial() {
        return rightDial;
    }

    public Button getGoHomeButton() {
        return goHomeButton;
    }

    public Button getPauseButton() {
        return pauseButton;
    }

    public Button getRecordButton() {
        return recordButton;
    }

    public Button getShutterButton() {
        return shutterButton;
    }

    public Button getPlaybackButton() {
        return playbackButton;
    }

    public Button getC1Button() {
        return c1Button;
    }

    public Button getC2Button() {
        return c2Button;
    }

    public TransformationSwitch getTransformationSwitch() {
        return transformationSwitch;
    }
}
