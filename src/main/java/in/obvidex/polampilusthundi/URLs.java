package in.obvidex.polampilusthundi;

public class URLs {

    public final String ip = "203.0.113.10";
    public final String port = "8081";
    public final String url = "E-RythuSevalu";

}
