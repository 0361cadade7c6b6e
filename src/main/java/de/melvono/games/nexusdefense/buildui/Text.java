package de.melvono.games.nexusdefense.buildui;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gl.GLFont;

/** A line of text in the tiny font; x, y is its top-left corner. */
public class Text extends Control {
	private String text = "";
	private GLFont font = Game.getGameRoot().gameResources.getTinyFont();

	public Text(int x, int y) {
		super(x, y);
	}

	public void setText(String text) { this.text = text; }

	@Override
	public void draw() {
		if (visibility) font.drawString(text, drawRect.left, drawRect.top, color);
	}
}
