package com.welsatix.lib.notifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One scheduled local notification. type 1 keeps trigger_time relative to the start of the
 * schedule, type 2 an absolute epoch time in milliseconds.
 */
public class LocalNotificationItem {
    public int id;
    public int type;
    public String title;
    public String message;
    public int icon_id;
    public long trigger_time;
    public boolean triggered;

    public void UpdateItem(int _id, int _type, String _title, String _message, int _iconId, long _triggerTime) {
        id = _id;
        type = _type;
        title = _title;
        message = _message;
        icon_id = _iconId;
        trigger_time = _triggerTime;
        triggered = false;
    }

    // An empty object when a field can't be written.
    public JSONObject ToJsonObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("type", type);
            jo.put("title", title);
            jo.put("message", message);
            jo.put("icon_id", icon_id);
            jo.put("trigger_time", trigger_time);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return jo;
    }

    // False, with the item left unchanged, when a field is missing.
    public boolean FromJsonObject(JSONObject _jo) {
        try {
            UpdateItem(_jo.getInt("id"), _jo.getInt("type"), _jo.getString("title"), _jo.getString("message"),
                    _jo.getInt("icon_id"), _jo.getLong("trigger_time"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
