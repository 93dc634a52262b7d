// Stand-in for Glide's transition (GlideAnimation) type, handed to a target with its resource.
package com.bumptech.glide.f.a;

public interface c {
}
