package org.bukkit.command;

/** Stand-in for Bukkit's Command: FoKits takes it but reads nothing from it. */
public class Command {
}
