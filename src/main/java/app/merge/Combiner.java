/*
 * Extends Step with one operation mapping a source and target object to a result object.
 */
package app.merge;

import app.core.Step;

public interface Combiner extends Step {
    Object combine(Object source, Object target);
}
