package com.lx.bd.utils;

import com.google.gson.Gson;

public class Handler_Json {

    public static <T> T JsonToBean(Class<T> clazz, String json) {
        return new Gson().fromJson(json, clazz);
    }
}
