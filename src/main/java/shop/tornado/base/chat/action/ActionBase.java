/*
 * Base class for chat actions that are serialised with Gson. Each subclass names its ActionEnum,
 * and the constructor copies that enum's method name into the action field. getActionJson then
 * serialises the whole object, including subclass fields, into a JSONObject.
 */
package shop.tornado.base.chat.action;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActionBase implements Serializable {

    public static final String FIELD_ACTION = "action";

    @SerializedName(FIELD_ACTION)
    private String action;

    public ActionBase() {
        // getActionName runs before subclass field initialisers, so it must not depend on subclass
        // fields.
        setAction(getActionName().getMethodName());
    }

    protected abstract ActionEnum getActionName();

    public ActionEnum getAction() {
        return getAction(this.action);
    }

    public static ActionEnum getAction(String name) {
        for (ActionEnum ae : ActionEnum.values()) {
            // The match ignores case. An unknown or null name matches nothing, so the method
            // returns null.
            if (ae.getMethodName().equalsIgnoreCase(name)) {
                return ae;
            }
        }

        return null;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getActionJson() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the method returns null instead of throwing, so callers must
            // handle a null result.
            return null;
        }
    }
}
