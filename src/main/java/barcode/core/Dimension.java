/*
 * Width and height pair that compares by value and prints as width x height.
 */
package barcode.core;

public final class Dimension {
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean equals(Object o) {
        if (o instanceof Dimension) {
            Dimension other = (Dimension) o;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    public int hashCode() {
        // Width is scaled by 32713 before the height is added, so 2x3 hashes to 65429 and swapped
        // pairs usually differ.
        return this.width * 32713 + this.height;
    }

    public String toString() {
        return this.width + "x" + this.height;
    }
}
