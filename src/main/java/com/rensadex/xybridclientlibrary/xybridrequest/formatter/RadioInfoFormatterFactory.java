package com.rensadex.xybridclientlibrary.xybridrequest.formatter;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;

/**
 * A factory for a RadioInfoFormatter. Used to generate and return the RadioInfoFormatter for the
 * radio type being used.
 */
public class RadioInfoFormatterFactory {

    private RadioInfoFormatterFactory() {
    }

    /**
     * Determines the radio type of the given {@link RadioInfo} and returns a new
     * RadioInfoFormatter for that type.
     *
     * @param radioInfo The cell network radio information for which a formatter should be created
     * @return The RadioInfoFormatter for the given radio type, or null if none applies
     */
    public static RadioInfoFormatter getRadioInfoFormatter(RadioInfo radioInfo) {
        RadioInfoFormatter formatter = null;

        try {
            // A null radioInfo throws NullPointerException here, which the catch below does not
            // handle.
            switch (radioInfo.getRadioType()) {
                case RADIO_TYPE_GSM:
                    formatter = new GsmRadioInfoFormatter(radioInfo);
                    break;
                case RADIO_TYPE_CDMA:
                    formatter = new CdmaRadioInfoFormatter(radioInfo);
                    break;
                case RADIO_TYPE_WIFI:
                    formatter = new WifiRadioInfoFormatter(radioInfo);
                    break;
            }
        } catch (IllegalArgumentException e) {
            // A RadioInfo whose reported type disagrees with its class makes the constructor
            // throw; this is only logged, and null is returned.
            e.printStackTrace();
        }

        // Null is also returned for any radio type without a case above, so callers must check
        // before calling toString.
        return formatter;
    }
}
