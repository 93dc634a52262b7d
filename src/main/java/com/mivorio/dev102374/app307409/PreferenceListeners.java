/*
 * Package-private final class that declares no members.
 */
package com.mivorio.dev102374.app307409;

final class PreferenceListeners {
}
