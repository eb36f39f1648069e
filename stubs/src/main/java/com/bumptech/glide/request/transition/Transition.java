// Stand-in for Glide's Transition: this loader shows resources without animation.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
