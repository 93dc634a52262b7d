package com.mivorio.dev102374.app307409;

/**
 * One card of a card list, as BaseCard.buildCard makes it from a cursor row. Its label names the
 * card, e.g. for accessibility.
 */
public interface CardItem extends LabeledItem { }
