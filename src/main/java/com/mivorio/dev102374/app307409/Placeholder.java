/*
 * Declares an empty final class with no members or behaviour.
 */
package com.mivorio.dev102374.app307409;

public final class Placeholder { }
