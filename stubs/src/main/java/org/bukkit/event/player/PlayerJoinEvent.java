// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
    private final Player player;

    /**
     * The join message is dropped, while Bukkit keeps it.
     */
    public PlayerJoinEvent(Player playerJoined, String joinMessage) { player = playerJoined; }
    public final Player getPlayer() { return player; }
}
