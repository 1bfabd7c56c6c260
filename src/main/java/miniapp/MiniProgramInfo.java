package miniapp;

import java.io.Serializable;

/** The WeChat mini program a share can open instead of the web page: its id and the page path in it. */
public class MiniProgramInfo implements Serializable {
    private String miniprogramId;
    private String miniprogramPath;

    public String getMiniprogramId() {
        return miniprogramId;
    }

    public String getMiniprogramPath() {
        return miniprogramPath;
    }
}
