// Stand-in for Glide's Request type (com.bumptech.glide.f.b in the app's build; renamed because
// package com.bumptech.glide.f.b also exists). The app only stores requests.
package com.bumptech.glide.f;

public interface b_2 {
}
