package de.melvono.games.nexusdefense.buildui;

import android.graphics.Rect;

import de.melvono.games.nexusdefense.gl.TouchEvent;

import java.util.ArrayList;

/** A group of controls placed relative to one interface rect (dp; null means the screen origin). */
public class View {
	private ArrayList<Control> controls = new ArrayList<Control>();
	private Rect rect = new Rect();
	private boolean visible = true;

	public View(Rect rect) {
		if (rect != null) this.rect.set(rect);
	}

	public void add(Control c) {
		c.setInterface(rect);
		controls.add(c);
	}

	public void setInterface(Rect rect) {
		this.rect.set(rect);
		for (Control c : controls) c.setInterface(rect);
	}

	public void setVisibility(boolean visible) { this.visible = visible; }

	public void update(long elapsedTime) {
		for (Control c : controls) c.update(elapsedTime);
	}

	public void draw() {
		if (visible) for (Control c : controls) c.draw();
	}

	/** True if a control took the touch; the controls after it don't see it. */
	public boolean onTouchEvent(TouchEvent e) {
		if (!visible) return false;
		for (Control c : controls) if (c.onTouchEvent(e)) return true;
		return false;
	}
}
