package com.mivorio.dev102374.app307409;

import com.bumptech.glide.f.b_2;

/**
 * Keeps the image request of a view, so it can be looked up again.
 */
public interface RequestHolder {
    b_2 getRequest();

    void setRequest(b_2 request);
}
