/*
 * Carries a character, an index and an action id together.
 */
package unnamed;

public class ActionData {
    public Character character;
    public int index;
    public int actionId;
}
