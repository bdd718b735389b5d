// Stand-in of Vault's economy API: only what PvPPoints calls.
package net.milkbowl.vault.economy;

public interface Economy {

    double getBalance(String playerName);

    String format(double amount);
}
