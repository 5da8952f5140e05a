/*
 * Maps the upload reply to a bean. parseInfo requires the reply to be a JSON object, fills the
 * fields through Handler_Json.JsonToBean, then stores the object's whole JSON text in value.
 * Malformed JSON returns null instead of throwing.
 */
package com.lx.bd.entity;

import com.lx.bd.utils.Handler_Json;
import com.lx.bd.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageInfo {
    private String img_cuttype;
    private String value;
    private String img_usetype;

    public String getImg_cuttype() {
        return img_cuttype;
    }

    public void setImg_cuttype(String img_cuttype) {
        this.img_cuttype = img_cuttype;
    }

    public String getImg_usetype() {
        return img_usetype;
    }

    public void setImg_usetype(String img_usetype) {
        this.img_usetype = img_usetype;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static UploadImageInfo parseInfo(String resultStr) {
        JSONObject resultObj = null;
        UploadImageInfo info = null;
        try {
            resultObj = new JSONObject(resultStr);
            TLog.error("json----"+resultStr);
            info = Handler_Json.JsonToBean(UploadImageInfo.class,resultObj.toString());
            // Overwrites any "value" field the mapping set. JSONObject.toString re-serializes
            // compactly, so whitespace and key order may differ from resultStr.
            info.setValue(resultObj.toString());
        } catch (JSONException e) {
            return null;
        }
        return info;
    }
}
