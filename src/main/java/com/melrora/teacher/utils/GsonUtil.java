package com.melrora.teacher.utils;

import com.google.gson.Gson;
import com.melrora.teacher.bean.ResultDataBean;

import java.io.Reader;

public class GsonUtil {

    /**
     * Reads the envelope {"status","alert","data"} with data parsed as clazz. Gives null for an
     * empty body.
     */
    public static <T> ResultDataBean<T> fromJsonObject(Reader reader, Class<T> clazz) {
        return new Gson().fromJson(reader, com.google.gson.reflect.TypeToken.getParameterized(ResultDataBean.class, clazz).getType());
    }
}
