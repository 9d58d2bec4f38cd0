// Stand-in for FTB Chunks' claim result: whether a claim or unclaim went through, and why not.
package dev.ftb.mods.ftbchunks.api;

public record ClaimResult(boolean isSuccess, String getResultId) {
    public static final ClaimResult SUCCESS = new ClaimResult(true, "ok");
    public static final ClaimResult NOT_OWNER = new ClaimResult(false, "not_owner");
    public static final ClaimResult ALREADY_CLAIMED = new ClaimResult(false, "already_claimed");
}
