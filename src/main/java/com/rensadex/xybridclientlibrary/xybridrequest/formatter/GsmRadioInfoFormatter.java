/*
 * Builds a GSM cell's readings into one string of semicolon-separated key:value pairs that starts
 * with ctype:gsm. The constructor checks and keeps the GsmRadioInfo. toString always writes mcc,
 * mnc, lac and cid in that order, then adds timing advance and signal level only when they are
 * nonzero.
 */
package com.rensadex.xybridclientlibrary.xybridrequest.formatter;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;
import com.rensadex.xybridcommonlibrary.telephony.gsm.GsmRadioInfo;

public class GsmRadioInfoFormatter implements RadioInfoFormatter {
    private GsmRadioInfo radioInfo;

    /**
     * Null or non-GSM input throws IllegalArgumentException, which lets the stored field keep its
     * GSM type.
     */
    protected GsmRadioInfoFormatter(RadioInfo radioInfo) throws IllegalArgumentException {
        if (radioInfo == null || !(radioInfo instanceof GsmRadioInfo)) {
            throw new IllegalArgumentException();
        }

        this.radioInfo = (GsmRadioInfo) radioInfo;
    }

    @Override
    public String toString() {
        StringBuilder outputUrlString = new StringBuilder();

        // Add Radio Type
        outputUrlString.append("ctype:gsm");

        // Add base station parameters (required)
        outputUrlString.append(";").append("mcc:").append(radioInfo.getMcc());
        outputUrlString.append(";").append("mnc:").append(radioInfo.getMnc());
        outputUrlString.append(";").append("lac:").append(radioInfo.getLac());
        outputUrlString.append(";").append("cid:").append(radioInfo.getCid());

        // Zero means absent here. For example, ta 0 with rxLev 20 makes the string end
        // ...;cid:<cid>;rxlev:20.
        if (radioInfo.getTa() != 0) {
            // Add network timing advance (optional)
            outputUrlString.append(";").append("ta:").append(radioInfo.getTa());
        }

        if (radioInfo.getRxLev() != 0) {
            // Add received signal strength (optional)
            outputUrlString.append(";").append("rxlev:").append(radioInfo.getRxLev());
        }

        return outputUrlString.toString();
    }
}
