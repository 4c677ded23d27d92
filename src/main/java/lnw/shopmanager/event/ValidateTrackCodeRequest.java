/*
 * Wraps one TrackCode that is package-visible and read only through gettCode, with no setter.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.TrackCode;

public class ValidateTrackCodeRequest {

    TrackCode tCode;

    public ValidateTrackCodeRequest(TrackCode tCode) {
        this.tCode = tCode;
    }

    public TrackCode gettCode() {
        return tCode;
    }
}
