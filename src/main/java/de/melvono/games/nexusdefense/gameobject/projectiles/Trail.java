package de.melvono.games.nexusdefense.gameobject.projectiles;

/** One smoke point of a rocket's trail. */
public class Trail {
	public int x, y, angleToTarget, density;
}
