/*
 * Installs, once per JVM, a headless MicroEmulator device and a MIDlet bridge so that JUnit tests
 * can use MIDP classes without a window. device() builds an emulator context from a no-UI display
 * component and the J2SE input, display and font classes. It hands that context to DeviceFactory
 * and registers a MicroEmulator whose app properties are read live from PROPERTIES. Tests call
 * device() before touching device-backed code. Later calls return at once, and the method is
 * synchronized so concurrent first calls cannot both build a device.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.DisplayComponent;

/** Sets up MicroEmulator's device for plain JUnit runs (see MIDP-HOST.md) and the app properties. */
public final class TestSupport {
    /** The MIDlet's app properties, as a jad would give them. */
    public static final Hashtable PROPERTIES = new Hashtable();
    /**
     * Set only after both setDevice and setMicroEmulator return, so a call that throws partway
     * leaves it false and the next call tries again.
     */
    private static boolean ready;

    public static synchronized void device() throws Exception {
        if (ready) {
            return;
        }
        EmulatorContext ctx = new EmulatorContext() {
            final DisplayComponent dc = new NoUiDisplayComponent();
            final InputMethod im = new J2SEInputMethod();
            // The display is given the enclosing anonymous context itself, so it sees the same
            // input method and font manager returned below.
            final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            final FontManager fm = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String n) { return getClass().getResourceAsStream(n); }
            public boolean platformRequest(String u) { return false; }
        };
        // DeviceImpl.create loads the device description from DEFAULT_LOCATION through this
        // class's loader and builds it as a J2SEDevice.
        DeviceFactory.setDevice(DeviceImpl.create(ctx, TestSupport.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return null; }
            public Launcher getLauncher() { return null; }
            // PROPERTIES is read on every call, so a test may fill it before or after device(). A
            // key that is absent yields null.
            public String getAppProperty(String key) { return (String) PROPERTIES.get(key); }
            public InputStream getResourceAsStream(String name) { return TestSupport.class.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext c) { }
            public void destroyMIDletContext(MIDletContext c) { }
            // Every permission check returns 1, whatever permission is asked for.
            public int checkPermission(String p) { return 1; }
            public boolean platformRequest(String u) { return false; }
        });
        ready = true;
    }
}
