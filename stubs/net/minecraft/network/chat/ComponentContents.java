// Stand-in for the game's ComponentContents: what a component shows before its siblings (a literal text or a translation).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Stand-in only: the plain text of these contents, translations resolved. */
    String resolvedText();
}
