/*
 * Abstract serializable base giving each subclass public int id and type fields.
 */
package com.obretix.app.model;

import java.io.Serializable;

public abstract class Entity implements Serializable {
    public int id;
    public int type;
}
