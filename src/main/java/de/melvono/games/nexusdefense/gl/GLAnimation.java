/*
 * Describes an animation as a frame count and a per-frame time over a sprite collection. getFrame
 * reads the collection directly, without checking the index against the count.
 */
package de.melvono.games.nexusdefense.gl;

/**
 * The first frames of a sprite collection, each shown msPerFrame.
 */
public class GLAnimation {

	private final GLFixedSpriteCollection atlas;
	private final int frames, msPerFrame;

	public GLAnimation(GLFixedSpriteCollection atlas, int frames, int msPerFrame) {
		this.atlas = atlas;
		this.frames = frames;
		this.msPerFrame = msPerFrame;
	}

	public GLSprite getFrame(int index) {
		return atlas.spriteAt(index);
	}

	public int getFrameCount() {
		return frames;
	}

	public int getFrameTime() {
		return msPerFrame;
	}
}
