package l4;

/**
 * Gives a dialog the action behind each of its buttons, looked up by the button's type; null when
 * the type has no action.
 */
public interface ActionItemProvider {
    ActionItem getItem(int type);
}
