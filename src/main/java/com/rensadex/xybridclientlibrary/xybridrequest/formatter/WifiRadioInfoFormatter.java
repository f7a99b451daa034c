/*
 * Builds a Wi-Fi access point's readings into one string of semicolon-separated key:value pairs
 * that starts with ctype:wifi. Each field is added only when its value is present, so the output
 * can be just ctype:wifi.
 */
package com.rensadex.xybridclientlibrary.xybridrequest.formatter;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;
import com.rensadex.xybridcommonlibrary.wifi.WifiRadioInfo;

public class WifiRadioInfoFormatter implements RadioInfoFormatter {
    private WifiRadioInfo wifiInfo;

    /**
     * Throws IllegalArgumentException unless the input is a non-null WifiRadioInfo.
     */
    protected WifiRadioInfoFormatter(RadioInfo radioInfo) throws IllegalArgumentException {
        if (radioInfo == null || !(radioInfo instanceof WifiRadioInfo)) {
            throw new IllegalArgumentException();
        }

        wifiInfo = (WifiRadioInfo) radioInfo;
    }

    @Override
    public String toString() {
        StringBuilder outputUrlString = new StringBuilder();

        // Add Radio Type
        outputUrlString.append("ctype:wifi");

        // Each getter here returns an object, and a null value drops that pair. With only a MAC
        // address set, the result is ctype:wifi;mac:<mac>.
        if (wifiInfo.getMacAddress() != null) {
            // Add base station MAC address
            outputUrlString.append(";").append("mac:").append(wifiInfo.getMacAddress());
        }

        // The signal level is written under the key rssi, while the cell formatters use rxlev.
        if (wifiInfo.getRxLev() != null) {
            // Add received signal strength
            outputUrlString.append(";").append("rssi:").append(wifiInfo.getRxLev());
        }

        if (wifiInfo.getLinkSpeed() != null) {
            // Add data speed (optional)
            outputUrlString.append(";").append("speed:").append(wifiInfo.getLinkSpeed());
        }

        // An empty type string is skipped the same way a null one is.
        if (wifiInfo.getType() != null && wifiInfo.getType().length() > 0) {
            // Add type of wifi network (optional)
            outputUrlString.append(";").append("type:").append(wifiInfo.getType());
        }

        return outputUrlString.toString();
    }
}
