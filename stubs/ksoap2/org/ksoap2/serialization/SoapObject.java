/*
 * Stand-in for org.ksoap2.serialization.SoapObject of the ksoap2-android library, which no package
 * registry reachable here serves: a method call with its named properties.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    public final String namespace;
    public final String name;
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name overwrites the earlier value here, whereas ksoap2 keeps both properties.
        properties.put(name, value);
        return this;
    }
}
