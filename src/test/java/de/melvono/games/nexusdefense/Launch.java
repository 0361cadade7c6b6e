/*
 * Plays a file of input lines against a started game. The file is named by the "input" system
 * property, and each line holds one command: tap, drag, key, dialog or wait, with coordinates in
 * dp. Each line is echoed before it runs, and the activity's finishing state is printed at the
 * end.
 */
package de.melvono.games.nexusdefense;

import android.app.AlertDialog;
import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;

import devicestub.DeviceTestRunner;

/** The start (README): builds the game activity, gives it a surface and plays the input file's lines. */
@RunWith(DeviceTestRunner.class)
public class Launch {

	@Test
	public void play() throws Exception {
		GameHost host = new GameHost().start(null);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
			String[] w = line.trim().split("\\s+");
			System.out.println("> " + line);
			switch (w[0]) {
			case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
			// Any key name but MENU sends back; any dialog name but RESTART or QUIT presses the
			// negative button.
			case "key": host.key(w[1].equals("MENU") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK); break;
			case "dialog": host.dialog(w[1].equals("RESTART") ? AlertDialog.BUTTON_NEUTRAL
					: w[1].equals("QUIT") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE); break;
			case "wait": host.waitMs(Long.parseLong(w[1])); break;
			// Unknown commands and blank lines do nothing.
			default: break;
			}
		}
		System.out.println("activity finished: " + host.activity.isFinishing());
		host.stop();
	}
}
