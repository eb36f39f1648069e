// Stand-in for Picasso's Callback.
package com.squareup.picasso;

public interface Callback {
    void onError(Exception e);

    void onSuccess();
}
