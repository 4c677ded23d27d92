/*
 * Bundles a list of TrackCode entries, a description and an auto-track-code flag. All three are
 * read through getters and have no setters.
 */
package lnw.shopmanager.event;

import java.util.List;

import lnw.shopmanager.dao.TrackCode;

public class SaveShipEvent {
    List<TrackCode> trackCodes;
    String description = "";
    boolean isAutoTrackCode = false;

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through getTrackCodes.
     */
    public SaveShipEvent(List<TrackCode> trackCode, String description, boolean isAutoTrackCode) {
        this.trackCodes = trackCode;
        this.description = description;
        this.isAutoTrackCode = isAutoTrackCode;
    }

    public List<TrackCode> getTrackCodes() {
        return trackCodes;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAutoTrackCode() {
        return isAutoTrackCode;
    }
}
