/*
 * Pulses the sprite's alpha along a cosine over fadeTimeMs while fading is on, and resets it to
 * opaque white when fading is turned off.
 */
package de.melvono.games.nexusdefense.gameobject;

import android.graphics.Color;

/** A sprite whose alpha pulses while fading is enabled. */
public class FadingGameObject extends GameObject {
	private int fadeTimeMs = 1000;
	private boolean fading;
	private long time;

	public void setFadeEffectTimeMs(int ms) { fadeTimeMs = ms; }

	public void setFadingEnabled(boolean enabled) {
		fading = enabled;
		if (!enabled) setColor(Color.WHITE);
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		if (fading) {
			time = (time + elapsedTime) % fadeTimeMs;
			// Alpha runs from 255 at the start of the period down to 25 at its half.
			int a = (int) (140 + 115 * Math.cos(2 * Math.PI * time / fadeTimeMs));
			setColor(Color.argb(a, 255, 255, 255));
		}
	}
}
