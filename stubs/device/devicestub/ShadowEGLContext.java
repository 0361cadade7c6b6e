// Stand-in for the device's EGL: EGLContext.getEGL() hands out StandInEGL instead of the native one.
package devicestub;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGLContext.class)
public class ShadowEGLContext {

	@Implementation
	protected static EGL getEGL() {
		return StandInEGL.create();
	}
}
