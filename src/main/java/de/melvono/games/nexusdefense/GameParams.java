/*
 * Lazily created singleton holding the parameters of the game to start; as it has only getters,
 * the values are the initial ones: the level map path read by Game.load, difficulty 1 and no
 * survival mode.
 */
package de.melvono.games.nexusdefense;

/** Parameters of the game to start (read only). */
public class GameParams {
	private static GameParams instance;
	private String levelPath = "maps/nd_c1_1.tmx";
	private int difficulty = 1;
	private boolean survivalMode = false;

	public static GameParams getInstance() {
		if (instance == null) instance = new GameParams();
		return instance;
	}

	public String getLevelPath() { return levelPath; }

	public int getDifficulty() { return difficulty; }

	public boolean isSurvivalMode() { return survivalMode; }
}
