// Stand-in for the Picasso image loader: get() and load(path).
package com.squareup.picasso;

public class Picasso {
    private static Picasso instance;

    public static synchronized Picasso get() {
        if (instance == null) {
            instance = new Picasso();
        }
        return instance;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(path);
    }
}
