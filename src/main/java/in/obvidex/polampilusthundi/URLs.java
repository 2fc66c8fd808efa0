/*
 * Server host, port and context path used to build service URLs; system properties can override
 * the host and the port.
 */
package in.obvidex.polampilusthundi;

public class URLs {

    public final String ip = System.getProperty("server.ip", "203.0.113.10");
    public final String port = System.getProperty("server.port", "8081");
    public final String url = "E-RythuSevalu";

}
