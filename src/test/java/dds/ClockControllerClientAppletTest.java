package dds;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

import standin.DeviceStandIn;

/** DDS clock applet, started as README's applet host starts it: it opens its DEVICE and writes the tuning word there. */
public class ClockControllerClientAppletTest {
	final DeviceStandIn device = new DeviceStandIn(0, 0);

	@After
	public void stop() {
		device.stop();
	}

	@Test(timeout = 60000)
	public void appletWritesTheWordToItsDevice() throws Exception {
		device.start();
		final String host = "localhost:" + device.getPort();
		ClockControllerClientApplet applet = new ClockControllerClientApplet();
		applet.setStub(new AppletStub() {
			public String getParameter(String name) {
				// Any other parameter is reported as absent.
				return name.equals("HOSTNAME") ? host : name.equals("CLKRATE") ? "50000000"
						: name.equals("DEVICE") ? "/dev/rtmdds/ftw2" : null;
			}

			public AppletContext getAppletContext() { // takes showStatus()
				// Every AppletContext call returns null, so showStatus does nothing here.
				return (AppletContext) Proxy.newProxyInstance(AppletContext.class.getClassLoader(),
						new Class<?>[] {AppletContext.class}, new InvocationHandler() {
							public Object invoke(Object proxy, Method method, Object[] args) {
								return null;
							}
						});
			}

			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		// the default 10 MHz: 2^48 * 10 MHz / (50000000 Hz * 4) = 2^48 / 20 = 14073748835532.8,
		// next word up 14073748835533 = 0x0ccccccccccd
		assertEquals("0ccccccccccd", device.value("/dev/rtmdds/ftw2"));
	}
}
