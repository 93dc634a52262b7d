package com.mivorio.dev102374.app307409;

/**
 * Something with a short text label, such as a card's title.
 */
public interface Labeled {
    /**
     * @return the label, or null when there is none
     */
    String getLabel();
}
