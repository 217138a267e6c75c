/*
 * A BaseHolder subclass that declares no members, so all behavior is inherited.
 */
package holder;

public class GridItemHolder extends BaseHolder {
}
