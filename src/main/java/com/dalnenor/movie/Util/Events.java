package com.dalnenor.movie.Util;

public class Events {

    // Posted when a favourite is added or removed.
    public static class Favourite {
    }
}
