package com.sydezo.alkastone;

import net.neoforged.fml.StandInModLoader;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the mod when the test run starts, before any test class loads, so the mod's mixin is
 * applied to the game classes as NeoForge applies it.
 */
public class LoadModFirst implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Runs once per launcher session, before any test class is loaded.
        StandInModLoader.load();
    }
}
