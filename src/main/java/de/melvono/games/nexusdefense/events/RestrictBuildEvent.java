/*
 * Carries a build restriction: the allowed tile coordinates, a restriction type and an optional
 * tower type; it holds only data, set through the setters before it is fired.
 */
package de.melvono.games.nexusdefense.events;

import android.graphics.Point;

import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;

import java.util.ArrayList;

/** Allows building only on the given tiles (empty list: anywhere), and optionally one tower type only. */
public class RestrictBuildEvent extends Event {
	public enum RestrictBuildEventType { TOWER }

	/**
	 * Starts empty, so an event whose coordinates are never set restricts no tile.
	 */
	private ArrayList<Point> coordinates = new ArrayList<Point>();
	private RestrictBuildEventType type;
	private PlaceableGameObject.TowerTrapType allowOnly;

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void setCoordinates(ArrayList<Point> coordinates) { this.coordinates = coordinates; }

	public ArrayList<Point> getCoordinates() { return coordinates; }

	public void setType(RestrictBuildEventType type) { this.type = type; }

	public RestrictBuildEventType getType() { return type; }

	public void setAllowOnly(PlaceableGameObject.TowerTrapType allowOnly) { this.allowOnly = allowOnly; }

	public PlaceableGameObject.TowerTrapType getAllowOnly() { return allowOnly; }
}
