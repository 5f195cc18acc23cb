package org.bukkit.plugin;

/** Stand-in for Bukkit's Plugin: what owns tasks and listeners. */
public interface Plugin {
}
