/*
 * A SurfaceView that runs its own GL thread. The UI-thread callbacks only set flags on the thread
 * object under its monitor and notify it. The thread waits until it has a surface, is not paused
 * and has a nonzero size. It then creates the EGL window surface if needed, calls the renderer and
 * swaps buffers. The EGL display and context last for the whole thread, while the window surface
 * is made and released as the view's surface comes and goes. setRenderer must run before any other
 * method, since they all lock the thread object.
 */
package de.melvono.games.nexusdefense.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A SurfaceView whose own GL thread drives a Renderer while it has a surface and is resumed.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public interface Renderer {
		int[] getConfigSpec();
		void onSurfaceCreated(GL10 gl, EGLConfig config);
		void onSurfaceChanged(GL10 gl, int width, int height);
		void onDraw(GL10 gl);
		void onSurfaceDestroyed();
	}

	/**
	 * Null until setRenderer; every callback synchronizes on it.
	 */
	private GLThread thread;

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setRenderer(Renderer renderer) {
		thread = new GLThread(renderer);
		thread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (thread) {
			thread.hasSurface = true;
			thread.notifyAll();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		synchronized (thread) {
			// Only a real size change raises the flag, and |= keeps a change the thread has not
			// yet seen.
			thread.sizeChanged |= width != thread.width || height != thread.height;
			thread.width = width;
			thread.height = height;
			thread.notifyAll();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (thread) {
			thread.hasSurface = false;
			thread.notifyAll();
			// the GL thread lets the surface go before this returns
			while (thread.eglSurface != null && thread.isAlive()) {
				try {
					thread.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait and returns at once.
					return;
				}
			}
		}
	}

	public void onPause() {
		synchronized (thread) {
			thread.paused = true;
			thread.notifyAll();
		}
	}

	public void onResume() {
		synchronized (thread) {
			thread.paused = false;
			thread.notifyAll();
		}
	}

	/** Ends the GL thread (the renderer gets onSurfaceDestroyed) and waits for it. */
	public void requestExitAndWait() {
		synchronized (thread) {
			thread.done = true;
			thread.notifyAll();
		}
		try {
			// Blocks until run's finally block has released the surface and destroyed the context.
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	private class GLThread extends Thread {
		final Renderer renderer;
		boolean done, paused, hasSurface, sizeChanged;
		int width, height;
		EGL10 egl;
		EGLDisplay display;
		EGLSurface eglSurface;

		GLThread(Renderer renderer) {
			super("GLThread");
			this.renderer = renderer;
		}

		@Override
		public void run() {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			EGLConfig[] configs = new EGLConfig[1];
			// Takes the first config that matches the renderer's attribute list.
			egl.eglChooseConfig(display, renderer.getConfigSpec(), configs, 1, new int[1]);
			EGLConfig config = configs[0];
			// The context is made once, and its GL10 handle is used for every surface the thread
			// gets.
			EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
			GL10 gl = (GL10) context.getGL();
			try {
				while (true) {
					boolean created = false, changed;
					int w, h;
					synchronized (this) {
						while (true) {
							if (done) return;
							// The view lost its surface, so the EGL surface is released here on
							// the GL thread; notifyAll wakes surfaceDestroyed, which waits for
							// eglSurface to become null.
							if (!hasSurface && eglSurface != null) {
								releaseSurface();
								notifyAll();
							}
							// A zero width or height means surfaceChanged has not arrived yet, so
							// nothing is drawn.
							if (hasSurface && !paused && width > 0 && height > 0) break;
							wait();
						}
						// At first start or after a release, a new window surface is made and
						// bound to the context.
						if (eglSurface == null) {
							eglSurface = egl.eglCreateWindowSurface(display, config, getHolder(), null);
							egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
							created = true;
						}
						// A new surface always gets onSurfaceChanged as well, so the renderer
						// learns its size.
						changed = created || sizeChanged;
						sizeChanged = false;
						w = width;
						h = height;
					}
					// Renderer calls run outside the lock, so UI callbacks are not held up during
					// a frame.
					if (created) renderer.onSurfaceCreated(gl, config);
					if (changed) renderer.onSurfaceChanged(gl, w, h);
					renderer.onDraw(gl);
					egl.eglSwapBuffers(display, eglSurface);
				}
			} catch (InterruptedException e) {
			} finally {
				// Runs on done, on interrupt and on any exception from the renderer, before the
				// surface and context are destroyed.
				renderer.onSurfaceDestroyed();
				synchronized (this) {
					if (eglSurface != null) releaseSurface();
					egl.eglDestroyContext(display, context);
					egl.eglTerminate(display);
					notifyAll();
				}
			}
		}

		private void releaseSurface() {
			// Unbinds the surface from the context before destroying it.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, eglSurface);
			eglSurface = null;
		}
	}
}
