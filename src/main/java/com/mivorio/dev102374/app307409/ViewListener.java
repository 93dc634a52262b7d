package com.mivorio.dev102374.app307409;

/**
 * A listener kept in a BindingViewHolder's set of listeners. Nothing is called on it yet, so it
 * has no members; it serves only as the set's type.
 */
public interface ViewListener { }
