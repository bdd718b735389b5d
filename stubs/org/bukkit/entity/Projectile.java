// Stand-in of the Bukkit API: a projectile and who shot it.
package org.bukkit.entity;

public class Projectile extends Entity {

    final Entity shooter;

    public Projectile(Entity shooter) {
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
