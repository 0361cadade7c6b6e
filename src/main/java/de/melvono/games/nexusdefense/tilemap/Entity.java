package de.melvono.games.nexusdefense.tilemap;

/**
 * Entity codes of the map's entity layer: code = gid - firstgid of the entity tileset + 1, 0 = none.
 */
public class Entity {
	public static final int START = 1;
	public static final int GOAL = 2;
	public static final int BLOCKED = 3;
	public static final int HIGHGROUND = 4;
	public static final int NOBUILD = 5;
}
