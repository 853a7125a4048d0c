/* Marks the constructor that fills in default arguments; never instantiated. */
package unnamed;

public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
