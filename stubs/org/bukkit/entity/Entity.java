// Stand-in of the Bukkit API: anything in the world that can deal or take damage.
package org.bukkit.entity;

public class Entity {
}
