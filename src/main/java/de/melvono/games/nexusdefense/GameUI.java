/*
 * Rebuilds the status line (money, lives, wave) from the player and the level on each update and
 * draws it on a translucent black box at the top left; a message passed to message() is drawn
 * centred while its remaining time is above zero.
 */
package de.melvono.games.nexusdefense;

import android.graphics.Color;

import de.melvono.games.nexusdefense.gl.GLCanvas;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLFont;

/** Money, lifes and wave at the top left; a centred message for a while. */
public class GameUI {
	/**
	 * Reads the game root during construction, so GameUI must be created after Game.load has set
	 * gameResources.
	 */
	private GLFont font = Game.getGameRoot().gameResources.getTinyFont();
	private GLFont messageFont;
	private float scaleF = GLConfig.getInstance().getScaleFactor();
	private StringBuilder status = new StringBuilder();
	private StringBuilder message;
	private long messageMs;

	public GameUI() {
		messageFont = new GLFont(16 * scaleF);
	}

	/** Shows text centred on the screen for ms (real time, whatever the game speed). */
	public void message(StringBuilder text, int ms) {
		message = text;
		messageMs = ms;
	}

	public void update(long elapsedTime) {
		Game root = Game.getGameRoot();
		// Game.update already multiplied elapsedTime by the speed, so dividing restores real time:
		// at speed 2 a 32 ms step takes 16 ms off the message.
		if (messageMs > 0) messageMs -= elapsedTime / root.getGameSpeed();
		status.setLength(0);
		status.append('$').append(root.player.getMoney()).append("   Lives ").append(root.player.getLifes())
				.append("   Wave ").append(root.level.getWaveNumber());
	}

	public void draw() {
		float h = font.getFullHeight();
		// The box is the text width plus 4 scaled dp of padding on each side.
		GLCanvas.fillRect(0, 0, font.getStringWidth(status) + 8 * scaleF, h + 4 * scaleF, Color.argb(128, 0, 0, 0));
		font.drawString(status, 4 * scaleF, 2 * scaleF, Color.WHITE);
		if (messageMs > 0) {
			messageFont.drawString(message,
					(GLConfig.getInstance().getViewportWidth() * scaleF - messageFont.getStringWidth(message)) / 2,
					(GLConfig.getInstance().getViewportHeight() * scaleF - messageFont.getFullHeight()) / 2, Color.WHITE);
		}
	}
}
