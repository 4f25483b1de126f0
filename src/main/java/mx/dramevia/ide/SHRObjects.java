package mx.dramevia.ide;

/**
 * The shared services handed to the record classes.
 */
public interface SHRObjects {
}
