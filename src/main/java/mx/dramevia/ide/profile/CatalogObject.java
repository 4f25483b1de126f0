package mx.dramevia.ide.profile;

/**
 * A catalog page that a module contributes to the profile's catalog tree.
 */
public class CatalogObject {
}
