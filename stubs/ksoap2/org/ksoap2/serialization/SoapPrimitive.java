/*
 * Stand-in for org.ksoap2.serialization.SoapPrimitive of the ksoap2-android library, which no
 * package registry reachable here serves: the text a SOAP method answered.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    /**
     * Takes only the text here, whereas ksoap2's constructor also takes namespace and name.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
