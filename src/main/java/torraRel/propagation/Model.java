/*
 * Empty abstract base that SimpleModel and SpmModel extend; it declares no members.
 */
package torraRel.propagation;

public abstract class Model {

}
