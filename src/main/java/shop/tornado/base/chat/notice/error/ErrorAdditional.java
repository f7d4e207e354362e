/*
 * A base class for extra error details kept in a string-keyed map. Subclasses fill the map in
 * init(), and get() calls init() every time before it returns the map.
 */
package shop.tornado.base.chat.notice.error;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class ErrorAdditional implements Serializable{
    private Map<String, Object> map;

    public ErrorAdditional(){
        map = new HashMap<>();
    }

    protected abstract void init();

    public Map<String, Object> get(){
        init();
        return map;
    }

    public void add(String key, Object value) {
        map.put(key, value);
    }
}
