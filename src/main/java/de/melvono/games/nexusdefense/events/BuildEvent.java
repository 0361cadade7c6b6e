package de.melvono.games.nexusdefense.events;

import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;

/** A tower is to be built (the grid answers with a PathRefreshEvent) or a trap was built. */
public class BuildEvent extends Event {
	public enum BuildEventType { TOWER, TRAP }

	private PlaceableGameObject placeableGameObject;
	private BuildEventType type;

	public void setPlaceableGameObject(PlaceableGameObject o) { placeableGameObject = o; }

	public PlaceableGameObject getPlaceableGameObject() { return placeableGameObject; }

	public void setType(BuildEventType type) { this.type = type; }

	public BuildEventType getType() { return type; }
}
