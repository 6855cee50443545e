/*
 * Stand-in for org.ksoap2.SoapEnvelope of the ksoap2-android library, which no package registry
 * reachable here serves. Only the members that the app's Connectivity class uses.
 */
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1 */
    public static final int VER110 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** the request that is sent */
    public Object bodyOut;
    /** what the server answered: the first child of its response element, or null */
    public Object bodyIn;

    /**
     * The version is ignored here, whereas ksoap2 stores it and picks its namespaces by it.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
