/* Stand-in for the ActiveAndroid ORM library (not served by any registry): the base of the app's table classes. */
package com.external.activeandroid;

public abstract class Model {
    public Model() {
    }
}
