package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Host launches AppCcActivity, then the script side plays each line of the script
 * file as a call, "name [argument]", and what a person would see is printed.
 * mvn -B -q test -Dtest=Launch -Dscript=examples/script.txt
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends Host {
    private Toast toast;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Needs -Dscript. Each non-blank line is split at the first space only, so the argument may
     * hold spaces.
     */
    @Test
    public void run() throws Exception {
        show();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("script -> " + line);
            String[] parts = line.split(" ", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            // A static method of AppCcActivity with that name is called directly, and the first
            // match wins. Any other name goes through the bridge as a script call.
            Method method = staticMethod(parts[0]);
            if (method != null) {
                // as the engine's reflection calls it: text arguments, and the activity for a Context
                Object[] args = Arrays.stream(method.getParameterTypes()).map(type -> type == String.class ? arg : activity).toArray();
                System.out.println(parts[0] + " returned " + method.invoke(null, args));
            } else {
                com.cocos.lib.JsbBridge.callByScript(parts[0], arg);
            }
            show();
        }
        controller.pause().stop().destroy();
    }

    private static Method staticMethod(String name) {
        return Arrays.stream(AppCcActivity.class.getMethods())
                .filter(m -> m.getName().equals(name) && Modifier.isStatic(m.getModifiers()))
                .findFirst().orElse(null);
    }

    /** Prints what the script side received, and what a person would see: toasts, started activities, orientation. */
    private void show() {
        // Idles first, so posted script calls have run before their output is read.
        shadowOf(Looper.getMainLooper()).idle();
        received.forEach(message -> System.out.println("script <- " + message));
        received.clear();
        // Prints a toast only when it is a new one, so each toast appears once.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started + " " + started.getExtras());
        }
        // Prints only changes. Any orientation other than portrait prints as landscape.
        if (activity.getRequestedOrientation() != orientation) {
            orientation = activity.getRequestedOrientation();
            System.out.println("orientation: " + (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
        }
    }
}
