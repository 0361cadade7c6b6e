// Stand-in for the device's GPU and EGL: an EGL10 whose context's getGL() is a GL10/GL11 that draws nothing.
// glGetString answers extension, version and renderer strings, glGen* hands out increasing ids,
// glGetIntegerv fills a size, eglSwapBuffers waits a frame (~16 ms); everything else does nothing.
package devicestub;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Nothing is drawn and EGL never fails: unlike a real driver, boolean calls return true,
 * eglGetError gives EGL_SUCCESS, and glGetString and glGetIntegerv give fixed answers.
 */
public class StandInEGL {
	private static final AtomicInteger ids = new AtomicInteger(1);

	public static EGL10 create() {
		final GL gl = (GL) Proxy.newProxyInstance(StandInEGL.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, m, a) -> {
					String n = m.getName();
					if (n.equals("glGetString")) {
						switch ((Integer) a[0]) {
						case GL10.GL_EXTENSIONS: return "GL_OES_draw_texture GL_ARB_vertex_buffer_object GL_OES_point_sprite";
						case GL10.GL_VERSION: return "OpenGL ES-CM 1.1";
						default: return "Stand-in GL";
						}
					}
					if (n.startsWith("glGen") && a.length == 3 && a[1] instanceof int[]) {
						for (int i = 0; i < (Integer) a[0]; i++) ((int[]) a[1])[(Integer) a[2] + i] = ids.getAndIncrement();
					}
					if (n.equals("glGetIntegerv") && a[1] instanceof int[]) ((int[]) a[1])[(Integer) a[2]] = 2048;
					return defaultValue(m.getReturnType());
				});
		return (EGL10) Proxy.newProxyInstance(StandInEGL.class.getClassLoader(), new Class<?>[] { EGL10.class },
				(proxy, m, a) -> {
					String n = m.getName();
					if (n.equals("eglChooseConfig")) {
						if (a[2] != null) ((EGLConfig[]) a[2])[0] = new EGLConfig() {};
						((int[]) a[4])[0] = 1;
						return true;
					}
					// Only waits about a frame; a real swap posts the surface to the screen.
					if (n.equals("eglSwapBuffers")) Thread.sleep(16);
					if (n.equals("eglGetError")) return EGL10.EGL_SUCCESS;
					Class<?> r = m.getReturnType();
					if (r == EGLContext.class) return new EGLContext() {
						@Override
						public GL getGL() { return gl; }
					};
					if (r == EGLDisplay.class) return new EGLDisplay() {};
					if (r == EGLSurface.class) return new EGLSurface() {};
					return defaultValue(r);
				});
	}

	private static Object defaultValue(Class<?> r) {
		if (r == boolean.class) return true;
		if (r == int.class) return 0;
		if (r == float.class) return 0f;
		return null;
	}
}
