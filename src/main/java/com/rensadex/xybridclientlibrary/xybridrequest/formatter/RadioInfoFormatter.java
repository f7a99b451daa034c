package com.rensadex.xybridclientlibrary.xybridrequest.formatter;

/**
 * Interface for cell network radio information formatters used to produce a string with the
 * information in the format expected by the XYBRID server.
 */
public interface RadioInfoFormatter {

    /**
     * Method used to output the cell network radio information contained by the linked
     * {@link com.rensadex.xybridcommonlibrary.datacollector.RadioInfo} class in the form
     * expected by the XYBRID server.
     *
     * @return A String containing the formatted cell network radio information
     */
    String toString();
}
