package genealogy;

/**
 * Thrown when a genealogy graph has a structure the layouter cannot handle, such as a direct link
 * between two individuals.
 */
public class GraphStructureException extends RuntimeException {

    public GraphStructureException(String message) {
        super(message);
    }
}
