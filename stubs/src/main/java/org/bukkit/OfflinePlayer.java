// Bukkit API stand-in.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
    boolean hasPlayedBefore();
    void setOp(boolean value);
}
