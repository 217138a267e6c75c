/*
 * An empty final class with no members defined.
 */
package series.end;

public final class SeriesConstants {
}
