/*
 * Lets an object give its own view type by asking a TypeFactory.
 */
package com.obretix.app.holder.ipl;

public interface Visitable {
    int type(TypeFactory factory);
}
