/*
 * Rects are kept in screen dp and scaled to pixels only when drawing. An open menu is laid out
 * again on every update from the tower's position, the camera viewport and the items still
 * available, and draw reads those rects. Touches are handled as taps: down records the point, up
 * acts only near it, and an open menu takes the tap before towers are looked up in the game object
 * manager.
 */
package de.melvono.games.nexusdefense.buildui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.buildui.upgradeparams.UpgradeItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.UpgradeParameter;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import de.melvono.games.nexusdefense.gl.GLCamera;
import de.melvono.games.nexusdefense.gl.GLCanvas;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLFont;
import de.melvono.games.nexusdefense.gl.GLSprite;
import de.melvono.games.nexusdefense.gl.GLSystem;
import de.melvono.games.nexusdefense.gl.TouchEvent;

/**
 * The menu of a built tower: a tap on the tower opens it above the tower (below near the top edge),
 * one box per item (icon, name, price; the sell box shows the refund). A tap on a box uses the item,
 * a tap elsewhere closes the menu.
 */
public class UpgradeUI {
	private static final int ITEM_W = 56, GAP = 4, ICON = 32, TOWER_HALF = 20, TAP_SLOP = 10;
	private Tower tower;
	private UpgradeParameter params;
	private Rect[] rects = new Rect[UpgradeParameter.SLOTS]; // screen dp of each shown item
	private int itemH, downX, downY;
	private GLFont font = Game.getGameRoot().gameResources.getTinyFont();
	private float scaleF = GLConfig.getInstance().getScaleFactor();
	private GLCamera cam = GLSystem.getCamera();
	private StringBuilder sb = new StringBuilder();

	public UpgradeUI() {
		for (int i = 0; i < rects.length; i++) rects[i] = new Rect();
		// Box height in dp: the icon, 6 dp of spacing and two text lines; a 15 px font at scale
		// 1.5 is 10 dp, giving 58.
		itemH = ICON + 6 + 2 * (int) (font.getFullHeight() / scaleF);
	}

	public boolean isShown() { return tower != null; }

	private boolean isItemShown(int slot) {
		UpgradeItem it = params.getParams(slot);
		return it != null && it.isAvailable();
	}

	private void layout() {
		int n = 0;
		for (int i = 0; i < rects.length; i++) if (isItemShown(i)) n++;
		// Row width: three shown items give 3 * 60 - 4 = 176 dp.
		int w = n * (ITEM_W + GAP) - GAP;
		// Centres the row on the tower's screen x, clamped to stay inside the viewport; a row
		// wider than the viewport starts at 0.
		int x = Math.max(0, Math.min(tower.x - cam.getViewport().left - w / 2, GLConfig.getInstance().getViewportWidth() - w));
		int y = tower.y - cam.getViewport().top - TOWER_HALF - itemH;
		// Past the top edge the row moves below the tower, to the tower's y plus 20 dp.
		if (y < 0) y += itemH + 2 * TOWER_HALF;
		// Hidden slots get empty rects, which contain no point, so slotAt and draw skip them.
		for (int i = 0; i < rects.length; i++) {
			if (isItemShown(i)) {
				rects[i].set(x, y, x + ITEM_W, y + itemH);
				x += ITEM_W + GAP;
			} else rects[i].setEmpty();
		}
	}

	private void open(Tower t) {
		tower = t;
		params = t.getUpgradeParameter();
		layout();
	}

	private void close() {
		tower = null;
		for (Rect r : rects) r.setEmpty();
	}

	public void update(long elapsedTime) {
		if (tower != null) layout(); // follows the camera and the bought tiers
	}

	public void draw() {
		if (tower == null) return;
		for (int i = 0; i < rects.length; i++) {
			Rect r = rects[i];
			if (r.isEmpty()) continue;
			UpgradeItem it = params.getParams(i);
			int c = it.canUse() ? Color.WHITE : Color.argb(128, 128, 128, 128);
			GLCanvas.fillRect(r.left * scaleF, r.top * scaleF, r.width() * scaleF, r.height() * scaleF, Color.argb(160, 0, 0, 0));
			GLSprite icon = it.getIcon();
			icon.draw((r.centerX() - ICON / 2) * scaleF, (r.top + 2) * scaleF, ICON * scaleF, ICON * scaleF, 0, c);
			drawCentred(it.getText(), r.centerX(), r.top + ICON + 4, c);
			sb.setLength(0);
			sb.append('$').append(it.getPrice());
			// The price line sits one font height, converted to dp, below the name.
			drawCentred(sb, r.centerX(), r.top + ICON + 4 + font.getFullHeight() / scaleF, c);
		}
	}

	private void drawCentred(CharSequence s, float x, float y, int color) {
		// x and y are dp, while the string width is px, so the half width is subtracted after
		// scaling.
		font.drawString(s, x * scaleF - font.getStringWidth(s) / 2, y * scaleF, color);
	}

	private int slotAt(int x, int y) {
		for (int i = 0; i < rects.length; i++) if (rects[i].contains(x, y)) return i;
		return -1;
	}

	/** Returns true when the menu took the touch. Acts on taps (down and up close together). */
	public boolean onTouchEvent(TouchEvent e) {
		int x = e.getDipX(), y = e.getDipY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
			// A down on a box is consumed; elsewhere it passes on.
			return slotAt(x, y) >= 0;
		}
		// An up more than 10 dp (x plus y distance) from the down point is not a tap and passes
		// through.
		if (e.getAction() != MotionEvent.ACTION_UP || Math.abs(x - downX) + Math.abs(y - downY) > TAP_SLOP) return false;
		if (tower != null) {
			int slot = slotAt(x, y);
			if (slot < 0) {
				// A tap outside the boxes closes the menu but returns false, so the touch goes on
				// to the other handlers.
				close();
				return false;
			}
			// The menu stays open when use returns false, as StandardItem does after a purchase,
			// so the next tier can be bought.
			if (params.getParams(slot).use()) close();
			return true;
		}
		// Screen dp plus the viewport offset gives the world position of the tapped object.
		PlaceableGameObject p = Game.getGameRoot().gameObjectManager.getPlaceableAt(x + cam.getViewport().left, y + cam.getViewport().top);
		if (!(p instanceof Tower)) return false;
		open((Tower) p);
		return true;
	}
}
