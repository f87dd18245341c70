package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runs a test class inside MicroEmulator, headless: the device is set up as Headless sets it up,
 * a MIDlet is started, and the test class is loaded through the MIDlet's class loader, so the
 * game's classes find their resources as they do on the phone.
 */
public class Emulator extends BlockJUnit4ClassRunner {
    /**
     * Shared by all runners: the emulator and its MIDlet start once per JVM, and every later test
     * class loads through this same loader.
     */
    private static ClassLoader loader;

    public Emulator(Class<?> test) throws Exception {
        this(test, TestMIDlet.class.getName());
    }

    Emulator(Class<?> test, String midlet) throws Exception {
        // JUnit runs the copy of the test class loaded by the MIDlet's loader, not the class it
        // was handed.
        super(start(midlet).loadClass(test.getName()));
    }

    /** Starts the game itself, unnamed.GameMain, as MicroEmulator starts it. */
    public static final class Game extends Emulator {
        public Game(Class<?> test) throws Exception {
            super(test, "unnamed.GameMain");
        }
    }

    static synchronized ClassLoader start(String midlet) throws Exception {
        if (loader == null) {
            Headless headless = new Headless();
            // Headless keeps its Common in the private field "emulator". Reflection reads it so
            // the arguments can be set.
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            Common common = (Common) field.get(headless);
            List<String> args = new ArrayList<String>();
            // "--rms memory" keeps the record stores in memory.
            args.add("--rms");
            args.add("memory");
            args.add(midlet);
            common.initParams(args, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            common.initMIDlet(true);
            loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            // JUnit and the test's own helpers stay the parent's, as java.* and javax.* do
            Field names = MIDletClassLoader.class.getDeclaredField("noPreporcessingNames");
            names.setAccessible(true);
            // Names for which contains answers true are loaded by the parent. The prefix match on
            // Emulator's name also covers Emulator$Game.
            names.set(loader, new HashSet<String>() {
                public boolean contains(Object name) {
                    String s = (String) name;
                    return s.startsWith("org.junit.") || s.startsWith("org.hamcrest.") || s.startsWith("org.microemu.")
                            || s.startsWith(Emulator.class.getName()) || super.contains(name);
                }
            });
        }
        return loader;
    }
}
