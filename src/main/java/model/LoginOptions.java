package model;

import java.io.Serializable;
import java.util.ArrayList;

/** How a web page wants the user signed in: with third-party platforms ("wechat", "mobile") and in which scene. */
public class LoginOptions implements Serializable {
    private boolean thirdPlatform;
    private ArrayList<String> thirdPlatforms;
    private String scene;

    public boolean isThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(boolean thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public ArrayList<String> getThirdPlatforms() {
        return thirdPlatforms;
    }

    public void setThirdPlatforms(ArrayList<String> thirdPlatforms) {
        this.thirdPlatforms = thirdPlatforms;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
