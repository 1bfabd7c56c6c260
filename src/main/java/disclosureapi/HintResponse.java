package disclosureapi;

import java.io.Serializable;

/** The hint text the server suggests for the disclosure's reasons field. */
public class HintResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String value;
}
