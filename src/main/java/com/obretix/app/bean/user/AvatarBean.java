/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.obretix.app.bean.user;

public class AvatarBean {
}
