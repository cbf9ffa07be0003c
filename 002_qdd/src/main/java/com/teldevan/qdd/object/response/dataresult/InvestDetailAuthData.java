package com.teldevan.qdd.object.response.dataresult;

import java.io.Serializable;

/**
 * Auto-bid authorisation state: status "unautobidauth" means not authorised, anything else
 * authorised.
 */
public class InvestDetailAuthData implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
