/*
 * Jackson-bound wrapper: the JSON key "gyms" fills a Gym array, which is exposed through accessors
 * named for locations.
 */
package com.syterel.com.android.migym.Data.Info;

import org.codehaus.jackson.annotate.JsonProperty;

public class PurchaseGymLocationArray {

    @JsonProperty("gyms")
    private Gym[] gyms;

    public Gym[] getLocations() {
        return gyms;
    }

    public void setLocations(Gym[] locations) {
        this.gyms = locations;
    }


}
