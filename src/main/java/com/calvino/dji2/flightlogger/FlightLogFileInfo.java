/*
 * Describes one flight log file, whose name is planId, start stamp and stop stamp joined by
 * underscores, plus an extension. A stop stamp of all zeros marks a log still being written, and
 * setStoppedAt later replaces it. FlightLogFileInfoFactory parses names in this format back into
 * instances.
 */
package com.calvino.dji2.flightlogger;

import java.util.Date;

public class FlightLogFileInfo {
    protected String directory;
    protected String flightId;
    protected String planId;
    protected String startedAt;
    protected String stoppedAt;
    protected String ext;

    public FlightLogFileInfo(String directory, String flightId, String planId) {
        this(directory, flightId, planId, null, null, null);
    }

    /**
     * Null arguments get defaults: empty planId, the current time as startedAt, the all-zero stop
     * placeholder and ext "log". directory and flightId are kept as given.
     */
    public FlightLogFileInfo(String directory, String flightId, String planId, String startedAt, String stoppedAt, String ext) {
        this.directory = directory;
        this.flightId = flightId;
        this.planId = planId != null ? planId : "";
        this.startedAt = startedAt != null ? startedAt : FlightLogUtils.dateToString(new Date());
        this.stoppedAt = stoppedAt != null ? stoppedAt : "0000-00-00-000000-000";
        this.ext = ext != null ? ext : "log";
    }

    /**
     * Lets a caller change stoppedAt on the copy through setStoppedAt without affecting this
     * instance.
     */
    public FlightLogFileInfo copy() {
        return new FlightLogFileInfo(directory, flightId, planId, startedAt, stoppedAt, ext);
    }

    public String baseName() {
        return String.format("%s_%s_%s", planId, startedAt, stoppedAt);
    }

    public Date startedAtDate() {
        return FlightLogUtils.stringToDate(startedAt);
    }

    public void setStoppedAt(Date date) {
        this.stoppedAt = FlightLogUtils.dateToString(date);
    }

    public String fileName() {
        return String.format("%s.%s", baseName(), ext);
    }

    /**
     * e.g. directory "/d", planId "p", startedAt S, unset stoppedAt and ext "log" give
     * "/d/p_S_0000-00-00-000000-000.log".
     */
    public String path() {
        return String.format("%s/%s", directory, fileName());
    }

    /**
     * True only when neither stamp is null or the all-zero placeholder; the constructor never
     * leaves a null, so in practice this is the placeholder check.
     */
    public boolean isFinished() {
        return startedAt != null
                && !startedAt.equals("0000-00-00-000000-000")
                && stoppedAt != null
                && !stoppedAt.equals("0000-00-00-000000-000");
    }
}
