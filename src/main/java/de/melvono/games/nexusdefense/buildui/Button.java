package de.melvono.games.nexusdefense.buildui;

/** A control showing its background (and touch background while pressed). */
public class Button extends Control {

	public Button(int x, int y) {
		super(x, y);
	}
}
