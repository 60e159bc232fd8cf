/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.obretix.app.model;

import java.io.Serializable;

public class ClassilyProductModel implements Serializable{
}
