// Stand-in for Glide's SimpleTarget: a target that only implements onResourceReady.
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
