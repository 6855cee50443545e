/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of the ksoap2-android library,
 * which no package registry reachable here serves. Only the members that Connectivity uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** kept for the callers; requests are always written the way a .NET (.asmx) service reads them */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * Returns bodyIn as it is, whereas ksoap2 throws a SoapFault for a fault answer and unwraps a
     * SoapObject to its property.
     */
    public Object getResponse() {
        return bodyIn;
    }
}
