/*
 * Holds money and lives, starting at 100 and 20; money changes by the given amounts, while
 * removeLifes clamps lives at 0.
 */
package de.melvono.games.nexusdefense;

public class Player {
	public static final int START_MONEY = 100;
	public static final int START_LIFES = 20;
	private int money = START_MONEY;
	private int lifes = START_LIFES;

	public int getMoney() { return money; }

	public void spentMoney(int amount) { money -= amount; }

	public void addMoney(int amount) { money += amount; }

	public int getLifes() { return lifes; }

	/** The game is lost when the lifes reach 0. */
	public void removeLifes(int amount) {
		// Once lives are 0, later calls return here, so quitGame(0) runs only once.
		if (lifes <= 0) return;
		lifes = Math.max(0, lifes - amount);
		if (lifes == 0) Game.getGameRoot().quitGame(0);
	}
}
