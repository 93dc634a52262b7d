/*
 * Marker interface that adds no members beyond those of Labeled.
 */
package com.mivorio.dev102374.app307409;

public interface LabeledItem extends Labeled {
}
