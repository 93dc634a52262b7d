/*
 * Wraps a data binding as a RecyclerView holder: the binding's b view becomes the item view, and
 * the holder registers itself with the binding. It also keeps a listener set and one b_2 request
 * for RequestHolder callers.
 */
package com.mivorio.dev102374.app307409;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.f.b_2;

import java.util.Set;

public final class BindingViewHolder extends RecyclerView.ViewHolder implements RequestHolder {
    public Set<ViewListener> listeners = new android.support.v4.f.b<>();
    public final android.databinding.k binding;
    private b_2 request;

    public BindingViewHolder(android.databinding.k binding) {
        super(binding.b);
        this.binding = binding;
        // binds this holder as a layout variable
        binding.a(21, this);
    }

    @Override
    public final b_2 getRequest() {
        return request;
    }

    @Override
    public final void setRequest(b_2 request) {
        this.request = request;
    }
}
