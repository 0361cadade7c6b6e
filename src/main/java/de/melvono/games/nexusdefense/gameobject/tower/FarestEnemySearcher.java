package de.melvono.games.nexusdefense.gameobject.tower;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;

/** Gives a tower the enemy in its range that is farthest along the path (fewest steps to the goal). */
public class FarestEnemySearcher {
	public void addEnemy(Tower tower, Enemy.EnemyType type) {
		Enemy best = null;
		int bestDist = Integer.MAX_VALUE;
		for (Enemy e : Game.getGameRoot().gameObjectManager.getEnemies()) {
			if (e.getEnemyType() != type || !tower.inRange(e)) continue;
			int d = Game.getGameRoot().grid.getDistance(e.getTileX(), e.getTileY());
			if (best == null || d < bestDist) {
				best = e;
				bestDist = d;
			}
		}
		tower.target = best;
	}
}
