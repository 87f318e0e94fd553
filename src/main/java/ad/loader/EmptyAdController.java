/*
 * Supplies a Disposable whose load() and destroy() both do nothing.
 */
package ad.loader;

import app.ads2.Disposable;

public class EmptyAdController implements Disposable {
    @Override
    public void load() {

    }

    @Override
    public void destroy() {

    }
}
