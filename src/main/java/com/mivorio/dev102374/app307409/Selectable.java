/*
 * Marker interface with no methods; EntryCard implements it.
 */
package com.mivorio.dev102374.app307409;

public interface Selectable { }
