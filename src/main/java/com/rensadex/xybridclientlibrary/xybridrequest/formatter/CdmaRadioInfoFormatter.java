/*
 * Builds a CDMA cell's radio readings into one string of semicolon-separated key:value pairs that
 * starts with ctype:cdma. The constructor checks and stores the radio info. Each toString call
 * then reads the stored object again, so the output follows its current getter values.
 */
package com.rensadex.xybridclientlibrary.xybridrequest.formatter;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;
import com.rensadex.xybridcommonlibrary.telephony.cdma.CdmaRadioInfo;

public class CdmaRadioInfoFormatter implements RadioInfoFormatter {
    private CdmaRadioInfo radioInfo;

    /**
     * Throws IllegalArgumentException for null or for any RadioInfo that is not a CdmaRadioInfo.
     * RadioInfoFormatterFactory catches this exception and returns null instead of a formatter.
     */
    protected CdmaRadioInfoFormatter(RadioInfo radioInfo) throws IllegalArgumentException {
        if (radioInfo == null || !(radioInfo instanceof CdmaRadioInfo)) {
            throw new IllegalArgumentException();
        }

        this.radioInfo = (CdmaRadioInfo) radioInfo;
    }

    @Override
    public String toString() {
        StringBuilder outputUrlString = new StringBuilder();

        // Add Radio Type
        outputUrlString.append("ctype:cdma");

        // Add base station parameters (required):
        outputUrlString.append(";").append("nid:").append(radioInfo.getNid());
        outputUrlString.append(";").append("sid:").append(radioInfo.getSid());
        outputUrlString.append(";").append("baseid:").append(radioInfo.getBaseId());

        // A PN phase or signal level of zero is treated as missing and its pair is left out. For
        // example, refPn 0 with rxLev -75 gives ...;baseid:<id>;rxlev:-75 and no refpn pair.
        if (radioInfo.getRefPn() != 0) {
            // Add pilot (PN) phase (optional)
            outputUrlString.append(";").append("refpn:").append(radioInfo.getRefPn());
        }

        if (radioInfo.getRxLev() != 0) {
            // Add received signal strength (optional)
            outputUrlString.append(";").append("rxlev:").append(radioInfo.getRxLev());
        }

        return outputUrlString.toString();
    }
}
