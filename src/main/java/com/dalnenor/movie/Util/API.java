package com.dalnenor.movie.Util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The body of every request: Gson writes it as JSON, the caller adds method_name and its
 * parameters, and toBase64 encodes the whole for the "data" field.
 */
public class API {

    public static String toBase64(String input) {
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
