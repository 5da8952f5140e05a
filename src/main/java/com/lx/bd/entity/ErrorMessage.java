package com.lx.bd.entity;

import com.lx.bd.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回：result_code（"10000" 为成功）、result、result_reason
 */
public class ErrorMessage {
    private String result_code = "";
    private String result = "";
    private String result_reason = "";

    public String getResult_code() {
        return result_code;
    }

    public String getResult() {
        return result;
    }

    public String getResult_reason() {
        return result_reason;
    }

    public static ErrorMessage parse(String data) {
        ErrorMessage message = new ErrorMessage();
        try {
            JSONObject object = new JSONObject(data);
            message.result_code = object.optString("result_code");
            message.result = object.optString("result");
            message.result_reason = object.optString("result_reason");
        } catch (JSONException e) {
            TLog.error("ErrorMessage.parse---" + data);
        }
        return message;
    }

    /**
     * 分组数据：result 为数组
     */
    public static ErrorMessage parsex(String data) {
        return parse(data);
    }
}
