// Stand-in for the device's GPU/EGL and audio output under Robolectric: this runner loads the khronos
// classes into the sandbox (so ShadowEGLContext answers EGLContext.getEGL()) and gives MediaPlayer's
// shadow media info, so the game's own GL thread and SoundManager run. Every Robolectric test uses it.
package devicestub;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowMediaPlayer;

public class DeviceTestRunner extends RobolectricTestRunner {

	public DeviceTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
			}
		};
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return AudioLifecycle.class;
	}

	/** The audio output: every raw sound "plays" for an hour (a short loop would flood the main looper). */
	public static class AudioLifecycle extends DefaultTestLifecycle {
		@Override
		public void beforeTest(Method method) {
			ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
			super.beforeTest(method);
		}
	}
}
