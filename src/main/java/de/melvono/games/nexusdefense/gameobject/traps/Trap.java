/*
 * Abstract base for placeable traps; it adds nothing to PlaceableGameObject.
 */
package de.melvono.games.nexusdefense.gameobject.traps;

import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;

public abstract class Trap extends PlaceableGameObject {
}
