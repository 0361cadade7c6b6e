package de.melvono.games.nexusdefense.events;

/** Result of a path check: whether a path is left, and whether it answered a build request. */
public class PathRefreshEvent extends Event {
	private boolean pathAvailable, build;

	public PathRefreshEvent(boolean pathAvailable, boolean build) {
		this.pathAvailable = pathAvailable;
		this.build = build;
	}

	public boolean isPathAvailiable() { return pathAvailable; }

	public boolean isBuild() { return build; }
}
