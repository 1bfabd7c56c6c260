/*
 * Response whose main data is a list of user profiles, plus a loose additional map from which a
 * typed at-user list is extracted on demand.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import app.model.UserProfile;

public class AtUsersResponse extends ApiResponse<List<UserProfile>> {
    private Map additional;

    public Map getAdditional() {
        return additional;
    }

    @JSONField(serialize = false)
    public List<UserProfile> getAtList() {
        if (additional != null) {
            Object object = additional.get("atList");
            if (object != null) {
                try {
                    Gson gson = new Gson();
                    // Round-trips the raw atList value through a Gson tree so that maps parsed
                    // from JSON become UserProfile objects. It returns null when additional or
                    // atList is absent, or when the conversion throws.
                    return gson.fromJson(gson.toJsonTree(object), new TypeToken<List<UserProfile>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void setAdditional(Map additional) {
        this.additional = additional;
    }
}
