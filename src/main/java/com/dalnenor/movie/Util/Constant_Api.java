package com.dalnenor.movie.Util;

public class Constant_Api {

    // The API server; here its stand-in, stubs/api_server.py, on this machine.
    public static String url = "http://localhost:8080/";
    // The key under which each answer holds its array.
    public static String tag = "MOVIE_APP";
}
