/*
 * Answers whether the named package is allowed.
 */
package app.zenvario;

public interface ZenvaRioPolicy {
    boolean isAllowed(String packageName);
}
