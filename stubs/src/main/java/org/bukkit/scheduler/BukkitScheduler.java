package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's scheduler: tasks run on the host's thread as it lets ticks pass. */
public final class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + Math.max(1, delay), task));
    }

    /** Lets one tick pass, running the tasks due by then in the order they were scheduled. */
    public void tick() {
        tick++;
        List<Task> due = tasks.stream().filter(task -> task.at() <= tick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.task().run());
    }

    private record Task(long at, Runnable task) {}
}
