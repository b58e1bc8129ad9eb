/*
 * Declares an empty class with no fields, constructors or methods.
 */
package tw.net.galtedor.v10.db.manager;

public class MigrationManager {
}
