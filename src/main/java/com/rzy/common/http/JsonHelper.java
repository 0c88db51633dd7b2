package com.rzy.common.http;

import com.google.gson.Gson;

public class JsonHelper {

    public static final Gson gson = new Gson();
}
